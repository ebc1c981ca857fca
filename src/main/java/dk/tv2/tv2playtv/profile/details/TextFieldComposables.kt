/*
 * Single-line text field composables with a custom layout for the field's backing container, its
 * placeholder and its text. SimpleTextField wraps BasicTextField and hands its decorationBox
 * lambda to DecoratedTextField as the placeholder, which forwards it to TextField along with the
 * padding. TextFieldLayout emits up to three children, tagged by layoutId, and lets
 * TextFieldMeasurePolicy size and place them. labelProgress drives the placeholder's height, its
 * vertical position and the total height at the same time.
 */
package dk.tv2.tv2playtv.profile.details

import theme.AppTheme

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.util.lerp
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Chooses the content padding from whether a placeholder exists: defaultPadding on every side
 * without one, and a fixed 8.dp vertical padding with one.
 */
@Composable
fun DecoratedTextField(
    value: String,
    innerTextField: @Composable () -> Unit,
    interactionSource: InteractionSource,
    placeholder: (@Composable () -> Unit)? = null,
    contentPadding: PaddingValues = if (placeholder == null) {
        PaddingValues(defaultPadding)
    } else {
        PaddingValues(
            horizontal = defaultPadding,
            vertical = 8.dp
        )
    },
) {
    TextField(
        value = value,
        innerTextField = innerTextField,
        placeholder = placeholder,
        interactionSource = interactionSource,
        contentPadding = contentPadding
    )
}

@Composable
fun SimpleTextField(
    value: String,
    onValueChange: (String) -> Unit,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
    decorationBox: (@Composable () -> Unit)? =
        null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    CompositionLocalProvider(
        LocalTextSelectionColors provides LocalTextSelectionColors.current,
    ) {
        // The field is always enabled, editable and single-line, and is at least 280 by 56 dp; the
        // cursor is drawn in the theme's primary colour.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier.defaultMinSize(minWidth = 280.dp, minHeight = 56.dp),
            enabled = true,
            readOnly = false,
            cursorBrush = SolidColor(
                AppTheme.colors.primary
            ),
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            maxLines = 1,
            minLines = 1,
            visualTransformation = VisualTransformation.None,
            interactionSource = interactionSource,
            decorationBox = @Composable { innerTextField ->
                DecoratedTextField(
                    value,
                    innerTextField,
                    interactionSource,
                    decorationBox
                )
            },
        )
    }
}

@Composable
fun TextFieldLayout(
    textField: @Composable () -> Unit,
    placeholder: (@Composable () -> Unit)?,
    labelProgress: Float,
    container: @Composable () -> Unit,
    paddingValues: PaddingValues,
    modifier: Modifier = Modifier,
) {
    // The policy is rebuilt only when labelProgress or paddingValues change, so each animation
    // frame of labelProgress yields a new policy and a new measure pass.
    val measurePolicy = remember(labelProgress, paddingValues) {
        TextFieldMeasurePolicy(labelProgress, paddingValues)
    }
    val layoutDirection = LocalLayoutDirection.current

    // Only the horizontal padding is applied to the children here; the vertical padding is added
    // into the height in calculateHeight.
    Layout(
        content = {
            container()

            val reducedStartPadding = paddingValues.calculateStartPadding(layoutDirection)
            val reducedEndPadding = paddingValues.calculateEndPadding(layoutDirection)

            if (placeholder != null) {
                // The "Label" and "TextField" ids must match the strings that
                // TextFieldMeasurePolicy compares against safeCurrentScope. The minimum label
                // height shrinks from 24dp to 16dp as progress goes from 0 to 1, so 0.5 gives
                // 20dp.
                Box(
                    modifier = Modifier
                        .layoutId("Label")
                        .heightIn(min = lerp(minTextLineHeight, minFocusedLabelLineHeight, labelProgress))
                        .wrapContentHeight()
                        .padding(
                            start = reducedStartPadding,
                            end = reducedEndPadding,
                        )
                ) {
                    placeholder()
                }
            }

            Box(
                modifier = Modifier
                    .layoutId("TextField")
                    .then(
                        Modifier
                            .heightIn(min = minTextLineHeight)
                            .wrapContentHeight()
                            .padding(
                                start = reducedStartPadding,
                                end = reducedEndPadding,
                            )
                    ),
                propagateMinConstraints = true
            ) {
                textField()
            }
        },
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}

/**
 * Widest of label, text and the minimum width of the constraints, so a 100px label, a 200px text
 * and a minWidth of 0 give 200.
 */
private fun intrinsicMinWidth(
    labelWidth: Int,
    textFieldWidth: Int,
    constraints: Constraints,
): Int {
    return maxOf(
        labelWidth,
        textFieldWidth,
        constraints.minWidth
    )
}

// Layout height for the given label animation progress, at least the minimum height of the constraints
private fun calculateHeight(
    textFieldHeight: Int,
    labelHeight: Int,
    labelProgress: Float,
    constraints: Constraints,
    density: Float,
    paddingValues: PaddingValues,
): Int {
    // A missing placeholder is passed in as height 0, so a zero height means there is no label.
    val hasLabel = labelHeight > 0
    val textPadding =
        (paddingValues.calculateTopPadding() + paddingValues.calculateBottomPadding()).value * density
    // With a label, the vertical padding slides from twice defaultPadding at progress 0 to the top
    // plus bottom padding at progress 1.
    val startPadding = if (hasLabel) {
        lerp((defaultPadding * 2).value * density, textPadding, labelProgress)
    } else textPadding
    // At progress 0 the unraised label shares a row with the text, so the taller one counts. At
    // progress 1 the label gets its own row above the text. With density 2, 8dp top and bottom
    // padding (32px), a 48px text, a 32px label and progress 1, the height is 32 + 32 + 48 = 112.
    val contentHeight = max(textFieldHeight, lerp(labelHeight, 0, labelProgress))
    val layoutHeight =
        startPadding + lerp(0, labelHeight, labelProgress) + contentHeight

    return max(
        constraints.minHeight,
        layoutHeight.roundToInt()
    )
}

private fun Placeable.PlacementScope.placeWithLabels(
    height: Int,
    textField: Placeable,
    placeholder: Placeable?,
    container: Placeable,
    labelTop: Int,
    textTop: Int,
    labelProgress: Float,
) {
    // Placed first, the container sits at the origin beneath the placeholder and the text.
    container.place(IntOffset.Zero)

    placeholder?.let {
        // The placeholder starts vertically centred and moves toward labelTop as progress rises.
        // With height 112, a 32px placeholder and labelTop 16, it starts at 40, and progress 0.5
        // gives 40 − 12 = 28.
        val placeholderTop = Alignment.CenterVertically.align(it.height, height)
        it.placeRelative(
            0,
            placeholderTop - ((placeholderTop - labelTop) * labelProgress).roundToInt()
        )
    }

    // The text stays at textTop whatever the progress.
    textField.placeRelative(0, textTop)
}

/**
 * Used when no placeholder was measured; the text is centred vertically over the full-size
 * container.
 */
private fun Placeable.PlacementScope.placeWithoutLabels(
    height: Int,
    textField: Placeable,
    container: Placeable,
) {
    container.place(IntOffset.Zero)

    textField.placeRelative(
        0,
        alignmentOffset(height, textField)
    )
}

// Top offset that centers the [textField] vertically within [height]
private fun alignmentOffset(
    height: Int,
    textField: Placeable
): Int = Alignment.CenterVertically.align(textField.height, height)

/**
 * Minimum text row height, and the minimum label height at progress 0.
 */
private val minTextLineHeight = 24.dp
/**
 * Minimum label height once the label is fully raised.
 */
private val minFocusedLabelLineHeight = 16.dp

/**
 * Measures the container, the placeholder ("Label") and the text ("TextField") of TextFieldLayout:
 * the container fills the whole field, the placeholder rises with labelProgress.
 */
private class TextFieldMeasurePolicy(
    private val labelProgress: Float,
    private val paddingValues: PaddingValues,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Top padding in pixels: the raised label's top, and the base of the text's top.
        val topPadding = paddingValues.calculateTopPadding().roundToPx()
        // Children are measured with zero minimums so they can stay smaller than the field. The
        // text keeps the incoming minimum width so it can span a field with a minimum width.
        val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        // The label is optional (firstOrNull). The text and container lookups use first and throw
        // if no child matches.
        val labelPlaceable = measurables.firstOrNull { it.safeCurrentScope == "Label" }?.measure(looseConstraints)
        val textFieldPlaceable = measurables.first { it.safeCurrentScope == "TextField" }
            .measure(looseConstraints.copy(minWidth = constraints.minWidth))
        val width = intrinsicMinWidth(widthOrZero(labelPlaceable), textFieldPlaceable.width, constraints)
        val height = calculateHeight(
            textFieldPlaceable.height, heightOrZero(labelPlaceable), labelProgress, constraints, density, paddingValues
        )
        // The container is measured after width and height are settled, with fixed constraints, so
        // it exactly covers the layout.
        val containerPlaceable = measurables.first { it.safeCurrentScope == null }.measure(Constraints.fixed(width, height))
        return layout(width, height) {
            if (labelPlaceable != null) {
                placeWithLabels(
                    height, textFieldPlaceable, labelPlaceable, containerPlaceable,
                    topPadding, topPadding + labelPlaceable.height, labelProgress
                )
            } else {
                placeWithoutLabels(height, textFieldPlaceable, containerPlaceable)
            }
        }
    }
}
