/*
 * Forwards player events to an AdobeService and keeps a LiveSegmentState up to date. Position,
 * duration, quality and live/VOD changes update that state and then push QoS and playhead values.
 * A content start runs a scheduler-driven stream that builds HeartbeatData and media metadata and
 * opens an Adobe session. Content change, finish and session finish end the session and clear the
 * current content. onVod replays onContentStarted for the remembered content, so the order in
 * which content changes and mode events arrive decides whether a session is restarted.
 */
package dk.tv2.player.adobe.heartbeat

import dk.tv2.play.adobe.AdobeService
import dk.tv2.player.core.Tv2Player
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.utils.rx.subscribeObservable
import event.PlayerEventListener
import fh.h_2
import fh.m_2
import java.util.concurrent.TimeUnit
import quality.StreamQuality
import time.DateFormatter
import time.SystemClock
import tracking.HeartbeatData

/**
 *
 * Reports the player events of a playback to an [AdobeService].
 * This includes starting the session,
 * tracking the playhead position and also other tracking calls
 * like qos and errors
 *
 * @param playbackInfoProvider this contains state information of this playback, like if it's a live stream, stream quality..
 * @param adobeService this is the actual adobe implementation.
 * @param scheduler rxjava scheduler for playhead position tracking
 * @param timeProvider system clock
 * @param dateFormatter formats the start time of the content
 *
 * **/
class OvpAdobeHeartbeat(
    private val playbackInfoProvider: LiveSegmentState,
    private val adobeService: AdobeService,
    private val scheduler: m_2 = ph.a_2.a(),
    private val timeProvider: SystemClock = SystemClock(),
    private val dateFormatter: DateFormatter = HeartbeatDateFormatter()
) : PlayerEventListener, AdobeHeartbeatTracker {

    /**
     * Holds the subscription made in startTracking; the stream also reads it, returning early from
     * its p callback when it is null or its e() returns true.
     */
    private var trackingDisposable: io.reactivex.rxjava3.disposables.a_2? = null
    /**
     * Set by onContentChanged and cleared by stopTracking; onVod restarts tracking only while it
     * is non-null.
     */
    private var currentContent: Meta? = null
    /**
     * True between onBufferingStarted and onBufferingFinished; it gates trackBufferComplete and
     * whether sendHeartbeat reports playing.
     */
    private var buffering = false

    private val sessionState = gh.a_2()

    /**
     * debugLogging is read from the global player config each time, so a config change applies to
     * the next session.
     */
    private fun buildMediaMetadata(accessPointName: String): Map<String, Any> {
        return hashMapOf(
            "media.collectionServer" to COLLECTION_SERVER,
            "media.channel" to accessPointName,
            "media.playerName" to PLAYER_NAME,
            "media.appVersion" to "1.5.17",
            "media.ovp" to OVP_NAME,
            "media.debugLogging" to Tv2Player.playerConfig.debugLogging
        )
    }

    /**
     * Live streams report the meta's current position, while VOD reports the provider's start
     * position.
     */
    private fun getPlayheadPosition(meta: Meta) =
        if (meta.isLive)
            meta.position
        else
            playbackInfoProvider.startPosition

    private fun startTracking(meta: Meta) {
        // The first emission waits PLAYHEAD_POSITION_INITIAL_DELAY milliseconds on the injected
        // scheduler.
        trackingDisposable = h_2.e0(
            PLAYHEAD_POSITION_INITIAL_DELAY.toLong(),
            TimeUnit.MILLISECONDS,
            scheduler
        )
            .R(PLAYHEAD_POSITION_TRACKING_INTERVAL)
            .L(scheduler)
            .a0(scheduler)
            .p {
                // sends the heartbeat directly while the tracking is still active
                if (trackingDisposable == null || trackingDisposable?.e() == true) return@p

                trackingDisposable?.a()
                sendHeartbeat(meta)
            }
            .subscribeObservable {
                // Only this subscriber path checks readiness; the p path above calls sendHeartbeat
                // without checking isReady.
                if (playbackInfoProvider.isReady) {
                    trackingDisposable?.a()
                    sendHeartbeat(meta)
                }
            }
    }

    /**
     * Clearing currentContent makes the next onContentChanged always count as new and stops onVod
     * from restarting tracking.
     */
    private fun stopTracking() {
        trackingDisposable?.a()
        adobeService.endSession()
        currentContent = null
    }

    private fun buildHeartbeatData(meta: Meta): HeartbeatData {
        // A start time is formatted only for VOD with a positive startTime; live content or a
        // startTime of 0 sends an empty string.
        val startAsISO = if (meta.startTime > 0 && !meta.isLive) {
            dateFormatter.format(meta.startTime)
        } else {
            ""
        }

        return HeartbeatData(
            meta.id,
            meta.title,
            meta.isLive,
            meta.duration,
            meta.initiationType.trackingValue,
            true,
            meta.genre,
            startAsISO,
            meta.accessPointName,
            meta.program.id,
            meta.program.title,
            meta.category,
            getPlayheadPosition(meta)
        )
    }

    private fun sendHeartbeat(meta: Meta) {
        // Content without an EPG entry resets the segment duration to 0 before the session starts.
        playbackInfoProvider.updateSegmentDuration(meta.epg?.duration ?: 0)

        adobeService.startSession(
            buildHeartbeatData(meta),
            buildMediaMetadata(meta.accessPointName.uppercase())
        )

        // With buffering false, onPlaying's buffer check does nothing, so only trackPlay is sent
        // and the new session begins as playing.
        if (!buffering) onPlaying()

        // Re-reports subtitles that are already on, since the new session has not yet seen an
        // enable event.
        if (Tv2Player.subtitlesManager.isEnabled) {
            onSubtitlesEnabled()
        }
    }

    private fun reportPlaybackState() {
        adobeService.updateQoS(
            playbackInfoProvider.bitrate,
            playbackInfoProvider.startupTime,
            playbackInfoProvider.fps,
            playbackInfoProvider.droppedFrames
        )
        adobeService.updatePlayhead(playbackInfoProvider.currentPosition)
    }


    override fun onContentEnded(content: Meta) {
        adobeService.trackContentEnded()
    }

    /**
     * The sessionState call runs even when the service declines tracking.
     */
    override fun onContentStarted(content: Meta) {
        sessionState.f()

        if (adobeService.shouldTrack()) {
            startTracking(content)
        }
    }

    override fun onContentProgress(content: Meta) {
        adobeService.trackContentProgress(
            content.title,
            content.id,
            content.position
        )
    }

    override fun onContentPaused() {
        playbackInfoProvider.updatePlaying(false)

        adobeService.trackContentPaused()
    }

    override fun onContentResumed(content: Meta) {
        playbackInfoProvider.updatePlaying(true)

        adobeService.trackContentResumed(
            content.title,
            timeProvider.now()
        )
    }

    override fun onBufferingFinished() {
        // The guard keeps the repeated calls from onPlaying, onPausing and onFinished from sending
        // trackBufferComplete without a matching start.
        if (buffering) {
            adobeService.trackBufferComplete()
        }
        buffering = false
    }

    override fun onBufferingStarted() {
        buffering = true

        adobeService.trackBufferStart()
    }

    override fun onContentChanged(content: Meta) {
        // Equal content arriving again leaves the running session untouched.
        if (currentContent != content) {
            stopTracking()
            currentContent = content
        }
    }

    override fun onFatalPlaybackError(e: Throwable) {
        adobeService.trackError(e)
    }

    /**
     * The order closes buffering, then reports completion, then ends the session.
     */
    override fun onFinished() {
        onBufferingFinished()
        adobeService.trackComplete()

        stopTracking()
    }

    override fun onLive() {
        playbackInfoProvider.markLive()
        reportPlaybackState()
    }

    override fun onPausing() {
        onBufferingFinished()

        adobeService.trackPause()
    }

    override fun onPlaybackDurationChanged(duration: Long) {
        playbackInfoProvider.updateDuration(duration)
        reportPlaybackState()
    }

    override fun onPlaybackPositionChanged(position: Long) {
        playbackInfoProvider.updatePosition(position)
        reportPlaybackState()
    }

    override fun onPlaying() {
        onBufferingFinished()

        adobeService.trackPlay()
    }

    override fun onSeekFinished(position: Long) {

        adobeService.trackSeekComplete()
    }

    override fun onSeekStarted(position: Long) {

        adobeService.trackSeekStart()
    }

    override fun onSessionFinished() {
        stopTracking()
    }

    override fun onStreamQualityChanged(streamQuality: StreamQuality) {
        playbackInfoProvider.updateStreamQuality(streamQuality)
        reportPlaybackState()
    }

    override fun onSubtitlesAvailable() {
        adobeService.reportSubtitlesAvailable(true)
    }

    override fun onSubtitlesDisabled() {
        adobeService.trackSubtitlesDisabled()
        adobeService.reportSubtitlesEnabled(false)
    }

    override fun onSubtitlesEnabled() {
        adobeService.trackSubtitlesEnabled()
        adobeService.reportSubtitlesEnabled(true)
    }

    override fun onSubtitlesNotAvailable() {
        adobeService.reportSubtitlesAvailable(false)
    }

    override fun onVod() {
        playbackInfoProvider.markVod()
        reportPlaybackState()
        // Replays the start for the remembered content, so tracking restarts after the stream
        // turns out to be VOD.
        currentContent?.let { onContentStarted(it) }
    }

    companion object {

        /**
         * Milliseconds, per the TimeUnit used in startTracking.
         */
        private const val PLAYHEAD_POSITION_INITIAL_DELAY = 100
        /**
         * Passed to R on the timer stream.
         */
        private const val PLAYHEAD_POSITION_TRACKING_INTERVAL: Long = 50

        private const val OVP_NAME = "Example Video Platform"
        private const val COLLECTION_SERVER = "media-collection.example"
        private const val PLAYER_NAME = "Android Player"
    }
}
