/*
 * Shows the consent screen a user sees before a restricted child profile is created, and sends its
 * two button presses to ChildProfileViewModel. ChildProfileScreen holds the view model and the
 * resume hook, and passes plain callbacks down to ConsentDialog. ConsentDialog builds the layout
 * from HeadingText, five ProfileInfoItem rows, a title and two ActionButton instances. None of
 * these helpers keep state, so the view model alone decides what each press does.
 */
package dk.tv2.tv2playtv.profile.child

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.tv.material3.Text
import app.compose.PrimaryButtonComponents.PrimaryButton
import resources.StringResources
import theme.AppTheme

@Composable
fun ChildProfileScreen(
    modifier: Modifier = Modifier,
    viewModel: ChildProfileViewModel = hiltViewModel()
) {
    // This runs each time the screen's lifecycle reaches resumed, not only on first composition,
    // so returning to this screen tracks it again.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.onResume()
    }

    // Only lambdas reach ConsentDialog, so the dialog and its helpers never touch the view model.
    ConsentDialog(
        onCancelClicked = { viewModel.cancelCreation() },
        onConsentClicked = { viewModel.consentToCreate() },
        modifier = modifier
    )
}

@Composable
private fun ConsentDialog(
    onCancelClicked: () -> Unit,
    onConsentClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier applies to this outer box only, which fills the screen with the
    // primary background and centres the column.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.primaryBackground),
        contentAlignment = Alignment.Center
    ) {
        // The fixed 600dp width gives the panel, the title and the button row the same edges at
        // any screen size.
        Column(
            modifier = Modifier
                .width(600.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Dialog container with surface background
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.surface)
                    .padding(24.dp),
                horizontalAlignment = Alignment.Start
            ) {
                HeadingText()

                Spacer(Modifier.height(12.dp))

                ProfileInfoItem(label = StringResources.please_read_and_consent_about_child_profile_rule_1)
                Spacer(Modifier.height(12.dp))

                ProfileInfoItem(label = StringResources.please_read_and_consent_about_child_profile_rule_2)
                Spacer(Modifier.height(12.dp))

                ProfileInfoItem(label = StringResources.please_read_and_consent_about_child_profile_rule_3)
                Spacer(Modifier.height(12.dp))

                ProfileInfoItem(label = StringResources.please_read_and_consent_about_child_profile_rule_4)
                Spacer(Modifier.height(12.dp))

                // The last rule has no trailing spacer, so only the panel's 24dp padding sits
                // below it.
                ProfileInfoItem(label = StringResources.please_read_and_consent_about_child_profile_rule_5)
            }

            Spacer(Modifier.height(16.dp))

            // This text sits outside the panel on the primary background, so it uses the surface
            // colour, the reverse of the colours inside the panel.
            Text(
                text = stringResource(StringResources.child_profile_title),
                color = AppTheme.colors.surface,
                style = AppTheme.typography.title
            )

            Spacer(Modifier.height(12.dp))

            // Buttons row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Consent button
                ActionButton(
                    text = StringResources.combined_tag_please_read_consent_button,
                    onClicked = onConsentClicked
                )

                // SpaceBetween pushes the two buttons to opposite edges, so this spacer only
                // matters when they are wide enough to meet, and then it keeps at least 16dp
                // between them.
                Spacer(Modifier.width(16.dp))

                // Cancel button
                ActionButton(
                    text = StringResources.left_tag_field_cancel_button,
                    onClicked = onCancelClicked
                )
            }
        }
    }
}

/**
 * The text parameter is a string resource id, which is resolved here through stringResource rather
 * than passed as a literal string.
 */
@Composable
private fun ActionButton(text: Int, onClicked: () -> Unit) {
    PrimaryButton(
        onClicked = onClicked
    ) {
        Text(
            text = stringResource(text)
        )
    }
}

/**
 * Each rule is drawn as one row, with the minus string resource as its marker and 8dp between the
 * marker and the rule text. Both use the primary background colour so they contrast with the
 * surface panel.
 */
@Composable
private fun ProfileInfoItem(label: Int) {
    Row {
        Text(
            modifier = Modifier.padding(end = 8.dp),
            text = stringResource(StringResources.minus),
            color = AppTheme.colors.primaryBackground,
            style = AppTheme.typography.body
        )

        Text(
            text = stringResource(label),
            color = AppTheme.colors.primaryBackground,
            style = AppTheme.typography.body
        )
    }
}

/**
 * The heading uses the same primary background colour as the rule rows because it also sits on the
 * surface panel.
 */
@Composable
private fun HeadingText() {
    Text(
        modifier = Modifier,
        text = stringResource(StringResources.please_read_and_consent_about_child_profile_title),
        color = AppTheme.colors.primaryBackground,
        style = AppTheme.typography.headline,
        textAlign = TextAlign.Center
    )
}
