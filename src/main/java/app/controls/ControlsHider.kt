package app.controls

/**
 * Whoever shows and hides the player controls for a [PlayerControlsPresenter]: the playback screen
 * that holds them. The calls do nothing unless the holder overrides them; hideNow hides the controls
 * the holder's way.
 */
interface ControlsHider {

    fun showControls() {}

    fun hideControls() {}

    fun hideNow() = hideControls()

    companion object {
        fun create(): ControlsHider = object : ControlsHider {}
    }
}
