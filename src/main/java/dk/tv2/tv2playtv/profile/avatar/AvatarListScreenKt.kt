package dk.tv2.tv2playtv.profile.avatar

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import ui.dialog.okDialog
import dk.tv2.tv2playtv.apollo.entity.profile.Avatar
import image.ImageLoader
import app.ui.progress.CircularProgressBox
import resources.StringResources
import theme.AppTheme

/**
 * Displays the avatar selection screen with a header and a grid of avatar options.
 *
 * @param viewModel The ViewModel managing avatar selection state
 */
@Composable
fun AvatarListScreen(
    viewModel: AvatarSelectionViewModel = hiltViewModel()
) {
    // Runs on every resume, not just the first composition, so coming back to this screen calls
    // onViewShown again.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.onViewShown() }

    // The grid, spinner and dialog are independent checks, so the spinner or the error dialog can
    // show together with an already loaded grid.
    if (viewModel.avatars.isNotEmpty()) {
        AvatarListContent(
            avatarList = viewModel.avatars,
            onAvatarClicked = { viewModel.selectAvatar(it) },
        )
    }

    if (viewModel.loading) {
        CircularProgressBox()
    }

    // Dismissing the error leaves the screen through goBack; there is no retry from here.
    if (viewModel.errorShown) {
        okDialog(
            onOkClicked = { viewModel.goBack() },
        )
    }
}

/**
 * Main content for the avatar list screen.
 *
 * @param avatarList List of available avatars to display
 * @param onAvatarClicked Callback invoked when user selects an avatar
 */
@Composable
private fun AvatarListContent(
    avatarList: List<Avatar>,
    onAvatarClicked: (Avatar) -> Unit,
) {
    // Nothing is rendered for an empty list
    if (avatarList.isEmpty()) return

    // Main Content
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.bg),
        contentAlignment = Alignment.Center
    ) {
        // Gives each grid cell 108dp: 636 minus 32 of content padding and 4 × 16 of column spacing
        // leaves 540, split five ways.
        Column(
            modifier = Modifier.width(636.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header sits inside the same 636dp column, so its width follows the grid's.
            AvatarHeader()
            // Avatar Grid
            AvatarGrid(
                avatarList = avatarList,
                onAvatarClicked = onAvatarClicked,
            )
        }
    }
}

/**
 * Title and subtitle shown above the avatar grid.
 */
@Composable
private fun AvatarHeader() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Top gap of 24dp before the heading and 8dp between heading and subtitle.
        Spacer(modifier = Modifier.height(24.dp))
        AvatarNameText()
        Spacer(modifier = Modifier.height(8.dp))
        AvatarSubtitleText()
    }
}

/**
 * Main heading at top of screen, in the main color.
 */
@Composable
private fun AvatarNameText() {
    val name = stringResource(StringResources.avatarName)
    Text(
        text = name,
        color = AppTheme.colors.main,
        style = AppTheme.typography.xl,
        textAlign = TextAlign.Start,
    )
}

/**
 * Subtitle text below the main heading, in the complementary color.
 */
@Composable
private fun AvatarSubtitleText() {
    val subtitle = stringResource(StringResources.avatarSubtitle)
    Text(
        text = subtitle,
        color = AppTheme.colors.complementary,
        style = AppTheme.typography.xlSemibold,
        textAlign = TextAlign.Start,
    )
}

/**
 * Grid of avatar cards that users can navigate and select.
 *
 * Displays avatars in a five-column grid with 16dp vertical and horizontal spacing.
 *
 * @param avatarList List of avatars to display in the grid
 * @param onAvatarClicked Callback invoked when user clicks an avatar
 */
@Composable
private fun AvatarGrid(
    avatarList: List<Avatar>,
    onAvatarClicked: (Avatar) -> Unit,
) {
    // Remembered so the scroll position survives recomposition of this grid.
    val lazyGridState = rememberLazyGridState()

    // Border shown on a focused or pressed card
    val focusedBorder = Border(
        border = BorderStroke(
            width = 4.dp,
            color = AppTheme.colors.main
        ),
        shape = RectangleShape
    )

    val focusRequester = remember { FocusRequester() }

    // Five fixed columns, so a list longer than five wraps into more rows and scrolls vertically.
    LazyVerticalGrid(
        columns = GridCells.Fixed(5),
        modifier = Modifier.focusRequester(focusRequester),
        state = lazyGridState,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Cards keep scale 1.0 and a rectangle shape in every state, so the 4dp main-color border
        // is the only sign of focus or press.
        items(avatarList) { avatar ->
            Card(
                onClick = { onAvatarClicked(avatar) },
                modifier = Modifier
                    .padding(8.dp)
                    .width(108.dp)
                    .aspectRatio(1f),
                shape = CardDefaults.shape(
                    shape = RectangleShape,
                    focusedShape = RectangleShape,
                    pressedShape = RectangleShape,
                ),
                border = CardDefaults.border(
                    border = Border.None,
                    focusedBorder = focusedBorder,
                    pressedBorder = focusedBorder,
                ),
                scale = CardDefaults.scale(
                    scale = 1.0f,
                    focusedScale = 1.0f,
                    pressedScale = 1.0f,
                ),
            ) {
                // The avatar's alt text is what accessibility services read for each card.
                Image(
                    painter = ImageLoader.rememberImagePainter(avatar.url),
                    contentDescription = avatar.altText,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}
