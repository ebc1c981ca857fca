/*
 * Turns a concurrency lock into LockBody requests for ConcurrencyApi.manageLock. Each request goes
 * to the lock's own URL and carries its guid and token plus the given progress.
 */
package dk.tv2.player.ovp.concurrency

import io.reactivex.rxjava3.core.Completable
import app.playback.PlaybackMedia

class NetworkConcurrencyRepository(
    private val concurrencyApi: ConcurrencyApi
) {
    companion object {
        private const val UNLOCK_CONCURRENCY_BODY = "UNLOCK"
        private const val UPDATE_CONCURRENCY_BODY = "UPDATE"
    }

    /**
     * Always tags the request with the EXIT user action and the UNLOCK concurrency action.
     */
    fun unlockLock(concurrency: PlaybackMedia.Concurrency, progress: Int): Completable =
        concurrencyApi.manageLock(
            concurrency.url,
            LockBody(
                guid = concurrency.body.guid,
                token = concurrency.body.token,
                progress = progress,
                userAction = UserConcurrencyAction.EXIT.value,
                concurrencyAction = UNLOCK_CONCURRENCY_BODY
            )
        )

    /**
     * A null action leaves userAction null in the body, as the periodic refreshes do; the
     * concurrency action is always UPDATE.
     */
    fun updateLock(
        concurrency: PlaybackMedia.Concurrency,
        progress: Int,
        action: UserConcurrencyAction? = null
    ): Completable =
        concurrencyApi.manageLock(
            concurrency.url,
            LockBody(
                guid = concurrency.body.guid,
                token = concurrency.body.token,
                progress = progress,
                userAction = action?.value,
                concurrencyAction = UPDATE_CONCURRENCY_BODY
            )
        )
}
