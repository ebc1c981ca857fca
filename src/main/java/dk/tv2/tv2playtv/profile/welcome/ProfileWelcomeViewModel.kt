/*
 * Holds the welcome screen's state and its timed exit. loadWelcome reads the current profile,
 * builds a time-of-day greeting for its name, and publishes the avatar URL and text as Compose
 * state that WelcomeScreen reads. It then starts the welcome timer, whose completion posts a
 * single navigation event that the fragment observes.
 */
package dk.tv2.tv2playtv.profile.welcome

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import app.livedata.EventLiveData
import app.content.BaseErrorViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ProfileWelcomeViewModel @Inject constructor(
    errorResolver: ErrorResolver,
    adobeService: AdobeService,
    private val profileManager: ProfileManager,
    private val welcomeTextFormatter: WelcomeTextFormatter,
    private val welcomeTimer: WelcomeTimer
) : BaseErrorViewModel(errorResolver, adobeService) {

    private val navigationEvents = EventLiveData<Unit>()

    val navigationFlow: LiveData<Unit> = navigationEvents

    /**
     * First is the avatar URL and second the greeting. Null means nothing is drawn. Backing it
     * with Compose state makes each new value recompose WelcomeScreen.
     */
    private val welcomeContentState = mutableStateOf<Pair<String, String>?>(null)

    val welcomeContent: Pair<String, String>?
        get() = welcomeContentState.value

    fun loadWelcome() {
        val profile = profileManager.getCurrentProfile()
        val welcomeText = welcomeTextFormatter.formatWelcomeText(profile.name)
        setWelcomeContent(profile.avatar.url to welcomeText)

        // The callback given here posts the navigation event once the timer completes, about 3
        // seconds after loading.
        welcomeTimer.createTimer().onResult({ emitNavigationEvent() })
    }

    private fun emitNavigationEvent() {
        // postValue lets the emit run from any thread, and LiveData still delivers the value to
        // observers on the main thread.
        navigationEvents.postValue(Unit)
    }

    fun setWelcomeContent(pair: Pair<String, String>?) {
        welcomeContentState.value = pair
    }
}
