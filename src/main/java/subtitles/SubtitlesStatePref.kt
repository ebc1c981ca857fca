/*
 * Persists the subtitle flag as one boolean in private shared preferences, which reads as off
 * until it is first written.
 */
package subtitles

import android.content.Context
import android.content.SharedPreferences

class SubtitlesStatePref(context: Context) : SubtitlesState {

    companion object {
        private const val PREFERENCES_NAME: String = "dk.tv2.player.core"
    }

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun disableSubtitles() {
        prefs.edit()
            .putBoolean("subtitles.state", false)
            .apply()
    }

    override fun enableSubtitles() {
        prefs.edit()
            .putBoolean("subtitles.state", true)
            .apply()
    }

    /**
     * Reads see the new value right after apply, because apply updates the in-memory map at once.
     */
    override fun isEnabled(): Boolean =
        prefs.getBoolean("subtitles.state", false)
}
