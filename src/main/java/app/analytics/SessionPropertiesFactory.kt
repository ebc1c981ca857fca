/*
 * Builds session options for a stream URL, with the given user agent and a fixed log-flag value.
 */
package app.analytics

import com.velnodex.android.hls.analytic.Session

object SessionPropertiesFactory {
    fun createProperties(url: String, userAgent: String): Session.SessionOptions {
        val sessionProperties = Session.SessionOptions(url)
            .setUserAgent(userAgent)
            .withLogFlags(8191)
        return sessionProperties
    }
}
