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

    /** How far the programme [start, end] (epoch seconds) has come at nowMillis. */
    fun setLiveProgress(nowMillis: Long, start: Int, end: Int) {
        max = (end - start).coerceAtLeast(0)
        secondaryProgress = 0
        progress = elapsedSeconds(nowMillis, start).coerceIn(0, max)
    }

    /** The start-over position within the programme, with live now as secondary progress. */
    fun setVodProgress(nowMillis: Long, positionSeconds: Int, durationSeconds: Int, start: Int, end: Int) {
        max = if (end > start) end - start else durationSeconds.coerceAtLeast(0)
        progress = positionSeconds.coerceIn(0, max)
        secondaryProgress = elapsedSeconds(nowMillis, start).coerceIn(0, max)
    }

    /** The live look: the bar alone, without the start-over position. */
    fun showProgressBar() {
        secondaryProgress = 0
        visibility = VISIBLE
    }

    /** The start-over look: the bar with live now as its secondary progress. */
    fun showLiveLabel() {
        visibility = VISIBLE
    }

    private fun elapsedSeconds(nowMillis: Long, start: Int) = (nowMillis / 1000 - start).toInt()

    private companion object {
        const val UNFOCUSED_ALPHA = 0.6f
    }
}
