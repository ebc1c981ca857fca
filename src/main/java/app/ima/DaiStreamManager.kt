/*
 * Runs a Dai live stream through IMA. load checks the request, stores the DRM values on the player
 * and has a fresh AdsLoader request the stream, and onAdsManagerLoaded then takes the resulting
 * StreamManager and initialises it with rendering settings. One ListenerBroadcaster is registered
 * for stream start, loader and manager errors, and player events. Each load replaces the AdsLoader
 * and each loaded event replaces the StreamManager, detaching the old one first; close shuts the
 * player and releases both.
 */
package app.ima

import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer
import com.google.ads.interactivemedia.v3.api.StreamManager
import app.ads.ima.ImaAdsFactory
import app.player2.Player
import app.stream.AdInfo
import app.stream.ListenerBroadcaster
import app.stream.StreamController
import ads.AdStreamRequest
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.IncompatibleStreamException
import dk.tv2.player.core.stream.ad.Vendor

internal class DaiStreamManager(
    private val player: DaiStreamPlayer,
    private val imaFactory: ImaAdsFactory,
    private val streamListeners: ListenerBroadcaster = ListenerBroadcaster(),
    private val displayContainer: StreamDisplayContainer = imaFactory.createStreamDisplayContainer2()
) : DaiStreamListener, AdsLoader.AdsLoadedListener {
    private var streamManager: StreamManager? = null
    private var adsLoader: AdsLoader? = null
    /**
     * Hands the broadcaster to the player's queued listeners, which DaiStreamPlayer.loadUrl
     * attaches to the underlying player when the stream opens.
     */
    init {
        player.addPlayerListener(streamListeners)
        player.addAdListener(streamListeners)
    }

    private fun releaseAdsLoader() {
        adsLoader?.removeAdErrorListener(streamListeners)
        adsLoader?.removeAdsLoadedListener(this)
        adsLoader = null
    }

    private fun releaseStreamManager() {
        streamManager?.removeAdErrorListener(streamListeners)
        streamManager?.destroy()
        streamManager = null
    }

    private fun createAdsLoader(ppid: String): AdsLoader {
        // Detaches any earlier loader first, so its errors and loaded events stop reaching this
        // manager.
        releaseAdsLoader()
        val loader = imaFactory.createStreamAdsLoader(ppid, displayContainer)
        loader.addAdErrorListener(streamListeners)
        loader.addAdsLoadedListener(this)
        return loader
    }

    override fun addPlayerListener(listener: Player.Listener) = player.addPlayerListener(listener)
    override fun close() {
        // Must run before releaseAdsLoader, which sets adsLoader to null and would turn this call
        // into a no-op.
        adsLoader?.contentComplete()
        player.close()
        releaseAdsLoader()
        releaseStreamManager()
    }

    /**
     * The adRequest parameter is not read; stream itself must be a Vendor.Dai AdStreamRequest.
     */
    override fun load(stream: AdInfo, meta: Meta, adRequest: AdStreamRequest) {
        // Uses the same test as accepts; a rejected stream is reported to listeners as an
        // IncompatibleStreamException, and nothing is thrown.
        if (stream !is AdStreamRequest || stream.vendor != Vendor.Dai) {
            streamListeners.onStreamError(IncompatibleStreamException(stream, this))
        } else {
            streamListeners.onStreamStarted(stream)
            // Stored before the stream is requested, because DaiStreamPlayer.loadUrl builds its
            // VideoStream from these values.
            player.setStreamParams(stream.drmToken, stream.drmUrl)
            val streamRequest = imaFactory.createLiveStreamRequest2(stream.url, stream.apiKey)
            val loader = createAdsLoader(stream.ppid)
            loader.requestStream(streamRequest)
            // Kept so that close and the next load can detach this loader.
            adsLoader = loader
        }
    }

    override fun removeListener(listener: StreamController.Listener) = streamListeners.removeListener(listener)
    override fun addListener(listener: StreamController.Listener) = streamListeners.addListener(listener)
    override fun accepts(stream: AdInfo): Boolean = stream is AdStreamRequest && stream.vendor == Vendor.Dai
    override fun onAdsManagerLoaded(event: AdsManagerLoadedEvent) {
        // Destroys any earlier manager, so only the latest one carries the error listener.
        releaseStreamManager()
        streamManager = event.streamManager
        // If the event carries no manager, nothing is registered and streamManager stays null.
        streamManager?.let {
            it.addAdErrorListener(streamListeners)
            it.init(imaFactory.createAdsRenderingSettings2())
        }
    }
}
