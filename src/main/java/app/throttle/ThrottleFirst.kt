package app.throttle

import app.rx2.subscribeObservable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Throttle-first helper that ignores bursts within the throttle window.
 */
class ThrottleFirst(
    private val timeoutMillis: Long = 1_000,
    private val timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
    private val scheduler: Scheduler = Schedulers.computation(),
) {
    private val subject = PublishSubject.create<() -> Unit>()
    private var pending: Disposable = Disposable.disposed()

    /**
     * Cancels a pending subscription if present.
     */
    fun cancelPending() {
        pending.dispose()
    }

    /**
     * Submits a function to be executed with throttle-first behavior.
     */
    fun submit(action: () -> Unit) {
        // The throttled subscription is made on the first submit and again after cancelPending.
        // While it is live, new actions feed the same stream, so the window carries over between
        // calls.
        if (pending.isDisposed) {
            val stream = subject.throttleFirst(timeoutMillis, timeUnit, scheduler)
            pending = stream.subscribeObservable({ it.invoke() })
        }
        // Emitted after subscribing, because a PublishSubject drops values that have no
        // subscriber. Within a window only the first action runs; later ones are dropped, not
        // queued.
        subject.onNext(action)
    }

    companion object
}
