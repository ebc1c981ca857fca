/*
 * Plays client-side IMA ads. load rejects Dai or unknown streams, announces the stream and
 * requests ads through a freshly built AdsLoader. onAdsManagerLoaded swaps in the new AdsManager
 * and initialises it, and the manager's LOADED event starts it. AdEventRelay listens on both the
 * loader and the manager and forwards IMA events, including to streamListeners. close releases the
 * loader, the manager and the player in that order.
 */
package ads

import app.ads.ima.ImaAdsFactory
import app.player2.Player
import app.stream.AdInfo
import app.stream.ListenerBroadcaster
import app.stream.StreamController
import app.util.addItem
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.LOADED
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.IncompatibleStreamException
import dk.tv2.player.core.stream.ad.Vendor
import media.ad.MediaAdStream

class AdsController(
    private val player: ImaVideoAdPlayer,
    private val imaFactory: ImaAdsFactory,
    private val statePromoter: AdEventRelay,
    private val adOverlayListener: AdOverlayTouchHandler = AdOverlayTouchHandler(),
    private val streamListeners: ListenerBroadcaster = ListenerBroadcaster(),
) : AdPlaybackListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener, Player.Listener {
    /**
     * Holds the controller itself plus any added listeners. They are attached to the player only
     * in startAdStream, so a listener added after a stream starts reaches the player on the next
     * start.
     */
    private val listeners = mutableListOf<Player.Listener>()
    init {
        listeners.add(this)
        // Makes the stream-controller listeners receive the relay's ad callbacks.
        statePromoter.addListener(streamListeners)
    }

    private var adsManager: AdsManager? = null
    private var adsLoader: AdsLoader? = null

    /**
     * Both listeners are removed before the reference is dropped, so an old loader cannot deliver
     * a manager into this controller.
     */
    private fun releaseLoader() {
        adsLoader?.apply {
            removeAdErrorListener(statePromoter)
            removeAdsLoadedListener(this@AdsController)
        }
        adsLoader = null
    }

    /**
     * Clearing adsManager makes a later LOADED report an error instead of starting a destroyed
     * manager.
     */
    private fun releaseManager() {
        adsManager?.apply {
            removeAdErrorListener(statePromoter)
            removeAdEventListener(statePromoter)
            removeAdEventListener(this@AdsController)
            destroy()
        }
        adsManager = null
    }

    private fun startAdStream(adStream: AdStreamRequest) {
        listeners.forEach(player::addListener)
        // Autoplay follows the stream's requestAudioFocus flag.
        player.setAutoPlay(adStream.requestAudioFocus)
        streamListeners.onStreamSelected(adStream)
        createLoader(adStream.ppid)
            .also { it.requestAds(imaFactory.createAdsRequest2(adStream.url)) }
            .also { adsLoader = it }
    }

    override fun addPlayerEventListener(listener: Player.Listener) {
        listeners.addItem(listener)
    }

    override fun addPlayerListener(listener: AdOverlayListener) {
        adOverlayListener.setOverlayListener(listener)
    }

    override fun close() {
        // Tells IMA the content has finished before the loader is released.
        adsLoader?.contentComplete()
        releaseLoader()
        releaseManager()
        player.detach()
    }

    /**
     * releaseLoader runs first, so only one loader is ever listened to. Each loader gets a new
     * display container, and the touch handler is attached to it.
     */
    private fun createLoader(ppid: String): AdsLoader {
        releaseLoader()
        val container = imaFactory.createDisplayContainer()
        adOverlayListener.attachOverlay(container)
        return imaFactory.createAdsLoader2(ppid, container).apply {
            addAdErrorListener(statePromoter)
            addAdsLoadedListener(this@AdsController)
        }
    }
    fun addAdListener(listener: AdListener) = statePromoter.addListener(listener)

    /**
     * An AdStreamRequest or MediaAdStream whose vendor is not Dai runs the action if its URL is
     * non-blank. A blank URL sends onAdBreakFinished straight to streamListeners without IMA. Any
     * other input becomes an IncompatibleStreamException through the relay.
     */
    private fun routeStream(stream: AdInfo, action: (ren: AdStreamRequest) -> Unit) {
        when {
            stream is AdStreamRequest && stream.vendor != Vendor.Dai ->
                when {
                    stream.url.isNotBlank() -> action(stream)
                    else -> streamListeners.onAdBreakFinished()
                }
            stream is MediaAdStream && stream.ad.vendor != Vendor.Dai ->
                when {
                    stream.ad.url.isNotBlank() -> action(stream.ad)
                    else -> streamListeners.onAdBreakFinished()
                }
            else -> statePromoter.notifyAdError(IncompatibleStreamException(stream, this))
        }
    }
    override fun load(stream: AdInfo, metadata: Meta, adTagParameters: AdStreamRequest) =
        routeStream(stream, ::startAdStream)

    override fun removeListener(listener: StreamController.Listener) =
        streamListeners.removeListener(listener)

    override fun addListener(listener: StreamController.Listener) =
        streamListeners.addListener(listener)

    /**
     * Uses the same vendor test as routeStream but ignores the URL, so an accepted stream with a
     * blank URL still ends as an immediate break finish in load.
     */
    override fun accepts(stream: AdInfo): Boolean =
        when (stream) {
            is AdStreamRequest -> stream.vendor != Vendor.Dai
            is MediaAdStream -> stream.ad.vendor != Vendor.Dai
            else -> false
        }

    override fun onAdEvent(event: AdEvent) {
        if (event.type == LOADED) {
            // A LOADED with no manager in place is turned into an ad error instead of being
            // ignored.
            adsManager?.start()
                ?: statePromoter.notifyAdError(IllegalStateException("No Ads Manager on Ad loaded"))
        }
    }

    override fun onAdsManagerLoaded(event: AdsManagerLoadedEvent) {
        // Any previous manager is released first. If the event carries no manager, adsManager
        // stays null and the next LOADED reports an error.
        releaseManager()
        adsManager = event.adsManager?.also {
            it.addAdEventListener(this)
            it.addAdEventListener(statePromoter)
            it.addAdErrorListener(statePromoter)
            it.init(imaFactory.createAdsRenderingSettings2())
        }
    }

    override fun onPauseRequested() {
        // Both the player's current ad and the IMA manager are paused, and a missing manager is
        // skipped.
        player.pauseCurrentAd()
        adsManager?.pause()
    }

    override fun onResumeRequested() {
        player.resumeCurrentAd()
        adsManager?.resume()
    }

    override fun onVolumeChanged(volume: Int) {
        player.changeVolume(volume)
        // After the player's volume changes, the inherited default handler still runs.
        super.onVolumeChanged(volume)
    }
}
