// Stand-in for androidx.tv:tv-material (androidx.tv.material3), which is not served: only the
// members the app calls, drawn with Compose foundation.
package androidx.tv.material3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

@Immutable
class CardShape(val shape: Shape, val focusedShape: Shape = shape, val pressedShape: Shape = shape)

@Immutable
class CardColors(
    val containerColor: Color,
    val contentColor: Color,
    val focusedContainerColor: Color,
    val focusedContentColor: Color,
    val pressedContainerColor: Color,
    val pressedContentColor: Color,
)

@Immutable
class CardScale(val scale: Float = 1f, val focusedScale: Float = 1.1f, val pressedScale: Float = scale)

@Immutable
class CardBorder(val border: Border = Border.None, val focusedBorder: Border = border, val pressedBorder: Border = focusedBorder)

object CardDefaults {
    fun shape(
        shape: Shape = RoundedCornerShape(8.dp),
        focusedShape: Shape = shape,
        pressedShape: Shape = shape,
    ) = CardShape(shape, focusedShape, pressedShape)

    /**
     * These defaults are fixed colours, unlike tv-material, whose CardDefaults.colors is
     * composable and reads its defaults from MaterialTheme.colorScheme.
     */
    fun colors(
        containerColor: Color = Color(0xFF2B2F36),
        contentColor: Color = Color.White,
        focusedContainerColor: Color = containerColor,
        focusedContentColor: Color = contentColor,
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = focusedContentColor,
    ) = CardColors(
        containerColor, contentColor, focusedContainerColor, focusedContentColor,
        pressedContainerColor, pressedContentColor,
    )

    fun scale(scale: Float = 1f, focusedScale: Float = 1.1f, pressedScale: Float = scale) =
        CardScale(scale, focusedScale, pressedScale)

    fun border(border: Border = Border.None, focusedBorder: Border = border, pressedBorder: Border = focusedBorder) =
        CardBorder(border, focusedBorder, pressedBorder)
}

/**
 * The onLongClick argument is never used, so a long press calls nothing, unlike tv-material, whose
 * Card calls onLongClick on a long press.
 */
@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    shape: CardShape = CardDefaults.shape(),
    colors: CardColors = CardDefaults.colors(),
    scale: CardScale = CardDefaults.scale(),
    border: CardBorder = CardDefaults.border(),
    interactionSource: MutableInteractionSource? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    val pressed by source.collectIsPressedAsState()
    val currentShape = if (pressed) shape.pressedShape else if (focused) shape.focusedShape else shape.shape
    val currentBorder = if (pressed) border.pressedBorder else if (focused) border.focusedBorder else border.border
    val container = if (pressed) colors.pressedContainerColor else if (focused) colors.focusedContainerColor else colors.containerColor
    val contentColor = if (pressed) colors.pressedContentColor else if (focused) colors.focusedContentColor else colors.contentColor
    val currentScale = if (pressed) scale.pressedScale else if (focused) scale.focusedScale else scale.scale
    // The chosen scale is set at once when focus or press changes, unlike tv-material, which
    // animates the change of scale.
    CompositionLocalProvider(LocalContentColor provides contentColor) {
        Column(
            modifier = modifier
                .graphicsLayer { scaleX = currentScale; scaleY = currentScale }
                .clip(currentShape)
                .background(container, currentShape)
                .border(currentBorder.border, currentBorder.shape)
                .clickable(interactionSource = source, indication = null, onClick = onClick)
                // focusable in touch mode too, as tv-material's own surfaces are (a remote has no touch mode)
                .focusable(interactionSource = source),
            content = content,
        )
    }
}

@Immutable
class CardContainerColors(val color: Color, val focusedColor: Color, val pressedColor: Color)

object CardContainerDefaults {
    fun contentColor(color: Color = Color.White, focusedColor: Color = color, pressedColor: Color = focusedColor) =
        CardContainerColors(color, focusedColor, pressedColor)
}

/** An image card with a title below it; the title takes the focused colour while the card has focus. */
@Composable
fun CardContainer(
    imageCard: @Composable (interactionSource: MutableInteractionSource) -> Unit,
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: @Composable () -> Unit = {},
    description: @Composable () -> Unit = {},
    contentColor: CardContainerColors = CardContainerDefaults.contentColor(),
    interactionSource: MutableInteractionSource? = null,
) {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    val pressed by source.collectIsPressedAsState()
    val color = if (pressed) contentColor.pressedColor else if (focused) contentColor.focusedColor else contentColor.color
    Column(modifier = modifier) {
        imageCard(source)
        CompositionLocalProvider(LocalContentColor provides color) {
            title()
            subtitle()
            description()
        }
    }
}
