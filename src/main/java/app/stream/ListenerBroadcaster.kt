/*
 * Relays player, ad and error callbacks to a list of stream listeners, turning each one into one
 * of the five Listener events. Both kinds of ad error become a stream error followed by ads
 * finished. An ad break finishing or an ad being skipped becomes ads finished, and a finished
 * playback becomes stream ended.
 */
package app.stream

import ads.AdListener
import app.player2.Player
import app.util.addIfAbsent
import com.google.ads.interactivemedia.v3.api.AdErrorEvent

class ListenerBroadcaster :
    Player.Listener,
    Player.ErrorListener,
    AdListener,
    StreamController.Listener,
    AdErrorEvent.AdErrorListener {

    private val listeners = mutableListOf<StreamController.Listener>()

    override fun onAdError(error: Throwable) {
        onStreamError(error)
        onAdsFinished()
    }

    override fun onAdError(event: AdErrorEvent) {
        onStreamError(event.error)
        onAdsFinished()
    }

    override fun onStreamSelected(stream: AdInfo) {
        // This loops over the live list, so a listener must not add or remove listeners during
        // this call.
        listeners.forEach {
            it.onStreamSelected(stream)
        }
    }

    /**
     * A null error is dropped rather than reported.
     */
    override fun onError(error: Throwable?) {
        error?.let { onStreamError(it) }
    }

    override fun onStreamEnded() {
        // Looping over a copy lets listeners remove themselves during the callback.
        listeners.toList().forEach {
            it.onStreamEnded()
        }
    }

    override fun onAdsFinished() {
        // A snapshot: a listener may start the video here, and the chain then removes listeners.
        listeners.toList().forEach {
            it.onAdsFinished()
        }
    }

    override fun onStreamStarted(stream: AdInfo) {
        listeners.forEach {
            it.onStreamStarted(stream)
        }
    }

    override fun onStreamError(error: Throwable) {
        listeners.toList().forEach {
            it.onStreamError(error)
        }
    }

    fun addListener(listener: StreamController.Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: StreamController.Listener) {
        listeners.remove(listener)
    }

    override fun onAdBreakFinished() {
        onAdsFinished()
    }

    override fun onAdSkipped() {
        onAdsFinished()
    }

    override fun onFinished() {
        onStreamEnded()
    }
}
