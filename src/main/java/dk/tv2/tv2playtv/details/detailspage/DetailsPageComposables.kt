/*
 * Renders a details page info row as a horizontal lazy list of image, label and text parts,
 * optionally joined by a text separator. Each DetailsPageInfo subtype is drawn by its own
 * composable. Colours and typography come from AppTheme.
 */
package dk.tv2.tv2playtv.details.detailspage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageInfo
import image.DetailsImage
import resources.R
import theme.AppTheme

@Composable
fun InfoRow(infoParts: List<DetailsPageInfo>, modifier: Modifier = Modifier, separator: String? = null) {
    LazyRow(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(if (separator == null) infoSpacing else 0.dp),
            verticalAlignment = Alignment.CenterVertically,
    ) {
        // For three parts with separator "·", items 0 and 1 each draw their part followed by "·",
        // and item 2 draws only its part.
        items(infoParts.size) { index ->
            Info(infoParts[index])
            // Separator between parts, not after the last one
            if (separator != null && index != infoParts.size - 1) {
                Text(separator, modifier = Modifier.padding(horizontal = infoSpacing))
            }
        }
    }
}

@Composable
private fun Info(info: DetailsPageInfo) {
    // Any other subtype renders nothing.
    when (info) {
        is DetailsPageInfo.Image -> ImagePart(image = info)
        is DetailsPageInfo.Label -> LabelPart(label = info)
        is DetailsPageInfo.Text -> TextInfoPart(info = info)
        else -> {}
    }
}

@Composable
private fun ImagePart(image: DetailsPageInfo.Image) {
    // Content provider logos are drawn at 24dp, and every other image at 16dp.
    val imageSize = if (image.isContentProvider()) {
        24.dp
    } else {
        16.dp
    }
    // Age restriction images get their own placeholder drawable as the fallback, and all other
    // images share the generic one.
    val fallbackDrawable = when {
        image.isAgeRestriction() -> R.drawable.age_restriction_placeholder
        else -> R.drawable.image_placeholder
    }
    DetailsImage(
            modifier = Modifier.size(imageSize),
            url = image.url,
            altText = image.altText,
            fallback = fallbackDrawable
    )
}

@Composable
private fun TextInfoPart(info: DetailsPageInfo.Text) {
    Text(text = info.text)
}

@Composable
private fun LabelPart(label: DetailsPageInfo.Label) {
    Box(
            modifier = Modifier
                    .background(labelBackgroundColor(label.color))
                    .padding(vertical = 2.dp, horizontal = 4.dp),
            contentAlignment = Alignment.Center
    ) {
        // This calls the library Text directly, so the label uses label typography rather than the
        // info colour and style of the private Text wrapper below.
        androidx.tv.material3.Text(text = label.text, style = AppTheme.typography.label())
    }
}

@Composable
private fun labelBackgroundColor(color: DetailsPageInfo.Label.LabelColor): Color {
    // The when has no else branch, so each LabelColor constant needs a mapping here or the code
    // will not compile.
    return when (color) {
        DetailsPageInfo.Label.LabelColor.SAND -> AppTheme.colors.sand()
    }
}

// TODO how do we have conventions for typography?
@Composable
private fun Text(text: String, modifier: Modifier = Modifier) {
    // This wrapper shadows the library Text within this file, giving info parts and separators the
    // shared info colour and style.
    androidx.tv.material3.Text(
        text = text,
        modifier = modifier,
        color = AppTheme.colors.infoText(),
        style = AppTheme.typography.info(),
    )
}

/**
 * Used both as the gap between parts and as the padding on each side of a separator.
 */
private val infoSpacing = 6.dp
