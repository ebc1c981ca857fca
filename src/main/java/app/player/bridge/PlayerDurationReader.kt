/*
 * Converts the controller's duration from microseconds to the requested unit, truncating, so
 * 90,500,000 gives 90 seconds; a negative duration yields -1.
 */
package app.player.bridge

import com.branovex.android.player.PlayerController
import java.util.concurrent.TimeUnit

object PlayerDurationReader {
    fun getDuration(controller: PlayerController, resultUnit: TimeUnit): Long {
        val duration = controller.getDuration()
        return if (duration < 0) {
            -1
        } else {
            resultUnit.convert(duration, TimeUnit.MICROSECONDS)
        }
    }
}
