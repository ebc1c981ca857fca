/*
 * Flags a slow start: until onPlaying arrives it remembers the latest reported position. While it
 * is still waiting, checkPerformance reports LONG_STARTUP_TIME once that position exceeds 10000.
 */
package app.player.performance

import dk.tv2.player.core.stream.performance.StreamPerformanceCause

class StartupTimeMonitor : PerformanceListener {
    private var startupTime: Long = 0

    private var callback: (StreamPerformanceCause) -> Unit = f@ { _: StreamPerformanceCause ->
        return@f
    }

    private var waitingForStart = true

    override fun onPositionChanged(
        position: Long,
        delta: Long,
    ) {
        // The position is overwritten, not summed, and it stops changing after onPlaying.
        if (waitingForStart) startupTime = position
    }

    override fun onPlaying() {
        waitingForStart = false
    }

    override fun setCallback(callback: (StreamPerformanceCause) -> Unit) {
        this.callback = callback
        reset()
    }

    override fun checkPerformance() {
        // A position of 12000 before onPlaying makes every checkPerformance call fire the callback
        // until setCallback resets the state.
        if (waitingForStart && startupTime > 10000L) {
            callback.invoke(StreamPerformanceCause.LONG_STARTUP_TIME)
        }
    }

    override fun stop() {
    }

    // region Internal functions
    private fun reset() {
        waitingForStart = true
        startupTime = 0L
    }
    // endregion

    companion object
}
