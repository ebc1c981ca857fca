/*
 * Builds the profile section's navigation graph. ProfileNavHost remembers a graph-builder lambda
 * keyed on three flags, and NavHost runs it to register each profile screen under its ProfileRoute
 * string with typed query arguments. The private helpers below each configure one
 * NavArgumentBuilder, giving it a NavType and a default that is either fixed or taken from one of
 * the host's flags. Screen content comes from ProfileScreenRoutes, so this file only wires routes
 * to screens and their argument defaults.
 */
package dk.tv2.tv2playtv.profile

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.profile.navigation.ProfileScreenRoutes

/**
 * startDestination is matched against the registered route strings, so it must be a full pattern
 * such as "profileList?isEditMode={isEditMode}" or a plain name such as "childConsent".
 */
@Composable
fun ProfileNavHost(navHostController: NavHostController, startDestination: String, isEditMode: kotlin.Boolean, isNewProfile: kotlin.Boolean, isRestricted: kotlin.Boolean) {
    // Keyed on the three flags so that a change in any of them yields a new builder whose argument
    // defaults follow the new values; navHostController and startDestination are not keys.
    val navbuilder :NavGraphBuilder.() -> kotlin.Unit = remember<NavGraphBuilder.() -> kotlin.Unit>(isNewProfile,isRestricted,isEditMode) {
        // Argument names passed to navArgument must equal the {placeholders} in each routePattern.
        // ChildConsent and AdultProfileInfo are registered by routeName because their routePattern
        // is empty.
        val ofun: NavGraphBuilder.() -> Unit = {
            val oprofileScreenRoutes:ProfileScreenRoutes = ProfileScreenRoutes
            composable(ProfileRoute.AvatarList.routePattern, listOf(navArgument("isNewProfile") { avatarListNewProfileArgument(isNewProfile, this) }
            ,navArgument("isRestricted") { avatarListRestrictedArgument(isRestricted, this) }
            ), content = oprofileScreenRoutes.avatarListScreen)

            composable(ProfileRoute.ProfileList.routePattern, listOf(navArgument("isEditMode") { profileListEditModeArgument(isEditMode, this) }), content = oprofileScreenRoutes.profileListScreen)
            composable(ProfileRoute.ProfileDetails.routePattern, listOf(navArgument("profileId") { profileIdArgument(this) }
            ,navArgument("avatarId") { avatarIdArgument(this) }
            ,navArgument("isRestricted") { profileDetailsRestrictedArgument(this) }
            ,navArgument("isNewProfile") { profileDetailsNewProfileArgument(isNewProfile, this) }
            ), content = oprofileScreenRoutes.profileDetailsScreen)
            composable(ProfileRoute.PrivacyPolicy.routePattern, listOf(navArgument("isRestricted") { privacyPolicyRestrictedArgument(isRestricted, this) }
            ,navArgument("isEditMode") { privacyPolicyEditModeArgument(isEditMode, this) }
            ), content = oprofileScreenRoutes.privacyPolicyScreen)
            // Routes without arguments are registered under their plain name
            composable(ProfileRoute.ChildConsent.routeName, content = oprofileScreenRoutes.childProfileScreen)
            composable(ProfileRoute.AdultProfileInfo.routeName, content = oprofileScreenRoutes.adultProfileInfoScreen)
            composable(ProfileRoute.DeleteProfile.routePattern, listOf(navArgument("profileId") { deleteProfileIdArgument(this) }
            ,navArgument("profileName") { profileNameArgument(this) }
            ,navArgument("isRestricted") { deleteProfileRestrictedArgument(isRestricted, this) }
            ,navArgument("avatarId") { deleteProfileAvatarIdArgument(this) }
            ), content = oprofileScreenRoutes.deleteProfileScreen)

        }
        // The lambda itself is the remembered value; it is not invoked here but handed to NavHost.
        ofun
    }
    // NavHost invokes navbuilder to create the graph, and the None transitions make every screen
    // change instant.
    NavHost(
        navController = navHostController,
        startDestination = startDestination,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        builder = navbuilder
    )
}

/**
 * When a navigation to the avatar list omits isNewProfile, the screen receives the host's
 * isNewProfile flag as a Boolean.
 */
private fun avatarListNewProfileArgument(isNewProfile: kotlin.Boolean, navArgument:NavArgumentBuilder) {

    navArgument.type=NavType.BoolType
    navArgument.defaultValue = isNewProfile
}

private fun avatarListRestrictedArgument(isRestricted: kotlin.Boolean, navArgument:NavArgumentBuilder) {
    navArgument.type=NavType.BoolType
    navArgument.defaultValue = isRestricted
}

/**
 * An omitted isEditMode on the profile list falls back to the host's isEditMode flag.
 */
private fun profileListEditModeArgument(isEditMode: kotlin.Boolean, navArgument:NavArgumentBuilder) {
    navArgument.type=NavType.BoolType
    navArgument.defaultValue = isEditMode
}

/**
 * profileId is an Int, and -1 is what the details screen receives when the route leaves it out.
 */
private fun profileIdArgument(navArgument:NavArgumentBuilder) {
    navArgument.type=NavType.IntType
    navArgument.defaultValue = -1
}

/**
 * An omitted avatarId arrives as an empty string, not null.
 */
private fun avatarIdArgument(navArgument:NavArgumentBuilder) {
    navArgument.type=NavType.StringType
    navArgument.defaultValue = ""
}

/**
 * Unlike the isRestricted arguments of the other routes, this one defaults to a fixed false
 * instead of the host's isRestricted flag.
 */
private fun profileDetailsRestrictedArgument(navArgument: NavArgumentBuilder) {
    navArgument.type=NavType.BoolType
    navArgument.defaultValue = false
}

private fun profileDetailsNewProfileArgument(isNewProfile: kotlin.Boolean, navArgument: NavArgumentBuilder) {
    navArgument.type=NavType.BoolType
    navArgument.defaultValue = isNewProfile
}

/**
 * Both privacy policy arguments fall back to the matching host flags.
 */
private fun privacyPolicyRestrictedArgument(isRestricted: kotlin.Boolean, navArgument: NavArgumentBuilder){
    navArgument.type=NavType.BoolType
    navArgument.defaultValue = isRestricted
}

private fun privacyPolicyEditModeArgument(isEditMode: kotlin.Boolean, navArgument: NavArgumentBuilder){
    navArgument.type=NavType.BoolType
    navArgument.defaultValue = isEditMode
}

/**
 * The delete screen reads profileId as an Int, with the same -1 default as the details screen.
 */
private fun deleteProfileIdArgument(navArgument: NavArgumentBuilder) {
    navArgument.type=NavType.IntType
    navArgument.defaultValue = -1
}

private fun profileNameArgument(navArgument: NavArgumentBuilder){
    navArgument.type=NavType.StringType
    navArgument.defaultValue = ""
}

/**
 * The delete screen's isRestricted falls back to the host flag, so a route that omits it still
 * carries the host's value.
 */
private fun deleteProfileRestrictedArgument(isRestricted: kotlin.Boolean, navArgument: NavArgumentBuilder) {
    navArgument.type=NavType.BoolType
    navArgument.defaultValue = isRestricted
}

private fun deleteProfileAvatarIdArgument(navArgument: NavArgumentBuilder){
    navArgument.type=NavType.StringType
    navArgument.defaultValue = ""
}
