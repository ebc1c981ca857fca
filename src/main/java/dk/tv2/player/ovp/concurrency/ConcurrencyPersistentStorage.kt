/*
 * Declares storage for a concurrency lock: a check that the cache is complete, plus reactive reads
 * and writes.
 */
package dk.tv2.player.ovp.concurrency

import io.reactivex.rxjava3.core.Observable
import app.playback.PlaybackMedia.Concurrency

interface ConcurrencyPersistentStorage {
    fun isCached(): Boolean
    fun getSavedConcurrency(): Observable<Concurrency>
    fun saveConcurrencyData(concurrency: Concurrency): Observable<Concurrency>

}
