/*
 * Shows the confirm-delete dialog for one profile on a TV screen, with the profile name in the
 * title and Cancel and Delete buttons. DeleteProfileScreen reads the name and the deleteInProgress
 * and errorShown flags from DeleteProfileViewModel. It passes the view model's confirmDelete and
 * cancelDelete methods to the stateless DeleteProfileContent as click handlers. Because the flags
 * are Compose state, a delete in flight adds a progress box and a failure adds an error dialog,
 * whose dismissal goes back to the view model.
 */
package dk.tv2.tv2playtv.profile.delete

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.tv.material3.Text
import app.compose.PrimaryButtonComponents.PrimaryButton
import common.R
import dialog.ErrorDialog
import app.ui.progress.CircularProgressBox
import theme.AppTheme

@Composable
fun DeleteProfileScreen(
    modifier: Modifier = Modifier,
    viewModel: DeleteProfileViewModel = hiltViewModel()
) {
    // Runs on every ON_RESUME, not only the first, so the screen view is tracked again each time
    // the user returns to it.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.trackScreenResumed()
    }
    DeleteProfileContent(
        profileName = viewModel.profileName,
        onDeleteClicked = viewModel::confirmDelete,
        onCancelClicked = viewModel::cancelDelete,
        modifier = modifier
    )
    // Both overlays are emitted after the content and independently of it, so they still appear
    // when the content draws nothing.
    if (viewModel.deleteInProgress) {
        CircularProgressBox(modifier)
    }
    if (viewModel.errorShown) {
        ErrorDialog(viewModel::onOverlayDismissed)
    }
}

@Composable
private fun DeleteProfileContent(profileName: String, onDeleteClicked: () -> Unit, onCancelClicked: () -> Unit, modifier: Modifier = Modifier) {
    // An empty name is the view model's default when the profileName argument is missing; in that
    // case no dialog is drawn.
    if (profileName.isEmpty()) return

    Box(
        modifier = modifier.fillMaxSize().paint(painterResource(R.drawable.background)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.width(600.dp).background(AppTheme.colors.surface).padding(48.dp)
        ) {
            val focusRequester = FocusRequester()
            // The title string is formatted with the profile name as its argument.
            val deleteText = stringResource(R.string.delete_profile_title, profileName)
            Text(
                text = deleteText,
                color = AppTheme.colors.onSurface,
                style = AppTheme.typography.title
            )

            Spacer(Modifier.height(24.dp))

            Text(
                text = stringResource(R.string.delete_profile_description),
                color = AppTheme.colors.onSurface,
                style = AppTheme.typography.body
            )

            Spacer(Modifier.height(56.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                PrimaryButton(
                    onCancelClicked,
                    Modifier.focusRequester(focusRequester)
                ) {
                    Text(text = stringResource(R.string.cancel))
                }

                Spacer(Modifier.width(16.dp))

                PrimaryButton(onDeleteClicked) {
                    Text(text = stringResource(R.string.delete))
                }
            }

            // The cancel button gets the initial focus
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
        }
    }
}
