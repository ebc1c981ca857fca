/*
 * Error categories, matched against each listed message's type to choose the message to show.
 */
package dk.tv2.tv2playtv.data.error

enum class ErrorType {
    UNKNOWN, LOGIN, INVALID_TOKEN, SUBSCRIPTION, NO_SUBSCRIPTION, CONTENT_NOT_AVAILABLE, TOO_MANY_DEVICES, CONCURRENCY, GEOBLOCKED, OFFLINE, SECONDARY_DISPLAY, DUPLICATE_LIVE_STREAM, UNSUPPORTED_VERSION
}
