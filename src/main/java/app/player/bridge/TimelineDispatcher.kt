/*
 * Forwards timeline refreshes to registered format listeners as format changes. Other session
 * events and the manifest are ignored.
 */
package app.player.bridge

import app.player2.Player
import com.branovex.android.player.DrmSessionListener
import com.google.android.exoplayer2.Timeline
import app.util.ListUtils

class TimelineDispatcher : DrmSessionListener {
    private val listeners = arrayListOf<Player.FormatListener>()

    override fun onEvent(format: Timeline.Period?) {
        /* ignored */
    }

    override fun onSourceInfoRefreshed(timeline: Timeline, manifest: Any?) {
        for (listener in listeners) {
            listener.onFormatChanged(timeline)
        }
    }

    fun addListener(listener: Player.FormatListener) {
        ListUtils.addListener(listeners, listener)
    }
    /**
     * Removes one matching entry; with no match the list is unchanged.
     */
    fun removeListener(listener: Player.FormatListener) {
        listeners.remove(listener)
    }
}
