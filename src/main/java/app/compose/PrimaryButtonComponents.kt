/*
 * Draws the surface-coloured counterpart of the coloured button, with the same 36dp pill shape,
 * padding and no focus scaling. It has fixed colours and an enabled switch instead of
 * caller-supplied colours and scale.
 */
package app.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.ButtonScale
import theme.AppTheme

object PrimaryButtonComponents {
    /**
     * When enabled is false the button shows the disabledSurface container with disabledContent
     * text, and onClicked is not called.
     */
    @Composable
    fun PrimaryButton(
        onClicked: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        content: @Composable () -> Unit,
    ) {
        // Focus inverts the resting colours: onSurface becomes the container and onPrimary the
        // text.
        Button(
            onClick = {
                onClicked.invoke()
            },
            modifier = modifier.height(36.dp),
            enabled = enabled,
            scale = ButtonScale.None,
            shape = ButtonDefaults.shape(RoundedCornerShape(18.dp)),
            colors =
                ButtonDefaults.colors(
                    containerColor = AppTheme.colors.surface,
                    contentColor = AppTheme.colors.onSurface,
                    focusedContainerColor = AppTheme.colors.onSurface,
                    focusedContentColor = AppTheme.colors.onPrimary,
                    disabledContainerColor = AppTheme.colors.disabledSurface,
                    disabledContentColor = AppTheme.colors.disabledContent,
                ),
            contentPadding =
                PaddingValues(
                    horizontal = 18.dp,
                ),
            content = { content() },
        )
    }
}
