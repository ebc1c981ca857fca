package app.time

import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The current wall-clock time. The companion object is the shared instance: callers pass
 * `TimeProvider` or `TimeProvider.DEFAULT` where one is wanted, or make their own with
 * `TimeProvider()`.
 */
open class TimeProvider @Inject constructor() {
    open fun currentTimeMillis(): Long = System.currentTimeMillis()

    fun nowMillis(): Long = currentTimeMillis()

    /** Epoch milliseconds. */
    fun epochTime(): Long = currentTimeMillis()

    /** Epoch seconds, the unit of EPG start and stop times. */
    fun now(): Long = TimeUnit.MILLISECONDS.toSeconds(currentTimeMillis())

    fun nowSeconds(): Long = now()

    fun currentTimeSeconds(): Int = now().toInt()

    fun currentSeconds(): Long = now()

    companion object DEFAULT : TimeProvider()
}
