/*
 * Builds a focusable leanback card with a transparent background and a layout resource inflated
 * into it, exposing the inflated root as layoutView.
 */
package app.presenters

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.leanback.widget.BaseCardView

open class InflatedCardView(layoutId: Int, context: Context) : BaseCardView(context) {
    init {
        inflateLayout(layoutId)
    }

    private fun inflateLayout(layoutId: Int) {
        setBackgroundColor(Color.TRANSPARENT)
        // Inflation attaches the layout to this card; with no earlier children, its root becomes
        // child 0, which layoutView returns.
        View.inflate(context, layoutId, this)
        isFocusable = true
        isFocusableInTouchMode = true
        isSelected = false
    }

    val layoutView: View
        get() = getChildAt(0)
}
