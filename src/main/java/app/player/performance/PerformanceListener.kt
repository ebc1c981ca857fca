/*
 * Declares the player events a stream performance check listens to, plus setCallback,
 * checkPerformance and stop. Event hooks with empty default bodies may be left out by
 * implementations.
 */
package app.player.performance

import app.player2.StreamQuality
import dk.tv2.player.core.stream.performance.StreamPerformanceCause

interface PerformanceListener {
    fun onPositionChanged(
        position: Long,
        delta: Long,
    )

    fun onQualityChanged(quality: StreamQuality) {
    }

    fun onBufferingStarted() {
    }

    fun onFramesDropped(count: Int) {
    }

    fun onPlaying()

    fun onPausing() {
    }

    fun onFinished() {
    }

    fun onBufferingFinished() {
    }

    fun setCallback(callback: (StreamPerformanceCause) -> Unit)

    fun checkPerformance()

    fun stop()
}
