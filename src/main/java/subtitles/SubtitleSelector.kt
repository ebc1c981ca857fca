package subtitles

/**
 * Turns the player's subtitle track on or off.
 */
interface SubtitleSelector {
    fun enable()

    fun disable()
}
