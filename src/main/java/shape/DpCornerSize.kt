/*
 * Gives a corner size fixed in dp, converted to pixels using the supplied density.
 */
package shape

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

private class DpCornerSize(private val size: Dp) : CornerSize {
    override fun calculateCornerSize(shapeSize: Long, density: Density): Float {
        // shapeSize is ignored, so 4.dp at density 2 returns 8f on any shape.
        return with(density) { size.toPx() }
    }

    /**
     * Equality and hashCode depend only on size.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DpCornerSize) return false

        return this.size == other.size
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }

    override fun toString(): String {
        return "CornerSize(size = ${size.value}.dp)"
    }
}
