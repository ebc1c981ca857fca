/*
 * Connects the app's PlayerControls interface to the controller of a single player view. loadVideo
 * maps a VideoSource to a PlayerConfig. configure then registers the PrestoPromoter,
 * TimeLinePromoter and MetaDataPromoter on the controller, applies the config and sets the
 * starting volume. close removes those same registrations in the same grouping. Listener calls go
 * straight to the matching promoter, so callers never register on the controller themselves. Seek
 * and thumbnail times are converted to microseconds before they reach the controller.
 */
package dk.tv2.player.core.player.presto.foreground

import android.graphics.Bitmap
import com.branovex.android.player.PlayerConfig
import com.branovex.android.player.PlayerController
import com.branovex.android.player.r0
import com.branovex.b.d.m_2
import dk.tv2.player.core.audio.volume.VolumeProvider
import dk.tv2.player.core.playback.PlayerControls
import dk.tv2.player.core.playback.presto.DurationReader
import dk.tv2.player.core.playback.presto.MetaDataPromoter
import dk.tv2.player.core.playback.presto.PositionReader
import dk.tv2.player.core.playback.presto.StreamMapper
import dk.tv2.player.core.playback.presto.TimeLinePromoter
import dk.tv2.player.core.playback.presto.subtitles.DefaultSubtitlesToggle
import dk.tv2.player.core.stream.video.VideoSource
import dk.tv2.player.core.subtitles.SubtitlesToggle
import java.util.concurrent.TimeUnit

@Suppress("TooManyFunctions")
class PrestoPlayer(
    private val playerView: r0,
    private val promoter: PrestoPromoter = PrestoPromoter(playerView),
    private val subtitlesToggle: SubtitlesToggle = DefaultSubtitlesToggle(playerView),
    private val mapper: StreamMapper = StreamMapper(),
    private val metaDataPromoter: MetaDataPromoter = MetaDataPromoter(),
    private val timeLinePromoter: TimeLinePromoter = TimeLinePromoter(),
    private val volumeProvider: VolumeProvider = VolumeProvider()
) : PlayerControls {

    /**
     * Looked up from the controller by class only on the first thumbnail request. The result can
     * be null, and then requestThumbnail does nothing.
     */
    private val thumbnailProvider by lazy { playerController.F0(m_2::class.java) }

    /**
     * Read from the view on every access rather than cached, so calls always reach the view's
     * current controller.
     */
    private val playerController: PlayerController get() = playerView.playerController

    /**
     * Starts with the same controller call that stop() makes, then does the registrations. The
     * config and volume come only after the promoters are attached, so they can receive the
     * callbacks that follow. Every registration here has a matching removal in close().
     */
    private fun configure(playerConfig: PlayerConfig) {
        playerController.q2()
        playerController.e0(promoter)
        playerController.b0(promoter)
        playerController.m0(promoter)
        playerController.l0(timeLinePromoter)
        playerController.c0(metaDataPromoter)
        // Chains the metadata promoter to the main promoter's events; close() undoes this link.
        promoter.addEventListener(metaDataPromoter)
        playerController.w1()
        playerController.l2(playerConfig)
        applyInitialVolume()
    }

    private fun applyInitialVolume() {
        val initialVolume = volumeProvider.getVolume(playerView.context)
        // A stored volume of exactly 0f is replaced with full volume, so 0f starts at 1f, while
        // 0.3f is passed through as 0.3f.
        if (initialVolume == 0f) {
            playerController.j3(1f)
        } else {
            playerController.j3(initialVolume)
        }
    }

    override fun loadVideo(video: VideoSource) {
        configure(mapper(video))
    }

    override fun pause() {
        playerController.m2()
    }

    override fun stop() {
        playerController.q2()
    }

    override fun resume() {
        playerController.n2()
    }

    /**
     * Undoes each registration made in configure(). Listeners added through the add methods stay
     * held inside the promoters.
     */
    override fun close() {
        playerController.v2(promoter)
        playerController.s2(promoter)
        playerController.A2(promoter)
        playerController.t2(metaDataPromoter)
        playerController.z2(timeLinePromoter)
        promoter.removeEventListener(metaDataPromoter)
        playerController.u0()
    }

    override fun seekTo(time: Long, timeUnit: TimeUnit) {
        // For example, 5 with TimeUnit.SECONDS becomes 5_000_000 microseconds. TimeUnit.convert
        // saturates at Long.MAX_VALUE or MIN_VALUE on overflow instead of wrapping.
        playerController.V2(
            TimeUnit.MICROSECONDS.convert(time, timeUnit)
        )
    }

    override fun getPosition(timeUnit: TimeUnit): Long {
        return PositionReader(playerController, timeUnit)
    }

    override fun onVolumeChanged(volume: Int) {
        // The percentage is scaled to the controller's 0..1 volume, so 46 becomes 0.46f.
        playerController.j3(volume / 100f)
    }

    override fun getDuration(timeUnit: TimeUnit): Long {
        return DurationReader(playerController, timeUnit)
    }

    override fun requestThumbnail(time: Long, onThumb: (Bitmap) -> Unit) {
        // The input is taken as milliseconds, so 1500 becomes 1_500_000 microseconds.
        val microTime = TimeUnit.MILLISECONDS.toMicros(time)
        thumbnailProvider?.j(microTime, ThumbnailCallbackHandler(microTime, onThumb))
    }

    private class ThumbnailCallbackHandler(timeMicros: Long, private val onThumb: (Bitmap) -> Unit) : m_2.a {
        override fun a(microTime: Long, thumbnail: Bitmap?) {
            // onThumb runs only when a bitmap arrives; a null thumbnail produces no callback at
            // all.
            thumbnail?.let { onThumb(it) }
        }
    }

    /**
     * Event and state listeners are held by the promoter, timeline listeners by timeLinePromoter,
     * and metadata listeners by metaDataPromoter.
     */
    override fun addEventListener(eventListener: PlayerControls.PlayerEventListener) {
        promoter.addEventListener(eventListener)
    }

    override fun addStateListener(stateListener: PlayerControls.PlayerStateListener) {
        promoter.addStateListener(stateListener)
    }

    override fun addTimeLineListener(timeLineListener: PlayerControls.TimeLineListener) {
        timeLinePromoter.addTimeLineListener(timeLineListener)
    }

    override fun addMetaDataListener(metaDataListener: PlayerControls.MetaDataListener) {
        metaDataPromoter.addMetaDataListener(metaDataListener)
    }

    override fun removeEventListener(eventListener: PlayerControls.PlayerEventListener) {
        promoter.removeEventListener(eventListener)
    }

    override fun removeTimeLineListener(listener: PlayerControls.TimeLineListener) {
        timeLinePromoter.removeTimeLineListener(listener)
    }

    override fun removeStateListener(stateListener: PlayerControls.PlayerStateListener) {
        promoter.removeStateListener(stateListener)
    }

    override fun removeMetaDataListener(metaDataListener: PlayerControls.MetaDataListener) {
        metaDataPromoter.removeMetaDataListener(metaDataListener)
    }

    override fun showSubtitles() {
        subtitlesToggle.show()
    }

    override fun hideSubtitles() {
        subtitlesToggle.hide()
    }
}
