package dk.tv2.tv2playtv.profile.child

import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.profile.ProfileDestination
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import app.navigation.AppNavigator
import app.time.ContinueWatchingState
import app.content.BaseErrorViewModel

class ChildProfileViewModel(
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService,
    private val profileManager: ProfileManager,
    private val timeProvider: ContinueWatchingState,
    private val navigator: AppNavigator
) : BaseErrorViewModel(errorResolver, adobeService) {

    /**
     * Called from onResume, so this fires on every resume, not once per screen.
     */
    private fun trackConsentScreen() {
        adobeService.trackFunnel("/foraeldresamtykke", "create restricted profile")
    }

    /**
     * Returns to the main profile screen with the back stack cleared and edit mode off.
     */
    fun cancelCreation() {
        adobeService.trackUserAction("profiles.manageprofiles.createprofile.cancel")
        navigator.navigateClearingBackStack(ProfileDestination.Main.route, "isEditMode" to false)
    }

    fun consentToCreate() {
        adobeService.trackUserAction("profiles.manageprofiles.createprofile.consent")
        // Save consent timestamp before continuing with restricted profile creation
        val currentTimestamp = timeProvider.getTime()
        profileManager.setTimestamp(currentTimestamp)

        // These flags open the avatar step as a new, restricted profile.
        navigator.popAndNavigate(
            ProfileDestination.AvatarList.route,
            "isNewProfile" to true,
            "isRestricted" to true
        )
    }

    fun onResume() {
        trackConsentScreen()
    }
}
