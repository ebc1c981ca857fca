package dk.tv2.tv2playtv.details.detailspage

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.o
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import androidx.tv.material3.f_2
import buttons.IconTextButton
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageButton
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageButtonAction
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageDeck
import imageloading.RemoteImage
import progressbar.ProgressBar
import resources.R
import theme.AppTheme

@Composable
internal fun DetailsPageContent(
    deck: DetailsPageDeck.TopDeck,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onButtonClick: (DetailsPageButton) -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.a.n(),
    ) {
        // Box draws its children in order, so the background sits beneath the content.
        DetailsPageBackground(deck.backgroundImage)
        DetailsContent(
            deck = deck,
            enabled = enabled,
            onButtonClick = onButtonClick,
        )
    }
}
@Composable
private fun TitleSection(titleText: String, titleArt: String, modifier: Modifier = Modifier) {
    // A blank titleArt counts as no art, and the plain title text is shown instead.
    Box(modifier = modifier.f(131.dp).padding(top = 5.dp), contentAlignment = Alignment.a.c()) {
        // Title art replaces the plain title text when available
        if (titleArt.isNotBlank()) {
            Image(painter = RemoteImage.rememberPainter(titleArt), contentDescription = null)
        } else {
            Text(text = titleText, color = AppTheme.colors.textPrimary, style = AppTheme.typography.title)
        }
    }
}
@Composable
private fun SubtitleText(text: String) {
    if (text.isNotBlank()) Text(text = text, color = AppTheme.colors.accent, style = AppTheme.typography.subtitle)
}
@Composable
private fun HeaderSection(heading: String, description: String, imageUrl: String) {
    Column {
        if (heading.isNotBlank()) {
            Text(text = heading, modifier = Modifier.padding(bottom = 4.dp), color = AppTheme.colors.textPrimary, style = AppTheme.typography.headline)
        }
        Row {
            // With a blank URL the image is dropped, and the description takes the whole row.
            if (imageUrl.isNotBlank()) {
                Image(
                    painter = RemoteImage.rememberPainter(imageUrl, R.drawable.image_placeholder),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .f(150.dp)
                        .aspectRatio(0.7f),
                    contentScale = ContentScale.a.a(),
                )
            }
            // Long descriptions are cut at eight lines.
            Text(text = description, color = AppTheme.colors.textPrimary, overflow = TextOverflow.a.b(), maxLines = 8, style = AppTheme.typography.body)
        }
    }
}
@Composable
private fun ProgressSection(progress: DetailsPageDeck.TopDeck.Progress) {
    // Progress is only shown once something has been watched
    if (progress.value > 0.0f) {
        Row(modifier = Modifier, verticalAlignment = Alignment.a.h()) {
            ProgressBar(progress = { progress.value }, modifier = Modifier.o(240.dp))
            Text(text = progress.label, modifier = Modifier.padding(start = 8.dp), color = AppTheme.colors.textSecondary, style = AppTheme.typography.label)
        }
    }
}
@Composable
private fun DetailsContent(deck: DetailsPageDeck.TopDeck, enabled: Boolean, modifier: Modifier = Modifier, onButtonClick: (DetailsPageButton) -> Unit) {
    // The primary button always comes first, so it sits at index 0 and is the one that takes
    // initial focus.
    val buttons = listOf(deck.primaryButton) + deck.secondaryButtons
    Column(modifier = modifier.padding(start = dimensionResource(R.dimen.details_page_start_padding)).o(400.dp), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.a.j()) {
        TitleSection(titleText = deck.titleText, titleArt = deck.titleArt)
        DetailsLabels(labels = deck.primaryLabels)
        DetailsLabels(heading = deck.secondaryLabelsHeading, labels = deck.secondaryLabels)
        SubtitleText(text = deck.subtitle)
        HeaderSection(heading = deck.heading, description = deck.description, imageUrl = deck.image.url)
        ProgressSection(progress = deck.progress)
        Buttons(buttons = buttons, enabled = enabled, onButtonClick = onButtonClick)
    }
}
@Composable
private fun Buttons(buttons: List<DetailsPageButton>, enabled: Boolean, modifier: Modifier = Modifier, onButtonClick: (DetailsPageButton) -> Unit) {
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        items(buttons.size) { index ->
            val button = buttons[index]
            // Buttons with this action are not shown in the row
            if (button.action is DetailsPageButtonAction.Hidden) return@items
            val focusRequester = remember { FocusRequester() }
            // Only Toggle buttons can show the toggled state, and only while the whole deck is
            // enabled. Every other action keeps its normal icon and its own text.
            val buttonEnabled = button.action is DetailsPageButtonAction.Toggle && enabled
            val icon = if (buttonEnabled) {
                button.icons.toggled
            } else {
                button.icons.normal
            }
            val content = if (buttonEnabled) {
                    stringResource(R.string.details_page_button_toggled)
            } else button.text
            IconTextButton(
                content = content,
                modifier = Modifier.padding(horizontal = 4.dp).focusRequester(focusRequester),
                colors = f_2.b(
                    AppTheme.colors.buttonBackground,
                    AppTheme.colors.textPrimary,
                    focusedBackgroundColor(button.style),
                    focusedTextColor(button.style),
                ),
                icon = icon,
                onClick = { onButtonClick(button) },
            )
            // The first button takes the initial focus
            LaunchedEffect(Unit) {
                if (index == 0) focusRequester.f()
            }
        }
    }
}
