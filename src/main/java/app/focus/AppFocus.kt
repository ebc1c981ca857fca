package app.focus

// Listener that gets the focus back when the focused listener is removed
private var foregroundListener: AppFocus.FocusListener? = null
private var focusedListener: AppFocus.FocusListener? = null

// Listener that currently holds the focus
private var lastFocusedListener: AppFocus.FocusListener? = null

object AppFocus {

    /**
     * A no-op unless the listener currently holds the focus; the removed listener never gets
     * onFocusLost.
     */
    fun removeFocusListener(listener: FocusListener) {
        // Ignore listeners that do not hold the focus
        if (listener == lastFocusedListener) {
            focusedListener = null
            lastFocusedListener = null
            if (foregroundListener == listener) {
                foregroundListener = null
            } else {
                // The retained listener becomes the focused one again
                foregroundListener?.onFocusDetached()
                lastFocusedListener = foregroundListener
            }
        }
    }

    fun pushFocusListener(listener: FocusListener) {
        // The previous holder is told first; pushing the current holder again gives it onFocusLost
        // then onFocusGained.
        lastFocusedListener?.onFocusLost()
        foregroundListener = lastFocusedListener
        lastFocusedListener = listener
        focusedListener = listener
        listener.onFocusGained()
    }

    /**
     * onFocusDetached has an empty default, so implementers may skip it.
     */
    interface FocusListener {
        fun onFocusLost()
        fun onFocusGained()
        /**
         * Called on the retained listener when the focused listener is removed
         */
        fun onFocusDetached() {}
    }
}
