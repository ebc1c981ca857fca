package app.tracking

import ads.AdInfo
import app.epg.model.TrackingInfo
import dk.tv2.player.core.meta.Meta
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Builds the JSON metadata that [NielsenTracker] hands to the Nielsen SDK: the channel of a
 * session, the tracking objects the server sends (Meta's and the EPG slots'), and the ads.
 */
class ProfileManager {

    fun buildStartJson(channelGuid: String): JSONObject = JSONObject().put("channelName", channelGuid)

    /** The tracking object, with the live position as its start time when one is given. */
    fun buildEventJson(trackingObject: String, liveTimestamp: Long?): JSONObject =
        parse(trackingObject).apply { liveTimestamp?.let { put("pbstarttm", it) } }

    fun buildAdJson(adInfo: AdInfo, meta: Meta, trackingInfo: TrackingInfo?, liveTime: String): JSONObject =
        JSONObject()
            .put("type", if (adInfo.isPreroll) "preroll" else "midroll")
            .put("assetid", adInfo.id)
            .put("title", adInfo.title)
            .put("length", TimeUnit.MILLISECONDS.toSeconds(adInfo.duration))
            .put("content", parse(trackingInfo?.trackingObject ?: buildTrackingObject(meta)))
            .apply { if (liveTime.isNotEmpty()) put("pbstarttm", liveTime) }

    private fun parse(json: String): JSONObject =
        try {
            JSONObject(json)
        } catch (e: Exception) {
            JSONObject()
        }

    companion object {
        /** The content's own tracking object, for the time between EPG slots. */
        fun buildTrackingObject(meta: Meta): String = meta.nielsenTracking.trackingObject
    }
}
