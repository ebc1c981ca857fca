/*
 * Runs one playback session. Opening loads content metadata, then plays the video directly or
 * loads and plays an ad first. Live content also gets repeated EPG updates. Every asynchronous
 * load is observed on the given scheduler and held in one CompositeDisposable, which open, close
 * and errors clear. sessionStreamsProvider decides what plays: setStreams fills it, getNextStream
 * picks the next stream, and getFallbackStream is tried on any error before the error handler is
 * called. Player and performance-monitor callbacks feed back into this flow and are passed on to
 * the registered ContentListeners.
 */
package dk.tv2.player.core.session

import media.ad.MediaAdStream
import analytics.AnalyticsManager
import dk.tv2.player.core.contentloader.ContentLoader
import dk.tv2.player.core.Request
import dk.tv2.player.core.apollo.data.Epg
import dk.tv2.player.core.error.error.StreamPerformanceError
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.performance.StreamPerformanceCause
import dk.tv2.player.core.stream.performance.StreamPerformanceMonitor
import dk.tv2.player.core.stream.performance.StreamPerformanceListener
import dk.tv2.player.core.stream.video.VideoStream
import app.epg.UpdateScheduler
import app.playback2.PlaybackErrorDispatcher
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.player.performance.FrameDropMonitor
import app.player.performance.StartupTimeMonitor
import app.stream.AdInfo
import app.stream.StreamController
import dk.tv2.player.core.utils.rx.subscribeSingle
import content.ContentListener
import sessions.SessionStreamsProvider
import app.util.addUnique

/**
 * Registers itself with the player and the performance monitor during construction, so callbacks
 * can arrive as soon as the object exists.
 */
class SessionManager(
    private val streamPlayer: StreamController,
    private val contentLoader: ContentLoader,
    private val activeEpgInfoProvider: UpdateScheduler,
    private val errorHandler: PlaybackErrorDispatcher,
    private val sessionStreamsProvider: SessionStreamsProvider,
    private val streamPerformanceMonitor: StreamPerformanceMonitor,
    private val scheduler: Scheduler = io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread(),
    private val npawManager: AnalyticsManager = AnalyticsManager.getInstance()
) : StreamController.Listener, StreamPerformanceListener.BadPerformanceListener {
    private var request: Request? = null
    private var meta: Meta? = null
    /**
     * Makes onSessionStarted fire once per session. Only close resets it, so calling open again
     * without close does not fire onSessionStarted again.
     */
    private var sessionStarted: Boolean = false

    private val disposables = CompositeDisposable()
    private val listeners = mutableListOf<ContentListener>()

    init {
        streamPlayer.addListener(this)
        streamPerformanceMonitor.addListener(this)
    }

    fun addListener(listener: ContentListener) {
        listeners.addUnique(listener)
    }

    private fun playStream(stream: AdInfo) {
        updateMetaFromStream(stream)

        // meta was just refreshed by updateMetaFromStream, so the live check uses the latest
        // metadata.
        if (stream is VideoStream && meta?.isLive == true) {
            // Live streams are watched for frame drops and startup time
            streamPerformanceMonitor.addStrategy(FrameDropMonitor())
            streamPerformanceMonitor.addStrategy(StartupTimeMonitor())
        }

        // Falls back to Meta.empty when no metadata has loaded yet.
        streamPlayer.load(stream, meta ?: Meta.empty, sessionStreamsProvider.getPlayerStreams())
    }

    fun close() {
        sessionStarted = false
        request = null
        // request is cleared before the player closes, so any loadVideo or loadMediaAd call made
        // afterwards does nothing.
        streamPlayer.close()
        disposables.clear()
        notifySessionFinished()
    }

    fun open(
        request: Request
    ) {
        // Drops pending loads from an earlier request, so their callbacks cannot play streams for
        // old content.
        disposables.clear()
        this.request = request
        streamPerformanceMonitor.stopStrategies()

        val disposable = contentLoader.loadInfo(request)
            .observeOn(scheduler)
            .doOnSuccess { meta ->
                this.meta = meta
                // Runs inside doOnSuccess, so ad or video loading starts before listeners receive
                // the metadata through notifySessionUpdate.
                onMetaLoaded(meta)

                if (meta.isLive) {
                    loadEpgInfo(request, meta.epg ?: Epg.empty, meta.channelGuid)
                }
            }
            .map { meta ->
                meta.copy(enforceSubtitles = this.meta?.enforceSubtitles ?: false)
            }
            .observeOn(scheduler)
            .subscribeSingle(this::notifySessionUpdate, this::onStreamError)
        // Any failure in metadata loading goes to onStreamError, which may still play a fallback
        // stream.
        disposables.add(disposable)
    }

    private fun loadMediaAd() {
        val mediaAdRequest = this.request
        if (mediaAdRequest != null) {

            val disposable = contentLoader.loadAd(mediaAdRequest)
                .observeOn(scheduler)
                .subscribeSingle(this::openAdStream, this::onStreamError)
            disposables.add(disposable)
        }
    }

    private fun onMetaLoaded(meta: Meta) {
        // The elvis operator binds tighter than ||. Position 120 skips ads whatever the request
        // says. Position 0 with a null request gives false, so the ad loads.
        val skipAds = meta.lastKnownPosition > 0 || request?.skipAds ?: false
        if (skipAds) {
            loadVideo()
        } else {
            loadMediaAd()
        }
    }

    private fun loadVideo() {
        val videoReq = this.request
        if (videoReq != null) {
            val disposable = contentLoader.loadVideo(videoReq)
                .observeOn(scheduler)
                .subscribeSingle(
                    { mediaStreams ->
                        sessionStreamsProvider.setStreams(mediaStreams)
                        // When the provider has no stream, nothing plays and no error is raised.
                        val videoStream = sessionStreamsProvider.getNextStream()
                        if (videoStream != null) {
                            playStream(videoStream)
                        }
                    }, this::onStreamError
                )
            disposables.add(disposable)
        }
    }

    private fun loadEpgInfo(request: Request, epg: Epg, channelGuid: String) {
        val disposable = activeEpgInfoProvider.scheduleEpgUpdate(request, epg, channelGuid)
            .observeOn(scheduler)
            .subscribeSingle({ updatedEpg ->
                if (!updatedEpg.isUnscheduled()) {
                    listeners.forEach { it.onEpgInfoLoaded(updatedEpg) }
                    // Each scheduled update schedules the next one from the updated EPG. The chain
                    // stops once an update is unscheduled or the disposables are cleared.
                    loadEpgInfo(request, updatedEpg, channelGuid)
                }
            }, this::onStreamError)

        disposables.add(disposable)
    }

    override fun onStreamSelected(stream: AdInfo) {
        listeners.forEach { it.onAdLoaded(stream) }
    }

    override fun onStreamStarted(stream: AdInfo) {
        listeners.forEach { it.onVideoLoaded(stream) }
    }

    override fun onStreamEnded() {

    }

    /**
     * Streams queued by openAdStream play first. When none are queued, the video is loaded fresh.
     */
    override fun onAdsFinished() {
        val nextVideoStream = sessionStreamsProvider.getNextStream()
        if (nextVideoStream != null) {
            playStream(nextVideoStream)
        } else {
            loadVideo()
        }
    }

    override fun onStreamError(error: Throwable) {
        // Clearing also cancels the EPG update chain, and playing a fallback does not restart it.
        disposables.clear()
        val playableStream = sessionStreamsProvider.getFallbackStream()
        if (playableStream != null) {
            playStream(playableStream)
            // The provider advances only after the fallback has been handed to the player.
            sessionStreamsProvider.advanceStreams()
        } else {
            errorHandler.handleError(this, error, request)
            npawManager.reportError(error, meta)
        }
    }

    override fun onBadPerformance(cause: StreamPerformanceCause) {
        // The cause name becomes a StreamPerformanceError, so bad performance goes through the
        // same fallback-or-report path as other errors.
        onStreamError(StreamPerformanceError(cause.name))
        streamPerformanceMonitor.stopStrategies()
    }

    private fun notifySessionFinished() {
        listeners.forEach { it.onSessionFinished() }
    }

    private fun notifySessionUpdate(meta: Meta) {
        if (!sessionStarted) {
            sessionStarted = true
            listeners.forEach { it.onSessionStarted(meta) }
        }
        // Fires on every metadata update, including the first one.
        listeners.forEach { it.onContentChanged(meta) }
    }


    private fun openAdStream(stream: AdInfo) {
        if (stream is MediaAdStream) {
            // Only a MediaAdStream supplies follow-up video streams and an ad; other stream types
            // load without queuing anything.
            sessionStreamsProvider.setStreams(stream.videoStreams)
            sessionStreamsProvider.setAd(stream.ad)
        }

        streamPlayer.load(stream, meta ?: Meta.empty)
    }

    private fun updateMetaFromStream(stream: AdInfo) {
        if (stream is VideoStream) {
            // The first subtitle's useAsDefault decides enforceSubtitles. With no subtitles it is
            // false.
            val enforceSubtitles = if (stream.subtitles.isEmpty()) false else (stream.subtitles.get(0) as app.playback.PlaybackMedia.Subtitle).useAsDefault
            // If no metadata has loaded, meta stays null and listeners are not notified.
            meta = meta?.copy(enforceSubtitles = enforceSubtitles, mediaCapabilities = stream.capabilities)
            meta?.let { meta ->
                listeners.forEach { it.onContentMetaUpdated(meta) }
            }
        }
    }
}
