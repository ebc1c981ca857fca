/*
 * Creates live analytics sessions through the library factory and calls onSuccess only when the
 * created session reports the initialised state.
 */
package app.analytics

import com.velnodex.android.hls.analytic.Session
import com.velnodex.android.hls.analytic.LiveSession
import callback.CallbackResult

object SessionFactory {

    fun createLiveSession(properties: Session.SessionOptions, onSuccess: (LiveSession) -> Unit, onError: (Throwable) -> Unit): com.velnodex.android.hls.analytic.SessionFactory? {
        return com.velnodex.android.hls.analytic.SessionFactory.create({ handleSessionResult(onSuccess, it) }, properties)
    }

    private fun handleSessionResult(onSuccess: (LiveSession) -> Unit, result: CallbackResult) {
        // A result value of any type other than Session makes this cast throw.
        val session: Session? = result.value as Session?
        val state = session?.state
        // A null value or any other state calls no callback.
        if (state == Session.State.INITIALISED) {
            onSuccess.invoke(session as LiveSession)
        }
    }
}
