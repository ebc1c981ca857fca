package dk.tv2.tv2playtv.profile.adult

import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.data.error.ErrorResolver
import viewmodel.BaseViewModel

class AdultProfileInfoViewModel(
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService
) : BaseViewModel(errorResolver, adobeService) {

    private fun trackNonRestrictedProfileView() {
        adobeService.trackPageView(
            "/godt-at-vide-om-profiler",
            "create non-restricted profile"
        )
    }

    /**
     * Called by the continue button before navigation.
     */
    fun onContinueClicked() {
        adobeService.trackAction("profiles.manageprofiles.createprofile.profileinfo.continue")
    }

    /**
     * Called from the fragment's onStart, logging one page view per start.
     */
    override fun trackScreen() = trackNonRestrictedProfileView()
}
