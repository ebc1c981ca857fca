package app.playback.cache

import app.time.TimeProvider

/**
 * Elapsed share of a start–stop window (epoch seconds) in whole percent, 0 to 100.
 */
object ProgressCalculator {

    fun calculate(start: Int, stop: Int, timeProvider: TimeProvider = TimeProvider): Int {
        if (stop <= start) return 0
        val elapsed = timeProvider.nowSeconds() - start
        return (100 * elapsed / (stop - start)).toInt().coerceIn(0, 100)
    }
}
