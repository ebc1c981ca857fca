package dk.tv2.tv2playtv.utils.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A seek bar that tells where its knob is drawn.
 */
class TVSeekBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs) {

    /** The knob's centre, in pixels from this view's left edge. */
    val knobX: Float
        get() {
            val track = width - paddingLeft - paddingRight
            val fraction = if (max > 0) progress.toFloat() / max else 0f
            return paddingLeft + track * fraction
        }
}
