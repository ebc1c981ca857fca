/*
 * Adapts the app's Player interface onto the controller of a PlayerView. Listener registration
 * goes to three dispatchers: EventPromoter for player and error events,
 * BufferingMetadataDispatcher for track listeners, and TimelineDispatcher for format listeners.
 * open builds a PlayerConfig with the factory, and loadConfig attaches those dispatchers to the
 * controller before opening it. close detaches the same dispatchers and then releases the player.
 * Playback commands are passed straight to the controller.
 */
package player.events

import android.graphics.Bitmap
import app.device2.VolumeReader
import app.player.bridge.BufferingMetadataDispatcher
import app.player.bridge.PlayerConfigFactory
import app.player.bridge.PlayerDurationReader
import app.player.bridge.PlayerPositionReader
import app.player.bridge.TimelineDispatcher
import app.player2.Player
import app.radio.RadioStream
import com.branovex.android.drm.DrmTodayConfiguration
import com.branovex.android.player.PlayerConfig
import com.branovex.android.player.PlayerView
import com.branovex.android.player.exceptions.BranovexPlayerException
import com.branovex.sdk.thumbs.ThumbnailProvider
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.video.VideoStream
import subtitles.SubtitleSelector
import subtitles2.SubtitleTrackSelector
import java.util.concurrent.TimeUnit

class BranovexPlayerWrapper(
        private val playerView: PlayerView,
        private val promoter: EventPromoter = EventPromoter(playerView),
        private val subtitlesToggle: SubtitleSelector = SubtitleTrackSelector(playerView),
        private val mapper: PlayerConfigFactory = PlayerConfigFactory(),
        private val metaDataPromoter: BufferingMetadataDispatcher = BufferingMetadataDispatcher(),
        private val timeLinePromoter: TimelineDispatcher = TimelineDispatcher(),
        private val volumeProvider: VolumeReader = VolumeReader()
) : Player {
    /**
     * A getter rather than a stored value: every use reads playerView.playerController afresh, so
     * calls reach whatever controller the view holds at that moment.
     */
    private val controller get() = playerView.playerController
    /**
     * Assigned at the end of each loadConfig and null until then, so onSeekProgressChanged does
     * nothing before a config has been opened.
     */
    private var thumbnailProvider: ThumbnailProvider? = null

    override fun addFormatListener(listener: Player.FormatListener) {
        timeLinePromoter.addListener(listener)
    }

    override fun removeFormatListener(listener: Player.FormatListener) {
        timeLinePromoter.removeListener(listener)
    }

    override fun setRenderer(radio: RadioStream) {
    }

    override fun addErrorListener(listener: Player.ErrorListener) {
        promoter.addErrorListener(listener)
    }

    override fun addListener(listener: Player.Listener) {
        promoter.addPlayerListener(listener)
    }

    override fun removeListener(listener: Player.Listener) {
        promoter.removePlayerListener(listener)
    }

    override fun removeErrorListener(listener: Player.ErrorListener) {
        promoter.removeErrorListener(listener)
    }

    override fun removeTracksListener(listener: Player.TracksListener) {
        metaDataPromoter.removeListener(listener)
    }

    override fun addTracksListener(listener: Player.TracksListener) {
        metaDataPromoter.addListener(listener)
    }

    override fun open(video: VideoStream, metadata: Meta?) {
        // Only IllegalArgumentException from createConfig is turned into an error event with codes
        // 2 and 27; other exceptions propagate. On failure nothing is stopped or attached.
        try {
            mapper.createConfig(video, metadata).loadConfig()
        } catch (error: IllegalArgumentException) {
            promoter.onError(BranovexPlayerException(2,
                    27,
                    "Unable to get presto config",
                    error))
        }
    }

    override fun getSessionId(): String {
        // Returns "" when no config is loaded or the config is not a DrmTodayConfiguration.
        return (controller.getPlayerConfig()?.drmConfiguration as? DrmTodayConfiguration)?.sessionId ?: ""
    }

    override fun seekTo(position: Long, unit: TimeUnit) {
        // The controller takes microseconds, so 2 seconds becomes 2,000,000. TimeUnit.convert
        // clamps to Long.MAX_VALUE or Long.MIN_VALUE instead of overflowing.
        controller.setPosition(TimeUnit.MICROSECONDS.convert(position, unit))
    }

    override fun pause() {
        controller.pausePlayback()
    }

    override fun resume() {
        controller.startPlayback()
    }

    override fun stop() {
        controller.stop()
    }

    override fun reset() {
        // reset and release only toggle the subtitle selector (off here, on in release) and leave
        // the controller untouched.
        subtitlesToggle.disable()
    }

    override fun release() {
        subtitlesToggle.enable()
    }

    override fun close() {
        // Undoes each registration made in loadConfig, including the metadata dispatcher's
        // subscription to the promoter, before releasing the player as the last step.
        controller.removePositionListener(promoter)
        controller.removeAdListener(promoter)
        controller.removeQualityListener(promoter)
        controller.removeRenderListener(promoter)
        controller.removeDiagnosticListener(metaDataPromoter)
        controller.removeSegmentListener(timeLinePromoter)
        promoter.removePlayerListener(metaDataPromoter)
        controller.releasePlayer()
    }

    override fun getDuration(unit: TimeUnit): Long {
        return PlayerDurationReader.getDuration(controller, unit)
    }

    override fun getPosition(unit: TimeUnit): Long {
        return PlayerPositionReader.getPosition(controller, unit)
    }

    /**
     * An extension on PlayerConfig, so this is the config being opened. Playback is stopped and
     * every dispatcher is attached before openPlayerConfig, so events raised while opening already
     * reach them. Because metaDataPromoter is also added as a player listener of the promoter, it
     * receives the forwarded player events.
     */
    private fun PlayerConfig.loadConfig() {
        controller.stop()
        controller.addPositionListener(promoter)
        controller.addAdListener(promoter)
        controller.addQualityListener(promoter)
        controller.addSegmentListener(timeLinePromoter)
        controller.addDiagnosticListener(metaDataPromoter)
        controller.addRenderListener(promoter)
        promoter.addPlayerListener(metaDataPromoter)
        controller.openPlayerConfig(this)
        applyVolume()
        // Becomes null if the controller has no such component or returns another type.
        thumbnailProvider = controller.getComponent(ThumbnailProvider::class.java) as? ThumbnailProvider
    }

    override fun onSeekProgressChanged(positionMs: Long, onThumb: Function1<*, *>) {
        // The position is converted to microseconds, for example 1500 ms to 1,500,000. The
        // callback ignores start and end and invokes onThumb, cast to take a Bitmap, only when an
        // image arrived.
        thumbnailProvider?.requestThumbnail(TimeUnit.MILLISECONDS.toMicros(positionMs),
                { start, end, image -> if (image != null) (onThumb as (Bitmap) -> Any?).invoke(image) },
                2)
    }

    override fun onVolumeChanged(percentage: Int) {
        // The percentage becomes a playback speed: 150 gives 1.5 and 50 gives 0.5.
        controller.applyPlaybackSpeed(percentage / 100f)
    }

    private fun applyVolume() {
        val percent = volumeProvider.getVolumePercent(playerView.context)
        // A reading of 0 maps to speed 1 rather than 0. Any other value is divided by 100, so 40
        // gives 0.4.
        if (percent == 0f) {
            controller.applyPlaybackSpeed(1f)
        } else {
            controller.applyPlaybackSpeed(percent / 100f)
        }
    }
}
