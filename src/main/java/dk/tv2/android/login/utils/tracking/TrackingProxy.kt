package dk.tv2.android.login.utils.tracking

/**
 * Collects the login library's tracking data for the app.
 */
interface TrackingProxy
