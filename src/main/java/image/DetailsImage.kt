package image

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A small image of the details page (logo, age rating) loaded from its URL, with a fallback
 * drawable until it has loaded.
 */
@Composable
fun DetailsImage(modifier: Modifier = Modifier, url: String, altText: String, fallback: Int) {
    Image(
        painter = ImageLoader.rememberImagePainter(url, fallback),
        contentDescription = altText,
        modifier = modifier
    )
}
