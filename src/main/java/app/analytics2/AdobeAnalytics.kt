/*
 * Turns a tracking account and a page model into flat string maps of Adobe tracking parameters.
 * Absent fields become empty strings, or are left out for the optional login-dependent, idfa and
 * mylist keys.
 */
package app.analytics2

import adobe.TrackingAccount
import dk.tv2.play.adobe.model.AdobePage

/**
 * Joins every value except the event entry with "|", drops the trailing pipe and lowercases, so
 * {a="X", b="Y", content.icid.event="Z"} gives "x|y". An empty map gives "".
 */
private fun buildIcid(icIdMap: Map<String, Any>): String {
    var finalIcid = ""
    icIdMap.filterNot { it.key == "content.icid.event" }.values.forEach {
        finalIcid += "$it|"
    }
    return finalIcid.dropLast(1).lowercase()
}

fun TrackingAccount.segmentParams(): Map<String, String> {
    return mutableMapOf<String, String>().also {
        // Default that the userId branch below overwrites when a user id is present.
        it["segment.loginStatus"] = "not logged in"
        userId?.let { userId ->
            it["segment.custid"] = userId
            it["segment.traceid"] = adobeVid ?: ""
            it["segment.loginStatus"] = "logged in"
        }
        isLimitAdTrackingEnabled?.let { limitAdTrackingEnabled ->
            it["segment.idfa"] = if (limitAdTrackingEnabled) "none|att" else "full|att"
        }
    }.toMap()
}

fun AdobePage.contentParams(): Map<String, String> {
    return mutableMapOf<String, String>().also {
        it["content.channel"] = channel ?: ""
        it["content.channel2"] = channel2 ?: ""
        it["content.channel3"] = channel3 ?: ""
        it["content.channel_level"] = channelLevel?.toString() ?: ""
        it["content.channel_type"] = channelType ?: ""
        // ICID
        val icIdMap = icId ?: mapOf()
        // The raw ICID entries are copied as they are, next to the joined summary under
        // "content.icid".
        it.putAll(icIdMap)
        it["content.icid"] = buildIcid(icIdMap)

        it["content.pagesubtype"] = pageSubtype ?: ""
        // A null myList leaves the key out, rather than writing "no".
        myList?.let { myList ->
            it["content.mylist"] = if (myList) "yes" else "no"
        }
    }.toMap()
}
