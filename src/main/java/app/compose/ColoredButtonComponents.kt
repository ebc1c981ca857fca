/*
 * Wraps the TV Material Button in a pill-shaped, 36dp-high button whose colours default to the
 * theme's primary palette, though the caller can replace all of them and the focus scale.
 */
package app.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonColors
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.ButtonScale
import theme.AppTheme

object ColoredButtonComponents {
    /**
     * On focus the default colours swap around: the container turns onPrimary and the text
     * onSurface, so the focused button reads as inverted. The 18dp corner radius is half the 36dp
     * height, which rounds both ends fully.
     */
    @Composable
    fun ColoredButton(
        onClicked: () -> Unit,
        modifier: Modifier = Modifier,
        colors: ButtonColors =
            ButtonDefaults.colors(
                containerColor = AppTheme.colors.primary,
                contentColor = AppTheme.colors.onPrimary,
                focusedContainerColor = AppTheme.colors.onPrimary,
                focusedContentColor = AppTheme.colors.onSurface,
                disabledContainerColor = AppTheme.colors.disabledPrimary,
                disabledContentColor = AppTheme.colors.disabledContent,
            ),
        scale: ButtonScale = ButtonScale.None,
        content: @Composable () -> Unit,
    ) {
        // Scale defaults to None, so focus recolours the button without enlarging it.
        Button(
            onClick = {
                onClicked.invoke()
            },
            modifier = modifier.height(36.dp),
            scale = scale,
            shape = ButtonDefaults.shape(RoundedCornerShape(18.dp)),
            colors = colors,
            contentPadding =
                PaddingValues(
                    horizontal = 18.dp,
                ),
            content = { content() },
        )
    }
}
