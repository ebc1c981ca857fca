package app.player.bridge

import app.player2.Player
import com.branovex.android.player.TrackListListener
import app.util.ListUtils

/**
 * Dispatches metadata to the listeners, holding it back while buffering
 * and delivering it once buffering finishes
 */
class BufferingMetadataDispatcher : TrackListListener, Player.Listener {
    private val listeners = arrayListOf<Player.TracksListener>()
    private val pendingMetadata = arrayListOf<List<Any>>()
    private var buffering = false

    override fun deliver(metadata: List<Any?>) {
        if (buffering) {
            // While buffering, each metadata list is queued in arrival order and replayed when
            // buffering finishes.
            pendingMetadata += metadata.filterNotNull()
            return
        }
        for (listener in listeners) listener.onTracksChanged(metadata.filterNotNull())
    }

    fun addListener(listener: Player.TracksListener) {
        ListUtils.addListener(listeners, listener)
    }
    fun removeListener(listener: Player.TracksListener) {
        listeners.remove(listener)
    }
    override fun onBufferingFinished() {
        // The flag must clear before the replay. Otherwise deliver() would queue each item back into the
        // list being iterated.
        buffering = false
        for (metadata in pendingMetadata) deliver(metadata)
        pendingMetadata.clear()
    }
    override fun onBufferingStarted() {
        buffering = true
    }
}
