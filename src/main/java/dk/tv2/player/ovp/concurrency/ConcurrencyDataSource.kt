package dk.tv2.player.ovp.concurrency

import io.reactivex.rxjava3.core.Completable
import G9.h_2
import G9.n_2
import app.playback.Media2.Concurrency

/**
 * Lock operations for concurrent playback; updateLock exists with and without a progress value.
 */
interface ConcurrencyDataSource {
    fun updateLock(userAction: UserConcurrencyAction): Completable
    fun scheduleUpdateLock(concurrency: Concurrency, progress: Int): h_2<Concurrency>
    fun unlockLock(concurrency: Concurrency): Completable
    fun unlockWithSavedLock(): n_2<Boolean>
    fun updateProgress(progress: Int): Completable
    fun updateLock(userAction: UserConcurrencyAction, progress: Int): Completable
}
