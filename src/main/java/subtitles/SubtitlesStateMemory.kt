package subtitles

/**
 * Keeps the subtitles flag for the life of the process only.
 */
class SubtitlesStateMemory : SubtitlesState {

    private var enabled = false

    override fun disableSubtitles() {
        enabled = false
    }

    override fun enableSubtitles() {
        enabled = true
    }

    override fun isEnabled(): Boolean = enabled
}
