/*
 * Holds the onboarding message shown by OnboardingScreen and turns button taps into analytics
 * actions plus one-shot LiveData events. loadMessages must run first: it reads the message strings
 * from the saved-state argument and stores them through setMessage in Compose state, which the
 * screen observes. onStart records the onboarding view with the analytics service.
 */
package dk.tv2.tv2playtv.profile.onboarding

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import app.content.BaseErrorViewModel
import app.livedata.EventLiveData
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.data.error.ErrorResolver

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService,
) : BaseErrorViewModel(errorResolver, adobeService) {

    /**
     * The private EventLiveData sources are exposed only as read-only LiveData, so observers
     * receive events but do not emit them.
     */
    private val laterEventSource: EventLiveData<Unit> = EventLiveData()
    val laterEvent: LiveData<Unit> = laterEventSource

    private val editProfilesEventSource: EventLiveData<Unit> = EventLiveData()
    val editProfilesEvent: LiveData<Unit> = editProfilesEventSource

    private val message: MutableState<ProfileOnboardingMessage?> = mutableStateOf(null)

    fun getMessage() = message.value

    fun onLaterClicked() {
        adobeService.trackUserAction("profiles.onboarding.senere")
        laterEventSource.value = Unit
    }

    fun onEditProfilesClicked() {
        adobeService.trackUserAction("profiles.onboarding.tilpas-profiler")
        // Both events fire, edit first, so observers of laterEvent also react when profiles are
        // edited.
        editProfilesEventSource.value = Unit
        laterEventSource.value = Unit
    }

    fun loadMessages() {
        val texts = readMessageArgs()
        setMessage(
            buildMessage(texts.toList())
        )
    }

    // First entry is the title, the remaining entries form the body text
    private fun buildMessage(list: List<String>): ProfileOnboardingMessage {
        // Example: ["Hi", "a", "b"] gives title "Hi" and text "a\nb". A single entry gives empty
        // text, and an empty array from a missing argument makes first() throw.
        return ProfileOnboardingMessage(
            title = list.first(),
            text = list.subList(fromIndex = 1, toIndex = list.size).joinToString("\n")
        )
    }

    private fun readMessageArgs(): Array<String> {
        // A missing argument falls back to an empty array rather than null.
        return savedStateHandle.get<Array<String>>("arg.messages") ?: emptyArray()
    }

    fun onStart() {
        syncAdobeService()
    }

    private fun syncAdobeService() {
        adobeService.trackProfileOnboarding()
    }

    fun setMessage(value: ProfileOnboardingMessage) {
        message.value = value
    }

}
