/*
 * Follows process start and stop events and forwards them to Conviva as app background and
 * foreground reports. register() adds the observer and then marks the state foregrounded. ON_STOP
 * reports every time, while ON_START reports only after a recorded background.
 */
package dk.tv2.player.conviva

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.conviva.sdk.ConvivaAnalytics

internal class ConvivaBackgroundObserver : LifecycleEventObserver {
    var appLifecycleState: AppLifecycleState = AppLifecycleState.UNKNOWN
        private set

    private fun onBackgrounded() {
        appLifecycleState = AppLifecycleState.BACKGROUNDED
        ConvivaAnalytics.reportAppBackgrounded()
    }

    private fun onForegrounded() {
        // Repeated starts without a stop in between send no extra foreground report.
        if (appLifecycleState.isBackgrounded()) {
            appLifecycleState = AppLifecycleState.FOREGROUNDED
            ConvivaAnalytics.reportAppForegrounded()
        }
    }

    fun register() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Set after addObserver, so any events dispatched while the observer is being added still
        // see the earlier state.
        appLifecycleState = AppLifecycleState.FOREGROUNDED
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> onBackgrounded()
            Lifecycle.Event.ON_START -> onForegrounded()
            else -> Unit
        }
    }
}
