package ads

/**
 * Hears taps on the ad overlay (see AdOverlayTouchHandler).
 */
interface AdOverlayListener {
    fun onTouch() {}
}
