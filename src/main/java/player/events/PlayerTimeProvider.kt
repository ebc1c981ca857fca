package player.events

import com.branovex.android.player.f0_2
import time.TimeConverter

/**
 * Queries the controller on every call. Nothing is cached.
 */
class PlayerTimeProvider(private val view: f0_2) {
    fun getPosition() = TimeConverter.convert(view.playerController.x1())
}
