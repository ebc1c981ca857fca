/*
 * Turns controller callbacks for state, position, quality, tracks and errors into calls on two
 * listener lists, one of Player.Listener and one of Player.ErrorListener. A single buffering flag
 * pairs each run of buffering with one onBufferingFinished. That event is sent when the next
 * playing, pausing, idle, finished or error event arrives, followed by a fresh
 * subtitle-availability notice. Track-list changes produce live or VOD and thumbnail notices,
 * queried from small providers that read the PlayerView.
 */
package player.events

import android.view.Surface
import app.player.bridge.FormatChangeListener
import app.player.bridge.VideoEventListener
import app.player2.Player
import app.player2.StreamAudioQuality
import app.player2.StreamQuality
import app.thumbnail.ThumbnailAvailability
import com.branovex.android.player.PlayerController
import com.branovex.android.player.PlayerEventAdapter
import com.branovex.android.player.PlayerView
import com.branovex.android.player.TrackChangeListener
import com.branovex.android.player.exceptions.BranovexPlayerException
import com.branovex.android.player.models.VideoTrackQuality
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.decoder.DecoderCounters
import subtitles.SubtitleChecker
import subtitles2.SubtitleAvailability
import tracks.AudioTrack
import tracks.TextTrack
import tracks.VideoTrack
import app.util.ListUtils
import java.util.concurrent.TimeUnit

class EventPromoter(
        private val subtitlesAvailability: SubtitleChecker,
        private val thumbnailsAvailability: ThumbnailAvailability,
        private val streamTypeProvider: StreamTypeProvider,
        private val streamStatusProvider: IdleStateProvider,
        private val bufferSizeProvider: PlayerTimeProvider)
    : PlayerEventAdapter(), FormatChangeListener, TrackChangeListener, VideoEventListener {

    /**
     * Builds every provider from one PlayerView, so all queries read the same view's controller.
     */
    constructor(view: PlayerView) :
            this(SubtitleAvailability(view),
                    ThumbnailAvailability(view),
                    StreamTypeProvider(view),
                    IdleStateProvider(view),
                    PlayerTimeProvider(view))

    private val playerListeners = mutableListOf<Player.Listener>()
    private val errorListeners = mutableListOf<Player.ErrorListener>()
    /**
     * True from a Buffering state until the next stopBuffering. It lets onBufferingFinished fire
     * once per buffering run.
     */
    private var buffering = false

    private fun stopBuffering() {
        // Does nothing when not buffering, so for example Pausing followed by Playing sends no
        // onBufferingFinished and no subtitle notice.
        if (buffering) {
            buffering = false
            playerListeners.forEach { it.onBufferingFinished() }
            notifySubtitlesAvailability()
        }
    }

    private fun startBuffering() {
        // Set unconditionally: repeated Buffering states each send onBufferingStarted, but only
        // one onBufferingFinished follows.
        buffering = true
        playerListeners.forEach { it.onBufferingStarted() }
    }

    private fun notifyFinished() {
        stopBuffering()
        // Iterates a copy, so a listener that removes itself in onFinished does not trip the
        // list's concurrent-modification check. The plain forEach loops use the live list.
        playerListeners.toList().forEach { it.onFinished() }
    }

    private fun notifyIdle() {
        stopBuffering()
        playerListeners.toList().forEach { it.onIdle() }
    }

    private fun notifyPausing() {
        stopBuffering()
        playerListeners.forEach { it.onPausing() }
    }

    private fun notifyPlaying() {
        stopBuffering()
        playerListeners.forEach { it.onPlaying() }
    }

    private fun notifyStreamType() {
        // Sends nothing while the controller is idle; otherwise exactly one of onLive or onVod.
        if (!streamStatusProvider.isIdle()) {
            if (streamTypeProvider.isLive()) {
                playerListeners.forEach { it.onLive() }
            } else {
                playerListeners.forEach { it.onVod() }
            }
        }
    }

    private fun notifySubtitlesAvailability() {
        if (subtitlesAvailability.hasSubtitles()) {
            playerListeners.forEach { it.onSubtitlesAvailable() }
        } else {
            playerListeners.forEach { it.onSubtitlesNotAvailable() }
        }
    }

    private fun notifyThumbnailsAvailability() {
        if (thumbnailsAvailability.hasThumbnailTracks()) {
            playerListeners.forEach { it.onThumbnailsAvailable() }
        } else {
            playerListeners.forEach { it.onThumbnailsNotAvailable() }
        }
    }

    fun addErrorListener(listener: Player.ErrorListener) {
        ListUtils.addUnique(errorListeners, listener)
    }

    fun removeErrorListener(listener: Player.ErrorListener) {
        errorListeners.remove(listener)
    }

    fun addPlayerListener(listener: Player.Listener) {
        ListUtils.addUnique(playerListeners, listener)
    }

    fun removePlayerListener(listener: Player.Listener) {
        playerListeners.remove(listener)
    }

    override fun onVideoDisabled(playerOutputBuffer: DecoderCounters) {
        super<VideoEventListener>.onVideoDisabled(playerOutputBuffer)
    }

    override fun onVideoEnabled(playerOutputBuffer: DecoderCounters) {
        super<VideoEventListener>.onVideoEnabled(playerOutputBuffer)
    }

    override fun onDecoderInitialized(decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) {
        super<VideoEventListener>.onDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs)
    }

    override fun onVideoFormatChanged(format: Format) {
        super<VideoEventListener>.onVideoFormatChanged(format)
    }

    override fun onRenderedFirstFrame(surface: Surface) {
        super<VideoEventListener>.onRenderedFirstFrame(surface)
    }

    override fun onAudioTrackChanged(audio: AudioTrack?) {
        val audioQuality = StreamAudioQuality.fromAudioTrack(audio)
        playerListeners.forEach {
            it.onStreamAudioQualityChanged(audioQuality)
        }
    }

    override fun onVideoQualityChanged(quality: VideoTrackQuality, trackIndex: Int, trackSetId: String?, startTime: Long, endTime: Long) {
        // The position passed along is the controller's buffered position, converted by
        // TimeConverter in PlayerTimeProvider.
        val streamQuality = StreamQuality.fromVideoTrackQuality(quality, bufferSizeProvider.getPosition())
        playerListeners.forEach {it.onStreamQualityChanged(streamQuality)}
    }

    override fun onVideoTrackQualityChanged(format: Format, trackIndex: Int, oldPos: Long, quality: VideoTrackQuality?) {
        // Prefers the reported track quality and falls back to deriving quality from the Format
        // only when quality is null.
        val qality = quality
                ?.let { StreamQuality.fromVideoTrackQuality(it, bufferSizeProvider.getPosition()) }
                ?: StreamQuality.fromFormat(format, bufferSizeProvider.getPosition())
        playerListeners.forEach {it.onStreamQualityChanged(qality)}
    }

    // The incoming value is in microseconds, listeners get milliseconds
    override fun onBufferedPositionChanged(bufferedPositionUs: Long) {
        // toMillis truncates: 2,500,000 µs gives 2,500 ms, and 1,999 µs gives 1 ms. The result
        // goes out as onPlaybackDurationChanged.
        val duration = TimeUnit.MICROSECONDS.toMillis(bufferedPositionUs)
        playerListeners.forEach { it.onPlaybackDurationChanged(duration) }
    }

    override fun onVideoTrackChanged(videoTrack: VideoTrack?) {}

    override fun onError(error: BranovexPlayerException) {
        // Ends any buffering run first, so listeners see onBufferingFinished and the subtitle
        // notice before the error. Error listeners are notified from a copy of their list.
        stopBuffering()
        errorListeners.toList().forEach { it.onError(error) }
    }

    override fun onTrackListChanged() {
        // Stream type is announced before thumbnail availability.
        notifyStreamType()
        notifyThumbnailsAvailability()
    }

    override fun onTextTrackChanged(textTrack: TextTrack?) {}

    override fun onAudioBitrateChanged(format: Format, initializedTimestampMs: Int, initializationDurationMs: Long) {
        super.onAudioBitrateChanged(format, initializedTimestampMs, initializationDurationMs)
    }

    override fun onTextFormatChanged(format: Format, initializedTimestampMs: Int, initializationDurationMs: Long) {}

    override fun onDroppedFrames(droppedFrames: Int, elapsedMsMs: Long) {
        playerListeners.forEach { it.onDroppedFrames(droppedFrames, elapsedMsMs) }
    }

    override fun onStateChanged(state: PlayerController.State) {
        // States other than these five are ignored.
        when(state) {
            PlayerController.State.Idle -> notifyIdle()
            PlayerController.State.Playing -> notifyPlaying()
            PlayerController.State.Pausing -> notifyPausing()
            PlayerController.State.Buffering -> startBuffering()
            PlayerController.State.Finished -> notifyFinished()
            else -> {}
        }
    }

    override fun onPlaybackPositionChanged(currentPositionMs: Long) {
        // Forwarded unchanged, already in milliseconds.
        playerListeners.forEach { it.onPlaybackPositionChanged(currentPositionMs) }
    }
}
