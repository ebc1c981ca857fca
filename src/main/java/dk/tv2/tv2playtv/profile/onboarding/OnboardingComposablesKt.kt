/*
 * Renders the profile onboarding panel from the view model's current message. Nothing is drawn
 * while that message is null. Otherwise a full-height backdrop holds a 400 dp side column with a
 * header image, the title, the body text and two buttons. Button taps are passed back to the view
 * model's onLaterClicked and onEditProfilesClicked handlers.
 */
package dk.tv2.tv2playtv.profile.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import app.compose.PrimaryButtonComponents.PrimaryButton
import app.query.DrawableIds
import theme.AppTheme

@Composable
fun OnboardingScreen(
    viewModel: OnboardingViewModel,
    modifier: Modifier = Modifier,
) {
    // getMessage reads a Compose MutableState, so this composable is recomposed once setMessage or
    // loadMessages supplies a message; until then the screen stays empty.
    viewModel.getMessage()?.let {
        drawOnboardingBackground(
            message = it,
            onLaterClicked = { viewModel.onLaterClicked() },
            onEditProfilesClicked = { viewModel.onEditProfilesClicked() },
            modifier = modifier,
        )
    }
}

@Composable
private fun drawOnboardingBackground(
    message: ProfileOnboardingMessage,
    onLaterClicked: () -> Unit,
    onEditProfilesClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier applies only to this outer Box, which fills the available height and
    // paints the backdrop drawable behind the panel.
    Box(modifier = modifier.fillMaxHeight().paint(painterResource(id = DrawableIds.onboarding_backdrop))) {
        Column(
            modifier = Modifier.width(400.dp).background(AppTheme.colors.backgroundImage),
        ) {
            // Decorative header image with a null content description, so accessibility services
            // skip it; it spans the 400 dp column width and scales to fill its height.
            Image(
                painter = painterResource(id = DrawableIds.onboarding_background),
                contentDescription = null,
                contentScale = ContentScale.FillHeight,
                modifier = Modifier.fillMaxWidth()
            )
            drawOnboardingContent(message, onLaterClicked, onEditProfilesClicked)
        }
    }
}


@Composable
private fun drawOnboardingContent(
    message: ProfileOnboardingMessage,
    onLaterClicked: () -> Unit,
    onEditProfilesClicked: () -> Unit
) {
    // The 24 dp padding applies on every side of the text and buttons, inside the fixed-width
    // column.
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
    ) {
        Text(
            text = message.title,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.headline
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = message.text,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )
        Spacer(modifier = Modifier.height(24.dp))
        // SpaceEvenly spreads leftover width around both buttons and the 20 dp spacer, so the
        // spacer keeps a minimum gap even when the buttons nearly fill the row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            // The left button dismisses and the right one opens profile editing; each lambda
            // forwards to the handler passed down from OnboardingScreen.
            PrimaryButton(onClicked = { onLaterClicked() }) {
                Text(text = "Senere")
            }
            Spacer(modifier = Modifier.width(20.dp))
            PrimaryButton(onClicked = { onEditProfilesClicked() }) {
                Text(text = "Tilpas profiler")
            }
        }
    }
}
