/*
 * Lays out a full-screen row with a fixed-width image loaded from imageUrl and the description
 * text to its right, both centred vertically in the padded area.
 */
package description

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import image.ImageLoader
import theme.AppTheme

/**
 * The movie description page: the poster on the left, the full description beside it.
 */
@Composable
fun PageUseCase(imageUrl: String, description: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first. Background is set before padding, so the colour fills the
    // 48dp margin while the children are inset by it.
    Row(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .padding(48.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fit scales the picture into the 320dp-wide, full-height box without cropping, and the
        // null content description leaves it out for accessibility services.
        Image(
            painter = ImageLoader.rememberImagePainter(imageUrl),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier.fillMaxHeight().width(320.dp)
        )
        Spacer(Modifier.width(48.dp))
        Text(
            text = description,
            color = AppTheme.colors.text,
            style = AppTheme.typography.body
        )
    }
}
