/*
 * Backs the information screen shown before creating an adult profile, sending analytics through
 * the Adobe service and moving on through the app navigator. The fragment calls trackScreen from
 * onStart to log a funnel step. onContinueClicked logs a user action and then asks the navigator
 * to pop and open the avatar list route, with flags marking the profile as new and not restricted.
 */
package dk.tv2.tv2playtv.profile.adult

import dagger.hilt.android.lifecycle.HiltViewModel
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.profile.ProfileRoute
import app.content.BaseErrorViewModel
import app.navigation.AppNavigator
import javax.inject.Inject

@HiltViewModel
class AdultProfileInfoViewModel @Inject constructor(
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService,
    private val navigator: AppNavigator
) : BaseErrorViewModel(errorResolver, adobeService) {

    /**
     * Records this page as a funnel step; it is private, so trackScreen is its only caller.
     */
    private fun trackNonRestrictedProfileView() {
        adobeService.trackFunnel(
            "/godt-at-vide-om-profiler",
            "create non-restricted profile"
        )
    }

    /**
     * Called by the continue button; opens the avatar step for a new, non-restricted profile.
     */
    fun onContinueClicked() {
        adobeService.trackUserAction("profiles.manageprofiles.createprofile.profileinfo.continue")
        navigator.popAndNavigate(
            ProfileRoute.AvatarList.routeName,
            "isNewProfile" to true,
            "isRestricted" to false
        )
    }

    fun onBackClicked() = navigator.popBackStack()

    /**
     * Called on every resume, logging one page view per resume.
     */
    fun trackScreen() = trackNonRestrictedProfileView()
}
