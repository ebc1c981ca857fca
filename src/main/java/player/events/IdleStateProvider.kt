package player.events

import com.branovex.android.player.PlayerController
import com.branovex.android.player.f0_2

class IdleStateProvider(private val view: f0_2) {
    /**
     * Read on every call, so the result tracks the controller's current state.
     */
    fun isIdle() = view.playerController.u1() === PlayerController.State.Idle
}
