/*
 * Ties player control to the Android lifecycle. Pausing halts playback at once and schedules a
 * controller close 600 ms later through the Debouncer. Resuming cancels that close, and destroy
 * cancels it and closes the controller at once.
 */
package lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.player.ads.AdPlaybackListener
import app.throttle.Debouncer
import dk.tv2.player.core.controls.Controller

class PlayerLifecycleObserver(
    private val controller: Controller,
    private val state: AdPlaybackListener,
    private val backgroundHandler: Debouncer = Debouncer(backgroundDelayMillis)
) : LifecycleEventObserver {

    companion object {
        @Suppress("MagicNumber")
        const val backgroundDelayMillis = 600L
    }

    private fun closeInBackground() {
        // A pause followed by a resume within the delay never closes the controller.
        backgroundHandler.schedule { closeController() }
    }

    private fun closeController() = controller.close()

    private fun handleStart() {
        backgroundHandler.reset()
        if (state.isVod) {
            controller.updateStartPosition(state.position)
        } else {
            controller.onRestartRequested()
        }
    }

    private fun handleDestroy() {
        backgroundHandler.cancelPending()
        controller.close()
    }

    private fun handlePause() {
        closeInBackground()
        if (state.isLive) {
            controller.onStopRequested()
        } else {
            controller.onPauseRequested()
        }
    }

    private fun resumeOrRestart() {
        if (state.isLive) {
            controller.onRestartRequested()
        } else {
            controller.onResumeRequested()
        }
    }

    private fun handleResume() {
        backgroundHandler.cancelPending()
        when {
            // If the delayed close has already run, playback is set up again: VOD from its saved
            // position and live by restarting. If the close has not run, only a playing ad is
            // resumed or restarted.
            backgroundHandler.isFired() -> handleStart()
            state.isAdPlaying -> resumeOrRestart()
        }
    }

    fun attach(lifecycle: Lifecycle) {
        // Removing first keeps the observer registered once, however often attach is called.
        lifecycle.removeObserver(this)
        lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> handlePause()
            Lifecycle.Event.ON_RESUME -> handleResume()
            Lifecycle.Event.ON_DESTROY -> handleDestroy()
            else -> Unit
        }
    }
}
