/*
 * Builds a focusable leanback card whose content is a layout resource inflated into it at
 * construction, exposing the inflated root as layoutView.
 */
package app.presenters

import android.content.Context
import android.view.View
import androidx.leanback.widget.BaseCardView

abstract class BaseInflatedCardView(layoutId: Int, context: Context) : BaseCardView(context) {
    init {
        inflateLayout(layoutId)
    }

    private fun inflateLayout(layoutId: Int) {
        View.inflate(context, layoutId, this)
        isFocusable = true
        isFocusableInTouchMode = true
        isSelected = false
    }

    val layoutView: View
        get() = getChildAt(0)
}
