/*
 * Gives each overlay kind a fixed label string, read through value. Labels are colon-separated,
 * with the first part naming the group, such as error, video, profile or live.
 */
package dk.tv2.play.adobe.model

enum class OverlayGroupName(val value: String) {
    VIDEO_RESUME("video:resume"),

    ERROR_UNKNOWN("error:unknown"),
    ERROR_CONCURRENCY("error:concurrency"),
    ERROR_CONCURRENCY_DUPLICATE("error:live stream concurrency"),
    ERROR_OFFLINE("error:offline"),
    ERROR_NOT_AVAILABLE("error:not available"),
    ERROR_TOO_MANY_DEVICES("error:too many devices"),
    ERROR_GEO_BLOCKED("error:geo blocked"),
    ERROR_UNSUPPORTED_VERSION("error:unsupported version"),
    PROFILE_ONBOARDING("profile:onboarding"),
    LIVE_TEASER_COUNTDOWN("live:teaser:countdown");
}
