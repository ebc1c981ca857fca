package app.timing

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit

/** Small Rx timing helpers. */
class RxTimers {

    /** Completable that completes after [DELAY_MS] ms. */
    fun createDelay(): Completable = Completable.complete().delay(DELAY_MS, TimeUnit.MILLISECONDS)

    /** Emits after [DELAY_MS] ms, running [action] on that first item, then every [FREQUENCY_MS] ms. */
    fun schedulePeriodic(
        scheduler: Scheduler,
        action: Consumer<Long>,
    ): Flowable<Long> {
        // Each subscription starts its own timer. The action runs at 200 ms, and skip(1) drops the
        // second timer's 200 ms tick. Later items come at 60400 ms, 120400 ms, and so on.
        val interval = Flowable.interval(DELAY_MS, FREQUENCY_MS, TimeUnit.MILLISECONDS)
        return interval
            .take(1)
            .observeOn(scheduler)
            .doOnNext(action)
            .concatWith(interval.skip(1))
    }

    companion object {
        private const val DELAY_MS = 200L
        private const val FREQUENCY_MS = 60000L
    }
}
