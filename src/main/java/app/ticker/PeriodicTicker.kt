/*
 * Runs a repeating 100 ms tick on the given scheduler and passes every registered callback the
 * total elapsed milliseconds and the 100 ms step. start restarts the count from zero, and stop
 * cancels the tick and resets the count.
 */
package app.ticker

import app.util.ListUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import app.rx2.subscribeObservable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class PeriodicTicker(
    private val scheduler: Scheduler = Schedulers.computation()
) {
    companion object

    private val callbacks = ArrayList<(Long, Long) -> Unit>()
    private var elapsedMs = 0L
    private var tickDisposable: Disposable = Disposable.disposed()

    private fun stopAndReset() {
        tickDisposable.dispose()
        elapsedMs = 0L
    }

    private fun notifyCallbacks() {

        // Elapsed time is counted in ticks, not read from a clock, so the third tick reports 300
        // whatever the real delay was.
        elapsedMs += 100L

        callbacks.forEach { cb ->
            cb.invoke(elapsedMs, 100L)
        }
    }

    fun start() {

        // Disposing the previous subscription first keeps two intervals from ticking at once when
        // start is called twice.
        stopAndReset()

        // Emits every 100 ms; each emission advances the elapsed time
        tickDisposable = Observable.interval(
            100L,
            TimeUnit.MILLISECONDS,
            scheduler
        )
            .repeat()
            .subscribeObservable(
                onNext = {
                    notifyCallbacks()
                }
            )
    }

    fun stop() {
        stopAndReset()
    }

    fun addCallback(
        callback: (Long, Long) -> Unit
    ) {
        ListUtils.add(
            callbacks,
            callback
        )
    }

    fun removeCallback(
        callback: (Long, Long) -> Unit
    ) {
        callbacks.remove(callback)
    }
}
