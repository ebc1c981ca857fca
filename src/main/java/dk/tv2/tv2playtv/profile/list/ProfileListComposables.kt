/*
 * Holds composable lambdas for the profile list: a card body that centres a themed icon over the
 * whole card, and a preview that renders ProfileListContent with one sample profile and no-op
 * callbacks.
 */
package dk.tv2.tv2playtv.profile.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.tv.material3.Icon
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import app.query.DrawableIds
import theme.AppTheme

object ProfileListComposables {

    // Card content with a centred icon filling the card
    val profileCardContent: @Composable ColumnScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Icon(
                painter = painterResource(id = DrawableIds.cardIcon),
                contentDescription = null,
                tint = AppTheme.colors.iconTint
            )
        }
    }

    /**
     * Builds the one-item list from Profile.empty with only the name changed, so the preview shows
     * a single card, and passes four empty lambdas for the screen's callbacks.
     */
    val profileListScreenPreview: @Composable () -> Unit = {
        ProfileListContent(
            true,
            listOf(Profile.empty.copy(name = "Olga")),
            {}, {}, {}, {}
        )
    }
}
