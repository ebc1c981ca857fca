/*
 * Reports whether the view's current controller says the stream is live.
 */
package player.events

import com.branovex.android.player.PlayerView

class StreamTypeProvider(private val view: PlayerView) {
    fun isLive() = view.playerController.isLive()
}
