package app.analytics.conviva

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.conviva.sdk.ConvivaAnalytics
import dk.tv2.player.conviva.AppLifecycleState

/**
 * Tracks process-wide foreground/background and forwards each transition to ConvivaAnalytics.
 */
class AppLifecycleObserver : LifecycleEventObserver {
    var state: AppLifecycleState = AppLifecycleState.UNKNOWN
        private set

    private fun onBackground() {
        state = AppLifecycleState.BACKGROUNDED
        ConvivaAnalytics.reportAppBackgrounded()
    }

    private fun onForeground() {
        // An ON_START while state is UNKNOWN or FOREGROUNDED is ignored, so reportAppForegrounded() only follows an
        // earlier reportAppBackgrounded().
        if (state.isBackgrounded()) {
            state = AppLifecycleState.FOREGROUNDED
            ConvivaAnalytics.reportAppForegrounded()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> onBackground()
            Lifecycle.Event.ON_START -> onForeground()
            else -> {}
        }
    }

    fun register() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Set after addObserver, so an ON_START replayed during registration still sees UNKNOWN
        // and does not call reportAppForegrounded().
        state = AppLifecycleState.FOREGROUNDED
    }
}
