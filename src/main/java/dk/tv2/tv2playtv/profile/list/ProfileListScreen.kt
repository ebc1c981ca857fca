/*
 * Renders a TV profile picker in Compose, with the view model supplying state and receiving every
 * user action. ProfileListScreen reads the profiles, edit mode, loading and empty-state flags from
 * the view model, and it passes click handlers down as callbacks that call back into the view
 * model. When profiles exist, ProfileListContent stacks a subtitle, an optional edit-mode title, a
 * centred row of circular profile cards with optional add-profile cards, and a finish button. A
 * progress box and an OK dialog are composed alongside that content, depending on view model
 * state. One FocusRequester from ProfileListContent is attached to the first profile card, and
 * focus is requested for it after the column enters composition.
 */
package dk.tv2.tv2playtv.profile.list

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardContainer
import androidx.tv.material3.CardContainerDefaults
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import app.compose.PrimaryButtonComponents.PrimaryButton
import app.compose.TitleTextComponents.TitleText
import ui.dialog.okDialog
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import image.ImageLoader
import app.ui.progress.CircularProgressBox
import app.query.DrawableIds
import resources.StringResources
import theme.AppTheme

/**
 * Entry composable that chooses what to show from view model state; nothing here holds its own
 * state, so each recomposition reflects the current getters.
 */
@Composable
fun ProfileListScreen(
    modifier: Modifier = Modifier,
    viewModel: ProfileListViewModel = hiltViewModel()
) {
    // Local functions wrap the view model calls so they can be passed below as function references
    // such as ::onProfileClicked.
    fun onProfileClicked(profile: Profile) {
        viewModel.onProfileClick(profile)
    }

    fun onAddProfileClicked() {
        viewModel.navigateCreateProfile()
    }

    fun onAddChildProfileClicked() {
        viewModel.navigateCreateRestrictedProfile()
    }

    fun onDoneClicked() {
        viewModel.onDoneClick()
    }

    // Runs on every ON_RESUME, so start is called again whenever this screen's lifecycle resumes,
    // not only on first display.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.start()
    }

    // An empty profile list draws only the page-coloured background, so the progress box and
    // dialog below still have a backdrop; this also means the content, and its focus request, is
    // never composed without a first card.
    if (viewModel.getProfiles().isNotEmpty()) {
        ProfileListContent(
            isInEditMode = viewModel.isEditMode(),
            profiles = viewModel.getProfiles(),
            onProfileClicked = ::onProfileClicked,
            onAddAdultProfileClicked = ::onAddProfileClicked,
            onAddChildProfileClicked = ::onAddChildProfileClicked,
            onFinishClicked = ::onDoneClicked,
            modifier = modifier
        )
    } else {
        Box(modifier = modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.pageBackground))
    }

    // Composed in addition to whichever branch ran above, not instead of it.
    if (viewModel.isLoading()) {
        CircularProgressBox(modifier)
    }

    // The dialog's OK action closes the whole profile list rather than just dismissing the dialog.
    if (viewModel.getShowEmptyState()) {
        okDialog(
            onOkClicked = { viewModel.closeProfileList() }
        )
    }
}

/**
 * Lays out the profile cards in one centred row, then the add-profile cards when there is room for
 * more profiles.
 */
@Composable
private fun ProfileList(
    profiles: List<Profile>,
    onProfileClicked: (Profile) -> Unit,
    onAddAdultProfileClicked: () -> Unit,
    onAddChildProfileClicked: () -> Unit,
    isInEditMode: Boolean,
    focusRequester: FocusRequester
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the card at index 0 carries the focus requester, so initial focus lands on the
        // first profile.
        profiles.forEachIndexed { index, profile ->
            ProfileCard(
                modifier = if (index == 0) {
                    Modifier.focusRequester(focusRequester)
                } else {
                    Modifier
                },
                profile = profile,
                onClicked = onProfileClicked,
                isInEditMode = isInEditMode
            )
            // Spacers go only between cards, never after the last one; three profiles give two
            // 16dp gaps.
            if (index < profiles.lastIndex) {
                Spacer(modifier = Modifier.width(16.dp))
            }
        }

        // Adding profiles is only offered while fewer than five exist
        if (profiles.size in 1 until 5) {
            // The add cards sit behind a wider 24dp gap than the 16dp between profiles; with four
            // profiles both add cards show, and with five neither does.
            Spacer(modifier = Modifier.width(24.dp))
            ProfileActionCard(
                stringId = StringResources.addAdultProfile,
                onClicked = onAddAdultProfileClicked
            )
            Spacer(modifier = Modifier.width(24.dp))
            ProfileActionCard(
                stringId = StringResources.addChildProfile,
                onClicked = onAddChildProfileClicked
            )
        }
    }
}

@Composable
private fun ProfileSectionTitle(isInEditMode: Boolean) {
    // The title is emitted only in edit mode; outside edit mode the subtitle stands alone.
    if (isInEditMode) {
        Text(
            text = stringResource(StringResources.editModeTitle),
            color = AppTheme.colors.headline,
            style = AppTheme.typography.bodyLargeBold
        )
    }
}

@Composable
private fun ProfileSubtitle(isInEditMode: Boolean) {
    // Shown in both modes, with only the string resource switching; it is composed above the
    // edit-mode title.
    Text(
        text = stringResource(
            id = if (isInEditMode) {
                StringResources.editModeSubtitle
            } else {
                StringResources.defaultSubtitle
            }
        ),
        color = AppTheme.colors.titleText,
        style = AppTheme.typography.bodyLarge
    )
}

@Composable
private fun ActionButton(
    onClicked: () -> Unit,
    isInEditMode: Boolean
) {
    // The button label follows the mode, but the click always goes to the same onClicked handler.
    val actionButtonId = if (isInEditMode) {
        StringResources.editModeAction
    } else {
        StringResources.defaultAction
    }
    PrimaryButton(onClicked = onClicked) {
        TitleText(
            text = stringResource(id = actionButtonId)
        )
    }
}

@Composable
private fun ProfileActionCard(
    @StringRes stringId: Int,
    onClicked: () -> Unit
) {
    // The circular border is applied only when the card is focused or pressed; unfocused cards
    // have Border.None.
    val border = Border(
        border = BorderStroke(width = 4.dp, color = AppTheme.colors.titleText),
        shape = CircleShape
    )
    // The card body is empty, so only the container colour and the label in the title slot
    // identify the action.
    CardContainer(
        imageCard = { interactionSource ->
            Card(
                onClick = onClicked,
                modifier = Modifier
                    .width(108.dp)
                    .aspectRatio(1f),
                shape = CardDefaults.shape(
                    shape = CircleShape,
                    focusedShape = CircleShape,
                    pressedShape = CircleShape
                ),
                colors = CardDefaults.colors(containerColor = AppTheme.colors.cardBackground),
                scale = CardDefaults.scale(scale = 1f, focusedScale = 1f, pressedScale = 1f),
                border = CardDefaults.border(
                    border = Border.None,
                    focusedBorder = border,
                    pressedBorder = border
                ),
                interactionSource = interactionSource
            ) {}
        },
        title = {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(id = stringId),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.cardLabel
            )
        },
        contentColor = CardContainerDefaults.contentColor(
            color = AppTheme.colors.headline,
            focusedColor = AppTheme.colors.titleText
        )
    )
}

@Composable
private fun ProfileCard(
    profile: Profile,
    onClicked: (Profile) -> Unit,
    isInEditMode: Boolean,
    modifier: Modifier = Modifier
) {
    // Uses the same border and colour scheme as the add cards, so profile cards and add cards look
    // alike under focus.
    val border = Border(
        border = BorderStroke(width = 4.dp, color = AppTheme.colors.titleText),
        shape = CircleShape
    )
    val contentColor = CardContainerDefaults.contentColor(
        color = AppTheme.colors.headline,
        focusedColor = AppTheme.colors.titleText
    )

    // Binds this card's profile into the click lambda, so the shared onClicked receives the
    // profile that was selected.
    CardContainer(
        imageCard = { interactionSource ->
            Card(
                onClick = { onClicked(profile) },
                modifier = Modifier
                    .width(108.dp)
                    .aspectRatio(1f),
                shape = CardDefaults.shape(
                    shape = CircleShape,
                    focusedShape = CircleShape,
                    pressedShape = CircleShape
                ),
                scale = CardDefaults.scale(scale = 1f, focusedScale = 1f, pressedScale = 1f),
                border = CardDefaults.border(
                    border = Border.None,
                    focusedBorder = border,
                    pressedBorder = border
                ),
                interactionSource = interactionSource
            ) {
                // The avatar fills the circular card, and in edit mode a dimming layer is drawn
                // over it.
                Box(contentAlignment = Alignment.Center) {
                    Image(
                        painter = ImageLoader.rememberImagePainter(profile.avatar.url),
                        contentDescription = profile.avatar.altText,
                        modifier = Modifier.fillMaxSize()
                    )
                    // The overlay fills the whole card with the overlay colour and centres the
                    // edit icon; the icon has no content description.
                    if (isInEditMode) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(AppTheme.colors.overlay),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                painter = painterResource(id = DrawableIds.editProfileIcon),
                                contentDescription = null,
                                tint = AppTheme.colors.titleText
                            )
                        }
                    }
                }
            }
        },
        title = {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = profile.name,
                modifier = Modifier.width(108.dp),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.cardLabel
            )
        },
        modifier = modifier,
        contentColor = contentColor
    )
}

/**
 * Builds the full page for a non-empty list: background, headings, card row and finish button,
 * centred vertically.
 */
@Composable
private fun ProfileListContent(
    isInEditMode: Boolean,
    profiles: List<Profile>,
    onProfileClicked: (Profile) -> Unit,
    onAddAdultProfileClicked: () -> Unit,
    onAddChildProfileClicked: () -> Unit,
    onFinishClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.pageBackground),
        contentAlignment = Alignment.Center
    ) {
        // The decorative background image is painted only outside edit mode; edit mode keeps the
        // plain page colour.
        if (!isInEditMode) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .paint(
                        painter = painterResource(id = DrawableIds.profileListBackground)
                    )
            )
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This requester is handed to ProfileList, which attaches it to the first card, and is
            // then used by the effect below.
            val focusRequester = FocusRequester()
            ProfileSubtitle(isInEditMode)
            ProfileSectionTitle(isInEditMode)

            Spacer(modifier = Modifier.height(48.dp))

            ProfileList(
                profiles = profiles,
                onProfileClicked = onProfileClicked,
                onAddAdultProfileClicked = onAddAdultProfileClicked,
                onAddChildProfileClicked = onAddChildProfileClicked,
                isInEditMode = isInEditMode,
                focusRequester = focusRequester
            )
            Spacer(modifier = Modifier.height(40.dp))
            ActionButton(
                onClicked = onFinishClicked,
                isInEditMode = isInEditMode
            )
            // Keyed on Unit, so it runs once when the column enters composition, after the first
            // card has attached the requester, and it does not run again on later recompositions.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
        }
    }
}
