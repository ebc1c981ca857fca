/*
 * Drives Gallup tracking from player callbacks. A tracking Stream and a live timer run only when
 * session metadata has a non-empty content id and no ad is playing. The playing flag decides where
 * positions come from: the timer forwards them while playing, and onPlaybackPositionChanged
 * forwards them otherwise. Ad events stop tracking, and later playback callbacks start it again.
 */
package dk.tv2.player.gallup

import de.ixravan.mobile.Stream
import player.listener.PlayerListener
import dk.tv2.player.core.meta.Meta
import app.player2.StreamQuality
import ads.AdInfo
import dk.tv2.player.core.stream.ad.AdTechnology

class Gallup(
        private val infoProvider: LivePlaybackView,
        private val gallupFactory: LivePlaybackModel,
        private val liveTimer: LivePlaybackContract = LivePlaybackContract()
) : PlayerListener {

    private var trackingSubscription: Stream? = null
    private var playing = false
    private var meta: Meta? = null
    private var inAdBreak: Boolean = false

    /**
     * Does nothing if tracking already runs, if no metadata is set, during an ad, or when the
     * content id is missing or empty.
     */
    private fun startTracking() {
        if (trackingSubscription == null) {
            meta?.let {
                if (!inAdBreak) {
                    val contentId = it.gallupTracking?.contentId ?: ""
                    if (contentId.isNotEmpty()) {
                        trackingSubscription = gallupFactory.create(contentId)
                        // Timer ticks reach infoProvider only while playing is true.
                        liveTimer.start { infoProvider.takeIf { playing }?.updatePosition(it) }
                    }
                }
            }
        }
    }

    private fun refreshTracking() {
        // Stopping first is required, because startTracking will not replace an existing
        // subscription; this lets a new session's content id take effect.
        stopTracking()
        startTracking()
    }

    private fun stopTracking() {
        liveTimer.stop()
        trackingSubscription?.stop()
        // Clearing the field is what allows the next startTracking to create a fresh subscription.
        trackingSubscription = null
    }

    override fun onAdBreakStarted(technology: AdTechnology) {
        inAdBreak = true
        stopTracking()
    }

    /**
     * Tracking is only stopped here. It restarts on the next onPlaying, onPausing or
     * onSeekFinished.
     */
    override fun onAdBreakFinished() {
        inAdBreak = false
        stopTracking()
    }

    override fun onAdResumed() {
        inAdBreak = false
        startTracking()
    }

    override fun onAdSkipped() {
        // Only clears the flag; tracking restarts on a later onPlaying, onPausing or
        // onSeekFinished.
        inAdBreak = false
    }

    override fun onAdStarted(adInfo: AdInfo) {
        inAdBreak = true
        stopTracking()
    }

    override fun onFatalPlaybackError(error: Throwable) {
        stopTracking()
    }

    override fun onPausing() {
        playing = false
        infoProvider.pause()
        startTracking()
    }

    override fun onPlaying() {
        playing = true
        infoProvider.play()
        startTracking()
    }

    override fun onFinished() {
        stopTracking()
    }

    override fun onPlaybackPositionChanged(positionDuration: Long) {
        // Only used while paused, since the live timer already forwards positions during playback.
        if (!playing) {
            infoProvider.updatePosition(positionDuration)
        }
    }

    override fun onStreamQualityChanged(info: StreamQuality) {
        infoProvider.updateInfo(info)
    }

    override fun onSeekFinished(position: Long) {
        startTracking()
    }

    override fun onSessionStarted(info: Meta) {
        this.meta = info
        refreshTracking()
    }

    override fun onContentMetaUpdated(info: Meta) {
        // Unlike onSessionStarted, this does not restart tracking, so a running subscription keeps
        // its earlier content id.
        this.meta = info
    }

    fun onProgressChanged(timestamp: Long) {
        infoProvider.updateProgress(timestamp)
    }

    override fun onSessionFinished() {
        stopTracking()
    }
}
