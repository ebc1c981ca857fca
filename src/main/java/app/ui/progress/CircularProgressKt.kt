/*
 * Draws an indeterminate circular spinner on a Canvas. One infinite transition drives four
 * animated values, and each frame CircularIndicator combines them into the start and sweep of a
 * single arc. A full 360-degree track is drawn first, then the moving arc, both through
 * drawArcSegment, which insets by half the stroke width. CircularProgressBox centers a 48 dp
 * indicator on a full-screen themed background.
 */
package app.ui.progress

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.AppTheme
import kotlin.math.abs
import kotlin.math.max

/**
 * Default canvas size. drawSweepArc also uses it as the radius for the cap offset, whatever size
 * is actually drawn.
 */
private val IndicatorSize = 40.dp
private val EaseInOutCurve = CubicBezierEasing(0.4f, 0f, 0.2f, 1f)

@Composable
fun CircularIndicator(
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.primary,
    strokeWidth: Dp = 4.dp,
    trackColor: Color = Color.Transparent,
    strokeCap: StrokeCap = StrokeCap.Square
) {
    // One 6660 ms rotation cycle equals five 1332 ms arc cycles, so currentRotation advances one
    // step per grow-and-shrink of the arc.
    val animationSpec = infiniteRepeatable(
        animation = tween<Int>(6660, easing = LinearEasing)
    )
    val density: Density = LocalDensity.current
    val stroke = with(density) { Stroke(width = strokeWidth.toPx(), cap = strokeCap) }
    val transition = rememberInfiniteTransition(label = "transition")
    val currentRotation by transition.animateValue(
        initialValue = 0,
        targetValue = 5,
        typeConverter = Int.VectorConverter,
        animationSpec = animationSpec,
        label = "currentRotation"
    )
    val baseRotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 286f,
        animationSpec = infiniteRepeatable(
            animation = tween(1332, easing = LinearEasing)
        ),
        label = "baseRotation"
    )
    // endAngle rises eased from 0 to 290 in the first 666 ms, then holds. startAngle stays at 0
    // until 666 ms, then catches up. Their difference therefore grows to 290 and shrinks back to 0
    // every 1332 ms.
    val endAngle by transition.animateFloat(
        initialValue = 0f,
        targetValue = 290f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = 1332
                0f at 0 using EaseInOutCurve
                290f at 666
            }
        ),
        label = "endAngle"
    )
    // Runs half a cycle behind endAngle, so this is the trailing edge of the arc.
    val startAngle by transition.animateFloat(
        initialValue = 0f,
        targetValue = 290f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = 1332
                0f at 666 using EaseInOutCurve
                290f at durationMillis
            }
        ),
        label = "startAngle"
    )
    // size(IndicatorSize) comes after the caller's modifier, so a size the caller sets constrains
    // first and wins, as with the 48 dp in CircularProgressBox.
    Canvas(
        modifier = modifier
            .progressSemantics()
            .size(IndicatorSize)
    ) {
        // Each completed arc cycle shifts the whole arc by 216 degrees. For example,
        // currentRotation 2 gives 432 % 360 = 72, and 5 wraps back to 0.
        val currentRotationAngleOffset = (currentRotation.toFloat() * 216 % 360)
        val arcSign = -1f
        val currentArcEnd = endAngle.toFloat()
        val currentArcStart = startAngle.toFloat()
        val currentRotationAngle = baseRotation.toFloat()
        drawCircleTrack(
            color = trackColor,
            drawStyle = stroke
        )
        // Drawing angles start at 3 o'clock and run clockwise, so the -90 moves zero to 12
        // o'clock. The arc begins at its trailing edge and sweeps toward endAngle.
        drawSweepArc(
            arcStart = currentRotationAngleOffset + arcSign * 90f + currentRotationAngle + currentArcStart,
            strokeWidth = strokeWidth,
            arcSweep = abs(currentArcEnd - currentArcStart),
            color = color,
            drawStyle = stroke
        )
    }
}

private fun DrawScope.drawArcSegment(
    startAngle: Float,
    sweepAngle: Float,
    color: Color,
    drawStyle: Stroke
) {
    // The stroke is centered on the path, so insetting by half its width keeps it inside the
    // canvas. A 40 dp canvas with a 4 dp stroke gives a 36 dp circle starting at (2 dp, 2 dp).
    val diameterOffset = drawStyle.width / 2
    val arcDimension = size.minDimension - 2 * diameterOffset
    drawArc(
        color = color,
        startAngle = startAngle,
        sweepAngle = sweepAngle,
        useCenter = false,
        topLeft = Offset(diameterOffset, diameterOffset),
        size = Size(arcDimension, arcDimension),
        style = drawStyle
    )
}

private fun DrawScope.drawCircleTrack(
    color: Color,
    drawStyle: Stroke
) {
    drawArcSegment(
        startAngle = 0f,
        sweepAngle = 360f,
        color = color,
        drawStyle = drawStyle
    )
}

private fun DrawScope.drawSweepArc(
    arcStart: Float,
    strokeWidth: Dp,
    arcSweep: Float,
    color: Color,
    drawStyle: Stroke
) {
    // Caps other than butt extend past the arc ends; shift the start by half the
    // angle (in degrees) whose arc length equals the stroke width
    val capOffsetAngle = if (drawStyle.cap != StrokeCap.Butt) {
        // With the defaults, 4 dp / 20 dp = 0.2 rad, times 57.29578 ≈ 11.46 degrees, halved ≈ 5.73
        // degrees.
        strokeWidth / (IndicatorSize / 2) * 57.29578f / 2f
    } else {
        0f
    }
    // The 0.1 degree floor keeps a segment drawn when start and end coincide, so a capped stroke
    // still shows a dot.
    drawArcSegment(
        startAngle = arcStart + capOffsetAngle,
        sweepAngle = max(arcSweep, 0.1f),
        color = color,
        drawStyle = drawStyle
    )
}

@Composable
fun CircularProgressBox(modifier: Modifier = Modifier) {
    // Fills the available space with the theme background and centers the indicator within it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                AppTheme.colors.background
            ),
        contentAlignment = Alignment.Center
    ) {
        CircularIndicator(
            modifier = Modifier
                .size(48.dp)
                .align(Alignment.Center),
            color = AppTheme.colors.primary
        )
    }
}
