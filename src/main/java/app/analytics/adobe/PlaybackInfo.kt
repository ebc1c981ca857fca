/*
 * Holds mutable playback state that PlaybackTracker writes from player events and reads back when
 * reporting. Duration and position arrive in milliseconds and are stored as whole seconds. The
 * stream-quality getters read fields of the last StreamQuality and return 0 before one is set.
 */
package app.analytics.adobe

import app.time.TimeProvider
import app.player2.StreamQuality
import java.util.concurrent.TimeUnit

class PlaybackInfo(private val timeProvider: TimeProvider = TimeProvider()) {

    /**
     * Null until recordSeekStart runs. Until then getPlayedSeconds returns 0.0 in both modes.
     */
    private var trackingStarted: Double? = null
    private var playbackPositionInSeconds: Double = 0.0
    private var duration: Double = 0.0
    private var isTracking = false
    private var isSuspended = false
    private var cachedTime: Double? = null
    private var streamInfo: StreamQuality? = null
    private var isDurationSet = false

    fun getStartTime(): Long = streamInfo?.bitrate?.toLong() ?: 0

    /**
     * While tracking, the result is the current time minus the recorded start. It drops to 0.0 if
     * that is negative or playback is suspended, so a start of 1000 and a current time of 1030
     * gives 30.0. When not tracking, it returns the last position set.
     */
    fun getPlayedSeconds(): Double {
        var playedSeconds = 0.0
        trackingStarted?.also { trackingStarted ->
            playedSeconds = if (isTracking) {
                val currentTime = timeProvider.currentTimeSeconds()
                (currentTime - trackingStarted).takeIf { it >= 0 && !isSuspended } ?: 0.0
            } else {
                playbackPositionInSeconds
            }
        }
        return playedSeconds
    }

    fun getLatency(): Long = streamInfo?.droppedFrames?.toLong() ?: 0

    fun getPlaybackPosition(): Double = streamInfo?.fps?.toDouble() ?: 0.0

    fun getDuration(): Double = duration

    fun getCachedTime(): Double = cachedTime ?: 0.0

    fun isDurationSet(): Boolean = isDurationSet

    fun setSuspended(isSuspended: Boolean) {
        this.isSuspended = isSuspended
    }

    fun startTracking() {
        isTracking = true
    }

    fun setDuration(duration: Long) {
        // toSeconds truncates, so 1999 ms is stored as 1.0. isDurationSet stays true even for a
        // zero duration.
        this.duration = TimeUnit.MILLISECONDS.toSeconds(duration).toDouble()
        isDurationSet = true
    }

    fun setPlaybackPosition(playbackPosition: Long) {
        playbackPositionInSeconds = TimeUnit.MILLISECONDS.toSeconds(playbackPosition).toDouble()
    }

    fun recordSeekStart(startTime: Int) {
        timeProvider.currentTimeSeconds().toDouble().also { now ->
            cachedTime = now
            // Zero is treated as no start given, so the current time is used. Any other value is
            // stored as given, with no unit conversion.
            trackingStarted = when (startTime) {
                0 -> now
                else -> startTime.toDouble()
            }
        }
    }

    fun setStreamInfo(streamInfo: StreamQuality) {
        this.streamInfo = streamInfo
    }

    fun stopTracking() {
        isTracking = false
    }
}
