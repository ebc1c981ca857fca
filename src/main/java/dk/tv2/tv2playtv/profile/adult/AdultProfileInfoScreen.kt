/*
 * Lays out a centred column 600 dp wide on the theme's primary background, holding the header, the
 * body and a row of two buttons. Each button runs the caller's lambda first and then the view
 * model's handler. The defaults are empty lambdas and a Hilt-provided view model, so the screen
 * can be shown without a navigation callback.
 */
package dk.tv2.tv2playtv.profile.adult

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.tv.material3.Text
import app.compose.PrimaryButtonComponents.PrimaryButton
import app.compose.TitleTextComponents.TitleText
import resources.StringResources
import theme.AppTheme

/**
 * The information step before an adult profile is created: header, body, continue and back.
 */
@Composable
fun AdultProfileInfoScreen(
    onContinueClicked: () -> Unit = {},
    onBackClicked: () -> Unit = {},
    modifier: Modifier = Modifier,
    viewModel: AdultProfileInfoViewModel = hiltViewModel()
) {
    // The effect runs on every ON_RESUME, so the screen is tracked each time it comes back to the
    // foreground, not only on first composition.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.trackScreen()
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.primaryBackground),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.width(600.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header and the body both use TitleText.
            TitleText(stringResource(StringResources.adultProfileHeader))
            Spacer(Modifier.height(12.dp))
            TitleText(stringResource(StringResources.adultProfileBody))
            Spacer(Modifier.height(24.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // The caller's lambda runs before the view model's handler within the same click,
                // so any navigation it starts is already under way when the view model is told.
                PrimaryButton(onClicked = { onContinueClicked(); viewModel.onContinueClicked() }) {
                    Text(text = stringResource(StringResources.combined_tag_please_read_consent_button))
                }
                // The back button uses the cancel label.
                PrimaryButton(onClicked = { onBackClicked(); viewModel.onBackClicked() }) {
                    Text(text = stringResource(StringResources.left_tag_field_cancel_button))
                }
            }
        }
    }
}
