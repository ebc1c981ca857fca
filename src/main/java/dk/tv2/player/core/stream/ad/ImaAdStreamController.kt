/*
 * Plays ad streams through the IMA SDK. open checks the stream, prepares the player, tells stream
 * listeners and requests ads through a new loader. The loader's callback sets up an ads manager,
 * and that manager's LOADED event starts it. statePromoter listens for errors on both the loader
 * and the manager, and for events on the manager, so failures reach listeners through it. close
 * shuts down the loader, the manager and then the player, while pause and resume requests go to
 * both the player and the manager.
 */
package dk.tv2.player.core.stream.ad

import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent

import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.IncompatibleStreamException

import events.PlayerEvents
import ima.ImaFactory
import app.stream.AdInfo as Stream
import stream.StreamEvents
import stream.StreamListeners
import app.util.addItem
import wrapped.WrappedAdStream

internal class ImaAdStreamController(
    private val player: Player,
    private val imaFactory: ImaFactory,
    private val statePromoter: StatePromoter,
    private val streamListeners: StreamListeners = StreamListeners()
) : PlayerListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener, PlayerEvents.Listener {
    /**
     * The list starts with this controller, so open registers it on the player along with any
     * listeners added through addListener.
     */
    private val listeners: MutableList<PlayerEvents.Listener> = mutableListOf(this)
    private var adsManager: AdsManager? = null
    private var adsLoader: AdsLoader? = null

    init {
        // Registered at construction so that state promoted by statePromoter reaches the stream
        // listeners.
        statePromoter.addListener(streamListeners)
    }

    /**
     * Detaches both listeners before dropping the reference, so an old loader cannot call back
     * into this controller.
     */
    private fun releaseAdsLoader() {
        adsLoader?.apply {
            removeAdErrorListener(statePromoter)
            removeAdsLoadedListener(this@ImaAdStreamController)
        }
        adsLoader = null
    }

    /**
     * Removes all three listeners added in onAdsManagerLoaded before destroying the manager.
     */
    private fun releaseAdsManager() {
        adsManager?.apply {
            removeAdErrorListener(statePromoter)
            removeAdEventListener(statePromoter)
            removeAdEventListener(this@ImaAdStreamController)
            destroy()
        }
        adsManager = null
    }

    private fun newAdsLoader(vendorUri: String): AdsLoader {
        // Only one loader is kept, and the previous one is detached first.
        releaseAdsLoader()
        return imaFactory.newAdsLoader(vendorUri, imaFactory.newSdkSettings())
            .apply {
                addAdErrorListener(statePromoter)
                addAdsLoadedListener(this@ImaAdStreamController)
            }
    }

    /**
     * A non-DAI ad with a blank url finishes the ad break at once and skips block. A DAI ad, or
     * any other stream type, falls through to IncompatibleStreamException. For example, an Ad with
     * vendor Dai is promoted as an error.
     */
    private fun handleStream(stream: Stream, block: (Ad) -> Unit) {
        when (stream) {
            is Ad -> {
                if (stream.vendor != Vendor.Dai) {
                    if (stream.url.isBlank()) {
                        streamListeners.onAdBreakFinished()
                    } else {
                        block(stream)
                    }
                    return
                }
            }
            is WrappedAdStream -> {
                if (stream.ad.vendor != Vendor.Dai) {
                    if (stream.ad.url.isBlank()) {
                        streamListeners.onAdBreakFinished()
                    } else {
                        block(stream.ad)
                    }
                    return
                }
            }
        }
        statePromoter.promoteError(IncompatibleStreamException(stream, this))
    }

    override fun addListener(listener: PlayerEvents.Listener) {
        listeners.addItem(listener)
    }

    override fun close() {
        // The loader is told the content is complete before it is released.
        adsLoader?.contentComplete()
        releaseAdsLoader()
        releaseAdsManager()
        player.release()
    }

    override fun addStreamListener(listener: StreamEvents.Listener) {
        streamListeners.addListener(listener)
    }

    override fun open(stream: Stream, meta: Meta?, ad: Ad?) {
        handleStream(stream) {
            // Each call adds the whole listener list to the player again.
            listeners.forEach(player::addListener)
            player.prepare(it.playerConfig)
            streamListeners.onAdStreamOpened(it)
            adsLoader = newAdsLoader(it.vendorUri).apply {
                requestAds(imaFactory.newAdsRequest(it.url))
            }
        }
    }

    override fun removeStreamListener(listener: StreamEvents.Listener) {
        streamListeners.removeListener(listener)
    }

    /**
     * Uses the same vendor test as handleStream but ignores the url, so a non-DAI ad with a blank
     * url still counts as IMA.
     */
    override fun isImaStream(stream: Stream): Boolean = when (stream) {
        is Ad -> stream.vendor != Vendor.Dai
        is WrappedAdStream -> stream.ad.vendor != Vendor.Dai
        else -> false
    }

    internal fun addStatePromoterListener(listener: StatePromoterListener) {
        statePromoter.addListener(listener)
    }

    override fun onAdEvent(event: AdEvent) {
        when (event.type) {
            // If no manager exists when LOADED arrives, an IllegalStateException is promoted
            // instead of starting playback.
            AdEvent.AdEventType.LOADED ->
                adsManager?.start() ?: statePromoter.promoteError(IllegalStateException("No Ads Manager on Ad loaded"))
            else -> Unit
        }
    }

    override fun onAdsManagerLoaded(event: AdsManagerLoadedEvent) {
        // A later load destroys the previous manager. If event.adsManager is null, adsManager
        // stays null, and a later LOADED event promotes the error.
        releaseAdsManager()
        adsManager = event.adsManager?.apply {
            addAdEventListener(this@ImaAdStreamController)
            addAdEventListener(statePromoter)
            addAdErrorListener(statePromoter)
            init(imaFactory.newAdsRenderingSettings())
        }
    }

    override fun onPauseRequested() {
        player.pause()
        adsManager?.pause()
    }

    override fun onResumeRequested() {
        player.resume()
        adsManager?.resume()
    }

    override fun onVolumeChanged(volume: Int) {
        player.setVolume(volume)
        // The volume is applied only to the player before the interface default runs, and the ads
        // manager is not told.
        super<PlayerListener>.onVolumeChanged(volume)
    }
}
