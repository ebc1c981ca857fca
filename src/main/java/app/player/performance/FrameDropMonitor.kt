/*
 * Watches dropped frames during playback and reports continuous frame drops through a callback.
 * Position updates add to playTime only while playing, and dropped frames are counted only once
 * playTime passes playTimeThreshold. checkPerformance divides that count by whole seconds of play
 * time, and setCallback both installs the callback and clears all counters.
 */
package app.player.performance

import app.player2.StreamQuality
import dk.tv2.player.core.stream.performance.StreamPerformanceCause
import java.util.concurrent.TimeUnit
import kotlin.math.max

class FrameDropMonitor(
    private var quality: Float = 25f,
    private var position: Long = 0L,
    private var playTime: Long = 0L,
    private var droppedFrames: Long = 0L,
    private var playing: Boolean = false,
    private val dropRateThreshold: Long = 2,
    private val playTimeThreshold: Long = 3000,
) : PerformanceListener {
    /**
     * Does nothing until setCallback replaces it.
     */
    private var callback: (StreamPerformanceCause) -> Unit = f@ { _: StreamPerformanceCause ->
        return@f
    }

    /**
     * Call the callback to stop the stream, but only if the current value of the calculated rate is
     * above the given threshold.
     */
    override fun checkPerformance() {
        if (droppedFramesPerSecond() > dropRateThreshold) {
            callback.invoke(StreamPerformanceCause.FPS_DROPS_CONTINUOUS)
        }
    }

    /**
     * Integer division: 35 frames over 10000 ms of play gives 35 / 10 = 3, which is above the
     * default threshold of 2. Below one second of play, the divisor is 1.
     */
    private fun droppedFramesPerSecond(): Long =
        droppedFrames / max(
            playTimeInSeconds(),
            1,
        )

    override fun onPlaying() {
        playing = true
    }

    override fun onPositionChanged(
        position: Long,
        delta: Long,
    ) {
        this.position = position
        // Buffering, pausing and finishing clear playing, so deltas reported in those states are
        // not counted.
        playTime += (if (playing) delta else 0L)
    }

    override fun onQualityChanged(quality: StreamQuality) {
        this.quality = quality.fps
    }

    override fun onBufferingStarted() {
        playing = false
    }

    override fun onBufferingFinished() {
        super.onBufferingFinished()
    }

    override fun onFramesDropped(count: Int) {
        // With the default 3000 ms threshold, drops in the first three seconds are ignored, though
        // that time still counts in the divisor.
        if (hasExceededPlayTime()) {
            droppedFrames += count
        }
    }

    override fun onPausing() {
        playing = false
    }

    override fun onFinished() {
        playing = false
    }

    override fun setCallback(callback: (StreamPerformanceCause) -> Unit) {
        this.callback = callback
        reset()
    }

    override fun stop() {
    }

    // region Internal functions

    private fun playTimeInSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(playTime)

    private fun hasExceededPlayTime(): Boolean = playTime > playTimeThreshold

    private fun reset() {
        quality = 25f
        playTime = 0L
        droppedFrames = 0L
        position = 0L
        playing = false
    }

    // endregion
    companion object
}
