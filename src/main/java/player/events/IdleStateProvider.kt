/*
 * Reports whether the view's current controller state is Idle, compared by identity.
 */
package player.events

import com.branovex.android.player.PlayerController
import com.branovex.android.player.PlayerView

class IdleStateProvider(private val view: PlayerView) {
    fun isIdle() = view.playerController.playbackState === PlayerController.State.Idle
}
