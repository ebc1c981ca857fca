/*
 * Routes subtitle state calls to either the persisted preference or the in-memory state, starting
 * with the preference. useMemory and usePreference switch the target, and enable and isEnabled act
 * on whichever is current.
 */
package subtitles

class SubtitlesController(
    private val subtitlesStatePref: SubtitlesStatePref,
    private val subtitlesStateMemory: SubtitlesStateMemory
) {

    private var current: SubtitlesState = subtitlesStatePref

    // Disabling always goes back to the persisted state first
    fun disable() {
        this.current = this.subtitlesStatePref
        this.current.disableSubtitles()
    }

    fun enable() {
        this.current.enableSubtitles()
    }

    fun useMemory() {
        this.current = this.subtitlesStateMemory
    }

    fun isEnabled(): Boolean {
        return this.current.isEnabled()
    }

    fun usePreference() {
        this.current = this.subtitlesStatePref
    }
}
