/*
 * Defines the contract for a video player: a caller opens a VideoStream with optional Meta, then
 * drives playback through pause, resume, seekTo, stop, reset and release, and reads position and
 * duration in any TimeUnit. Four listener kinds report errors, timeline changes, track lists and
 * playback state, each registered and unregistered through its own add/remove pair.
 */
package app.player2

import app.radio.RadioStream
import dk.tv2.player.core.stream.video.VideoStream
import com.google.android.exoplayer2.Timeline
import dk.tv2.player.core.meta.Meta
import java.util.concurrent.TimeUnit

interface Player {
    fun addErrorListener(listener: ErrorListener)
    fun addFormatListener(listener: FormatListener)
    fun addListener(listener: Listener)
    fun addTracksListener(listener: TracksListener)
    fun close()
    /**
     * Results are in milliseconds unless another unit is passed; getPosition follows the same
     * default.
     */
    fun getDuration(unit: TimeUnit = TimeUnit.MILLISECONDS): Long
    fun getPosition(unit: TimeUnit = TimeUnit.MILLISECONDS): Long
    fun getSessionId(): String
    fun onSeekProgressChanged(position: Long, progress: Function1<*, *>)
    fun onVolumeChanged(volume: Int)
    fun removeErrorListener(listener: ErrorListener)
    fun removeFormatListener(listener: FormatListener)
    fun removeListener(listener: Listener)
    fun removeTracksListener(listener: TracksListener)
    /**
     * Meta defaults to null, so a stream alone is enough to open.
     */
    fun open(videoStream: VideoStream, meta: Meta? = null)
    fun setRenderer(renderer: RadioStream)
    fun seekTo(position: Long, unit: TimeUnit = TimeUnit.MILLISECONDS)
    fun stop()
    fun reset()
    fun pause()
    fun resume()
    fun release()

    interface ErrorListener {
        fun onError(throwable: Throwable?)
    }

    interface FormatListener {
        fun onFormatChanged(format: Timeline)
    }

    interface TracksListener {
        fun onTracksChanged(tracks: List<Any>)
    }

    /**
     * Every callback has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface Listener {
        fun onIdle() {}
        fun onLive() {}
        fun onVod() {}
        fun onPlaying() {}
        fun onFinished() {}
        fun onPausing() {}
        fun onBufferingStarted() {}
        fun onBufferingFinished() {}
        fun onSubtitlesAvailable() {}
        fun onSubtitlesNotAvailable() {}
        fun onThumbnailsAvailable() {}
        fun onThumbnailsNotAvailable() {}
        fun onPlaybackPositionChanged(position: Long) {}
        fun onPlaybackDurationChanged(duration: Long) {}
        fun onStreamQualityChanged(info: StreamQuality) {}
        fun onStreamAudioQualityChanged(info: StreamAudioQuality) {}
        fun onDroppedFrames(count: Int, elapsedMs: Long) {}
    }
}
