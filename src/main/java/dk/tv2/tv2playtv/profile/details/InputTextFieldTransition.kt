/*
 * Runs three animations off one Compose transition keyed on InputPhase and hands their current
 * values to the content lambda on each recomposition. InputTextFieldComposables supplies the
 * background box drawn behind the field.
 */
package dk.tv2.tv2playtv.profile.details

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import theme.AppTheme

/**
 * Animates the input field between its phases: the placeholder's progress from resting (0) to
 * raised (1), the style colour and the content colour.
 */
internal object InputTextFieldTransition {
    @Composable
    fun Transition(
        phase: InputPhase,
        focusedStyleColor: Color,
        unfocusedStyleColor: Color,
        contentColor: @Composable (InputPhase) -> Color,
        content: @Composable (labelProgress: Float, styleColor: Color, contentColor: Color) -> Unit
    ) {
        // One transition drives all three values, so they move together. When the phase changes
        // mid-animation, each value restarts from where it currently is.
        val transition = updateTransition(phase, label = "InputTextField")
        val labelProgress by transition.animateFloat(label = "LabelProgress") {
            // Only UnfocusedEmpty keeps the placeholder resting at 0; Focused and every other
            // phase raise it to 1.
            if (it == InputPhase.UnfocusedEmpty) 0f else 1f
        }
        val styleColor by transition.animateColor(label = "StyleColor") {
            // Only the Focused phase uses the focused style colour.
            if (it == InputPhase.Focused) focusedStyleColor else unfocusedStyleColor
        }
        // contentColor is composable and is called for each target phase.
        val color by transition.animateColor(label = "ContentColor") { contentColor(it) }
        content(labelProgress, styleColor, color)
    }
}

/**
 * The container drawn behind the input field.
 */
object InputTextFieldComposables {
    /**
     * The box fills whatever size its parent gives it.
     */
    val decoration: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxSize().background(AppTheme.colors.surfaceHigh))
    }
}
