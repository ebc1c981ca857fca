/*
 * Fans out each AdListener callback to every listener registered here, so one dispatcher can act
 * as the single AdListener for an ad source. Each override passes its arguments unchanged to the
 * listeners in list order. Nothing is stored, so a listener added later misses events that were
 * already sent. There is no way to remove a listener once it is added.
 */
package ads

import app.player2.StreamAudioQuality
import app.player2.StreamQuality
import app.util.ListUtils
import dk.tv2.player.core.stream.ad.AdTechnology

class AdEventDispatcher : AdListener {

    /**
     * The list is walked directly on every event, so the order in which ListUtils stores listeners
     * is the order in which they are called.
     */
    private val listeners: MutableList<AdListener> = mutableListOf()

    fun addListener(listener: AdListener) {
        ListUtils.add(listeners, listener)
    }

    override fun onAdBreakFinished() {
        listeners.forEach { it.onAdBreakFinished() }
    }

    override fun onAdBreakStarted(technology: AdTechnology) {
        listeners.forEach { it.onAdBreakStarted(technology = technology) }
    }

    override fun onAdBuffering() {
        listeners.forEach { it.onAdBuffering() }
    }

    /**
     * Each listener gets the same Throwable instance. If one listener throws, the forEach stops
     * and the listeners after it are not called.
     */
    override fun onAdError(error: Throwable) {
        listeners.forEach { it.onAdError(error) }
    }

    override fun onAdFinished() {
        listeners.forEach { it.onAdFinished() }
    }

    override fun onAdLoaded(adInfo: AdInfo) {
        listeners.forEach { it.onAdLoaded(adInfo = adInfo) }
    }

    override fun onAdPaused() {
        listeners.forEach { it.onAdPaused() }
    }

    /**
     * The position is forwarded without any unit conversion, so listeners see whatever unit the
     * caller used.
     */
    override fun onAdPositionChanged(position: Long) {
        listeners.forEach { it.onAdPositionChanged(position = position) }
    }

    override fun onAdProgress() {
        listeners.forEach { it.onAdProgress() }
    }

    override fun onAdResumed() {
        listeners.forEach { it.onAdResumed() }
    }

    override fun onAdSkipped() {
        listeners.forEach { it.onAdSkipped() }
    }

    override fun onAdStarted(adInfo: AdInfo) {
        listeners.forEach { it.onAdStarted(adInfo = adInfo) }
    }

    override fun onAdStreamQualityChanged(info: StreamQuality) {
        listeners.forEach { it.onAdStreamQualityChanged(info = info) }
    }

    override fun onAdStreamAudioQualityChanged(info: StreamAudioQuality) {
        listeners.forEach { it.onAdStreamAudioQualityChanged(info = info) }
    }

}
