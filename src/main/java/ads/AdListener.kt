/*
 * Declares the ad playback callbacks. Each one has an empty default body, so an implementer
 * overrides only the events it needs, while AdEventDispatcher overrides all of them to forward
 * them.
 */
package ads

import app.player2.StreamAudioQuality
import app.player2.StreamQuality
import dk.tv2.player.core.stream.ad.AdTechnology

interface AdListener {
    fun onAdBuffering() {}
    fun onAdBreakFinished() {}
    fun onAdBreakStarted(technology: AdTechnology) {}
    fun onAdError(error: Throwable) {}
    fun onAdFinished() {}
    fun onAdLoaded(adInfo: AdInfo) {}
    fun onAdPaused() {}
    fun onAdPositionChanged(position: Long) {}
    fun onAdProgress() {}
    fun onAdResumed() {}
    fun onAdSkipped() {}
    fun onAdStarted(adInfo: AdInfo) {}
    fun onAdStreamQualityChanged(info: StreamQuality) {}
    fun onAdStreamAudioQualityChanged(info: StreamAudioQuality) {}
}
