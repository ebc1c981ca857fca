/*
 * Routes each playback error either to a retry policy or to listeners as a fatal error.
 * handleError first unwraps composite errors. It then asks the registered policies, in the order
 * they were added, whether they will retry. The first policy that agrees handles the error, and
 * listeners hear it as non-fatal. If no policy agrees, listeners hear it as fatal. Each new
 * session calls reset on every policy.
 */
package app.playback2

import content.ContentListener
import dk.tv2.player.core.Request
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.session.SessionManager
import dk.tv2.player.core.utils.rx.BreadcrumbException
import error.ErrorListener
import player.policy.PlaybackErrorPolicy
import io.reactivex.rxjava3.exceptions.CompositeException
import app.util.addTo

class PlaybackErrorDispatcher : ContentListener {
    private val handlers: MutableList<PlaybackErrorPolicy> = ArrayList()
    private val listeners: MutableList<ErrorListener> = ArrayList()

    /**
     * Only the first policy whose shouldRetry returns true is used, even if a later one would also
     * accept.
     */
    private fun findHandler(error: Throwable, request: Request?): PlaybackErrorPolicy? = handlers.firstOrNull { it.shouldRetry(error, request) }

    private fun dispatchError(sessionManager: SessionManager, error: Throwable, request: Request?) {
        // With no handlers registered, or none accepting, the error is reported as fatal.
        findHandler(error, request)?.let {
            it.onPlaybackError(sessionManager, error, request)
            notifyNonFatalError(error)
        } ?: run { notifyFatalError(error) }
    }

    private fun notifyFatalError(error: Throwable) = listeners.forEach { it.onFatalPlaybackError(error) }

    private fun notifyNonFatalError(error: Throwable) = listeners.forEach { it.onNonFatalPlaybackError(error) }

    fun addHandler(handler: PlaybackErrorPolicy) {
        addTo(handlers, handler)
    }

    fun addListener(listener: ErrorListener) {
        addTo(listeners, listener)
    }

    // Composite errors are unwrapped to their first cause that is not a breadcrumb.
    fun handleError(sessionManager: SessionManager, error: Throwable, request: Request?) {
        if (error is CompositeException)
            // If every wrapped exception is a breadcrumb, or the list is empty, the composite
            // itself is dispatched.
            dispatchError(sessionManager, error.exceptions.firstOrNull { it !is BreadcrumbException } ?: error, request)
        else
            dispatchError(sessionManager, error, request)
    }

    override fun onSessionStarted(meta: Meta) = handlers.forEach { it.reset() }
}
