package app.player.progress

/**
 * Told the playback position and the duration, both in milliseconds, whenever either changes.
 */
interface CountdownListener {
    fun onPositionChanged(position: Long, duration: Long)
}
