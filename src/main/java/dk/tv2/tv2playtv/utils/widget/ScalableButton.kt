package dk.tv2.tv2playtv.utils.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A button that grows a little while it has focus.
 */
class ScalableButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        val scale = if (gainFocus) FOCUSED_SCALE else 1f
        animate().scaleX(scale).scaleY(scale).setDuration(SCALE_DURATION_MS).start()
    }

    private companion object {
        const val FOCUSED_SCALE = 1.1f
        const val SCALE_DURATION_MS = 150L
    }
}
