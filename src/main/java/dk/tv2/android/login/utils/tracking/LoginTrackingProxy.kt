package dk.tv2.android.login.utils.tracking

/**
 * Holds the tracking proxy the app registered, if any.
 */
internal object LoginTrackingProxy {
    var trackingProxy: TrackingProxy? = null
}
