/*
 * Handles the consent screen's actions, and each one first sends an analytics event through
 * AdobeService. The two button handlers then navigate. Consent also stores a timestamp through
 * ProfileManager before it navigates. The funnel event is sent only from onResume, which the
 * screen calls on every resume.
 */
package dk.tv2.tv2playtv.profile.child

import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.profile.ProfileRoute
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import app.navigation.AppNavigator
import app.time.WallClock
import app.content.BaseErrorViewModel

@HiltViewModel
class ChildProfileViewModel @Inject constructor(
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService,
    private val profileManager: ProfileManager,
    private val timeProvider: WallClock,
    private val navigator: AppNavigator
) : BaseErrorViewModel(errorResolver, adobeService) {

    private fun trackConsentScreen() {
        adobeService.trackFunnel("/foraeldresamtykke", "create restricted profile")
    }

    fun cancelCreation() {
        adobeService.trackUserAction("profiles.manageprofiles.createprofile.cancel")
        // Goes to the profile list route with isEditMode set to false.
        navigator.navigateClearingBackStack(ProfileRoute.ProfileList.routeName, "isEditMode" to false)
    }

    fun consentToCreate() {
        adobeService.trackUserAction("profiles.manageprofiles.createprofile.consent")
        // Save consent timestamp before continuing with restricted profile creation
        val currentTimestamp = timeProvider.getTime().toString()
        // The stored value is the string form of whatever WallClock.getTime returns.
        profileManager.setTimestamp(currentTimestamp)

        // Opens the avatar list route with isNewProfile and isRestricted both true, after the
        // timestamp has been stored.
        navigator.popAndNavigate(
            ProfileRoute.AvatarList.routeName,
            "isNewProfile" to true,
            "isRestricted" to true
        )
    }

    fun onResume() {
        trackConsentScreen()
    }
}
