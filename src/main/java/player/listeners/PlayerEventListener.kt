/*
 * Defines the events PlayerEventDispatcher can deliver; subtitle events are not among them and
 * reach only listeners that also implement PlayerListener.
 */
package player.listeners

import ads.AdInfo
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.promoter.PlayerErrorException
import app.player2.StreamAudioQuality
import app.player2.StreamQuality

/**
 * Receives playback events forwarded by [PlayerEventDispatcher].
 * Every callback does nothing by default.
 */
interface PlayerEventListener {
    fun onBufferingStarted() {}

    fun onFinished() {}

    fun onPausing() {}

    fun onPlaying() {}

    fun onPlaybackDurationChanged(duration: Long) {}

    fun onSessionFinished() {}

    fun onAdLoaded() {}
    fun onAdBreakFinished() {}

    fun onContentChanged(info: Meta) {}

    fun onContentMetaUpdated(info: Meta) {}

    fun onAdStarted(adInfo: AdInfo) {}

    fun onPlaybackPositionChanged(position: Long) {}

    /**
     * Only fatal errors arrive here, already carrying a resolved message and the original
     * Throwable as cause.
     */
    fun onFatalPlaybackError(error: PlayerErrorException) {}

    fun onAdBuffering() {}

    fun onDroppedFrames(count: Int, timeInterval: Long) {}

    fun onStreamAudioQualityChanged(info: StreamAudioQuality) {}

    fun onStreamQualityChanged(info: StreamQuality) {}
}
