package app.focus

import app.func.NullaryFunction

class AppFocusListener(private val appFocus: AppFocus = AppFocus) : AudioFocus, AppFocus.FocusListener {
    /**
     * Both callbacks do nothing until requestFocus replaces them.
     */
    private var onGained: NullaryFunction<Unit> = { defaultGained() }
    private var onLost: NullaryFunction<Unit> = { defaultLost() }

    private fun defaultGained() {
    }

    private fun defaultLost() {
    }

    override fun releaseFocus() {
        appFocus.removeFocusListener(this)
    }

    /**
     * Store the callbacks first: pushFocusListener calls onFocusGained right away.
     */
    override fun requestFocus(onGained: NullaryFunction<Unit>, onLost: NullaryFunction<Unit>) {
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
