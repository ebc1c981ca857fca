/*
 * Plays IMA ads on the app's Player. loadAd stores the ad in the ImaAdPlayer callback holder,
 * hooks both listener lists and that holder onto the player, and opens the ad url; after that,
 * pause, play and stop reach the player until detach closes it and unhooks everything. Callbacks
 * that IMA adds or removes are passed on to the holder. Volume is answered from this class's own
 * field, and progress is answered through VideoProgressProvider.
 */
package ads

import app.ads.ima.VideoProgressProvider
import app.player2.Player
import app.util.addItem
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import dk.tv2.player.core.stream.StreamType
import dk.tv2.player.core.stream.video.VideoStream

class ImaVideoAdPlayer(
    private val player: Player,
    private val callbacksHolder: ImaAdPlayer = ImaAdPlayer(),
    private val progressResolver: VideoProgressProvider = VideoProgressProvider,
) : VideoAdPlayer {
    /**
     * Set by loadAd and cleared by detach; pauseAd, playAd and stopAd do nothing while it is
     * false.
     */
    private var adActive = false
    private val listeners = mutableListOf<Player.Listener>()
    private val secondaryListeners = mutableListOf<Player.ErrorListener>()
    private var autoPlay = true

    fun addListener(listener: Player.Listener) {
        listeners.addItem(listener)
    }

    /**
     * The mp4 mime check runs first, so a url that holds both "mime=video/mp4" and "dash" opens as
     * MP4, and a url with neither opens as Unknown.
     */
    private fun detectStreamType(url: String) =
        when {
            url.contains("mime=video/mp4") -> StreamType.MP4
            url.contains("dash") -> StreamType.DASH
            else -> StreamType.Unknown
        }

    override fun addCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) =
        callbacksHolder.addCallback(callback)

    /**
     * The listener lists are kept after detach, so the next loadAd hooks the same listeners back
     * on.
     */
    fun detach() {
        player.close()
        player.removeListener(callbacksHolder)
        player.removeErrorListener(callbacksHolder)
        secondaryListeners.forEach(player::removeErrorListener)
        listeners.forEach(player::removeListener)
        adActive = false
    }

    /**
     * Both this and resumeCurrentAd use the media info stored by loadAd, so they do nothing before
     * the first load.
     */
    fun pauseCurrentAd() {
        callbacksHolder.mediaInfo?.let { pauseAd(it) }
    }

    fun resumeCurrentAd() {
        callbacksHolder.mediaInfo?.let { playAd(it) }
    }
    /**
     * Read only when loadAd opens a stream, so a change affects the next ad and not the one
     * already playing.
     */
    fun setAutoPlay(shouldAutoPlay: Boolean) {
        autoPlay = shouldAutoPlay
    }
    /**
     * The last volume handed to changeVolume; IMA reads it through getVolume.
     */
    private var volume = 100

    fun changeVolume(volume: Int) {
        this.volume = volume
        player.onVolumeChanged(volume)
    }

    override fun getVolume(): Int = volume

    override fun getAdProgress(): VideoProgressUpdate = progressResolver.createProgressUpdate(player)
    /**
     * Listeners are attached before open so that they can see the events the new stream raises
     * from its start.
     */
    override fun loadAd(adMediaInfo: AdMediaInfo, adPodInfo: AdPodInfo) {
        callbacksHolder.mediaInfo = adMediaInfo
        listeners.forEach(player::addListener)
        secondaryListeners.forEach(player::addErrorListener)
        player.addListener(callbacksHolder)
        player.addErrorListener(callbacksHolder)
        player.open(VideoStream(adMediaInfo.url,
            autoPlay,
            type = detectStreamType(adMediaInfo.url)))
        adActive = true
    }

    /**
     * These three act on whatever the player is playing, whichever AdMediaInfo is passed in.
     */
    override fun pauseAd(adMediaInfo: AdMediaInfo) {
        if (adActive) player.pause()
    }

    override fun playAd(adMediaInfo: AdMediaInfo) {
        if (adActive) player.resume()
    }

    override fun release() {}

    override fun removeCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) =
        callbacksHolder.removeCallback(callback)

    override fun stopAd(adMediaInfo: AdMediaInfo) {
        if (adActive) player.stop()
    }
}
