/*
 * Builds the TV profile-details form in Compose from a Hilt view model: the avatar comes from a
 * collected flow, while the remaining fields and most callbacks come from the view model's current
 * form state. ProfileDetailsScreen hands these values to ProfileFormContent, which passes them
 * down through ProfileFrame and ProfileFormBody to the name field, the action buttons and the
 * avatar card. The avatar card sits on top of a surface panel and straddles its top edge, and it
 * asks for focus once when it first enters composition. A progress box and an error dialog are
 * drawn on top of the form depending on view model flags.
 */
package dk.tv2.tv2playtv.profile.details

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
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
import ui.dialog.okDialog
import dk.tv2.tv2playtv.apollo.entity.profile.Avatar
import image.ImageLoader
import app.ui.progress.CircularProgressBox
import resources.R
import theme.AppTheme

/**
 * Entry point that reads view model state and hands it to the form, then adds the loading and
 * error layers on top. User actions go back either to the form-state object or to the view model
 * itself (going back).
 */
@Composable
fun ProfileDetailsScreen(modifier: Modifier = Modifier, viewModel: ProfileDetailsViewModel = hiltViewModel()) {
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.onScreenClosed()
    }
    // collectAsState subscribes to the flow, so a new avatar value recomposes this screen and
    // updates the card image.
    val avatar = viewModel.avatarFlow.collectAsState().value
    val state = viewModel.formState
    // When formState is null the form is skipped entirely, but the progress box and error dialog
    // below can still appear.
    state?.let {
        ProfileFormContent(
            titleRes = it.titleRes,
            messageRes = it.restrictedLabelRes,
            profileName = it.name,
            avatar = avatar,
            isEditable = it.hasPin,
            isLoading = it.isNameValid,
            isRestricted = !it.isEditMode,
            profileNameError = it.nameError,
            onChangeAvatarClicked = { it.navigateToEdit() },
            onProfileNameChange = { name -> it.onNameChanged(name) },
            onCancelClicked = { viewModel.navigateBack() },
            onSaveClicked = { it.onSaveProfile() },
            onPrivacyClicked = { it.onPrivacyPolicyClick() },
            modifier = modifier,
            onDeleteProfileClicked = { it.onDeleteProfile() }
        )
    }
    // Emitted after the form, so the progress box is placed over it rather than replacing it.
    if (viewModel.isLoading) {
        CircularProgressBox(modifier = modifier)
    }
    if (viewModel.hasError) {
        // The dismiss callback clears the flag through setHasError(false), so the same error does
        // not show the dialog again.
        okDialog({
            viewModel.setHasError(false)
        })
    }
}

/**
 * Lays out the heading, subtitle, profile frame and optional privacy row in a fixed-width column
 * near the top of a full-screen background.
 */
@Composable
private fun ProfileFormContent(
    titleRes: Int,
    messageRes: Int,
    profileName: String,
    avatar: Avatar,
    isEditable: Boolean,
    isLoading: Boolean,
    isRestricted: Boolean,
    profileNameError: ProfileNameError,
    onChangeAvatarClicked: () -> Unit,
    onProfileNameChange: (String) -> Unit,
    onCancelClicked: () -> Unit,
    onSaveClicked: () -> Unit,
    onPrivacyClicked: () -> Unit,
    modifier: Modifier = Modifier,
    onDeleteProfileClicked: () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        // With a 600dp width and 48dp of padding on each side, the content inside is 504dp wide
        // whatever the screen width.
        Column(
            modifier = Modifier
                .width(600.dp)
                .padding(horizontal = 48.dp)
                .align(Alignment.TopCenter),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            HeadingText(labelRes = titleRes)
            SubtitleText(labelRes = messageRes)
            Spacer(modifier = Modifier.height(28.dp))
            ProfileFrame(
                isEditable = isRestricted,
                isLoading = isEditable,
                profileName = profileName,
                avatar = avatar,
                onChangeAvatarClicked = onChangeAvatarClicked,
                onProfileNameChange = onProfileNameChange,
                isRestricted = isLoading,
                onCancelClicked = onCancelClicked,
                onSaveClicked = onSaveClicked,
                onDeleteClicked = onDeleteProfileClicked,
                profileNameError = profileNameError
            )
            Spacer(modifier = Modifier.height(12.dp))
            // The privacy row is composed only when isRestricted is true, so it adds nothing to
            // the focus order otherwise.
            if (isRestricted) {
                ClickableOptionRow(onClicked = onPrivacyClicked)
            }
        }
    }
}

/**
 * Stacks the form panel and the avatar card in one top-centred Box. The card is emitted second, so
 * it is drawn over the panel's top edge.
 */
@Composable
private fun ProfileFrame(
    isEditable: Boolean,
    isLoading: Boolean,
    profileName: String,
    avatar: Avatar,
    onChangeAvatarClicked: () -> Unit,
    onProfileNameChange: (String) -> Unit,
    isRestricted: Boolean,
    onCancelClicked: () -> Unit,
    onSaveClicked: () -> Unit,
    onDeleteClicked: () -> Unit,
    profileNameError: ProfileNameError,
) {
    // The requester is attached to the avatar card below and is used by the effect at the end of
    // this function.
    val focusRequester = FocusRequester()
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        ProfileFormBody(
            isEditable = isEditable,
            isLoading = isLoading,
            profileName = profileName,
            onProfileNameChange = onProfileNameChange,
            isRestricted = isRestricted,
            onCancelClicked = onCancelClicked,
            onSaveClicked = onSaveClicked,
            onDeleteClicked = onDeleteClicked,
            profileNameError = profileNameError
        )
        AvatarCard(avatar, onChangeAvatarClicked, focusRequester)
    }
    // Keyed on Unit, the effect runs once each time this function enters composition. By then the
    // card has been composed in the same pass, so the requester is attached and focus starts on
    // the avatar.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

}

/**
 * Draws the surface panel holding the name field, an optional error line and the action buttons.
 * The panel is offset so the avatar card overlaps it.
 */
@Composable
private fun ProfileFormBody(
    isEditable: Boolean,
    isLoading: Boolean,
    profileName: String,
    onProfileNameChange: (String) -> Unit,
    isRestricted: Boolean,
    onCancelClicked: () -> Unit,
    onSaveClicked: () -> Unit,
    onDeleteClicked: () -> Unit,
    profileNameError: ProfileNameError
) {
    // Any value other than EMPTY counts as an error here, so EMPTY is the "no error" case. The
    // same flag controls the field border and whether the error row is shown.
    val isError = profileNameError != ProfileNameError.EMPTY
    // Modifier order matters: the first padding sits outside the surface colour, so the panel
    // starts 54dp (half of 108dp) below the card's top. The later horizontal padding sits inside
    // the coloured area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            // leaves room for the upper half of the avatar card
            .padding(top = CardSize / 2)
            .background(AppTheme.colors.surface)
            .padding(horizontal = 16.dp)
    ) {
        // 54dp clears the lower half of the 108dp card that overlaps the panel, and the extra 24dp
        // is the gap above the name field, 78dp in total.
        Spacer(modifier = Modifier.height(CardSize / 2 + 24.dp))
        ProfileNameField(profileName, onProfileNameChange, isError)
        // The 4dp gap and the message are composed only on error, so the layout below moves down
        // by their height when an error appears.
        if (isError) {
            Spacer(modifier = Modifier.height(4.dp))
            IconWithLabel(labelRes = profileNameError.resId)
        }
        Spacer(modifier = Modifier.height(32.dp))
        ActionButtons(
            showCancel = isEditable,
            showSave = isLoading,
            showDelete = isRestricted,
            onCancelClicked = onCancelClicked,
            onSaveClicked = onSaveClicked,
            onDeleteClicked = onDeleteClicked
        )
        Spacer(modifier = Modifier.height(32.dp))
    }
}

/**
 * Single-line name input whose border colour follows focus and error state. It also supplies
 * custom selection colours to whatever is composed inside it.
 */
@Composable
private fun ProfileNameField(
    profileName: String,
    onProfileNameChange: (String) -> Unit,
    isError: Boolean
) {
    // Can be null when no software keyboard controller is available, which is why hide() is called
    // through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val selectionColors = TextSelectionColors(
        handleColor = Color.White,
        backgroundColor = AppTheme.colors.background
    )
    // Kept in remember so the focus flag survives recompositions. It is updated only by the
    // onFocusChanged callback below.
    var focused by remember { mutableStateOf(false) }
    val borderColor = selectTextColor(isError = isError, isFocused = focused)
    // Provides the white handle and background-coloured selection highlight to the text field
    // through the composition local.
    CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
        SimpleTextField(
            value = profileName,
            onValueChange = onProfileNameChange,
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, borderColor)
                .onFocusChanged {
                    // Writing this state recomposes the field, so selectTextColor picks the
                    // focused border on the next frame.
                    focused = it.isFocused
                },
            textStyle = AppTheme.typography.subtitle.copy(color = Color.White),
            decorationBox = {
                Text(text = stringResource(R.string.profile_name_hint))
            },
            keyboardOptions = KeyboardOptions.Default.copy(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Done,
                showKeyboardOnFocus = false
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()
                }
            )
        )
    }
}

/**
 * Picks the border colour, with error taking priority over focus. For example, an invalid name in
 * a focused field still gets the error colour, not the primary colour.
 */
@Composable
private fun selectTextColor(
    isError: Boolean,
    isFocused: Boolean
): Color {
    return when {
        isError -> AppTheme.colors.error
        isFocused -> AppTheme.colors.primary
        else -> AppTheme.colors.onSurface
    }
}

/**
 * Focusable privacy-policy entry made of a title and a muted description. Its background changes
 * when it gains focus.
 */
@Composable
private fun ClickableOptionRow(onClicked: () -> Unit) {
    // Remembered so the same source is shared between focusable and collectIsFocusedAsState across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Focus changes the background from surface to surfaceHigh. This colour change is the row's
    // only visible focus cue.
    val backgroundColor = if (isFocused) AppTheme.colors.surfaceHigh else AppTheme.colors.surface
    Column(
        modifier =
        Modifier
            .fillMaxWidth()
            .focusable(interactionSource = interactionSource)
            .clickable { onClicked() }
            .background(backgroundColor)
            .padding(16.dp)
    ) {
        Text(
            text = stringResource(R.string.profile_privacy_title),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.body
        )
        Text(
            text = stringResource(R.string.profile_privacy_description),
            color = AppTheme.colors.onSurfaceMuted,
            style = AppTheme.typography.caption
        )
    }
}

/**
 * Error line with a tinted icon and a message string resource.
 */
@Composable
private fun IconWithLabel(
    @StringRes labelRes: Int
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        // contentDescription is null because the text next to the icon already carries the
        // message.
        Icon(
            painter = painterResource(R.drawable.ic_error),
            contentDescription = null,
            tint = AppTheme.colors.error
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = stringResource(labelRes),
            color = AppTheme.colors.error,
            style = AppTheme.typography.label
        )
    }
}

/**
 * At most one of Cancel or Delete appears before Save. Cancel appears when showCancel is true, and
 * Delete only when both showCancel and showSave are false. The showDelete value is passed to Save
 * as its enabled flag.
 */
@Composable
private fun ActionButtons(
    showCancel: Boolean,
    showSave: Boolean,
    showDelete: Boolean,
    onCancelClicked: () -> Unit,
    onSaveClicked: () -> Unit,
    onDeleteClicked: () -> Unit,
) {
    // With three children (button, spacer, Save), SpaceBetween pushes the first button to the
    // start and Save to the end. When Save is the only child, SpaceBetween places it at the start.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showCancel) {
            CancelButton(onCancelClicked)
            Spacer(modifier = Modifier.width(16.dp))
        } else if (!showSave) {
            DeleteButton(onDeleteClicked)
            Spacer(modifier = Modifier.width(16.dp))
        }
        SaveButton(showDelete, onSaveClicked)
    }
}

/**
 * PrimaryButton labelled Save, whose enabled state is set by the caller.
 */
@Composable
private fun SaveButton(
    enabled: Boolean,
    onClicked: () -> Unit
) = PrimaryButton(
    onClicked = { onClicked() },
    enabled = enabled
) {
    Text(text = stringResource(R.string.profile_save))
}

/**
 * PrimaryButton labelled Cancel, with no enabled argument passed.
 */
@Composable
private fun CancelButton(
    onClicked: () -> Unit,
) = PrimaryButton(
    onClicked = { onClicked() }
) {
    Text(text = stringResource(R.string.profile_cancel))
}

/**
 * PrimaryButton labelled Delete, which the caller shows only when neither Cancel nor showSave
 * applies.
 */
@Composable
private fun DeleteButton(
    onClicked: () -> Unit,
) = PrimaryButton(onClicked = { onClicked() }) {
    Text(text = stringResource(R.string.profile_delete))
}

/**
 * Caption shown under the avatar card through the CardContainer title slot.
 */
@Composable
private fun TitleText() {
    Text(
        text = stringResource(R.string.profile_avatar_title),
        color = AppTheme.colors.onSurfaceVariant
    )
}

/**
 * Screen heading drawn in the primary colour with the heading style.
 */
@Composable
private fun HeadingText(
    @StringRes labelRes: Int
) {
    Text(
        text = stringResource(id = labelRes),
        color = AppTheme.colors.primary,
        style = AppTheme.typography.heading
    )
}

/**
 * Centred explanatory line under the heading.
 */
@Composable
private fun SubtitleText(
    @StringRes labelRes: Int
) {
    Text(
        text = stringResource(id = labelRes),
        color = AppTheme.colors.onSurfaceVariant,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.subtitle
    )
}

/**
 * Round, clickable avatar with an edit overlay and a caption title. It receives the screen's
 * initial focus through the given requester.
 */
@Composable
private fun AvatarCard(
    avatar: Avatar,
    onClicked: () -> Unit,
    focusRequester: FocusRequester
) {
    // The same ring is used for the focused and pressed states, so both show a 4dp primary-colour
    // circle.
    val focusedBorder = Border(
        border = BorderStroke(4.dp, AppTheme.colors.primary),
        shape = CircleShape
    )

    // CardContainer passes its interactionSource into the Card. This lets the title colour switch
    // to primary while the card itself is focused.
    CardContainer(
        modifier = Modifier.focusRequester(focusRequester),
        contentColor = CardContainerDefaults.contentColor(
            color = AppTheme.colors.onSurfaceVariant,
            focusedColor = AppTheme.colors.primary
        ),
        imageCard = { interactionSource ->
            Card(
                modifier = Modifier
                    .width(CardSize)
                    .aspectRatio(1f),
                shape = CardDefaults.shape(
                    shape = CircleShape,
                    focusedShape = CircleShape,
                    pressedShape = CircleShape
                ),
                border = CardDefaults.border(
                    border = Border.None,
                    focusedBorder = focusedBorder,
                    pressedBorder = focusedBorder
                ),
                scale = CardDefaults.scale(scale = 1f, focusedScale = 1f, pressedScale = 1f),
                onClick = { onClicked() },
                interactionSource = interactionSource
            ) {
                // Children are stacked in order: the avatar image, then a full-size overlay tint,
                // then the centred edit icon on top.
                Box(contentAlignment = Alignment.Center) {
                    Image(
                        painter = ImageLoader.rememberImagePainter(avatar.url),
                        contentDescription = avatar.altText,
                        modifier = Modifier.fillMaxSize()
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(AppTheme.colors.overlay),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_edit),
                            contentDescription = null,
                            tint = AppTheme.colors.primary
                        )
                    }
                }
            }
        },
        title = { TitleText() }
    )
}

/**
 * Sets both the card's width and, through aspectRatio(1f), its height. Half of it (54dp) is the
 * panel offset and the spacer base in ProfileFormBody.
 */
private val CardSize = 108.dp
