/*
 * Applies a playback error policy that reopens the current request after a three-second delay, at
 * most twice until reset is called. shouldRetry accepts only a non-null request whose error
 * carries one of the listed exception type codes. onPlaybackError cancels any pending retry,
 * counts the attempt and starts a timer on the io scheduler that is delivered on the ui scheduler.
 * The reopen is skipped when the display is not active.
 */
package player.retry2

import io.reactivex.rxjava3.core.Observable
import app.rx2.subscribeObservable
import com.branovex.android.player.exceptions.BranovexPlayerException
import dk.tv2.player.core.Request
import dk.tv2.player.core.session.SessionManager
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import player.policy.DisplayState
import player.policy.PlaybackErrorPolicy

/**
 * Handler for playback errors following [PlaybackErrorPolicy].
 * Retries video playback of the current video asset.
 */
class PlaybackRetryHandler(
    private val displayManager: DisplayState,
    private val ioScheduler: Scheduler = io.reactivex.rxjava3.schedulers.Schedulers.io(),
    private val uiScheduler: Scheduler = io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()
) : PlaybackErrorPolicy {

    /**
     * Starts out disposed, so the first dispose call in onPlaybackError has no effect.
     */
    private var retryDisposable = Disposable.disposed()
    private var retryCount = 0

    /**
     * Determines whether it should retry the video after the given error.
     */
    override fun shouldRetry(error: Throwable, request: dk.tv2.player.core.Request?): Boolean {
        return request != null && (error.isRetryableError() || error.isSourceUnavailableError())
    }

    /**
     * Invoked when a retry should be made.
     */
    override fun onPlaybackError(manager: dk.tv2.player.core.session.SessionManager, error: Throwable, request: dk.tv2.player.core.Request?) {
        // Cancelling the previous timer leaves at most one pending reopen, even when several
        // errors arrive within three seconds.
        retryDisposable.dispose()
        // With MAX_RETRIES at 2, the third error after a reset schedules nothing.
        if (retryCount < MAX_RETRIES) {
            retryCount++

            retryDisposable = Observable.timer(3L, TimeUnit.SECONDS, ioScheduler)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribeObservable({
                    if (displayManager.isActive()) {
                        manager.close()
                        request?.let { manager.open(it) }
                    }
                })
        }
    }

    /**
     * Resets the retry count.
     */
    override fun reset() {
        // Until this is called, retryCount stays at its cap once reached, and later errors are
        // never retried.
        retryCount = 0
    }

    private fun Throwable.isRetryableError(): Boolean {
        if (this is BranovexPlayerException) {
            // Only these type codes are retried; any other exception type returns false.
            when (this.getType()) {
                15 -> return true
                18 -> return true
                19 -> return true
                25 -> return true
            }
        }
        return false
    }

    private fun Throwable.isSourceUnavailableError(): Boolean {
        return this is BranovexPlayerException && this.getType() == 11
    }

    companion object {
        private const val MAX_RETRIES = 2L
    }
}
