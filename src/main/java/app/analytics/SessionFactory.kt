package app.analytics

import com.velnodex.android.hls.analytic.Session
import com.velnodex.android.hls.analytic.SessionLive

object SessionFactory {

    fun createLiveSession(properties: Session.e_2, onSuccess: (SessionLive) -> Unit, onError: (Throwable) -> Unit): com.velnodex.android.hls.analytic.a_2 {
        return com.velnodex.android.hls.analytic.a_2.createForLiveWithThread({ handleSessionResult(onSuccess, it) }, properties)
    }

    /**
     * onSuccess runs only when the result holds a session in the INITIALISED state. A null session
     * or any other state produces no call.
     */
    private fun handleSessionResult(onSuccess: (SessionLive) -> Unit, result: w5.a_2<Session>) {
        val session: Session? = result.a()
        val state = session?.q()
        if (state == Session.State.INITIALISED) {
            onSuccess.invoke(session as SessionLive)
        }
    }
}
