/*
 * Builds session options from the URL and the stored user agent, then hands them and the callbacks
 * to the session factory and returns its result.
 */
package app.analytics

import com.velnodex.android.hls.analytic.LiveSession

class SessionCreator(
    private val userAgent: String,
    private val propertiesFactory: SessionPropertiesFactory = SessionPropertiesFactory,
    private val sessionFactory: SessionFactory = SessionFactory
) {

    fun createSession(url: String, onSuccess: (LiveSession) -> Unit, onError: (Throwable) -> Unit): com.velnodex.android.hls.analytic.SessionFactory? {
        val props = propertiesFactory.createProperties(url, userAgent)
        return sessionFactory.createLiveSession(props, onSuccess, onError)
    }
}
