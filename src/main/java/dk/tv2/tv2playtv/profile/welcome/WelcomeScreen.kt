/*
 * Draws the welcome card: a vertically centered column holding the circular avatar, the greeting
 * and a progress indicator, on the theme background. WelcomeScreen reads welcomeContent from the
 * view model and draws nothing until loadWelcome has set it. Because that value is backed by
 * Compose state, setting it later recomposes the screen and the card appears.
 */
package dk.tv2.tv2playtv.profile.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import image.ImageLoader
import app.ui.progress.CircularIndicator
import theme.AppTheme

@Composable
private fun drawWelcomeCard(
    profileAvatarUrl: String,
    welcomeText: String
) {
    // Used for both spacers, giving 20.dp gaps above and below the greeting text.
    val padding = 20
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background),
        contentAlignment = Alignment.Center
    ) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            // The avatar is loaded from its URL, shown at 108.dp and clipped to a circle. A null
            // content description makes accessibility services skip the image.
            Image(
                painter = ImageLoader.rememberImagePainter(profileAvatarUrl),
                contentDescription = null,
                modifier = Modifier
                    .size(108.dp)
                    .clip(CircleShape)
            )
            Spacer(Modifier.height(padding.dp))
            Text(
                text = welcomeText,
                modifier = Modifier.padding(horizontal = 12.dp),
                color = AppTheme.colors.primaryText,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.headline
            )
            Spacer(Modifier.height(padding.dp))
            // Spins while the welcome timer runs, until the fragment navigates away.
            CircularIndicator(
                modifier = Modifier.size(48.dp),
                color = AppTheme.colors.primaryText
            )
        }
    }
}

@Composable
fun WelcomeScreen(viewModel: ProfileWelcomeViewModel) {
    // Destructures the pair as avatar URL, then text, matching the order set in loadWelcome.
    viewModel.welcomeContent?.let { (profileAvatarUrl, welcomeText) ->
        drawWelcomeCard(profileAvatarUrl, welcomeText)
    }
}
