package player.policy

import android.hardware.display.DisplayManager
import android.view.Display

/**
 * Whether the default display is on, read from the display service on every call (the playback
 * retry handler retries only then).
 */
class DisplayState(private val displayManager: DisplayManager) {
    fun isActive(): Boolean = displayManager.getDisplay(Display.DEFAULT_DISPLAY)?.state == Display.STATE_ON
}
