/*
 * Holds an integer rectangle by its four edges and derives width, height and size from them.
 * translate moves all four edges by the same amounts, so the result keeps its size.
 */
package ui.unit

import androidx.compose.ui.unit.IntOffset

/**
 * An integer rectangle given by its left, top, right and bottom edges.
 */
data class IntRect(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
) {
    companion object {
        val Zero = IntRect(0, 0, 0, 0)
    }

    val height: Int get() = bottom - top

    val width: Int get() = right - left

    val size: IntOffset
        get() = IntOffset(width, height)

    /**
     * For example, (5, 0, 5, 10) has width 0 and so is empty.
     */
    val isEmpty: Boolean get() = left >= right || top >= bottom

    fun translate(translateX: Int, translateY: Int): IntRect = IntRect(
        left = left + translateX,
        top = top + translateY,
        right = right + translateX,
        bottom = bottom + translateY
    )

    override fun toString(): String {
        return "IntRect.fromLTRB($left, $top, $right, $bottom)"
    }
}
