package app.focus

import app.func.NullaryFunction

/**
 * Asks for the app's playback focus with a callback for gaining and for losing it, and gives it
 * back.
 */
interface AudioFocus {
    fun requestFocus(onGained: NullaryFunction<Unit>, onLost: NullaryFunction<Unit>)

    fun releaseFocus()
}
