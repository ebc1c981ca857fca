/*
 * Bridges AudioFocus onto AppFocus. requestFocus stores both callbacks before the push, because
 * pushFocusListener calls onFocusGained at once. releaseFocus removes this listener, and AppFocus
 * only acts on that if the listener still holds focus.
 */
package app.focus


class AppFocusListener(private val appFocus: AppFocus = AppFocus) : AudioFocus, AppFocus.FocusListener {
    private var onGained: () -> Unit = { defaultGained() }
    private var onLost: () -> Unit = { defaultLost() }

    private fun defaultGained() {
    }

    private fun defaultLost() {
    }

    override fun releaseFocus() {
        appFocus.removeFocusListener(this)
    }

    override fun requestFocus(onGained: () -> Unit, onLost: () -> Unit) {
        this.onGained = onGained
        this.onLost = onLost
        appFocus.pushFocusListener(this)
    }

    override fun onFocusLost() {
        onLost()
    }

    override fun onFocusGained() {
        onGained()
    }
}
