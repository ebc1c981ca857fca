/*
 * Relays IMA ad events, IMA ad errors and player callbacks to every registered AdListener,
 * translating each into an ad-specific callback. IMA events pass through onAdEvent, which maps
 * each event type to one private notify method. LOADED and ALL_ADS_COMPLETED bracket an ad break
 * through adBreakActive, and every error path clears that flag. Each dispatch loops over a copy of
 * the listener list.
 */
package ads

import app.player2.Player
import app.player2.StreamAudioQuality
import app.player2.StreamQuality
import app.util.addItem
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.*
import dk.tv2.player.core.error.error.AdPlaybackError
import dk.tv2.player.core.stream.ad.AdTechnology

@Suppress("TooManyFunctions")
class AdEventRelay : AdEvent.AdEventListener, AdErrorEvent.AdErrorListener, Player.Listener,
    Player.ErrorListener {
    /**
     * Each dispatch iterates over toList(), so a listener that adds another listener during a
     * callback does not disturb the running loop.
     */
    private val listeners = ArrayList<AdListener>()
    /**
     * True from the first LOADED of a break until ALL_ADS_COMPLETED or an error, so onAdBreakStarted fires
     * once per break rather than once per ad.
     */
    private var adBreakActive = false

    fun addListener(listener: AdListener) {
        listeners.addItem(listener)
    }

    /**
     * Public so callers can report failures that IMA itself never raised. Clearing the flag makes
     * the next LOADED announce a new break.
     */
    fun notifyAdError(error: Throwable) {
        adBreakActive = false
        listeners.toList().forEach { it.onAdError(AdPlaybackError(error)) }
    }

    private fun notifyAdStarted(adEvent: AdEvent) {
        listeners.toList().forEach { it.onAdStarted(adEvent.fromImaEvent()) }
    }

    /**
     * Example of a two-ad break: the first LOADED emits onAdBreakStarted and then onAdLoaded, and
     * the second LOADED emits only onAdLoaded.
     */
    private fun notifyAdLoaded(adEvent: AdEvent) {
        if (!adBreakActive) {
            notifyAdBreakStarted()
        }
        listeners.toList().forEach { it.onAdLoaded(adEvent.fromImaEvent()) }
    }

    private fun notifyAdBreakStarted() {
        listeners.toList().forEach { it.onAdBreakStarted(AdTechnology.CLIENT_SIDE) }
        // The flag is set only after all listeners have run, so a listener that throws leaves the
        // break unannounced and the next LOADED retries.
        adBreakActive = true
    }

    private fun notifyAdResumed() {
        listeners.toList().forEach { it.onAdResumed() }
    }

    private fun notifyAdPaused() {
        listeners.toList().forEach { it.onAdPaused() }
    }

    private fun notifyAdBuffering() {
        listeners.toList().forEach { it.onAdBuffering() }
    }

    private fun notifyAdSkipped() {
        listeners.toList().forEach { it.onAdSkipped() }
    }

    private fun notifyAdFinished() {
        listeners.toList().forEach { it.onAdFinished() }
    }

    private fun notifyAdBreakFinished() {
        listeners.toList().forEach { it.onAdBreakFinished() }
        // Reset here so the LOADED of the following break fires onAdBreakStarted again.
        adBreakActive = false
    }

    private fun notifyAdProgress() {
        listeners.toList().forEach {
            it.onAdProgress()
        }
    }

    override fun onAdError(event: AdErrorEvent) {
        adBreakActive = false
        listeners.toList().forEach { it.onAdError(AdPlaybackError(event.error)) }
    }

    /**
     * The player may report a null throwable, and it is wrapped as given.
     */
    override fun onError(error: Throwable?) {
        adBreakActive = false
        listeners.toList().forEach { it.onAdError(AdPlaybackError(error)) }
    }

    /**
     * The three quartile events and AD_PROGRESS all collapse into one payload-free onAdProgress.
     * Every other event type is dropped.
     */
    override fun onAdEvent(event: AdEvent) {
        when (event.type) {
            LOADED -> notifyAdLoaded(event)
            PAUSED -> notifyAdPaused()
            RESUMED -> notifyAdResumed()
            STARTED -> notifyAdStarted(event)
            AD_BUFFERING -> notifyAdBuffering()
            SKIPPED -> notifyAdSkipped()
            COMPLETED -> notifyAdFinished()
            ALL_ADS_COMPLETED -> notifyAdBreakFinished()
            FIRST_QUARTILE, AD_PROGRESS, MIDPOINT, THIRD_QUARTILE -> notifyAdProgress()
            else -> {}
        }
    }

    /**
     * Player callbacks are forwarded unchanged under their ad-specific names.
     */
    override fun onPlaybackPositionChanged(position: Long) {
        listeners.toList().forEach { it.onAdPositionChanged(position) }
    }

    override fun onStreamQualityChanged(info: StreamQuality) {
        listeners.toList().forEach { it.onAdStreamQualityChanged(info) }
    }

    override fun onStreamAudioQualityChanged(info: StreamAudioQuality) {
        listeners.toList().forEach { it.onAdStreamAudioQualityChanged(info) }
    }
}
