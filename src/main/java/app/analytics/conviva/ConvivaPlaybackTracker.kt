/*
 * Turns player callbacks into Conviva video analytics reports and keeps the session metadata that
 * goes with them. Every listener override runs through runIfEnabled, so the flag is checked on
 * each callback and nothing reaches the SDK while it is off. Helpers either report a playback
 * metric directly or first update the shared MetaDataHolder and then push the whole collected set
 * with setContentInfo. A session start ends any earlier session state, then waits for the user id;
 * once the id arrives, the metadata, viewer id and region are stored and the playback request is
 * reported. A session end flushes the average bitrate before that state is cleared.
 */
package app.analytics.conviva

import ads.AdInfo
import app.disposables.CompositeDisposable
import app.features2.ConvivaFlag
import app.player2.StreamQuality
import app.rx2.subscribeSingle
import com.conviva.sdk.ConvivaSdkConstants.AdPlayer
import com.conviva.sdk.ConvivaSdkConstants.AdType
import com.conviva.sdk.ConvivaSdkConstants.ErrorSeverity
import com.conviva.sdk.ConvivaSdkConstants.PlayerState
import com.conviva.sdk.ConvivaVideoAnalytics
import dk.tv2.player.conviva.MetaDataHolder
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.ad.AdTechnology
import app.stream.AdInfo as Video
import player.listener.PlayerListener

class ConvivaPlaybackTracker(
    private val videoAnalytics: ConvivaVideoAnalytics,
    private val metaDataHolder: MetaDataHolder,
    private val idManager: UserIdSource,
    private val regionProvider: RegionProvider,
    private val featureFlagProvider: ConvivaFlag,
    private val errorFormatter: ErrorMessageFormatter = ErrorMessageFormatter(),
    private val averageBitrateCalculator: TimeWeightedAverage = TimeWeightedAverage()
) : PlayerListener {

    /**
     * Holds the pending user-id lookup; it is emptied before each new lookup and on every reset,
     * so at most one lookup is active.
     */
    private val disposables = CompositeDisposable()

    private fun formatError(e: Throwable): String = errorFormatter.format(e)

    private fun endAdBreak() {
        videoAnalytics.reportAdBreakEnded()
    }

    /**
     * Pushes the current metadata as content info, then reports the break as played by the content
     * player, with the ad type from toAdType.
     */
    private fun startAdBreak(technology: AdTechnology) {
        videoAnalytics.setContentInfo(metaDataHolder.collectMetaData())
        videoAnalytics.reportAdBreakStarted(AdPlayer.CONTENT, toAdType(technology), metaDataHolder.collectMetaData())
    }

    private fun applyAdInfo(adInfo: AdInfo) {
        metaDataHolder.setDebugEnabled(adInfo.isPreroll)
    }

    private fun reportBuffering() {
        videoAnalytics.reportPlaybackMetric("Conviva.playback_state", PlayerState.BUFFERING)
    }

    /**
     * The full collected set is sent, not just the change, so Conviva keeps all earlier fields;
     * the duration and video-loaded handlers follow the same store-then-push order.
     */
    private fun updateContentMetadata(info: Meta) {
        metaDataHolder.putMetaInfo(info)
        videoAnalytics.setContentInfo(metaDataHolder.collectMetaData())
    }

    private fun reportFatalError(error: Throwable) {
        videoAnalytics.reportPlaybackError(formatError(error), ErrorSeverity.FATAL)
    }

    private fun reportStopped() {
        videoAnalytics.reportPlaybackMetric("Conviva.playback_state", PlayerState.STOPPED)
    }

    private fun reportNonFatalError(error: Throwable) {
        videoAnalytics.reportPlaybackError(formatError(error), ErrorSeverity.WARNING)
    }

    private fun reportPaused() {
        videoAnalytics.reportPlaybackMetric("Conviva.playback_state", PlayerState.PAUSED)
    }

    private fun updatePlaybackDuration(duration: Long) {
        metaDataHolder.putDuration(duration)
        videoAnalytics.setContentInfo(metaDataHolder.collectMetaData())
    }

    private fun reportPlaybackHeadTime(position: Long) {
        videoAnalytics.reportPlaybackMetric("Conviva.playback_head_time", position)
    }

    private fun reportPlaying() {
        videoAnalytics.reportPlaybackMetric("Conviva.playback_state", PlayerState.PLAYING)
    }

    /**
     * toInt keeps only the low 32 bits, so a position above Int.MAX_VALUE is reported as a wrapped
     * value; the seek-start report below does the same.
     */
    private fun reportSeekEnded(position: Long) {
        videoAnalytics.reportPlaybackMetric("Conviva.playback_seek_ended", position.toInt())
    }

    private fun reportSeekStarted(position: Long) {
        videoAnalytics.reportPlaybackMetric("Conviva.playback_seek_started", position.toInt())
    }

    /**
     * The average must be reported first, because resetSession also resets the calculator and
     * would discard it.
     */
    private fun endSession() {
        flushAverageBitrate()
        resetSession()
    }

    /**
     * Resetting first ends any earlier session and drops its pending id lookup before the new
     * metadata is gathered.
     */
    private fun startSession(info: Meta) {
        resetSession()
        startSessionMetadata(info)
    }

    /**
     * Bitrate goes out through toKbps and frame rate truncated to Int; the running average is fed
     * the raw bitrate and reported only once it is above zero.
     */
    private fun reportStreamQuality(info: StreamQuality) {
        videoAnalytics.reportPlaybackMetric("Conviva.playback_bitrate", StreamQuality.toKbps(info.bitrate))
        videoAnalytics.reportPlaybackMetric("Conviva.playback_frame_rate", info.fps.toInt())
        videoAnalytics.reportPlaybackMetric(
            "Conviva.playback_resolution",
            info.width,
            info.height
        )
        videoAnalytics.reportPlaybackMetric("Conviva.playback_buffer_length", info.bufferLength)
        val averageBitrate = averageBitrateCalculator.update(info.bitrate)
        if (averageBitrate > 0L) {
            videoAnalytics.reportPlaybackMetric("Conviva.playback_avg_bitrate", StreamQuality.toSeconds(averageBitrate))
        }
    }

    private fun reportVideoLoaded(video: Video) {
        metaDataHolder.putPlaybackStreamUrl(video)
        videoAnalytics.setContentInfo(metaDataHolder.collectMetaData())
    }

    private fun flushAverageBitrate() = runIfEnabled(::reportAverageBitrate)

    /**
     * The calculator is reset whether or not anything was reported, so the next session starts its
     * average from nothing.
     */
    private fun reportAverageBitrate() {
        val average = averageBitrateCalculator.currentAverage()
        if (average > 0L) {
            videoAnalytics.reportPlaybackMetric(
                "Conviva.playback_avg_bitrate",
                StreamQuality.toSeconds(average)
            )
        }
        averageBitrateCalculator.reset()
    }

    private fun sendSessionUpdate() = runIfEnabled(::reportSessionUpdate)

    private fun reportSessionUpdate() {
        videoAnalytics.reportPlaybackRequested(metaDataHolder.collectMetaData())
    }

    private fun resetSession() = runIfEnabled(::endSessionState)

    /**
     * Disposing the lookup comes first, so an id that arrives late is not reported against a
     * session that has already ended.
     */
    private fun endSessionState() {
        disposables.disposeAll()
        videoAnalytics.reportPlaybackEnded()
        metaDataHolder.clearMetaData()
        averageBitrateCalculator.reset()
    }

    private fun startSessionMetadata(meta: Meta) = runIfEnabled {
        identifySession(meta)
    }

    /**
     * Earlier lookups are dropped so a slower result cannot later overwrite the metadata of this
     * session.
     */
    private fun identifySession(meta: Meta) {
        disposables.disposeAll()
        disposables.add(
            subscribeSingle(idManager.observeUserIds(), onSuccess = { convivaId ->
                onConvivaIdReady(meta, convivaId)
            })
        )
    }

    /**
     * All three fields are set before sendSessionUpdate, so the playback request carries them;
     * region is whatever RegionProvider holds at that moment, which is an empty string until a
     * fetch succeeds.
     */
    private fun onConvivaIdReady(meta: Meta, convivaId: String) {
        metaDataHolder.putMetaInfo(meta)
        metaDataHolder.setViewerId(convivaId)
        metaDataHolder.setRegion(regionProvider.region)
        sendSessionUpdate()
    }

    // Nothing is reported to Conviva while the feature flag is off.
    private inline fun runIfEnabled(action: () -> Unit) {
        if (featureFlagProvider.isConvivaEnabled()) {
            action()
        }
    }

    companion object {
        /**
         * Only SERVER_SIDE maps to a server-side ad; every other technology is reported as
         * client-side.
         */
        fun toAdType(technology: AdTechnology): AdType = when (technology) {
            AdTechnology.SERVER_SIDE -> AdType.SERVER_SIDE
            else -> AdType.CLIENT_SIDE
        }
    }

    override fun onAdLoaded(adInfo: AdInfo) = runIfEnabled { applyAdInfo(adInfo) }

    override fun onAdBreakFinished() = runIfEnabled(::endAdBreak)

    override fun onAdBreakStarted(technology: AdTechnology) = runIfEnabled { startAdBreak(technology) }

    override fun onBufferingStarted() = runIfEnabled(::reportBuffering)

    override fun onContentMetaUpdated(info: Meta) = runIfEnabled { updateContentMetadata(info) }

    override fun onFatalPlaybackError(error: Throwable) = runIfEnabled { reportFatalError(error) }

    /**
     * Only the playback state changes to STOPPED here; session state stays until
     * onSessionFinished.
     */
    override fun onFinished() = runIfEnabled(::reportStopped)

    override fun onNonFatalPlaybackError(error: Throwable) = runIfEnabled { reportNonFatalError(error) }

    override fun onPausing() = runIfEnabled(::reportPaused)

    override fun onPlaybackDurationChanged(duration: Long) = runIfEnabled { updatePlaybackDuration(duration) }

    override fun onPlaybackPositionChanged(position: Long) = runIfEnabled { reportPlaybackHeadTime(position) }

    override fun onPlaying() = runIfEnabled(::reportPlaying)

    override fun onSeekFinished(position: Long) = runIfEnabled { reportSeekEnded(position) }

    override fun onSeekStarted(position: Long) = runIfEnabled { reportSeekStarted(position) }

    override fun onSessionFinished() = runIfEnabled(::endSession)

    override fun onSessionStarted(info: Meta) = runIfEnabled { startSession(info) }

    override fun onStreamQualityChanged(info: StreamQuality) = runIfEnabled { reportStreamQuality(info) }

    override fun onVideoLoaded(video: Video) = runIfEnabled { reportVideoLoaded(video) }
}
