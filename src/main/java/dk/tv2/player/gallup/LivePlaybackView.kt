package dk.tv2.player.gallup

import app.player2.StreamQuality

/**
 * The playback state that [Gallup]'s measurement reads: playing or paused, the position, the
 * stream quality and the live progress time.
 */
class LivePlaybackView {
    var isPlaying = false
        private set
    var position = 0L
        private set
    var progress = 0L
        private set
    var quality: StreamQuality? = null
        private set

    fun play() {
        isPlaying = true
    }

    fun pause() {
        isPlaying = false
    }

    fun updatePosition(position: Long) {
        this.position = position
    }

    fun updateInfo(info: StreamQuality) {
        quality = info
    }

    fun updateProgress(timestamp: Long) {
        progress = timestamp
    }
}
