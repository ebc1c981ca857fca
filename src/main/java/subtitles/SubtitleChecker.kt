package subtitles

/**
 * Answers whether the current stream offers subtitles.
 */
interface SubtitleChecker {
    fun hasSubtitles(): Boolean
}
