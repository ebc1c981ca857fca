/*
 * Backs the profile onboarding screen. Each button click sends an Adobe action and then posts
 * one-shot events that the view observes. Error dialogs are built from a string array stored under
 * the saved-state key "arg.messages". Page tracking runs from onViewStarted.
 */
package dk.tv2.tv2playtv.profile.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import base.BaseViewModel3
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.livedata.SingleLiveData

class ProfileOnboardingViewModel(
    private val savedStateHandle: SavedStateHandle,
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService
) : BaseViewModel3(errorResolver, adobeService) {

    /**
     * Mutable event holders kept private; the LiveData properties below give observers read-only
     * access.
     */
    private val _errorMessage = SingleLiveData<MessageDialogData>()
    private val _skip = SingleLiveData<Unit>()
    private val _customize = SingleLiveData<Unit>()

    val errorMessage: LiveData<MessageDialogData> = _errorMessage
    val skip: LiveData<Unit> = _skip
    val customize: LiveData<Unit> = _customize

    // The first message is the title, the remaining ones form the body.
    private fun buildErrorMessage(messages: List<String>) = MessageDialogData(
        messages.first(),
        messages.subList(1, messages.size).joinToString("\n")
    )

    private fun getMessages() =
        savedStateHandle.get<Array<String>>("arg.messages") ?: arrayOf()

    private fun trackOnboardingView() {
        adobeService.trackProfileOnboardingPage()
    }

    fun onSkipClicked() {
        // These action names are the keys reported to Adobe, so renaming them changes the
        // analytics data.
        adobeService.trackAction("profiles.onboarding.senere")
        _skip.j(Unit)
    }

    fun onCustomizeClicked() {
        adobeService.trackAction("profiles.onboarding.tilpas-profiler")
        _customize.j(Unit)
        _skip.j(Unit)
    }

    /**
     * For messages ["A","B","C"], the dialog gets title "A" and body "B\nC". At least one message
     * must be stored, because first() throws on an empty list.
     */
    fun showErrorMessages() {
        _errorMessage.j(buildErrorMessage(getMessages().toMutableList()))
    }

    override fun onViewStarted() {
        trackOnboardingView()
    }
}
