/*
 * Forwards concurrency lock requests from the provider to ConcurrencyDataSource, returning its Rx
 * streams unchanged. The only adaptation is in unlock, which reduces the unlock result to a
 * Completable.
 */
package dk.tv2.player.ovp.concurrency

import app.playback.PlaybackMedia
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

class ConcurrencyUseCase(
		private val concurrencyDataSource: ConcurrencyDataSource) {

	fun updateLock(userAction: UserConcurrencyAction): Completable{
		return concurrencyDataSource.updateLock(userAction)
	}

	fun updateLock(userAction: UserConcurrencyAction, progress: Int): Completable{
		return concurrencyDataSource.updateLock(userAction, progress)
	}

	fun startLock(concurrency: PlaybackMedia.Concurrency, progress: Int): Observable<PlaybackMedia.Concurrency> {
		// Emits each concurrency state produced by the data source's scheduled lock updates,
		// starting from the given second.
		return concurrencyDataSource.scheduleUpdateLock(concurrency, progress)
	}

	fun unlock(): Completable {
		// ignoreElement drops the returned value and keeps only completion or error.
		return concurrencyDataSource.unlockWithSavedLock()
				.ignoreElement()
	}

	fun updateProgress(progress: Int): Completable{
		return concurrencyDataSource.updateProgress(progress)
	}

}
