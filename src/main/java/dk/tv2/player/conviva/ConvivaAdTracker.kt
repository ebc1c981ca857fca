/*
 * Turns the player's ad callbacks into Conviva ad reports, gathering ad, stream and content
 * metadata in a MetaDataHolder that each loaded or started report sends. A session start ends any
 * open ad report, clears the holder and subscribes for user ids, which later write the content
 * meta, viewer id and region. Buffering, finish and fatal-error reports need an ad id in the
 * holder, and progress reports need the app in the foreground. Pause, resume, start, skip, quality
 * and ad-error reports are sent without either check.
 */
package dk.tv2.player.conviva

import com.conviva.sdk.ConvivaSdkConstants
import com.conviva.sdk.ConvivaAdAnalytics
import dk.tv2.player.core.apollo.data.Epg
import dk.tv2.player.core.meta.Meta
import ads.AdInfo
import app.analytics.conviva.AppLifecycleObserver
import app.analytics.conviva.ErrorMessageFormatter
import app.analytics.conviva.RegionProvider
import app.analytics.conviva.UserIdSource
import app.rx2.subscribeSingle
import app.stream.AdInfo as MediaItem
import player.listener.PlayerListener
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.player2.StreamQuality

/**
 * The errorFormatter default is used only by onFatalPlaybackError.
 */
internal class ConvivaAdTracker(
    private val adAnalytics: ConvivaAdAnalytics,
    private val metaDataHolder: MetaDataHolder,
    private val idManager: UserIdSource,
    private val regionProvider: RegionProvider,
    private val backgroundObserver: AppLifecycleObserver,
    private val errorFormatter: ErrorMessageFormatter = ErrorMessageFormatter()
) : PlayerListener {

    /**
     * Holds the id subscription from initTracking, and every reset or ad end clears it, so only
     * the current session's subscription stays in the composite.
     */
    private val disposables = CompositeDisposable()

    /**
     * MediaItem is the alias for app.stream.AdInfo, not ads.AdInfo, so this overload only stores
     * the stream url and sends no report.
     */
    override fun onAdLoaded(ad: MediaItem) {
        metaDataHolder.putStreamUrl(ad)
    }

    override fun onAdLoaded(adInfo: AdInfo) {
        metaDataHolder.putAdInfo(adInfo)
        // Sends whatever the holder has gathered so far, which lacks content meta and viewer id if
        // the id fetch has not yet emitted.
        adAnalytics.reportAdLoaded(metaDataHolder.collectMetaData())
    }

    private fun initTracking(meta: Meta) {
        // Clearing first means a repeated session start keeps no earlier subscription in the
        // composite.
        disposables.clear()

        // Content metadata, id and region are written together, and only when the id fetch emits;
        // until then the holder keeps what clearMetaData() left.
        disposables.add(
            subscribeSingle(idManager.observeUserIds(), { convivaId ->
                metaDataHolder.putMetaInfo(meta)
                metaDataHolder.setViewerId(convivaId)
                metaDataHolder.setRegion(regionProvider.region)
            })
        )
    }

    /**
     * Differs from resetSession only in calling retainEssentialKeys() instead of clearMetaData() on the holder.
     */
    private fun endAdSession() {
        disposables.clear()
        adAnalytics.reportAdEnded()
        metaDataHolder.retainEssentialKeys()
    }

    /**
     * Runs on session finish and at the start of every session, so reportAdEnded is sent even when
     * no ad played.
     */
    private fun resetSession() {
        disposables.clear()
        adAnalytics.reportAdEnded()
        metaDataHolder.clearMetaData()
    }

    // Reports only while an ad is active.
    private inline fun withAdAnalytics(block: ConvivaAdAnalytics.() -> Unit) {
        if (metaDataHolder.hasAdId()) {
            adAnalytics.block()
        }
    }

    // Reports only while the app is in the foreground.
    private inline fun withForegroundAnalytics(block: ConvivaAdAnalytics.() -> Unit) {
        if (backgroundObserver.state.isForegrounded()) {
            adAnalytics.block()
        }
    }

    override fun onAdBuffering() {
        withAdAnalytics {
            reportAdMetric(
                "Conviva.playback_state",
                ConvivaSdkConstants.PlayerState.BUFFERING
            )
        }
    }

    override fun onAdError(error: Throwable) {
        // This path skips the ad-id gate and reports the throwable's localized message, not the
        // formatter output.
        adAnalytics.reportAdError(error.localizedMessage, ConvivaSdkConstants.ErrorSeverity.FATAL)
    }

    override fun onAdFinished() {
        withAdAnalytics {
            reportAdMetric(
                "Conviva.playback_state",
                ConvivaSdkConstants.PlayerState.STOPPED
            )
        }
        // The STOPPED report is gated on hasAdId(), so it is sent before endAdSession() runs
        // retainEssentialKeys() on the holder.
        endAdSession()
    }

    override fun onAdPaused() {
        // Pause and resume report without the ad-id or foreground gate.
        adAnalytics.reportAdMetric(
            "Conviva.playback_state",
            ConvivaSdkConstants.PlayerState.PAUSED
        )
    }

    override fun onAdProgress() {
        // Progress arrives repeatedly, so background ticks send no PLAYING report here.
        withForegroundAnalytics {
            reportAdMetric(
                "Conviva.playback_state",
                ConvivaSdkConstants.PlayerState.PLAYING
            )
        }
    }

    override fun onAdResumed() {
        adAnalytics.reportAdMetric(
            "Conviva.playback_state",
            ConvivaSdkConstants.PlayerState.PLAYING
        )
    }

    override fun onAdSkipped() {
        adAnalytics.reportAdSkipped()
    }

    override fun onAdStarted(adInfo: AdInfo) {
        // The ad info goes into the holder before collectMetaData so the started report carries
        // this ad.
        metaDataHolder.putAdInfo(adInfo)
        adAnalytics.reportAdStarted(metaDataHolder.collectMetaData())
        adAnalytics.reportAdMetric(
            "Conviva.playback_state",
            ConvivaSdkConstants.PlayerState.PLAYING
        )
    }

    override fun onAdStreamQualityChanged(info: StreamQuality) {
        // Bitrate is converted by StreamQuality.toKbps, and fps is truncated by toInt, so 29.97
        // becomes 29.
        adAnalytics.reportAdMetric("Conviva.playback_bitrate", StreamQuality.toKbps(info.bitrate))
        adAnalytics.reportAdMetric("Conviva.playback_frame_rate", info.fps.toInt())
        adAnalytics.reportAdMetric("Conviva.playback_resolution", info.width, info.height)
        adAnalytics.reportAdMetric(
            "Conviva.playback_buffer_length",
            info.bufferLength
        )
    }

    override fun onFatalPlaybackError(error: Throwable) {
        withAdAnalytics { reportAdError(errorFormatter.format(error), ConvivaSdkConstants.ErrorSeverity.FATAL) }
    }

    override fun onSessionFinished() {
        resetSession()
    }

    override fun onSessionStarted(info: Meta) {
        // Resetting first ends the previous ad report and empties the holder before new tracking
        // begins.
        resetSession()
        initTracking(info)
    }

    override fun onVideoLoaded(video: MediaItem) {
        // The main video's url goes in through a separate setter from the ad url.
        metaDataHolder.putPlaybackStreamUrl(video)
    }
}
