/*
 * Shows a details-page background as two 16:9 images: a blurred one sized by height and a sharp
 * one sized by width, each with its own placeholder when loading fails. RightAlignedMeasurePolicy
 * places both against the right edge and gives the layout zero size, so the images overlay other
 * content, and the sharp image is drawn over the blurred one.
 */
package dk.tv2.tv2playtv.details.detailspage

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageState
import image.ImageLoader
import app.query.DrawableIds

private val backgroundWidth = 650.dp

/**
 * The 16:9 height for the 650dp width, 650 × 9 / 16 = 365.625dp, so the blurred image matches the
 * sharp image's size.
 */
private val backgroundHeight = backgroundWidth * (9f / 16)

@Composable
fun BackgroundImage(
    backgroundImage: DetailsPageState.TopDeck.BackgroundImage,
    modifier: Modifier = Modifier
) {
    // Child order matters: the blurred image is placed first, and the sharp image placed after it
    // covers it.
    Layout(
        content = {
            Image(
                painter = ImageLoader.rememberImagePainter(
                    url = backgroundImage.r16x9BlurUrl,
                    fallbackResId = DrawableIds.blurredBackgroundPlaceholder
                ),
                contentDescription = null,
                modifier = Modifier.height(backgroundHeight)
            )
            Image(
                painter = ImageLoader.rememberImagePainter(
                    url = backgroundImage.r16x9url,
                    fallbackResId = DrawableIds.backgroundPlaceholder
                ),
                contentDescription = null,
                modifier = Modifier.width(backgroundWidth).aspectRatio(16 / 9f)
            )
        },
        modifier = modifier,
        measurePolicy = RightAlignedMeasurePolicy
    )
}
