package subtitles

/**
 * Where the subtitles on/off flag is kept.
 */
interface SubtitlesState {
    fun disableSubtitles()
    fun enableSubtitles()
    fun isEnabled(): Boolean
}
