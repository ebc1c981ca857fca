/*
 * Collects string-keyed metadata for an ad or playback session through chained setters. Each with*
 * call writes one fixed key into the backing map and returns the same builder through apply, so
 * calls can be strung together. Writing a key that is already set replaces its value. toMap hands
 * out a snapshot of everything written so far.
 */
package app.analytics.conviva

/**
 * When a caller passes its own map, the builder writes straight into it, so that map sees every
 * entry added here; the default is an empty LinkedHashMap.
 */
class ConvivaAdMetadataBuilder(
    private val data: MutableMap<String, String> = LinkedHashMap()
) {

    /**
     * Returns a HashMap copy, so later with* calls do not change maps already returned, and the
     * copy does not keep insertion order.
     */
    fun toMap(): Map<String, String> = HashMap(data)

    fun withAdvertiser(advertiser: String): ConvivaAdMetadataBuilder = apply {
        data["c3.ad.advertiser"] = advertiser
    }

    fun withAdManagerName(name: String): ConvivaAdMetadataBuilder = apply {
        data["c3.ad.adManagerName"] = name
    }

    fun withAdManagerVersion(version: String): ConvivaAdMetadataBuilder = apply {
        data["c3.ad.adManagerVersion"] = version
    }

    fun withAppVersion(version: String): ConvivaAdMetadataBuilder = apply {
        data["appVersion"] = version
    }

    fun withCarrier(carrier: String): ConvivaAdMetadataBuilder = apply {
        data["carrier"] = carrier
    }

    fun withConnectionType(type: String): ConvivaAdMetadataBuilder = apply {
        data["connectionType"] = type
    }

    fun withContentId(contentId: String): ConvivaAdMetadataBuilder = apply {
        data["contentId"] = contentId
    }

    fun withDeviceBlacklist(blacklistId: String): ConvivaAdMetadataBuilder = apply {
        data["deviceBlacklistString"] = blacklistId
    }

    /**
     * Stored as decimal text, e.g. 3 becomes "3".
     */
    fun withDeviceMediaPerformanceClass(performanceClass: Int): ConvivaAdMetadataBuilder = apply {
        data["deviceMediaPerformanceClass"] = performanceClass.toString()
    }

    fun withDrmSecurity(info: String): ConvivaAdMetadataBuilder = apply {
        data["drmSecurity"] = info
    }

    fun withDynamicRange(dynamicRange: String): ConvivaAdMetadataBuilder = apply {
        data["dynamicRange"] = dynamicRange
    }

    /**
     * Stored as "true" or "false"; withResume below follows the same rule.
     */
    fun withPreroll(isPreroll: Boolean): ConvivaAdMetadataBuilder = apply {
        data["isPreroll"] = isPreroll.toString()
    }

    fun withPlayerVersion(version: String): ConvivaAdMetadataBuilder = apply {
        data["playerVersion"] = version
    }

    fun withRegion(region: String): ConvivaAdMetadataBuilder = apply {
        data["region"] = region
    }

    fun withResume(isResume: Boolean): ConvivaAdMetadataBuilder = apply {
        data["isResume"] = isResume.toString()
    }

    fun withVideoCodec(codec: String): ConvivaAdMetadataBuilder = apply {
        data["videoCodec"] = codec
    }
}
