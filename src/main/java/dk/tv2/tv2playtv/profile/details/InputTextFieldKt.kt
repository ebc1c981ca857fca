/*
 * Draws a text field's decoration: TextField derives an input phase from focus and emptiness,
 * picks label style colors, and feeds them to an animated transition whose progress shrinks the
 * placeholder style from bodyLarge to bodySmall and drives the layout. ProvideTextContent and
 * ProvideTextStyle push the chosen color and style into composition locals, and the helpers at the
 * end serve measuring code whose placeables may be null.
 */
package dk.tv2.tv2playtv.profile.details

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutIdParentData
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.lerp
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.tv.material3.LocalContentColor
import androidx.tv.material3.LocalTextStyle
import androidx.tv.material3.MaterialTheme
import theme.AppTheme

/**
 * Minimum and maximum width and height are all 0, so anything measured with these constraints gets
 * a 0 by 0 size.
 */
val zeroValue = Constraints(0, 0, 0, 0)

val fieldPadding = 16.dp

private val smallPadding = 8.dp

val iconSize = 24.dp

val defaultPadding = 16.dp

@Composable
fun TextField(
    value: String,
    innerTextField: @Composable () -> Unit,
    placeholder: (@Composable () -> Unit)?,
    interactionSource: InteractionSource,
    contentPadding: PaddingValues
) {
    // Keyed on value, so the identity transformation reruns only when the text changes; with None
    // the resulting text equals value.
    val transformedText = remember(value) {
        VisualTransformation.None.filter(AnnotatedString(value))
    }
    val text = transformedText.text.text

    val isFocused = interactionSource.collectIsFocusedAsState().value
    // Focus wins over content: a focused empty field is Focused, and only an unfocused field is
    // split by whether its text is empty.
    val phase = when {
        isFocused -> InputPhase.Focused
        text.isEmpty() -> InputPhase.UnfocusedEmpty
        else -> InputPhase.UnfocusedNotEmpty
    }

    // Ignores the phase it is given, so every phase resolves to the same theme label color.
    val labelColor: @Composable (InputPhase) -> Color = { AppTheme.colors.inputLabel }

    val typography = MaterialTheme.typography
    val firstStyle = typography.bodyLarge
    val secondStyle = typography.bodySmall
    // When only one of the two styles has a color, the phase color fills in for the missing one
    val overrideStyleColor =
        (firstStyle.color == Color.Unspecified && secondStyle.color != Color.Unspecified) ||
            (firstStyle.color != Color.Unspecified && secondStyle.color == Color.Unspecified)

    // Example: bodyLarge has a color and bodySmall is Unspecified, so overrideStyleColor is true
    // and the focused color becomes the label color; if both colors are specified, bodySmall's own
    // color is kept.
    val secondColor = MaterialTheme.typography.bodySmall.color
    val focusedStyleColor =
        if (overrideStyleColor && secondColor == Color.Unspecified) labelColor(phase) else secondColor

    val firstColor = MaterialTheme.typography.bodyLarge.color
    val unfocusedStyleColor =
        if (overrideStyleColor && firstColor == Color.Unspecified) labelColor(phase) else firstColor

    InputTextFieldTransition.Transition(
        phase,
        focusedStyleColor,
        unfocusedStyleColor,
        labelColor
    ) { progress, styleColor, contentColor ->
        val decoratedPlaceholder: (@Composable () -> Unit)? =
            if (placeholder != null) {
                @Composable {
                    // At progress 0 this is bodyLarge and at 1 bodySmall, with font size and other
                    // style values interpolated in between.
                    val lerpedStyle = lerp(
                        MaterialTheme.typography.bodyLarge,
                        MaterialTheme.typography.bodySmall,
                        progress
                    )
                    // The transition's color replaces the style color only in the override case;
                    // otherwise the lerped typography color stays.
                    val placeholderStyle =
                        if (overrideStyleColor) lerpedStyle.copy(color = styleColor) else lerpedStyle
                    ProvideTextContent(contentColor, placeholderStyle, placeholder)
                }
            } else {
                null
            }

        TextFieldLayout(
            innerTextField,
            decoratedPlaceholder,
            progress,
            InputTextFieldComposables.decoration,
            contentPadding,
            Modifier
        )
    }
}

@Composable
fun ProvideTextContent(
    overrideContentColor: Color,
    textStyle: TextStyle? = null,
    content: @Composable () -> Unit
) {
    val contentWithColor: @Composable () -> Unit = @Composable {
        CompositionLocalProvider(LocalContentColor provides overrideContentColor, content = content)
    }
    // With a style, ProvideTextStyle supplies both the color and the merged style, so the
    // color-only wrapper runs only when textStyle is null.
    if (textStyle != null) {
        ProvideTextStyle(overrideContentColor, textStyle, content)
    } else {
        contentWithColor()
    }
}

@Composable
fun ProvideTextStyle(
    color: Color,
    textStyle: TextStyle,
    content: @Composable () -> Unit
) {
    // merge lets properties that textStyle leaves unspecified fall back to the surrounding text
    // style.
    val mergedStyle = LocalTextStyle.current.merge(textStyle)
    CompositionLocalProvider(
        LocalContentColor provides color,
        LocalTextStyle provides mergedStyle,
        content = content
    )
}

// Layout id of the measurable, if it has one
val Measurable.safeCurrentScope: Any?
    get() = (parentData as? LayoutIdParentData)?.layoutId

/**
 * A null placeable counts as 0, so size sums over children that were not measured need no null
 * checks.
 */
fun heightOrZero(placeable: Placeable?): Int {
    return placeable?.height ?: 0
}

/**
 * Same rule as heightOrZero, for width.
 */
fun widthOrZero(placeable: Placeable?): Int {
    return placeable?.width ?: 0
}
