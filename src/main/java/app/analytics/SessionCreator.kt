package app.analytics

import com.velnodex.android.hls.analytic.SessionLive

class SessionCreator(
    private val userAgent: String,
    private val propertiesFactory: SessionPropertiesFactory = SessionPropertiesFactory,
    private val sessionFactory: SessionFactory = SessionFactory
) {

    /**
     * Builds properties from the url and this creator's user agent, then starts a live session
     * with the given callbacks.
     */
    fun createSession(url: String, onSuccess: (SessionLive) -> Unit, onError: (Throwable) -> Unit): com.velnodex.android.hls.analytic.a_2 {
        val props = propertiesFactory.createProperties(url, userAgent)
        return sessionFactory.createLiveSession(props, onSuccess, onError)
    }
}
