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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

@Immutable
class ButtonScale(
    val scale: Float = 1f,
    val focusedScale: Float = 1.1f,
    val pressedScale: Float = scale,
    val disabledScale: Float = scale,
    val focusedDisabledScale: Float = disabledScale,
) {
    companion object {
        val None = ButtonScale(1f, 1f, 1f, 1f, 1f)
    }
}

@Immutable
class ButtonShape(
    val shape: Shape,
    val focusedShape: Shape = shape,
    val pressedShape: Shape = shape,
    val disabledShape: Shape = shape,
    val focusedDisabledShape: Shape = disabledShape,
)

@Immutable
class ButtonColors(
    val containerColor: Color,
    val contentColor: Color,
    val focusedContainerColor: Color,
    val focusedContentColor: Color,
    val pressedContainerColor: Color,
    val pressedContentColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color,
)

object ButtonDefaults {
    val ContentPadding = PaddingValues(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)

    fun shape(
        shape: Shape = RoundedCornerShape(50),
        focusedShape: Shape = shape,
        pressedShape: Shape = shape,
        disabledShape: Shape = shape,
        focusedDisabledShape: Shape = disabledShape,
    ) = ButtonShape(shape, focusedShape, pressedShape, disabledShape, focusedDisabledShape)

    /**
     * These defaults are fixed colours and the function is not composable, unlike tv-material,
     * whose ButtonDefaults.colors reads its defaults from MaterialTheme.colorScheme.
     */
    fun colors(
        containerColor: Color = Color(0xFF2B2F36),
        contentColor: Color = Color.White,
        focusedContainerColor: Color = Color.White,
        focusedContentColor: Color = Color.Black,
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = focusedContentColor,
        disabledContainerColor: Color = containerColor.copy(alpha = 0.4f),
        disabledContentColor: Color = contentColor.copy(alpha = 0.4f),
    ) = ButtonColors(
        containerColor, contentColor, focusedContainerColor, focusedContentColor,
        pressedContainerColor, pressedContentColor, disabledContainerColor, disabledContentColor,
    )
}

/**
 * The onLongClick argument is never used, so a long press calls nothing, unlike tv-material, whose
 * Button calls onLongClick on a long press.
 */
@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    scale: ButtonScale = ButtonScale(),
    shape: ButtonShape = ButtonDefaults.shape(),
    colors: ButtonColors = ButtonDefaults.colors(),
    border: Border = Border.None,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable RowScope.() -> Unit,
) {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    val pressed by source.collectIsPressedAsState()
    val currentShape = when {
        !enabled && focused -> shape.focusedDisabledShape
        !enabled -> shape.disabledShape
        pressed -> shape.pressedShape
        focused -> shape.focusedShape
        else -> shape.shape
    }
    val container = when {
        !enabled -> colors.disabledContainerColor
        pressed -> colors.pressedContainerColor
        focused -> colors.focusedContainerColor
        else -> colors.containerColor
    }
    val contentColor = when {
        !enabled -> colors.disabledContentColor
        pressed -> colors.pressedContentColor
        focused -> colors.focusedContentColor
        else -> colors.contentColor
    }
    val currentScale = when {
        !enabled && focused -> scale.focusedDisabledScale
        !enabled -> scale.disabledScale
        pressed -> scale.pressedScale
        focused -> scale.focusedScale
        else -> scale.scale
    }
    // The chosen scale is set at once when focus or press changes, unlike tv-material, which
    // animates the change of scale.
    CompositionLocalProvider(LocalContentColor provides contentColor) {
        Row(
            modifier = modifier
                .graphicsLayer { scaleX = currentScale; scaleY = currentScale }
                .clip(currentShape)
                .background(container, currentShape)
                .border(border.border, border.shape)
                .clickable(interactionSource = source, indication = null, enabled = enabled, onClick = onClick)
                // focusable in touch mode too (also when disabled), as tv-material's own surfaces are
                .focusable(interactionSource = source)
                .defaultMinSize(minWidth = 58.dp, minHeight = 40.dp)
                .padding(contentPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}
