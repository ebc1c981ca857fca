/*
 * Declares the contract for a concurrency lock, where every call returns an Rx type. The two
 * updateLock overloads differ only by an extra progress value.
 */
package dk.tv2.player.ovp.concurrency

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import app.playback.PlaybackMedia.Concurrency

interface ConcurrencyDataSource {
    fun updateLock(userAction: UserConcurrencyAction): Completable
    fun scheduleUpdateLock(concurrency: Concurrency, progress: Int): Observable<Concurrency>
    fun unlockLock(concurrency: Concurrency): Completable
    fun unlockWithSavedLock(): Single<Boolean>
    fun updateProgress(progress: Int): Completable
    fun updateLock(userAction: UserConcurrencyAction, progress: Int): Completable
}
