package subtitles

import android.view.View

/**
 * Styles the subtitles of the given player view.
 */
interface SubtitleStyle {
    fun apply(view: View)
}
