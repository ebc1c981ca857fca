package dk.tv2.tv2playtv.utils.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A see-through overlay with a spinner, centred in the content beside the headers when they show.
 */
class TransparentProgressView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val spinner = ProgressBar(context).also {
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun onHeadersVisibilityChanged(isHeadersVisible: Boolean) {
        val params = spinner.layoutParams as LayoutParams
        params.gravity = if (isHeadersVisible) Gravity.CENTER_VERTICAL or Gravity.END else Gravity.CENTER
        spinner.layoutParams = params
    }
}
