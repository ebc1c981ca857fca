/*
 * Reports the privacy policy page to an analytics funnel each time the screen resumes. The event
 * is labelled by whether the profile being created is restricted, a flag read once from saved
 * navigation state when the view model is built.
 */
package dk.tv2.tv2playtv.profile.privacy

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.SavedStateHandle
import app.content.BaseErrorViewModel
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.data.error.ErrorResolver

@HiltViewModel
class PrivacyPolicyViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService,
) : BaseErrorViewModel(errorResolver, adobeService) {

    /**
     * A missing argument counts as non-restricted, so the event then carries the non-restricted
     * label.
     */
    private val restricted: Boolean = savedStateHandle.get<Boolean>("isRestricted") ?: false

    private fun profileTypeLabel(): String =
        if (restricted) "create restricted profile" else "create non-restricted profile"

    fun onScreenResumed() {
        trackPrivacyPage()
    }

    private fun trackPrivacyPage() {
        adobeService.trackFunnel("/privatlivspolitik", profileTypeLabel())
    }
}
