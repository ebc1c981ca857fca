/*
 * Flags continuous frame drops during playback. Player events switch isPlaying on and off, and
 * onProgress counts playing time only while it is on. Dropped frames are counted only once that
 * playing time passes the warmup. checkPerformance compares drops per played second with
 * maxDropsPerSecond and invokes the callback stored by setCallback, which also clears every
 * counter. A check never clears state, so the callback can fire on each check while the rate stays
 * high.
 */
package dk.tv2.player.core.stream.performance.strategy

import dk.tv2.player.core.stream.performance.StreamPerformanceCause
import quality.StreamQuality
import java.util.concurrent.TimeUnit
import kotlin.math.max

internal class FpsPerformanceStrategy(
    private var targetFps: Float = 25f,
    private var positionMs: Long = 0L,
    private var playingTimeMs: Long = 0L,
    private var droppedFrames: Long = 0L,
    private var isPlaying: Boolean = false,
    private val maxDropsPerSecond: Long = 2,
    private val warmupMs: Long = 3000L
) : PerformanceStrategy {
    companion object

    private var badPerformanceCallback: (StreamPerformanceCause) -> Unit = { }

    // Dropped frames per second of playing time, counting at least one second
    private fun averageFps(): Long {
        val playedSeconds = TimeUnit.MILLISECONDS.toSeconds(playingTimeMs)
        val performedSeconds = max(playedSeconds, 1L)
        // Seconds are truncated and the division is integer, so 7 drops over 3500 ms gives 7 / 3 =
        // 2, which does not exceed the default limit of 2.
        return droppedFrames / performedSeconds
    }

    private fun isWarmupOver() = playingTimeMs > warmupMs

    private fun reset() {
        targetFps = 25f
        positionMs = 0

        droppedFrames = 0

        playingTimeMs = 0
        isPlaying = false
    }

    override fun setCallback(badPerformanceCallback: (StreamPerformanceCause) -> Unit) {
        this.badPerformanceCallback = badPerformanceCallback
        reset()
    }

    override fun onProgress(position: Long, delta: Long) {
        positionMs = position
        // Paused, buffering and finished time adds nothing, so it cannot dilute the drop rate.
        playingTimeMs += if (!isPlaying) 0 else delta
    }

    override fun onQualityChanged(streamQuality: StreamQuality) {
        targetFps = streamQuality.frameRate
    }

    override fun onFramesDropped(count: Int) {
        // Drops reported while playingTimeMs is at or below warmupMs (3000 by default) are
        // discarded, not held back for later.
        if (isWarmupOver()) {
            droppedFrames += count.toLong()
        }
    }

    override fun checkPerformance() {
        if (averageFps() > maxDropsPerSecond) {
            badPerformanceCallback.invoke(StreamPerformanceCause.FPS_DROPS_CONTINUOUS)
        }
    }

    override fun onPlaying() {
        isPlaying = true
    }

    override fun onPausing() {
        isPlaying = false
    }

    override fun onBufferingStarted() {
        isPlaying = false
    }

    override fun onFinished() {
        isPlaying = false
    }

    override fun stop() {
        // Nothing to stop currently, but if we would to something to do, we would do it here
    }
}
