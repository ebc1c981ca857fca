/*
 * Holds the latest playback position and duration and reports both to every listener whenever
 * either is set.
 */
package app.player.progress

class PositionNotifier {
    /**
     * Insertion-ordered set: listeners are notified in the order they were added, and a duplicate
     * add is ignored.
     */
    private val listeners = linkedSetOf<CountdownListener>()

    fun addListener(listener: CountdownListener) {
        listeners += listener
    }

    fun removeListener(listener: CountdownListener) {
        listeners -= listener
    }

    private var position: Long = 0
    private var duration: Long = 0

    fun setDuration(durationMs: Long) {
        duration = durationMs
        notifyListeners()
    }

    fun setPosition(positionMs: Long) {
        position = positionMs
        notifyListeners()
    }

    private fun notifyListeners() {
        listeners.forEach { it.onPositionChanged(position, duration) }
    }
}
