/*
 * Holds nullable account identifiers; the ad-tracking flag is null when it is not passed.
 */
package adobe

data class TrackingAccount(
    val userId: String?,
    val adobeVid: String?,
    val isLimitAdTrackingEnabled: Boolean? = null
)
