/*
 * Decides which player failures get retried and schedules a delayed stop-and-reload of the failed
 * request. canHandle accepts only errors with a non-null request whose BranovexPlayerException
 * code is in the retryable set or equals the unauthorized code. handle then cancels any pending
 * retry, counts the attempt and waits on the io scheduler before reloading on the UI scheduler.
 * retryCount is shared by handle and reset, so retries stop at the limit until reset is called.
 */
package dk.tv2.player.core.error.handler.drm

import com.branovex.android.player.exceptions.BranovexPlayerException
import dk.tv2.player.core.Request
import dk.tv2.player.core.session.SessionManager
import dk.tv2.player.core.utils.rx.subscribeObservable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import player.DisplayManager
import player.ErrorHandler

class DrmErrorHandler(
    displayManager: DisplayManager,
    ioScheduler: Scheduler = Schedulers.io(),
    uiScheduler: Scheduler = AndroidSchedulers.mainThread()
) : ErrorHandler {

    private val displayManager: DisplayManager = displayManager

    private val ioScheduler: Scheduler = ioScheduler
    private val uiScheduler: Scheduler = uiScheduler
    private var retryCount = 0
    /**
     * Starts disposed so the first dispose call in handle has nothing to cancel.
     */
    private var retryDisposable: Disposable = Disposable.disposed()

    companion object {
        private const val RETRY_LIMIT = 2
        private const val RETRY_DELAY_SECONDS = 3L
    }

    override fun canHandle(error: Throwable, request: Request?): Boolean {
        return request != null && (isRetryableError(error) || isUnauthorizedError(error))
    }

    override fun handle(manager: SessionManager, error: Throwable, request: Request?) {
        // Cancels an earlier pending reload so at most one timer is outstanding; the cancelled
        // attempt still counts toward the limit.
        retryDisposable.dispose()

        // Reloads the request after a delay, up to RETRY_LIMIT times until reset
        if (retryCount < RETRY_LIMIT) {
            // With RETRY_LIMIT 2, the first and second calls schedule reloads; a third call before
            // reset schedules nothing and only cancels any reload still pending.
            retryCount++

            retryDisposable = Observable.timer(
                RETRY_DELAY_SECONDS,
                TimeUnit.SECONDS,
                ioScheduler,
            ).subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribeObservable {
                    // When the display is not connected the attempt is used up without a reload.
                    if (displayManager.isConnected()) {
                        manager.stop()
                        request?.let { manager.load(it) }
                    }
                }
        }
    }

    override fun reset() {
        // Allows RETRY_LIMIT new attempts from the next handle call.
        retryCount = 0
    }

    private fun isUnauthorizedError(error: Throwable): Boolean {
        return error is BranovexPlayerException && error.h() == 11
    }

    private fun isRetryableError(error: Throwable): Boolean {
        return when (error) {
            is BranovexPlayerException -> {
                return when (error.h()) {
                    15, 18, 19, 25 -> true
                    else -> false
                }
            }
            else -> false
        }
    }
}
