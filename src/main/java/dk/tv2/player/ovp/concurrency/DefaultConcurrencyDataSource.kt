/*
 * Keeps a playback concurrency lock alive on a remote service. scheduleUpdateLock stores the lock
 * and progress, sends a START update, saves the lock to persistent storage and then refreshes it
 * periodically. The other update methods and unlockLock reuse the stored lock and the latest
 * progress, so scheduleUpdateLock must run first for updateLock to succeed. unlockWithSavedLock
 * reads the lock back from storage instead.
 */
package dk.tv2.player.ovp.concurrency

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import app.playback.PlaybackMedia
import java.util.concurrent.TimeUnit

class DefaultConcurrencyDataSource(
    private val concurrencyStorage: ConcurrencyPersistentStorage,
    private val concurrencyRepository: NetworkConcurrencyRepository,
    val scheduler: Scheduler
) : ConcurrencyDataSource {

    /**
     * Only scheduleUpdateLock sets this; while it is null, both updateLock overloads fail with
     * InvalidLockDataPassedException.
     */
    private var concurrency: PlaybackMedia.Concurrency? = null
    /**
     * Latest known position, shared by every request; a null value is sent as 0.
     */
    private var progress: Int? = null

    override fun updateLock(userAction: UserConcurrencyAction): Completable =
        concurrency?.let {
            // An empty URL is rejected before any network call, but guid and token are not checked
            // here as they are in unlockLock.
            when {
                it.url.isEmpty() -> Completable.error(InvalidLockDataPassedException("Invalid service URL passed."))
                else -> concurrencyRepository.updateLock(it, progress ?: 0, userAction)
            }
        } ?: Completable.error(InvalidLockDataPassedException("Invalid lock data passed."))

    override fun updateLock(userAction: UserConcurrencyAction, progress: Int): Completable =
        concurrency?.let {
            when {
                it.url.isEmpty() -> Completable.error(InvalidLockDataPassedException("Invalid service URL passed."))
                else -> {
                    // Progress is stored only after the URL check passes, so later refreshes and
                    // unlocks send it.
                    this.progress = progress
                    concurrencyRepository.updateLock(it, progress, userAction)
                }
            }
        } ?: Completable.error(InvalidLockDataPassedException("Invalid lock data passed."))

    // Starts the lock, stores it and schedules a refresh based on the lock's update interval.
    override fun scheduleUpdateLock(
        concurrency: PlaybackMedia.Concurrency,
        progress: Int
    ): Observable<PlaybackMedia.Concurrency> {
        val updateInterval = concurrency.updateInterval
        this.progress = progress
        this.concurrency = concurrency
        // Each interval tick sends an update with no user action and reads this.progress at that
        // moment, so a later updateProgress call reaches the next refresh.
        return concurrencyRepository.updateLock(concurrency, progress, UserConcurrencyAction.START)
            .andThen(concurrencyStorage.saveConcurrencyData(concurrency).ignoreElements())
            .toSingleDefault(concurrency)
            .flatMapObservable { Observable.interval(updateInterval.toLong(), TimeUnit.SECONDS, scheduler) }
            .flatMapCompletable { concurrencyRepository.updateLock(concurrency, this.progress ?: 0) }
            .andThen(Observable.just(concurrency))
    }

    override fun unlockLock(concurrency: PlaybackMedia.Concurrency): Completable =
        when {
            concurrency.url.isEmpty() -> Completable.error(InvalidLockDataPassedException("Invalid service URL passed."))
            // Sends the stored progress rather than anything from the given lock, and leaves the
            // stored lock in place.
            concurrency.body.guid.isEmpty() || concurrency.body.token.isEmpty() ->
                Completable.error(InvalidLockDataPassedException("Invalid lock data passed."))
            else -> concurrencyRepository.unlockLock(concurrency, progress ?: 0)
        }

    override fun unlockWithSavedLock(): Single<Boolean> =
        if (concurrencyStorage.isCached()) {
            // Emits true once the saved lock is unlocked; if the saved lock is rejected, the
            // result is an error, not false.
            concurrencyStorage.getSavedConcurrency()
                .flatMapCompletable { unlockLock(it) }
                .toSingle { true }
        } else {
            Single.just(false)
        }

    /**
     * The assignment happens only when the Completable is subscribed.
     */
    override fun updateProgress(progress: Int): Completable =
        Completable.fromAction { this.progress = progress }
}
