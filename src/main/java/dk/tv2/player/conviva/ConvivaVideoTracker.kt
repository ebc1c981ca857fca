/*
 * Forwards player events to Conviva video analytics. Playback state, position, seeks and stream
 * quality go straight out as playback metrics. Meta info, duration and stream URL are collected in
 * MetaDataHolder, and the whole set is re-sent as content info after each change. A session start
 * first resets everything, then waits for the Conviva id before reporting the playback request. A
 * session end reports the average bitrate gathered by AverageBitrateCalculator and then resets.
 * compositeDisposable holds the pending id lookup so that a reset can cancel it.
 */
package dk.tv2.player.conviva

import com.conviva.sdk.ConvivaSdkConstants
import com.conviva.sdk.ConvivaVideoAnalytics
import dk.tv2.player.core.meta.Meta
import ads.AdInfo
import dk.tv2.player.core.stream.ad.AdTechnology
import dk.tv2.player.core.utils.rx.subscribeSingle
import listener.PlayerEventListener
import app.stream.AdInfo as VideoInfo
import rx.DisposableContainer
import quality.StreamQuality

class ConvivaVideoTracker(
    private val videoAnalytics: ConvivaVideoAnalytics,
    private val metaDataHolder: MetaDataHolder,
    private val idManager: ConvivaIdManager,
    private val regionProvider: RegionProvider,
    private val errorFormatter: ConvivaErrorFormatter = ConvivaErrorFormatter(),
    private val averageBitrateCalculator: AverageBitrateCalculator = AverageBitrateCalculator()
) : PlayerEventListener {

    private val compositeDisposable = DisposableContainer()

    override fun onAdLoaded(adInfo: AdInfo) {
        metaDataHolder.setDebugEnabled(adInfo.isPreroll)
    }

    override fun onAdBreakFinished() {
        videoAnalytics.reportAdBreakEnded()
    }

    override fun onAdBreakStarted(technology: AdTechnology) {
        // The holder's current metadata is set as content info and is also passed with the ad
        // break start, so both carry the same values.
        videoAnalytics.setContentInfo(metaDataHolder.collectMetaData())
        val adType = toConvivaAdType(technology)
        videoAnalytics.reportAdBreakStarted(ConvivaSdkConstants.AdPlayer.CONTENT, adType, metaDataHolder.collectMetaData())
    }

    override fun onBufferingStarted() {
        videoAnalytics.reportPlaybackMetric(
            "Conviva.playback_state",
            ConvivaSdkConstants.PlayerState.BUFFERING
        )
    }

    override fun onContentMetaUpdated(info: Meta) {
        metaDataHolder.putMetaInfo(info)
        videoAnalytics.setContentInfo(metaDataHolder.collectMetaData())
    }

    override fun onFatalPlaybackError(error: Throwable) {
        videoAnalytics.reportPlaybackError(formatError(error), ConvivaSdkConstants.ErrorSeverity.FATAL)
    }

    override fun onFinished() {
        videoAnalytics.reportPlaybackMetric(
            "Conviva.playback_state",
            ConvivaSdkConstants.PlayerState.STOPPED
        )
    }

    override fun onPausing() {
        videoAnalytics.reportPlaybackMetric("Conviva.playback_state", ConvivaSdkConstants.PlayerState.PAUSED)
    }

    override fun onPlaybackDurationChanged(duration: Long) {
        metaDataHolder.putDuration(duration)
        videoAnalytics.setContentInfo(metaDataHolder.collectMetaData())
    }

    override fun onPlaybackPositionChanged(position: Long) {
        videoAnalytics.reportPlaybackMetric("Conviva.playback_head_time", position)
    }

    override fun onPlaying() {
        videoAnalytics.reportPlaybackMetric("Conviva.playback_state", ConvivaSdkConstants.PlayerState.PLAYING)
    }

    override fun onSeekFinished(position: Long) {
        videoAnalytics.reportPlaybackMetric("Conviva.playback_seek_ended", position.toInt())
    }

    override fun onSeekStarted(position: Long) {
        videoAnalytics.reportPlaybackMetric("Conviva.playback_seek_started", position.toInt())
    }

    override fun onSessionFinished() {
        // The average is reported before resetSession, because resetSession clears the calculator.
        reportAverageBitrate()
        resetSession()
    }

    override fun onSessionStarted(info: Meta) {
        // Resetting first ends any earlier Conviva session and cancels a pending id lookup, so old
        // metadata cannot mix with the new session's.
        resetSession()
        startTracking(info)
    }

    override fun onStreamQualityChanged(info: StreamQuality) {
        // The converted bitrate is reported, while the raw bitrate is fed to the average
        // calculator.
        videoAnalytics.reportPlaybackMetric("Conviva.playback_bitrate", StreamQuality.convertBitrate(info.bitrate))
        videoAnalytics.reportPlaybackMetric("Conviva.playback_frame_rate", info.frameRate.toInt())
        // Resolution is reported as one metric holding both width and height.
        videoAnalytics.reportPlaybackMetric("Conviva.playback_resolution", info.width, info.height)
        videoAnalytics.reportPlaybackMetric("Conviva.playback_buffer_length", info.bufferLength)
        val averageBitrate = averageBitrateCalculator.add(info.bitrate)
        // A non-positive average is treated as not yet available, so nothing is reported.
        val bitrateIsCalculated = averageBitrate > 0L
        if (bitrateIsCalculated) {
            videoAnalytics.reportPlaybackMetric("Conviva.playback_avg_bitrate", StreamQuality.convertAverageBitrate(averageBitrate))
        }
    }

    override fun onVideoLoaded(video: VideoInfo) {
        metaDataHolder.putPlaybackStreamUrl(video)
        videoAnalytics.setContentInfo(metaDataHolder.collectMetaData())
    }

    private fun formatError(e: Throwable): String {
        return errorFormatter.format(e)
    }

    private fun reportAverageBitrate() {
        val averageBitrate = averageBitrateCalculator.averageBitrate()
        if (averageBitrate > 0) {
            videoAnalytics.reportPlaybackMetric("Conviva.playback_avg_bitrate", StreamQuality.convertAverageBitrate(averageBitrate))
        }
        // The calculator is reset whether or not an average was reported.
        averageBitrateCalculator.reset()
    }

    private fun reportMetadata() {
        videoAnalytics.reportPlaybackRequested(metaDataHolder.collectMetaData())
    }

    private fun resetSession() {
        // Clearing disposes a pending id subscription, so its callback cannot write into the
        // holder after it is cleared.
        compositeDisposable.clear()
        videoAnalytics.reportPlaybackEnded()
        metaDataHolder.clearMetaData()
        averageBitrateCalculator.reset()
    }

    private fun startTracking(meta: Meta) {
        // Clearing again leaves at most one id lookup pending.
        compositeDisposable.clear()
        // Metadata is reported once the Conviva id is known
        compositeDisposable.add(idManager.getConvivaId().subscribeSingle { convivaId ->
            metaDataHolder.putMetaInfo(meta)
            // The metadata and viewer id are only stored once the id arrives, which is why
            // reportMetadata waits inside this callback.
            metaDataHolder.setViewerId(convivaId)
            // The region is read at callback time, so it holds whatever RegionProvider has loaded
            // by then, or its initial value.
            metaDataHolder.setRegion(regionProvider.getRegion())
            reportMetadata()
        })
    }

    companion object AdTypeMapper {
        /**
         * Only SERVER_SIDE maps to the server-side type, and every other technology is reported as
         * client side.
         */
        fun toConvivaAdType(technology: AdTechnology): ConvivaSdkConstants.AdType {
            return when (technology) {
                AdTechnology.SERVER_SIDE -> ConvivaSdkConstants.AdType.SERVER_SIDE
                else -> ConvivaSdkConstants.AdType.CLIENT_SIDE
            }
        }
    }
}
