/*
 * Connects player controls to a session manager and a stream controller, and gates opening a
 * session and resuming playback behind audio focus. The most recent request is kept in one field.
 * start sets it, updateStartPosition replaces it, and onRestartRequested reopens it. Without a
 * prior start, those two later calls do nothing. Every requestFocus call passes one block that
 * acts on the session or stream and one that closes or pauses it.
 */
package dk.tv2.player.core.controls

import content.ContentListener
import dk.tv2.player.core.Request
import dk.tv2.player.core.controls.PlaybackControls.ControlsListener
import dk.tv2.player.core.session.SessionManager
import app.focus.AudioFocus
import app.stream.StreamController
import app.throttle.ThrottleFirst

class Controller(
        private val sessionManager: SessionManager,
        private val streamController: StreamController,
        private val focus: AudioFocus,
        private val throttler: ThrottleFirst = ThrottleFirst()
) : ControlsListener, ContentListener {
    /**
     * Null until start has run its submitted block.
     */
    private var request: Request? = null

    /**
     * The request is stored inside the submitted block, so the field only changes when the
     * throttler runs that block.
     */
    fun start(request: Request) = throttler.submit {
        this.request = request
        focus.requestFocus ({
            sessionManager.open(request)
        }, {
            sessionManager.close()
        })
    }

    fun updateStartPosition(position: Long) {
        focus.requestFocus ({
            // If no request is stored, the new position is dropped and no session opens.
            this.request = this.request?.updateStartPosition(position)
            this.request?.let { sessionManager.open(it) }
        }, {
            this.request?.let { sessionManager.close() }
        })
    }

    /**
     * Pending throttled work is cancelled before the session is closed and focus is released. The
     * run block ignores its receiver.
     */
    fun close() = throttler.cancelPending().run {
        sessionManager.close()
        focus.releaseFocus()
    }

    // Events from ControlsListener
    override fun onResumeRequested() {
        focus.requestFocus ({
            streamController.onResumeRequested()
        }, {
            streamController.onPauseRequested()
        })
    }

    /**
     * Pausing gives up audio focus at once, so a later resume must request it again.
     */
    override fun onPauseRequested() {
        streamController.onPauseRequested()
        focus.releaseFocus()
    }

    override fun onVolumeChanged(volume: Int) {
        streamController.onVolumeChanged(volume)
    }

    override fun onSeekProgressChanged(position: Long, onThumb: Function1<*, *>) {
        streamController.onSeekProgressChanged(position, onThumb)
    }

    override fun onStopRequested() {
        // Stop goes through close, so it also cancels pending throttled work and releases focus.
        close()
    }

    override fun onSubtitlesEnabled() {
        streamController.onSubtitlesEnabled()
    }

    override fun onSubtitlesDisabled() {
        streamController.onSubtitlesDisabled()
    }

    override fun onSeekTo(position: Long) {
        streamController.onSeekTo(position)
    }

    override fun onRestartRequested() {
        focus.requestFocus ({
            // Reopens the stored request, including any start position set by updateStartPosition.
            this.request?.let { sessionManager.open(it) }
        }, {
            this.request?.let { sessionManager.close() }
        })
    }
}
