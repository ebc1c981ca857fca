package player.events

import com.branovex.android.player.f0_2

class StreamTypeProvider(private val view: f0_2) {
    /**
     * Read from the controller on each call. The result is not cached.
     */
    fun isLive() = view.playerController.a2()
}
