/*
 * Fans player, ad, error, content and control callbacks out to registered PlayerEventListener
 * objects, often folding several incoming events into one outgoing event. Session start and video
 * load both surface as buffering, while ad break start, ad finish, MediaItem ad load and ad
 * buffering all surface as ad buffering. Fatal errors are given a resolved message and wrapped
 * before delivery; non-fatal ones stop here. Subtitle events go only to listeners that also
 * implement PlayerListener, and the subtitles controller is read only when subtitles become
 * available.
 */
package player.listeners

import ads.AdInfo
import ads.AdListener
import android.content.Context
import components.ComponentRegistry
import content.ContentListener
import dk.tv2.player.core.controls.PlaybackControls
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.promoter.PlayerErrorException
import dk.tv2.player.core.stream.ad.AdTechnology
import error.ErrorMessageResolver
import error.NetworkErrorMessageProvider
import error.ErrorListener
import app.stream.AdInfo as MediaItem
import app.player2.Player
import app.player2.StreamAudioQuality
import app.player2.StreamQuality
import app.sdk.PlayerSdk
import subtitles.SubtitlesController
import player.listener.PlayerListener
import app.util.addItem

/**
 * errorMessageProvider supplies the message for every fatal error; subtitlesManager defaults to
 * the SDK-wide controller and is queried only in onSubtitlesAvailable.
 */
class PlayerEventDispatcher constructor(
    private val errorMessageProvider: ErrorMessageResolver,
    private val subtitlesManager: SubtitlesController = PlayerSdk.subtitlesManager,
) : Player.Listener, AdListener, ErrorListener, ContentListener, PlaybackControls.ControlsListener {

    /**
     * Delivery follows registration order, and every non-subtitle forwarding method iterates this
     * list.
     */
    private val listeners = mutableListOf<PlayerEventListener>()
    private val extraListeners = mutableListOf<Any>()

    /**
     * Collects every registered metadata component that is an error.ErrorMessageProvider and adds
     * a network provider bound to the given context; subtitles use the SDK default.
     */
    constructor(context: Context) : this(
        ErrorMessageResolver(ComponentRegistry.getMetadataComponents().filterIsInstance<error.ErrorMessageProvider>(), NetworkErrorMessageProvider(context))
    )

    override fun onAdStarted(adInfo: AdInfo) {
        notifyAdStarted(adInfo)
    }

    private fun notifyAdStarted(adInfo: AdInfo) {
        listeners.forEach { it.onAdStarted(adInfo) }
    }

    /**
     * The Meta is dropped: a new session reaches listeners as buffering, since PlayerEventListener
     * has no session-start callback.
     */
    override fun onSessionStarted(info: Meta) {
        notifyBufferingStarted()
    }

    override fun onBufferingStarted() {
        notifyBufferingStarted()
    }

    /**
     * The ads.AdInfo argument is discarded and listeners get the bare onAdLoaded, unlike the
     * MediaItem overload, which reports ad buffering.
     */
    override fun onAdLoaded(adInfo: AdInfo) {
        notifyAdLoaded()
    }

    private fun notifyAdLoaded() {
        listeners.forEach { it.onAdLoaded() }
    }

    private fun notifyBufferingStarted() {
        listeners.forEach { it.onBufferingStarted() }
    }

    override fun onFinished() {
        notifyFinished()
    }

    private fun notifyFinished() {
        listeners.forEach { it.onFinished() }
    }

    private fun notifyPlaying() {
        listeners.forEach { it.onPlaying() }
    }

    override fun onDroppedFrames(count: Int, timeInterval: Long) {
        listeners.forEach { it.onDroppedFrames(count, timeInterval) }
    }

    override fun onFatalPlaybackError(error: Throwable) {
        notifyFatalError(error)
    }

    /**
     * The resolved message and the original Throwable as cause travel together in one
     * PlayerErrorException; listeners are walked over a snapshot, so one registering another from
     * its error callback does not disturb this pass.
     */
    private fun notifyFatalError(e: Throwable) {
        val errorMessage = errorMessageProvider.resolve(e)
        val playerError = PlayerErrorException(errorMessage, e)
        listeners.toList().forEach { it.onFatalPlaybackError(playerError) }
    }

    /**
     * No listener hears of non-fatal errors; PlayerEventListener has no callback for them.
     */
    override fun onNonFatalPlaybackError(error: Throwable) = Unit

    override fun onPausing() {
        notifyPausing()
    }

    private fun notifyPausing() {
        listeners.forEach { it.onPausing() }
    }

    override fun onSessionFinished() {
        notifySessionFinished()
    }

    override fun onStreamAudioQualityChanged(info: StreamAudioQuality) {
        listeners.forEach { it.onStreamAudioQualityChanged(info) }
    }

    override fun onStreamQualityChanged(info: StreamQuality) {
        listeners.forEach { it.onStreamQualityChanged(info) }
    }

    /**
     * The ad technology is not forwarded; a break start looks to listeners exactly like an ad
     * finish or ad buffering.
     */
    override fun onAdBreakStarted(technology: AdTechnology) {
        notifyAdBuffering()
    }

    override fun onAdBreakFinished() {
        notifyAdBreakFinished()
    }

    override fun onAdFinished() {
        notifyAdBuffering()
    }

    override fun onContentChanged(info: Meta) {
        notifyContentChanged(info)
    }

    private fun notifyContentChanged(meta: Meta) {
        listeners.forEach { it.onContentChanged(meta) }
    }

    override fun onPlaybackDurationChanged(duration: Long) {
        listeners.forEach { it.onPlaybackDurationChanged(duration) }
    }

    override fun onContentMetaUpdated(info: Meta) {
        notifyContentMetaUpdated(info)
    }

    private fun notifyContentMetaUpdated(meta: Meta) {
        listeners.forEach { it.onContentMetaUpdated(meta) }
    }

    override fun onPlaybackPositionChanged(position: Long) {
        listeners.forEach { it.onPlaybackPositionChanged(position) }
    }

    override fun onPlaying() {
        notifyPlaying()
    }


    /**
     * A PlayerListener lands in both lists and so receives subtitle events as well; any other
     * listener never does.
     */
    fun addListener(listener: PlayerEventListener) {
        listeners.addItem(listener)
        if (listener is PlayerListener) subtitleCallbacks.addItem(listener)
    }

    /**
     * Listeners notified about subtitle availability.
     */
    private val subtitleCallbacks = mutableListOf<PlayerListener>()

    /**
     * MediaItem aliases app.stream.AdInfo, not ads.AdInfo, so this is a distinct overload whose
     * outcome is ad buffering.
     */
    override fun onAdLoaded(ad: MediaItem) {
        notifyAdBuffering()
    }

    override fun onVideoLoaded(video: MediaItem) {
        notifyBufferingStarted()
    }

    override fun onAdBuffering() {
        notifyAdBuffering()
    }

    private fun notifyAdBuffering() {
        listeners.forEach { it.onAdBuffering() }
    }

    /**
     * Each subtitle listener first hears availability, then exactly one of enabled or disabled;
     * with isEnabled() true a listener sees onSubtitlesAvailable then onSubtitlesEnabled.
     */
    override fun onSubtitlesAvailable() {
        subtitleCallbacks.forEach { it.onSubtitlesAvailable() }
        if (subtitlesManager.isEnabled()) {
            subtitleCallbacks.forEach { it.onSubtitlesEnabled() }
        } else {
            subtitleCallbacks.forEach { it.onSubtitlesDisabled() }
        }
    }

    /**
     * No enabled or disabled follow-up is sent here.
     */
    override fun onSubtitlesNotAvailable() {
        subtitleCallbacks.forEach { it.onSubtitlesNotAvailable() }
    }

    private fun notifyAdBreakFinished() {
        listeners.forEach { it.onAdBreakFinished() }
    }

    private fun notifySessionFinished() {
        listeners.forEach { it.onSessionFinished() }
    }
}
