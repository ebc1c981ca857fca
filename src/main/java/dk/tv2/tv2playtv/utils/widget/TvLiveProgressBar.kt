package dk.tv2.tv2playtv.utils.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * A horizontal progress bar for live broadcasts that dims while it is not focused.
 */
class TvLiveProgressBar(context: Context, attrs: AttributeSet?) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    fun setupFocusListener() {
        alpha = if (hasFocus()) 1f else UNFOCUSED_ALPHA
        setOnFocusChangeListener { _, hasFocus -> alpha = if (hasFocus) 1f else UNFOCUSED_ALPHA }
    }

    private companion object {
        const val UNFOCUSED_ALPHA = 0.6f
    }
}
