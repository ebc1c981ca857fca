/*
 * Listens to the player's track changes and acts as a LiveSession's metadata source. On each
 * change it gathers ID3 frames by id, builds one advert TimedMetadata and passes it to every
 * registered callback.
 */
package analytics

import app.player2.Player
import callback.Callback
import callback.CallbackResult
import callback.ListenerSource
import com.google.android.exoplayer2.metadata.id3.BinaryFrame
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.velnodex.android.hls.analytic.LiveSession
import com.velnodex.hls.TimedMetadata
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the stream's timed ad metadata (the YMID, YSEQ, YTYP and YDUR ID3 frames) to the live
 * session it is attached to.
 */
class MetaDataAdapter : Player.TracksListener, ListenerSource {
    /**
     * Copy-on-write, so callbacks can be added or removed while a result is being delivered.
     */
    private val callbacks = CopyOnWriteArrayList<Callback>()

    fun attachSession(session: LiveSession) {
        session.setMetadataSource(this)
    }

    fun reset() {
        callbacks.clear()
    }

    override fun addListener(callback: Callback) {
        callbacks.addIfAbsent(callback)
    }

    override fun removeListener(callback: Callback) {
        callbacks.remove(callback)
    }

    override fun onTracksChanged(tracks: List<Any>) {
        // Binary frames are decoded as UTF-8. If two frames share an id, the later one wins in
        // toMap.
        val frames = tracks.mapNotNull {
            when (it) {
                is TextInformationFrame -> it.id to it.value
                is BinaryFrame -> it.id to String(it.data, Charsets.UTF_8)
                else -> null
            }
        }.toMap()
        // No YMID frame means no callback. The other three frames may be absent and go in as null.
        val ymid = frames["YMID"] ?: return
        val metadata = TimedMetadata.createAdvert(ymid, frames["YSEQ"], frames["YTYP"], frames["YDUR"]) ?: return
        callbacks.forEach { it.onResult(CallbackResult(metadata)) }
    }
}
