package app.focus


/**
 * Asks for the app's playback focus with a callback for gaining and for losing it, and gives it
 * back.
 */
interface AudioFocus {
    fun requestFocus(onGained: () -> Unit, onLost: () -> Unit)

    fun releaseFocus()
}
