/*
 * Paints the leanback window background for a focus page, attaching the activity's
 * BackgroundManager to its window once, at construction, if it is not attached yet.
 */
package dk.tv2.tv2playtv.page.focus

import android.app.Activity
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.leanback.app.BackgroundManager
import color.ColorValidator
import res.R

class FocusBackgroundManager(private val activity: Activity) {

    private val leanbackBackground: BackgroundManager? = BackgroundManager.getInstance(activity)

    init {
        if (leanbackBackground?.isAttached == false) {
            leanbackBackground.attach(activity.window)
        }
    }

    fun setColor(color: String) {
        // Any string that ColorValidator rejects is not parsed; the deselected focus page color is
        // used instead.
        if (ColorValidator.isHexColor(color)) {
            leanbackBackground?.setColor(Color.parseColor(color))
        } else {
            leanbackBackground?.setColor(ContextCompat.getColor(activity, R.color.focus_page_background_deselected))
        }
    }
}
