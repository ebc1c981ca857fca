/*
 * Keeps a concurrency lock's URL, guid and token in SharedPreferences under three fixed keys, so
 * the lock can be rebuilt later. Saving writes all three values together. isCached reports whether
 * every key is filled, and getSavedConcurrency builds a Concurrency back from the stored strings.
 */
package dk.tv2.player.ovp.concurrency

import io.reactivex.rxjava3.core.Observable
import android.content.SharedPreferences
import app.playback.PlaybackMedia.Concurrency

class ConcurrencyPrefsStorage(
    private val sharedPreferences: SharedPreferences
) : ConcurrencyPersistentStorage {
    companion object {
        const val CONCURRENCY_SERVICE_URL: String = "dk.tv2.ovp.core.concurrencyServiceUrl"
        const val CONCURRENCY_GUID: String = "dk.tv2.ovp.core.guid"
        const val CONCURRENCY_TOKEN: String = "dk.tv2.ovp.core.concurrencyToken"
    }

    /**
     * Returns true only when all three keys hold non-empty strings; a missing or empty value for
     * any key gives false.
     */
    override fun isCached() =
        sharedPreferences.getString(CONCURRENCY_SERVICE_URL, null).isNullOrEmpty().not() &&
                sharedPreferences.getString(CONCURRENCY_GUID, null).isNullOrEmpty().not() &&
                sharedPreferences.getString(CONCURRENCY_TOKEN, null).isNullOrEmpty().not()

    override fun getSavedConcurrency(): Observable<Concurrency> {
        return Observable.fromCallable {
            // The numeric fields are not stored and come back as 0, and absent keys read as empty
            // strings.
            Concurrency(
                0,
                sharedPreferences.getString(CONCURRENCY_SERVICE_URL, "").orEmpty(),
                Concurrency.ConcurrencyBody(
                    sharedPreferences.getString(CONCURRENCY_GUID, "").orEmpty(),
                    0,
                    sharedPreferences.getString(CONCURRENCY_TOKEN, "").orEmpty()
                )
            )
        }
    }

    override fun saveConcurrencyData(concurrency: Concurrency): Observable<Concurrency> {
        return Observable.fromCallable {
            // apply updates the preferences in memory at once and writes them to disk in the
            // background; the stream then emits the same concurrency it was given.
            sharedPreferences.edit()
                .putString(CONCURRENCY_SERVICE_URL, concurrency.url)
                .putString(CONCURRENCY_GUID, concurrency.body.guid)
                .putString(CONCURRENCY_TOKEN, concurrency.body.token)
                .apply()
        }.map { concurrency }

    }
}
