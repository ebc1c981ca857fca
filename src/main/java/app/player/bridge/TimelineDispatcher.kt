package app.player.bridge

import app.player2.Player
import com.branovex.android.player.q0_2
import com.google.android.exoplayer2.b0_2
import app.util.ListUtils

class TimelineDispatcher : q0_2 {
    private val listeners = arrayListOf<Player.FormatListener>()

    /**
     * Only timeline updates reach listeners. This format callback does nothing.
     */
    override fun a(format: b0_2.b_2?) {
        /* ignored */
    }

    /**
     * Each timeline update goes to every FormatListener. The manifest argument is not passed on.
     */
    override fun b(timeline: b0_2, manifest: Any?) {
        for (listener in listeners) {
            listener.onFormatChanged(timeline)
        }
    }

    fun addListener(listener: Player.FormatListener) {
        ListUtils.addListener(listeners, listener)
    }
    fun removeListener(listener: Player.FormatListener) {
        listeners.remove(listener)
    }
}
