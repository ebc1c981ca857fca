/*
 * Turns lifecycle events into player controller calls. On pause it asks the background handler to
 * close the controller later and either stops or pauses playback. On resume it cancels that
 * pending close, then restores stored playback if the handler reports being in background, or
 * resumes or restarts playback only when the state is active. On destroy it cancels the timer and
 * closes at once; events only arrive after observe has registered this handler.
 */
package dk.tv2.player.core.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import dk.tv2.player.core.controls.BackgroundHandler
import dk.tv2.player.core.controls.Controller
import state.PlaybackState

class LifecycleHandler(
    private val controller: Controller,
    private val state: PlaybackState,
    private val backgroundHandler: BackgroundHandler = BackgroundHandler(BACKGROUND_DELAY)
) : LifecycleEventObserver {

    companion object {
        private const val BACKGROUND_DELAY = 600L
    }

    private fun closeInBackground() = backgroundHandler.onBackgroundClose {
        controller.close()
    }

    private fun restorePlayback() {
        // Falls back to a restart request when no playback was stored.
        backgroundHandler.reset()
        if (state.hasStoredPlayback()) {
            controller.restore(state.storedPlayback())
        } else {
            controller.onRestartRequested()
        }
    }

    private fun onDestroyEvent() {
        // The delayed close is cancelled because the controller is closed immediately anyway.
        backgroundHandler.cancelTimer()
        controller.close()
    }

    private fun onPauseEvent() {
        closeInBackground()
        // A stopped playback gets a stop request rather than a pause, so pausing never turns it
        // back into a paused state.
        if (state.isStopped()) {
            controller.onStopRequested()
        } else {
            controller.onPauseRequested()
        }
    }

    private fun resumePlayback() {
        // A stopped playback is restarted from scratch instead of resumed.
        if (state.isStopped()) {
            controller.onRestartRequested()
        } else {
            controller.onResumeRequested()
        }
    }

    private fun onResumeEvent() {
        // Cancelled first so a short pause followed by a resume does not let the delayed close
        // run.
        backgroundHandler.cancelTimer()
        if (backgroundHandler.isInBackground()) {
            restorePlayback()
        } else if (state.isActive()) {
            resumePlayback()
        }
    }

    fun observe(lifecycle: Lifecycle) {
        with(lifecycle) {
            c(this@LifecycleHandler)
            a(this@LifecycleHandler)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Other events, such as start and stop, are ignored.
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResumeEvent()
            Lifecycle.Event.ON_PAUSE -> onPauseEvent()
            Lifecycle.Event.ON_DESTROY -> onDestroyEvent()
            else -> {}
        }
    }
}
