package app.throttle

import app.rx2.subscribeObservable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Debouncer that restarts a timer on each value and fires only after a quiet period.
 */
class Debouncer(
    private val timeoutMillis: Long = 1_000,
    private val timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
    private val scheduler: Scheduler = Schedulers.computation(),
    private var pending: Disposable = Disposable.disposed(),
    private var fired: Boolean = false,
) {

    /**
     * Cancels a pending timer if present.
     */
    fun cancelPending() {
        // Disposing an already disposed handle has no effect, so calling this repeatedly, or
        // before anything is scheduled, does nothing.
        pending.dispose()
    }

    /**
     * Resets the debouncer state and cancels any pending timer.
     */
    fun reset() {
        fired = false
        pending.dispose()
    }

    /**
     * Schedules [action] after [timeoutMillis], restarting on each call.
     */
    fun schedule(action: () -> Unit) {
        // Disposing the previous timer is what restarts the quiet period, so only the action from
        // the latest call can fire.
        cancelPending()
        // Cleared so isFired reports on this schedule, not on an earlier one that already fired.
        fired = false
        val source = Observable.timer(timeoutMillis, timeUnit, scheduler)
        pending = source.subscribeObservable({
            // Set before the action runs, so the action itself already sees isFired() as true.
            fired = true
            action.invoke()
        })
    }

    /**
     * Whether the most recent scheduled action has fired.
     */
    fun isFired(): Boolean {
        return fired
    }

    companion object
}
