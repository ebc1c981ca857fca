/*
 * Gives the tracking-URL callback and payload handling empty default bodies, so implementers
 * override only what they need.
 */
package dk.tv2.player.core.stream.velnodex

import common.AnalyticsListener
import analytic.VastPayload

interface VelnodexEventListener : AnalyticsListener {
    override fun onTrackingUrl(advert: com.velnodex.android.hls.analytic.advert.Advert, type: String, url: String) = Unit

    fun handlePayload(payload: VastPayload) = Unit
}
