package dk.tv2.tv2playtv.details.detailspage

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

// Places every child against the right edge of the available width; the layout itself reports a zero size.
internal object RightAlignedMeasurePolicy : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Children get the parent's constraints unchanged, so each keeps its own measured size.
        val placeables = measurables.map { it.measure(constraints) }
        return layout(0, 0) {
            placeables.forEach {
                // A 650 dp child in a 960 dp space starts at x = 310 dp; placeRelative mirrors
                // this in right-to-left layouts.
                it.placeRelative(constraints.maxWidth - it.width, 0)
            }
        }
    }
}
