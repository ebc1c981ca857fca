/*
 * Turns player listener callbacks into AdobeService calls and keeps PlaybackInfo updated with
 * position, duration, stream quality and live or VOD mode. onStart schedules a start report only
 * when the service reports active media. That report is sent once the duration is known or when
 * polling gives up, and it then replays the playing and subtitle state. A content change,
 * onFinished or onSessionFinished disposes any pending report and ends the Adobe session. Each
 * change to position, duration, stream quality or mode pushes the quality figures and played
 * seconds to the service.
 */
package app.analytics.adobe

import adobe.AdobeMeta
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.player2.StreamQuality
import app.rx2.subscribeObservable
import app.sdk.PlayerSdk
import dk.tv2.play.adobe.AdobeService
import dk.tv2.player.core.meta.Meta
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import timing.DateFormatter
import app.time.TimeProvider
import java.util.concurrent.TimeUnit
import player.listener.PlayerListener

class PlaybackTracker(
    private val playbackInfo: PlaybackInfo,
    private val adobeService: AdobeService,
    private val scheduler: Scheduler = Schedulers.computation(),
    private val timeProvider: TimeProvider = TimeProvider(),
    private val dateFormatter: DateFormatter = CetDateFormatter()
) : PlayerListener, OvpAdobeHeartbeatProxy {

    /**
     * This is the pending start-report poll. Its disposed state is the only guard against sending
     * a report twice.
     */
    private var reportSubscription: Disposable? = null
    /**
     * Set by onContentChanged and cleared by stopReporting. onVod restarts the start report only
     * when it is non-null.
     */
    private var currentMeta: Meta? = null
    /**
     * Because of this flag, trackMediaEnd fires only once per buffering span, even though
     * onPlaying, onPausing and onFinished all call onBufferingFinished.
     */
    private var isBuffering: Boolean = false
    private val disposables = CompositeDisposable()

    override fun onPause(info: Meta) {
        adobeService.trackMediaAdComplete()
    }

    override fun onStart(info: Meta) {
        // If the service reports no active media, this start produces no report.
        disposables.clear()
        if (adobeService.isMediaActive()) {
            scheduleStartReport(info)
        }
    }

    override fun onProgress(info: Meta) {
        adobeService.trackMediaAdStart(info.title, info.id, info.duration)
    }

    override fun onStop() {
        playbackInfo.setSuspended(false)
        adobeService.stopMediaTracking()
    }

    override fun onSuspend(info: Meta) {
        playbackInfo.setSuspended(true)
        adobeService.trackMediaStart(info.title, timeProvider.now())
    }

    override fun onContentChanged(info: Meta) {
        // Delivering the same Meta again keeps the pending report and the session. Only a
        // different Meta ends them.
        if (currentMeta != info) {
            stopReporting()
            currentMeta = info
        }
    }

    override fun onBufferingFinished() {
        isBuffering.takeIf { it }?.let {
            adobeService.trackMediaEnd()
        }
        isBuffering = false
    }

    override fun onBufferingStarted() {
        isBuffering = true
        adobeService.trackMediaComplete()
    }

    override fun onFatalPlaybackError(error: Throwable) {
        adobeService.trackMediaError(error)
    }

    override fun onFinished() {
        // Closes any open buffering span before the skip call and the session end.
        onBufferingFinished()
        adobeService.trackMediaSkip()
        stopReporting()
    }

    override fun onLive() {
        // Switches getPlayedSeconds to wall-clock mode before progress is pushed.
        playbackInfo.startTracking()
        sendPlaybackProgress()
    }

    override fun onPausing() {
        onBufferingFinished()
        adobeService.trackMediaBuffer()
    }

    override fun onPlaybackDurationChanged(durationMs: Long) {
        playbackInfo.setDuration(durationMs)
        sendPlaybackProgress()
    }

    override fun onPlaybackPositionChanged(positionMs: Long) {
        playbackInfo.setPlaybackPosition(positionMs)
        sendPlaybackProgress()
    }

    override fun onPlaying() {
        onBufferingFinished()
        adobeService.trackMediaSeek()
    }

    override fun onSeekFinished(positionMs: Long) {
        adobeService.trackMediaResume()
    }

    override fun onSeekStarted(positionMs: Long) {
        adobeService.trackMediaSeekStart()
    }

    override fun onSessionFinished() {
        stopReporting()
    }

    override fun onStreamQualityChanged(info: StreamQuality) {
        playbackInfo.setStreamInfo(info)
        sendPlaybackProgress()
    }

    override fun onSubtitlesAvailable() {
        adobeService.setMediaMuted(true)
    }

    override fun onSubtitlesDisabled() {
        adobeService.trackSubtitlesDisabled()
        adobeService.setMediaFullscreen(false)
    }

    override fun onSubtitlesEnabled() {
        adobeService.trackSubtitlesEnabled()
        adobeService.setMediaFullscreen(true)
    }

    override fun onSubtitlesNotAvailable() {
        adobeService.setMediaMuted(false)
    }

    override fun onVod() {
        // Switches getPlayedSeconds to position mode. It then re-runs onStart for the current
        // content, which again depends on isMediaActive.
        playbackInfo.stopTracking()
        sendPlaybackProgress()
        currentMeta?.let { onStart(it) }
    }

    private fun stopReporting() {
        // The poll is disposed before endSession, so no start report can follow the session end.
        // Clearing currentMeta makes the next onContentChanged count as new content.
        reportSubscription?.dispose()
        adobeService.endSession()
        currentMeta = null
    }

    // Polls until the duration is known and then sends the report; if polling
    // ends before that, the report is sent anyway.
    private fun scheduleStartReport(meta: Meta) {
        // Polls every 100 ms for at most 50 ticks, so the duration is waited on for up to about 5
        // s. Whoever sends the report disposes this subscription first. If doOnComplete then runs,
        // reportIfPending sees it disposed and skips, so the report is not sent twice.
        // stopReporting disposes it too, which stops a report after the session ends.
        reportSubscription?.dispose()
        reportSubscription = Observable.interval(REPORT_INTERVAL_MS, TimeUnit.MILLISECONDS, scheduler)
            .take(REPORT_MAX_TICKS)
            .observeOn(scheduler)
            .subscribeOn(scheduler)
            .doOnComplete { reportIfPending(meta) }
            .subscribeObservable({ onPeriodicTick(meta, it) })
    }

    private fun reportIfPending(meta: Meta) {
        // Acts only if no tick has already sent the report. In that case a VOD duration may still
        // be 0.0.
        reportSubscription?.takeIf { !it.isDisposed }?.let {
            reportSubscription?.dispose()
            sendReport(meta)
        }
    }

    private fun onPeriodicTick(meta: Meta, tick: Long) {
        // Each tick checks the flag, and the first tick that sees it set sends the report. The
        // tick value is not used.
        if (playbackInfo.isDurationSet()) {
            reportSubscription?.dispose()
            sendReport(meta)
        }
    }

    private fun sendReport(meta: Meta) {
        // A null or zero EPG start makes PlaybackInfo use the current time as the tracking start.
        playbackInfo.recordSeekStart(meta.epg?.start ?: 0)

        buildReportEvent(meta).also { report ->
            adobeService.startMediaTracking(
                report,
                buildAdobeParams(meta.contentProviderTitle.uppercase())
            )
        }

        // The playing state is replayed only when not buffering, and the subtitle state only when
        // subtitles are enabled, so the new tracking session receives both.
        if (!isBuffering) {
            onPlaying()
        }

        if (PlayerSdk.subtitlesManager.isEnabled()) {
            onSubtitlesEnabled()
        }
    }

    private fun buildReportEvent(meta: Meta): AdobeMeta {
        // A date is sent only for non-live content with a positive publication date; otherwise it
        // is an empty string.
        val publicationDate = when {
            // Live content always gets an empty date. VOD content with a publication date of 0
            // gets one too.
            meta.publicationDate > 0 && !meta.isLive -> dateFormatter.format(meta.publicationDate)
            else -> ""
        }
        return AdobeMeta(
            id = meta.id,
            title = meta.title,
            isLive = meta.isLive,
            labels = meta.labels,
            initiationType = meta.initiationType.typeName,
            isAdAllowed = true,
            category = meta.category,
            publicationDate = publicationDate,
            contentProviderTitle = meta.contentProviderTitle,
            adobeTrackingId = meta.adobeTracking.id,
            adobeTrackingTitle = meta.adobeTracking.title,
            isRadio = meta.isRadio,
            duration = resolveDuration(meta)
        )
    }

    private fun resolveDuration(meta: Meta): Double =
        when {
            // Live content uses the Meta duration unchanged. VOD uses the PlaybackInfo duration in
            // whole seconds, which is 0.0 if it was never set.
            meta.isLive -> meta.duration.toDouble()
            else -> playbackInfo.getDuration()
        }

    private fun sendPlaybackProgress() {
        // The four figures come from PlaybackInfo and default to 0 before any stream info or seek
        // start exists.
        adobeService.trackMediaQuality(
            playbackInfo.getStartTime(),
            playbackInfo.getCachedTime(),
            playbackInfo.getPlaybackPosition(),
            playbackInfo.getLatency()
        )
        adobeService.setMediaPosition(playbackInfo.getPlayedSeconds())
    }

    /**
     * The channel arrives already uppercased from sendReport. debugLogging is a Boolean, so the
     * map holds mixed value types.
     */
    private fun buildAdobeParams(contentProvider: String) = mapOf(
        "media.collectionServer" to ADOBE_COLLECTION_SERVER,
        "media.channel" to contentProvider,
        "media.playerName" to ADOBE_PLAYER_NAME,
        "media.appVersion" to ADOBE_APP_VERSION,
        "media.ovp" to ADOBE_OVP,
        "media.debugLogging" to PlayerSdk.playerConfig.isDebug
    )

    private companion object {
        const val REPORT_INTERVAL_MS: Long = 100
        const val REPORT_MAX_TICKS: Long = 50

        const val ADOBE_COLLECTION_SERVER: String = "heartbeat.collector.example"
        const val ADOBE_PLAYER_NAME: String = "Android Player"
        const val ADOBE_APP_VERSION: String = "1.6.1"
        const val ADOBE_OVP: String = "Example OVP Stream"
    }
}
