/*
 * Lists overlay group labels as strings in value, such as the one trackVideoResumeOverlay passes
 * to trackOverlay, and maps an ErrorType to a group.
 */
package dk.tv2.tv2playtv.utils.analytics.adobe

import dk.tv2.tv2playtv.data.error.ErrorType

enum class OverlayGroupName(val value: String) {
    VIDEO_RESUME("video:resume"),
    ERROR_UNKNOWN("error:unknown"),
    ERROR_CONCURRENCY("error:concurrency"),
    ERROR_OFFLINE("error:offline"),
    ERROR_NOT_AVAILABLE("error:not available"),
    ERROR_TOO_MANY_DEVICES("error:too many devices"),
    ERROR_GEO_BLOCKED("error:geo blocked");

    companion object {

        /**
         * UNKNOWN and any ErrorType not listed both fall back to ERROR_UNKNOWN, so every input
         * yields a group.
         */
        fun fromErrorType(errorType: ErrorType): OverlayGroupName {
            return when (errorType) {
                ErrorType.CONCURRENCY -> ERROR_CONCURRENCY
                ErrorType.OFFLINE -> ERROR_OFFLINE
                ErrorType.CONTENT_NOT_AVAILABLE -> ERROR_NOT_AVAILABLE
                ErrorType.TOO_MANY_DEVICES -> ERROR_TOO_MANY_DEVICES
                ErrorType.GEOBLOCKED -> ERROR_GEO_BLOCKED
                ErrorType.UNKNOWN -> ERROR_UNKNOWN
                else -> ERROR_UNKNOWN
            }
        }
    }
}
