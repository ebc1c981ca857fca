package player.policy

import dk.tv2.player.core.Request
import dk.tv2.player.core.session.SessionManager

/**
 * One way of dealing with a playback error, as PlaybackErrorDispatcher asks it: whether it takes
 * the error, what it does with it, and a reset when a new session starts.
 */
interface PlaybackErrorPolicy {
    fun shouldRetry(error: Throwable, request: Request?): Boolean

    fun onPlaybackError(manager: SessionManager, error: Throwable, request: Request?)

    fun reset() {}
}
