/*
 * Adapts AppFocus to the PlaybackFocus contract: requestFocus stores the caller's callbacks and
 * registers itself, and AppFocus later reports gain or loss through the Callback methods, which
 * forward to those stored callbacks.
 */
package dk.tv2.player.core.playbackfocus.app

import focus.PlaybackFocus

class TempFocus(private val appFocus: AppFocus = AppFocus.Default) : PlaybackFocus, AppFocus.Callback {

    private var onGained : () -> Unit = {}
    private var onLost: () -> Unit = {}

    override fun requestFocus(onGained: () -> Unit, onLost: () -> Unit) {
        // Set before the request, so the callbacks are in place whenever AppFocus reports back.
        this.onGained = onGained
        this.onLost = onLost
        appFocus.request(this)
    }

    override fun abandonFocus() {
        appFocus.abandon(this)
    }

    override fun onFocusLost() {
        onLost()
    }

    override fun onFocusGained() {
        onGained()
    }
}
