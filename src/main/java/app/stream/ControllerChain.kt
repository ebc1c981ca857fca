/*
 * Sends each stream to the first controller in an ordered list that accepts it, and forwards
 * playback controls to that controller only. The chain keeps its own listener list. It attaches
 * those listeners to the chosen controller on each load and detaches them on close. Load closes
 * the previous controller first, so the chain's listeners sit on at most one controller at a time.
 */
package app.stream

import ads.AdStreamRequest
import app.util.addIfAbsent
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.IncompatibleStreamException

class ControllerChain(
    private val controllers: List<StreamController>
) : StreamController {

    private var current: StreamController? = null
    private val listeners = mutableListOf<StreamController.Listener>()

    override fun close() {
        current?.close()
        current?.let { player ->
            listeners.forEach { player.removeListener(it) }
        }
        current = null
    }

    /**
     * Calling close first detaches the listeners from the old controller, so they are not left
     * attached to two controllers.
     */
    override fun load(stream: AdInfo, meta: Meta, request: AdStreamRequest) {
        close()
        // List order decides: if two controllers accept the stream, the earlier one wins, and with
        // no match current stays null.
        current = controllers.firstOrNull { it.accepts(stream) }
            .apply {
                listeners.forEach { this?.addListener(it) }
            }
        // No controller accepts the stream: report it to every listener
        current
            .also {
                it?.load(stream, meta, request)
            } ?: listeners.forEach {
                it.onStreamError(IncompatibleStreamException(stream, this))
            }
    }

    /**
     * Removal reaches every controller, not only the current one, so no attached copy of the
     * listener is left behind.
     */
    override fun removeListener(listener: StreamController.Listener) {
        listeners.remove(listener)
        controllers.forEach {
            it.removeListener(listener)
        }
    }

    override fun addListener(listener: StreamController.Listener) {
        // This only records the listener, so it reaches a controller on the next load, not the one
        // already loaded.
        listeners.addIfAbsent(listener)
    }

    /**
     * This uses the same test as load, so it is true exactly when load would find a controller.
     */
    override fun accepts(stream: AdInfo): Boolean = controllers.any { it.accepts(stream) }

    /**
     * Controls are dropped while no controller is loaded.
     */
    override fun onPauseRequested() {
        current?.onPauseRequested()
    }

    override fun onRestartRequested() {
        current?.onRestartRequested()
    }

    override fun onResumeRequested() {
        current?.onResumeRequested()
    }

    override fun onSeekFinished(position: Long) {
        current?.onSeekFinished(position)
    }

    override fun onSeekProgressChanged(
        position: Long,
        onThumb: Function1<*, *>
    ) {
        current?.onSeekProgressChanged(position, onThumb)
    }

    override fun onSeekStarted(position: Long) {
        current?.onSeekStarted(position)
    }

    override fun onSeekTo(position: Long) {
        current?.onSeekTo(position)
    }

    override fun onStopRequested() {
        current?.onStopRequested()
    }

    override fun onSubtitlesDisabled() {
        current?.onSubtitlesDisabled()
    }

    override fun onSubtitlesEnabled() {
        current?.onSubtitlesEnabled()
    }

    override fun onVolumeChanged(volume: Int) {
        current?.onVolumeChanged(volume)
    }
}
