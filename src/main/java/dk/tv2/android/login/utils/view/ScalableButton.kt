/*
 * A button that scales itself by focus: losing focus shrinks it to 95% of its size and gaining
 * focus restores full size, each over a 100 ms animation.
 */
package dk.tv2.android.login.utils.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

class ScalableButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // The default focus handling runs first, so focus state and listeners update before the
        // scale animation starts; the button starts at full scale until it first loses focus.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            animate().scaleY(1f).scaleX(1f).setDuration(100).start()
        } else {
            animate().scaleY(0.95f).scaleX(0.95f).setDuration(100).start()
        }
    }
}
