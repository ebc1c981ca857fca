/*
 * Reads the controller's buffered position in milliseconds and passes it through TimeConverter.
 */
package player.events

import com.branovex.android.player.PlayerView
import time.TimeConverter

class PlayerTimeProvider(private val view: PlayerView) {
    fun getPosition() = TimeConverter.convert(view.playerController.getBufferedPositionMs())
}
