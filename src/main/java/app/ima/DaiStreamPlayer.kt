/*
 * Adapts the app Player to IMA's VideoStreamPlayer. IMA registers callbacks and passes a stream
 * URL to loadUrl, which opens it on the player together with the DRM token and licence URL that
 * setStreamParams stored earlier. Player and error listeners are collected in advance, attached to
 * the player only in loadUrl, and removed again in close. Ad period and ad break notifications and
 * the playback controls do nothing, and content progress comes from VideoProgressProvider.
 */
package app.ima

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer.VideoStreamPlayerCallback
import app.ads.ima.VideoProgressProvider
import app.player2.Player
import dk.tv2.player.core.stream.video.VideoStream
import app.util.ListUtils

internal class DaiStreamPlayer constructor(
    private val player: Player,
    private val callbackHolder: CallbackHolder = CallbackHolder(),
    private val progressResolver: VideoProgressProvider = VideoProgressProvider
) : VideoStreamPlayer {
    /**
     * Adding to these lists leaves the player untouched; loadUrl attaches their entries.
     */
    private val playerListeners = mutableListOf<Player.Listener>()
    private val adListeners = mutableListOf<Player.ErrorListener>()
    private var drmToken = ""
    private var drmUrl = ""
    fun addAdListener(listener: Player.ErrorListener) = ListUtils.add(adListeners, listener)
    override fun addCallback(callback: VideoStreamPlayerCallback) = callbackHolder.addCallback(callback)
    fun addPlayerListener(listener: Player.Listener) = ListUtils.add(playerListeners, listener)
    fun close() {
        player.close()
        // Removes the listeners that loadUrl attached, after the player has been closed.
        playerListeners.forEach(player::removeListener)
        adListeners.forEach(player::removeErrorListener)
    }

    /**
     * Call this before loadUrl, since loadUrl reads these values when it opens the stream.
     */
    fun setStreamParams(token: String, url: String) {
        drmToken = token
        drmUrl = url
    }

    override fun onAdBreakEnded() = Unit
    override fun onAdBreakStarted() = Unit
    override fun onAdPeriodEnded() = Unit
    override fun onAdPeriodStarted() = Unit
    override fun getContentProgress(): VideoProgressUpdate = progressResolver.createProgressUpdate(player)
    override fun getVolume(): Int = 50
    override fun loadUrl(url: String, subtitles: MutableList<HashMap<String, String>>) {
        // The listeners are attached before open, so they receive the events of this open.
        playerListeners.forEach(player::addListener)
        adListeners.forEach(player::addErrorListener)
        player.open(VideoStream(drmToken = drmToken, licenseUrl = drmUrl, url = url))
    }

    /**
     * Pause, resume and seek requests from IMA leave the app player's state unchanged.
     */
    override fun pause() = Unit
    override fun removeCallback(callback: VideoStreamPlayerCallback) = callbackHolder.removeCallback(callback)
    override fun resume() = Unit
    override fun seek(position: Long) = Unit
}
