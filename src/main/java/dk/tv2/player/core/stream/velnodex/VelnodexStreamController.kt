/*
 * Plays Velnodex streams on a shared Player and keeps an analytics session in step with them. load
 * releases any earlier session, decorates the stream URL, asks the session creator for a session,
 * and opens the player on the URL the factory supplies. saveSession later attaches the live
 * session to the metadata and player-event adapters. load and close mirror each other, moving the
 * broadcaster, the adapters and the registered listeners between the player's listener sets.
 * Session ad callbacks and player events are passed on to the ad dispatcher.
 */
package dk.tv2.player.core.stream.velnodex

import model.AdBreak
import ads.AdEventDispatcher
import ads.AdListener
import ads.AdPlaybackListener
import ads.AdStreamRequest
import ads.fromVelnodex
import ads.toAdSpec
import analytics.MetaDataAdapter
import app.analytics.PlaybackAnalyticsListener
import analytics.PlayerAnalyticsDefault
import app.analytics.SessionCreator
import com.velnodex.android.hls.analytic.Session
import com.velnodex.android.hls.analytic.LiveSession as SessionLive
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.IncompatibleStreamException
import dk.tv2.player.core.stream.StreamType
import dk.tv2.player.core.stream.ad.AdTechnology
import dk.tv2.player.core.stream.video.VideoStream
import app.player2.Player
import app.player2.StreamAudioQuality
import app.player2.StreamQuality
import app.player.PlayerListener
import player.PlayerAnalytics
import app.sdk.PlayerSdk
import app.stream.AdInfo
import app.stream.ListenerBroadcaster
import app.stream.StreamController
import subtitles.SubtitlesController
import ads.tracking.AdIdUrlDecorator
import ads.tracking.LtdUrlDecorator
import ads.tracking.SegmentUrlDecorator
import ads.tracking.SessionUrlDecorator
import app.util.addIfAbsent

/**
 * Drives a Velnodex stream: it creates a session for the decorated URL, wires its listeners into
 * the player, and relays session and player events to ad listeners.
 */
class VelnodexStreamController(
    private val player: Player,
    private val userAgent: String,
    private val streamListenersHolder: ListenerBroadcaster = ListenerBroadcaster(),
    private val adListenersHolder: AdEventDispatcher = AdEventDispatcher(),
    private val initializer: SessionCreator = SessionCreator(userAgent),
    private val metaDataAdapter: MetaDataAdapter = MetaDataAdapter(),
    private val playerEventsAdapter: PlaybackAnalyticsListener = PlaybackAnalyticsListener(),
    private val policy: PlayerAnalytics = PlayerAnalyticsDefault,
    private val adIdentifierAppender: AdIdUrlDecorator,
    private val sidParameterAppender: SessionUrlDecorator,
    private val audienceSegmentationAppender: SegmentUrlDecorator,
    private val ltdParameterAppender: LtdUrlDecorator = LtdUrlDecorator.create(),
    private val subtitlesManager: SubtitlesController = PlayerSdk.subtitlesManager
) : PlayerListener, VelnodexEventListener, AdPlaybackListener, Player.Listener {

    /**
     * Factory returned by the session creator. It supplies the player URL, and releaseSession
     * shuts it down and clears it.
     */
    private var sessionRequest: com.velnodex.android.hls.analytic.SessionFactory? = null
    /**
     * Set only by saveSession, so it stays null until the creator delivers a live session.
     */
    private var session: Session? = null
    /**
     * Added to the player on every loadStream and removed on close.
     */
    private val playerListeners = mutableListOf<Player.Listener>()
    private val extraListeners = mutableListOf<Player.ErrorListener>()
    /**
     * Decorated URL of the current load, reused when onAdvertStart builds ad specs.
     */
    private var streamUrl = ""

    override fun addListener(listener: StreamController.Listener) {
        streamListenersHolder.addListener(listener)
    }

    override fun removeListener(listener: StreamController.Listener) {
        streamListenersHolder.removeListener(listener)
    }

    fun addAdListener(listener: AdListener) {
        adListenersHolder.addListener(listener)
    }

    /**
     * Resets both adapters, then detaches and shuts down the session and its factory and nulls
     * both. Until a new session arrives, session-dependent calls such as onVolumeChanged do
     * nothing.
     */
    private fun releaseSession() {
        metaDataAdapter.reset()
        playerEventsAdapter.reset()

        session?.removeListener(this)
        session?.shutdown()
        sessionRequest?.shutdown()
        session = null
        sessionRequest = null
    }

    /**
     * Runs the URL through the decorators in a fixed order: ad identifier, session parameter,
     * audience segmentation using the request, LTD in custom parameters, then LTD itself. Each
     * step receives the previous step's output.
     */
    private fun buildUrl(stream: AdInfo, request: AdStreamRequest?): String {
        return listOf(stream.url)
            .map(adIdentifierAppender::decorate)
            .map(sidParameterAppender::decorate)
            .map { audienceSegmentationAppender.decorate(it, request) }
            .map(ltdParameterAppender::appendLtdToCustParams)
            .map(ltdParameterAppender::appendLtd)
            .firstOrNull() ?: stream.url
    }

    /**
     * A failed session creation is reported to both stream and ad listeners.
     */
    private fun notifyError(it: Throwable) {
        streamListenersHolder.onStreamError(it)
        adListenersHolder.onAdError(it)
    }

    /**
     * shutdown is called on any earlier session before it is replaced. The listener and policy are set on
     * the new session before the adapters attach to it.
     */
    private fun saveSession(liveSession: SessionLive) {
        session?.shutdown()
        session = liveSession
        liveSession.addListener(this)
        liveSession.setPlaybackAnalytics(policy)

        metaDataAdapter.attachSession(liveSession)
        playerEventsAdapter.attachSession(liveSession)
    }

    override fun accepts(stream: AdInfo): Boolean {
        return stream is VideoStream && stream.type == StreamType.Velnodex
    }

    /**
     * Moves the player-events adapter from format listener to full listener and registers the
     * broadcaster and stored listeners. It then takes the broadcaster and extra listeners off the
     * error listeners and announces the stream before the player opens it. close undoes each step.
     */
    private fun loadStream(stream: VideoStream, meta: Meta?) {
        player.removeFormatListener(playerEventsAdapter)
        player.addListener(streamListenersHolder)
        player.addListener(playerEventsAdapter)

        playerListeners.forEach(player::addListener)

        player.removeErrorListener(streamListenersHolder)
        extraListeners.forEach(player::removeErrorListener)

        player.addTracksListener(metaDataAdapter)
        streamListenersHolder.onStreamStarted(stream)
        player.open(stream, meta)
    }

    override fun load(stream: AdInfo, meta: Meta, request: AdStreamRequest) {
        // Released first, so even a rejected stream ends the previous session.
        releaseSession()

        // A rejected stream is reported through onError and leaves the player untouched.
        if (stream !is VideoStream || stream.type != StreamType.Velnodex) {
            streamListenersHolder.onError(
                IncompatibleStreamException(stream, this)
            )
            return
        }

        streamUrl = buildUrl(stream, request)
        // saveSession and notifyError are passed as callbacks. The session itself is stored only
        // when saveSession runs.
        sessionRequest = initializer.createSession(
            streamUrl,
            onSuccess = ::saveSession,
            onError = ::notifyError
        )
        // Registers this controller so that loadStream attaches it along with listeners from
        // addPlayerEventListener.
        playerListeners.addIfAbsent(this)

        // Opens a copy of the stream that points at the factory's player URL. It falls back to the
        // decorated URL when there is no factory or it returns null.
        loadStream(
            stream = stream.copy(
                url = sessionRequest?.getPlayerUrl() ?: streamUrl
            ),
            meta = meta
        )
    }

    override fun addPlayerEventListener(listener: Player.Listener) {
        playerListeners.addIfAbsent(listener)
    }

    /**
     * Every break is reported as server-side.
     */
    override fun onAdBreakStart(adBreak: AdBreak) {
        adListenersHolder.onAdBreakStarted(AdTechnology.SERVER_SIDE)
    }

    /**
     * Listeners see the ad as loaded, then the stream selection for its spec, then the ad start.
     */
    override fun onAdvertStart(advert: com.velnodex.android.hls.analytic.advert.Advert) {
        val adInfo = advert.fromVelnodex()
        adListenersHolder.onAdLoaded(adInfo)

        val source = advert.toAdSpec(streamUrl)
        streamListenersHolder.onStreamSelected(source)

        adListenersHolder.onAdStarted(adInfo)
    }

    override fun onAdvertEnd(advert: com.velnodex.android.hls.analytic.advert.Advert) {
        adListenersHolder.onAdFinished()
    }

    override fun onAdBreakEnd(adBreak: AdBreak) {
        adListenersHolder.onAdBreakFinished()
    }

    override fun onBufferingStarted() {
        adListenersHolder.onAdBuffering()
    }

    override fun onPauseRequested() {
        adListenersHolder.onAdPaused()
    }

    override fun onResumeRequested() {
        adListenersHolder.onAdResumed()
    }

    override fun onStreamQualityChanged(info: StreamQuality) {
        adListenersHolder.onAdStreamQualityChanged(info)
    }

    /**
     * Reverses loadStream. The broadcaster goes back to the error listeners, the adapter back to
     * format-only, and the stored listeners are detached. The session is released only after the
     * player closes.
     */
    override fun close() {
        player.removeListener(streamListenersHolder)
        player.addErrorListener(streamListenersHolder)

        player.removeTracksListener(metaDataAdapter)
        player.removeListener(playerEventsAdapter)
        player.addFormatListener(playerEventsAdapter)

        playerListeners.forEach(player::removeListener)
        extraListeners.forEach(player::addErrorListener)

        player.close()

        releaseSession()
    }

    override fun onSubtitlesNotAvailable() = player.reset()

    override fun onSubtitlesEnabled() = player.release()

    /**
     * Picks release or reset from the subtitles manager state, matching the enabled and disabled
     * callbacks.
     */
    override fun onSubtitlesAvailable() {
        if (subtitlesManager.isEnabled()) player.release()
        else player.reset()
    }

    override fun onSubtitlesDisabled() = player.reset()

    override fun onVolumeChanged(volume: Int) {
        // A volume of zero or below counts as muted, so 0 reports true and 1 reports false. With
        // no session, only the player is updated.
        session?.onMuteChanged(volume <= 0)
        player.onVolumeChanged(volume)
    }

    override fun onStreamAudioQualityChanged(info: StreamAudioQuality) {
        adListenersHolder.onAdStreamAudioQualityChanged(info)
    }
}
