/*
 * Maps the error code strings returned by the Apollo playback service to typed constants.
 */
package dk.tv2.player.core.apollo.errors

/**
 * value holds the exact code string sent by the service, and fromValue compares against it.
 */
enum class PlaybackErrorType(val value: String) {
    DEVICE_NOT_GRANTED("DeviceNotGranted"),
    CONCURRENCY_LIMIT_VIOLATION("ConcurrencyLimitViolation"),
    CONCURRENCY_LIMIT_VIOLATION_AUTH("ConcurrencyLimitViolationAuth"),
    CONCURRENCY_LIMIT_VIOLATION_CLIENT_ID("ConcurrencyLimitViolationClientId"),
    CONCURRENCY_LIMIT_VIOLATION_IP("ConcurrencyLimitViolationIp"),
    CONCURRENCY_LIMIT_VIOLATION_SUBJ("ConcurrencyLimitViolationSubj"),
    DOES_NOT_EXIST("DoesNotExist"),
    ENTITLEMENT_VALIDATION_ERROR("EntitlementValidationError"),
    ENTITLEMENT_VALIDATION_HEAVY_TRAFFIC("EntitlementValidationHeavyTraffic"),
    EXPIRED("Expired"),
    EXPIRED_RESTRICTION("ExpiredRestriction"),
    FORMAT_NOT_AVAILABLE("FormatNotAvailable"),
    INVALID_AUTH_TOKEN("InvalidAuthToken"),
    IP_BLOCKED("IpBlocked"),
    GEO_LOCATION_BLOCKED("GeoLocationBlocked"),
    LICENSE_NOT_GRANTED("LicenseNotGranted"),
    NO_DOWNLOAD_URL("NoDownloadUrl"),
    NO_FILES("NoFiles"),
    NO_PUBLIC_URLS("NoPublicUrls"),
    NO_STREAMING_URL("NoStreamingUrl"),
    NOT_APPROVED("NotApproved"),
    NOT_AVAILABLE_RESTRICTION("NotAvailableRestriction"),
    NOT_YET_AVAILABLE("NotYetAvailable"),
    NOT_YET_AVAILABLE_RESTRICTION("NotYetAvailableRestriction"),
    DUPLICATE_LIVE_STREAM_VIOLATION("DuplicateLiveStreamViolation"),
    NON_SUPPORTED_VERSION("NonSupportedVersion"),
    HTTP_ERROR("HttpError"),
    /**
     * This is the fallback that fromValue returns for any code not listed above.
     */
    UNKNOWN_ERROR("");

    companion object {

        /**
         * Matching is exact and case-sensitive on value. A string that matches no constant gives
         * UNKNOWN_ERROR, whose own value stays as it is; the caller keeps the raw string.
         */
        fun fromValue(rawValue: String): PlaybackErrorType {
            // values() builds a fresh array on each call, and the list is scanned in declaration
            // order until the first match.
            return values().find { it.value == rawValue } ?: UNKNOWN_ERROR
        }
    }
}
