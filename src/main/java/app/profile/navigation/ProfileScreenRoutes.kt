/*
 * Gathers the profile screens as composable content lambdas that a navigation graph can register
 * as destinations. Each lambda has the shape of navigation content, an AnimatedVisibilityScope
 * receiver plus the NavBackStackEntry, but reads neither. As a result, no route argument or
 * animation scope reaches a screen through this object. The values are properties of a Kotlin
 * object, so each lambda is created once and the same instance is handed to every caller.
 */
package app.profile.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import dk.tv2.tv2playtv.profile.adult.AdultProfileInfoScreen
import dk.tv2.tv2playtv.profile.avatar.AvatarListScreen
import dk.tv2.tv2playtv.profile.child.ChildProfileScreen
import dk.tv2.tv2playtv.profile.delete.DeleteProfileScreen
import dk.tv2.tv2playtv.profile.details.ProfileDetailsScreen
import dk.tv2.tv2playtv.profile.list.ProfileListScreen
import dk.tv2.tv2playtv.profile.privacy.PrivacyPolicyScreen

// Destination contents of the profile navigation graph; every screen uses its default arguments.
object ProfileScreenRoutes {

    /**
     * Every property repeats this exact function type; a new destination needs the same receiver
     * and parameter to be accepted wherever these lambdas are used as navigation content.
     */
    val profileListScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit =
        {
            ProfileListScreen()
        }

    val profileDetailsScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit =
        {
            ProfileDetailsScreen()
        }

    val avatarListScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = {
        AvatarListScreen()
    }

    val privacyPolicyScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit =
        {
            PrivacyPolicyScreen()
        }

    val childProfileScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit =
        {
            ChildProfileScreen()
        }

    val adultProfileInfoScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit =
        {
            AdultProfileInfoScreen()
        }

    val deleteProfileScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit =
        {
            DeleteProfileScreen()
        }
}
