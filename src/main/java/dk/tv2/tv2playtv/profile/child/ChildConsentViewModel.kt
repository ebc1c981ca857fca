/*
 * Handles the consent screen's logic. Consenting stores the current time through ProfileManager
 * and then emits a saved event, while cancelling emits a cancel event, and both first send an
 * Adobe user action. The fragment observes savedEvents and cancelEvents, which expose the
 * SingleLiveData fields as read-only LiveData.
 */
package dk.tv2.tv2playtv.profile.child

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.LiveData
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import dk.tv2.tv2playtv.utils.livedata.SingleLiveData
import app.time.WallClock
import app.content.BaseErrorViewModel

@HiltViewModel
class ChildConsentViewModel @Inject constructor(
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService,
    private val profileManager: ProfileManager,
    private val timeProvider: WallClock,
) : BaseErrorViewModel(errorResolver, adobeService) {

    private val consentSavedEvent = SingleLiveData<Unit>()
    private val cancelEvent = SingleLiveData<Unit>()
    val savedEvents: LiveData<Unit> = consentSavedEvent
    val cancelEvents: LiveData<Unit> = cancelEvent

    fun onCancel() {
        adobeService.trackUserAction("profiles.manageprofiles.createprofile.cancel")
        cancelEvent.postValue(Unit)
    }

    fun onConsent() {
        adobeService.trackUserAction("profiles.manageprofiles.createprofile.consent")
        // The timestamp is the string form of whatever getTime returns, and it is set before the
        // saved event is posted.
        val now = timeProvider.getTime().toString()
        profileManager.setTimestamp(now)
        consentSavedEvent.postValue(Unit)
    }

    fun trackScreen() {
        trackPage()
    }

    /**
     * This screen reports a funnel step rather than a plain screen view.
     */
    private fun trackPage() =
        adobeService.trackFunnel("/foraeldresamtykke", "create restricted profile")
}
