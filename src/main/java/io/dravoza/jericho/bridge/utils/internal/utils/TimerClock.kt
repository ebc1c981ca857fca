/*
 * Reports milliseconds since construction or the last reset, read from an injectable clock
 * defaulting to SystemClock.
 */
package io.dravoza.jericho.bridge.utils.internal.utils

class TimerClock(private val clock: Clock = SystemClock) {
    @Volatile
    private var lastTime: Long = clock.currentTimeMillis()

    @Synchronized
    fun elapsedMillis() = clock.currentTimeMillis() - lastTime

    @Synchronized
    fun reset() {
        lastTime = clock.currentTimeMillis()
    }
}
