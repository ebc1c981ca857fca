package dk.tv2.player.core.stream.velnodex

import analytic.AnalyticsListener
import analytic.VastPayload

/**
 * Default no-op overrides, so implementers only handle the callbacks they need.
 */
interface VelnodexEventListener : AnalyticsListener {
    override fun onTrackingEvent(advert: com.velnodex.android.hls.analytic.advert.a_2, type: String, url: String) = Unit

    override fun handlePayload(payload: VastPayload) = Unit
}
