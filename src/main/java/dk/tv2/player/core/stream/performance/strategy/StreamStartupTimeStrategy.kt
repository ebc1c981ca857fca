/*
 * Reports a slow stream start. Until onPlaying is called, each progress update records the
 * position as the startup time. checkPerformance fires LONG_STARTUP_TIME once that time exceeds 10
 * 000 ms. After onPlaying, checks do nothing until setCallback resets the waiting state.
 */
package dk.tv2.player.core.stream.performance.strategy

import dk.tv2.player.core.stream.performance.StreamPerformanceCause

internal class StreamStartupTimeStrategy() : PerformanceStrategy {
    companion object

    private var badPerformanceCallback: (StreamPerformanceCause) -> Unit = { }

    private var startupTimeMs: Long = 0

    private var isWaitingForStart: Boolean = true

    private fun reset() {
        // Reset timings etc.
        isWaitingForStart = true
        startupTimeMs = 0
    }

    override fun setCallback(badPerformanceCallback: (StreamPerformanceCause) -> Unit) {
        this.badPerformanceCallback = badPerformanceCallback
        reset()
    }

    override fun onProgress(position: Long, delta: Long) {
        if (isWaitingForStart) {
            // The latest position replaces the stored value instead of adding to it, so progress
            // at 12 000 before playing starts makes the next check fire.
            startupTimeMs = position
        }
    }

    override fun checkPerformance() {
        if (isWaitingForStart) {
            if (startupTimeMs > 10_000) {
                badPerformanceCallback.invoke(StreamPerformanceCause.LONG_STARTUP_TIME)
            }
        }
    }

    override fun onPlaying() {
        isWaitingForStart = false
    }

    override fun stop() {
        // If we want to wait for something, we should abort it in here...
    }
}
