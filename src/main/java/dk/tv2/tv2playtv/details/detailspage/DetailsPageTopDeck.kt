/*
 * Draws the top part of a details page: a background image, with a 400dp column on top of it
 * holding the title, info rows, a hint, the description, watch progress and a row of action
 * buttons. DetailsPageContent stacks BackgroundImage and DetailsContent in a Box, and
 * DetailsContent splits the TopDeck state into small section composables, several of which skip a
 * part when its string is blank. The enabled flag passes down to Buttons, where it picks the icon
 * and text for my-list buttons. Clicks go back up through onButtonClick with the clicked
 * DetailsPageButton, and focus colours come from each button's ButtonColor through two
 * when-mappings.
 */
package dk.tv2.tv2playtv.details.detailspage

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.ButtonDefaults
import buttons.IconTextButton
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageButton
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageButtonAction
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageInfo
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageState
import image.ImageLoader
import progressbar.ProgressBar
import resources.R
import theme.AppTheme

/**
 * The modifier goes only on the outer Box, so the size and placement it sets bound both the
 * background layer and the content layer.
 */
@Composable
internal fun DetailsPageContent(
    deck: DetailsPageState.TopDeck,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onButtonClick: (DetailsPageButton) -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The Box draws its children in order, so this must come before DetailsContent; swapping
        // them would paint the image over the text and buttons.
        BackgroundImage(deck.backgroundImage)
        DetailsContent(
            deck = deck,
            enabled = enabled,
            onButtonClick = onButtonClick,
        )
    }
}
@Composable
private fun TitleSection(titleText: String, titleArt: String, modifier: Modifier = Modifier) {
    // The fixed 131dp height keeps the info rows below at the same place whether title art or
    // plain text is shown.
    Box(modifier = modifier.height(131.dp).padding(top = 5.dp), contentAlignment = Alignment.CenterStart) {
        // Title art replaces the plain title text when available
        if (titleArt.isNotBlank()) {
            Image(painter = ImageLoader.rememberImagePainter(titleArt), contentDescription = null)
        } else {
            Text(text = titleText, color = AppTheme.colors.textPrimary, style = AppTheme.typography.title)
        }
    }
}
@Composable
private fun SubtitleText(text: String) {
    // A hint that is empty or only whitespace emits nothing, so the section takes no room in the
    // parent Column.
    if (text.isNotBlank()) Text(text = text, color = AppTheme.colors.accent, style = AppTheme.typography.subtitle)
}
@Composable
private fun HeaderSection(heading: String, description: String, imageUrl: String) {
    Column {
        if (heading.isNotBlank()) {
            Text(text = heading, modifier = Modifier.padding(bottom = 4.dp), color = AppTheme.colors.textPrimary, style = AppTheme.typography.headline)
        }
        Row {
            if (imageUrl.isNotBlank()) {
                // The poster is 150dp tall and aspectRatio 0.7 makes it 105dp wide, so with its
                // 10dp end padding it takes 115dp of the row.
                Image(
                    painter = ImageLoader.rememberImagePainter(imageUrl, R.drawable.image_placeholder),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .height(150.dp)
                        .aspectRatio(0.7f),
                    contentScale = ContentScale.Crop,
                )
            }
            // The description is cut to 8 lines with an ellipsis; beside a poster it has 400 - 115
            // = 285dp of width, and without one it has the full 400dp.
            Text(text = description, color = AppTheme.colors.textPrimary, overflow = TextOverflow.Ellipsis, maxLines = 8, style = AppTheme.typography.body)
        }
    }
}
@Composable
private fun ProgressSection(progress: DetailsPageState.TopDeck.Progress) {
    // Progress is only shown once something has been watched
    if (progress.progressFraction > 0.0f) {
        Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
            // The fraction is passed as a lambda, so the bar reads the current value from the
            // progress object when it draws.
            ProgressBar(progress = { progress.progressFraction }, modifier = Modifier.width(240.dp))
            Text(text = progress.progressTimeLeftFormatted, modifier = Modifier.padding(start = 8.dp), color = AppTheme.colors.textSecondary, style = AppTheme.typography.label)
        }
    }
}
@Composable
private fun DetailsContent(deck: DetailsPageState.TopDeck, enabled: Boolean, modifier: Modifier = Modifier, onButtonClick: (DetailsPageButton) -> Unit) {
    // The CTA button is always put first, so it sits at index 0 and takes the initial focus;
    // filterIsInstance keeps only DetailsPageButton elements and so also drops nulls.
    val buttons = listOf(deck.ctaButton) + deck.secondaryButtons.filterIsInstance<DetailsPageButton>()
    // The padding comes before the width, so the start padding is added outside the column and the
    // content itself stays 400dp wide.
    Column(modifier = modifier.padding(start = dimensionResource(R.dimen.details_page_start_padding)).width(400.dp), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
        TitleSection(titleText = deck.titleText, titleArt = deck.titleArt)
        // Only the first row passes the deck's separator; the second row leaves the argument out,
        // so InfoRow's default separator applies.
        InfoRow(infoParts = deck.infoParts.filterIsInstance<DetailsPageInfo>(), separator = deck.infoSeparator)
        InfoRow(infoParts = deck.infoSecondaryParts.filterIsInstance<DetailsPageInfo>())
        SubtitleText(text = deck.infoHint)
        HeaderSection(heading = deck.descriptionHeading, description = deck.description, imageUrl = deck.teaserImage.url)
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
        // The index serves both to look up the button and to decide which button asks for focus.
        items(buttons.size) { index ->
            val button = buttons[index]
            // Buttons with this action are not shown in the row
            if (button.action is DetailsPageButtonAction.Unknown) return@items
            // remember ties the requester to this item's slot, so the focusRequester modifier and
            // the LaunchedEffect below keep the same instance across recompositions.
            val focusRequester = remember { FocusRequester() }
            // Only my-list buttons can show the toggled state, and only while the whole deck is
            // enabled. Every other action keeps its normal icon and its own text.
            val buttonEnabled = button.action is DetailsPageButtonAction.MyList && enabled
            val icon = if (buttonEnabled) {
                button.icon.iconResActive
            } else {
                button.icon.iconRes
            }
            val content = if (buttonEnabled) {
                    stringResource(R.string.details_page_button_toggled)
            } else button.text
            // The four colours go in by position: normal container, normal content, focused
            // container, focused content.
            IconTextButton(
                content = content,
                modifier = Modifier.padding(horizontal = 4.dp).focusRequester(focusRequester),
                colors = ButtonDefaults.colors(
                    AppTheme.colors.buttonBackground,
                    AppTheme.colors.textPrimary,
                    focusedBackgroundColor(button.color),
                    focusedTextColor(button.color),
                ),
                icon = icon,
                onClick = { onButtonClick(button) },
            )
            // The first button takes the initial focus
            LaunchedEffect(Unit) {
                // Keyed on Unit, the effect runs once when the item enters composition rather than
                // on every recomposition, and it runs after the focusRequester modifier is
                // attached in that composition.
                if (index == 0) focusRequester.requestFocus()
            }
        }
    }
}

/**
 * Primary buttons take the primary colour when focused; the others the light surface colour.
 */
@Composable
private fun focusedBackgroundColor(color: DetailsPageButton.ButtonColor): Color = when (color) {
    // The three PRIMARY values share one colour; every other ButtonColor value falls through to
    // onSurface.
    DetailsPageButton.ButtonColor.PRIMARY_DEFAULT,
    DetailsPageButton.ButtonColor.PRIMARY_GREEN,
    DetailsPageButton.ButtonColor.PRIMARY_RED -> AppTheme.colors.primary
    else -> AppTheme.colors.onSurface
}

@Composable
private fun focusedTextColor(color: DetailsPageButton.ButtonColor): Color = when (color) {
    // Each text colour pairs with the background chosen above: onPrimary on primary, and
    // primaryBackground on onSurface.
    DetailsPageButton.ButtonColor.PRIMARY_DEFAULT,
    DetailsPageButton.ButtonColor.PRIMARY_GREEN,
    DetailsPageButton.ButtonColor.PRIMARY_RED -> AppTheme.colors.onPrimary
    else -> AppTheme.colors.primaryBackground
}
