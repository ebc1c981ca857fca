/*
 * Renders a string centred in the theme's titleLarge style, passing the caller's modifier straight
 * through to the TV Material Text.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.tv.material3.Text
import theme.AppTheme

object TitleTextComponents {
    @Composable
    fun TitleText(text: String, modifier: Modifier = Modifier) {
        Text(
            text,
            modifier,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.titleLarge
        )
    }
}
