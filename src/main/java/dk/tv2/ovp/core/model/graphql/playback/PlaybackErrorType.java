/*
 * Defines the playback error codes, each tied to the exact string it stands for, and turns a raw
 * string back into a constant. from walks values() through a chain of calls, using a predicate
 * that compares each constant's getValue with the raw string, and passes the constant from unknown
 * to the last call in that chain. Every constant's value is a literal, so the predicate never
 * calls equals on a null.
 */
package dk.tv2.ovp.core.model.graphql.playback;

import m.c.a;
import m.e.c_2;

public enum PlaybackErrorType {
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
    LICENSE_NOT_GRANTED("LicenseNotGranted"),
    NO_DOWNLOAD_URL("NoDownloadUrl"),
    NO_FILES("NoFiles"),
    NO_PUBLIC_URLS("NoPublicUrls"),
    NO_STREAMING_URL("NoStreamingUrl"),
    NOT_APPROVED("NotApproved"),
    NOT_AVAILABLE_RESTRICTION("NotAvailableRestriction"),
    NOT_YET_AVAILABLE("NotYetAvailable"),
    NOT_YET_AVAILABLE_RESTRICTION("NotYetAvailableRestriction"),
    HTTP_ERROR("HttpError"),
    UNKNOWN_ERROR(""),;

    /**
     * The string that from matches against, read through getValue.
     */
    String value;

    PlaybackErrorType(String value) {
        this.value = value;
    }

    /**
     * The match is exact and case-sensitive: from("Expired") can match only EXPIRED, and "expired"
     * matches no constant's value.
     */
    public static PlaybackErrorType from(final String rawValue) {
        return (PlaybackErrorType) c_2.a(values())
                .b(new a<PlaybackErrorType, Boolean>() {
                    @Override
                    public Boolean call(PlaybackErrorType playbackErrorType) {
                        // equals is called on the constant's value, not on rawValue, so a null
                        // rawValue only yields false for each constant and does not throw.
                        return playbackErrorType.getValue().equals(rawValue);
                    }
                }).a().a(unknown(rawValue));
    }

    /**
     * Returns the single shared UNKNOWN_ERROR constant unchanged, so its getValue stays "".
     */
    private static PlaybackErrorType unknown(String value) {
        return UNKNOWN_ERROR;
    }

    public String getValue() {
        return value;
    }
}
