/*
 * show makes the view visible before raising its alpha, and hide lowers the alpha first and sets
 * GONE only afterwards, so the fade can be seen both ways.
 */
package dk.tv2.tv2playtv.utils.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A short hint that fades in and out.
 */
class ToolTip(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun show() {
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(FADE_DURATION_MS).start()
    }

    fun hide() {
        // Setting GONE in the end action means the view gives up its layout space only once it is
        // fully transparent.
        animate().alpha(0f).setDuration(FADE_DURATION_MS).withEndAction { visibility = View.GONE }.start()
    }

    private companion object {
        const val FADE_DURATION_MS = 200L
    }
}
