package app.lanmevel

import android.view.View
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalGridView
import app.query.ColorIds

/**
 * Sets up the horizontal card grids of the rows and animates the grids of the main screen when the
 * menu opens and closes.
 */
object GridViewUtils {

    /**
     * Spaces the cards and keeps the focused card at the row's start edge, so focus moves along a
     * fixed line.
     */
    fun configure(grid: HorizontalGridView) {
        grid.setItemSpacing(grid.resources.getDimensionPixelSize(ColorIds.gridSpacing))
        grid.windowAlignment = BaseGridView.WINDOW_ALIGN_NO_EDGE
        grid.windowAlignmentOffsetPercent = WINDOW_OFFSET_PERCENT
        grid.itemAlignmentOffsetPercent = 0f
        grid.setHasFixedSize(true)
    }

    fun configureGrid(grid: HorizontalGridView) = configure(grid)

    fun setupGrid(grid: HorizontalGridView) = configure(grid)

    fun setup(grid: HorizontalGridView) = configure(grid)

    /** Fades the view to the given alpha after the delay. */
    fun animateIn(view: View, alpha: Float, delay: Long, duration: Long) {
        view.animate().cancel()
        view.animate().alpha(alpha).setStartDelay(delay).setDuration(duration).start()
    }

    /** Brings the view back to full opacity after the delay. */
    fun animateOut(view: View, delay: Long) {
        view.animate().cancel()
        view.animate().alpha(1f).setStartDelay(delay).setDuration(0L).start()
    }

    /** Moves the view down from one vertical offset to another after the delay. */
    fun animateOffset(view: View, delay: Long, from: Int, to: Int, duration: Long) {
        view.translationY = from.toFloat()
        view.animate().translationY(to.toFloat()).setStartDelay(delay).setDuration(duration).start()
    }

    private const val WINDOW_OFFSET_PERCENT = 5f
}

fun HorizontalGridView.setupHorizontalGrid() = GridViewUtils.configure(this)

fun HorizontalGridView.setupGridView() = GridViewUtils.configure(this)
