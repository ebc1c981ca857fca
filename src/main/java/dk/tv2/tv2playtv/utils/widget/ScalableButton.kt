/*
 * Each focus change animates both axes of the button's scale, up to full size on gain and down to
 * 95 percent on loss, over 100 milliseconds.
 */
package dk.tv2.tv2playtv.utils.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A button that is a little smaller while it does not have focus.
 */
class ScalableButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        val scale = if (gainFocus) 1f else UNFOCUSED_SCALE
        // animate() starts from the current scale, so focus changing again mid-animation turns the
        // button around from where it is without a jump.
        animate().scaleX(scale).scaleY(scale).setDuration(SCALE_DURATION_MS).start()
    }

    private companion object {
        const val UNFOCUSED_SCALE = 0.95f
        const val SCALE_DURATION_MS = 100L
    }
}
