package epg

/**
 * A row presenter that runs timers for its cards; the screen pauses them when it pauses.
 */
interface EpgContract {
    fun onPause()
}
