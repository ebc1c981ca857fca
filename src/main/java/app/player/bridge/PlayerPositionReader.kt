/*
 * Converts the controller's current position from microseconds to the requested unit, so 2,500,000
 * gives 2500 milliseconds; negative positions yield -1.
 */
package app.player.bridge

import com.branovex.android.player.PlayerController
import java.util.concurrent.TimeUnit

object PlayerPositionReader {
    fun getPosition(controller: PlayerController, resultUnit: TimeUnit): Long {
        val position = controller.getCurrentPositionMs()
        return if (position < 0) {
            -1
        } else {
            resultUnit.convert(position, TimeUnit.MICROSECONDS)
        }
    }
}
