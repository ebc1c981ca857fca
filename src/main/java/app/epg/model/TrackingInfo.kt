/*
 * Records a tracking payload as a JSON string, together with its ad flag and time span. Equality
 * and hashing treat two payloads as the same when they differ only in pbstarttm. They do this by
 * re-serialising each payload with that key set to 0.
 */
package app.epg.model

import java.util.Date

import org.json.JSONObject

data class TrackingInfo(val trackingObject: String,
                        val isAd: Boolean,
                        val start: Long,
                        val stop: Long) {

    companion object {
        private val empty = TrackingInfo("", false, 0, 0)
    }

    // Tracking object with "pbstarttm" zeroed, or an empty string if it isn't valid JSON.
    private fun toJsonWithPbStart(): String {
        return try {
            JSONObject(trackingObject)
                    .put("pbstarttm", 0)
                    .toString()
        } catch (e: Exception) {
            ""
        }
    }

    override fun equals(other: Any?): Boolean {
        // Parses both payloads on every call. {"x":1,"pbstarttm":5} and {"x":1,"pbstarttm":9}
        // compare equal. Two unparsable payloads with matching flags and times also compare equal,
        // since both normalise to an empty string.
        return other != null &&
                other is TrackingInfo &&
                isAd == other.isAd &&
                start == other.start &&
                stop == other.stop &&
                toJsonWithPbStart() == other.toJsonWithPbStart()
    }

    /**
     * Hashes the normalised JSON, matching equals.
     */
    override fun hashCode(): Int {
        var result = toJsonWithPbStart().hashCode()
        result = 31 * result + isAd.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + stop.hashCode()
        return result
    }

    override fun toString(): String {
        return "{trackingObject = $trackingObject, ad = $isAd, start = ${Date(start)}, stop = ${Date(stop)} }"
    }
}
