/*
 * Backs the delete-profile screen. It reads the profile id, name, avatar id and restricted flag
 * from navigation arguments, and tracks cancel and confirm as separate user actions for restricted
 * and non-restricted profiles. On confirm it runs the profile call. Success queues an avatar
 * download and opens the profile list outside edit mode. Failure clears the progress flag and
 * raises errorShown until onOverlayDismissed hides it and goes back.
 */
package dk.tv2.tv2playtv.profile.delete

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.profile.ProfileRoute
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import app.navigation.AppNavigator
import app.profile.avatars.ProfileManager as ProfileUseCase
import app.content.BaseErrorViewModel

@HiltViewModel
class DeleteProfileViewModel @Inject constructor(
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService,
    private val profileUseCase: ProfileUseCase,
    private val profileManager: ProfileManager,
    private val navigator: AppNavigator,
    savedStateHandle: SavedStateHandle
) : BaseErrorViewModel(
    errorResolver,
    adobeService
) {

    /**
     * Missing arguments fall back to -1, an empty name, an empty avatar id and false; an empty
     * name makes the screen draw no dialog.
     */
    private val profileId: Int = savedStateHandle["profileId"] ?: -1
    val profileName: String = savedStateHandle["profileName"] ?: ""
    private val avatarId: String = savedStateHandle["avatarId"] ?: ""
    private val restricted: Boolean = savedStateHandle["isRestricted"] ?: false

    var deleteInProgress by mutableStateOf(false)
        private set
    var errorShown by mutableStateOf(false)

    fun cancelDelete() {
        if (restricted) {
            adobeService.trackUserAction("profiles.editprofile.cancel-delete-restricted-profile")
        } else {
            adobeService.trackUserAction("profiles.editprofile.cancel-delete-non-restricted-profile")
        }
        navigator.popBackStack()
    }

    fun confirmDelete() {
        // Guards against repeated presses while a request is pending; the flag stays true after
        // success, since the view model then navigates away.
        if (deleteInProgress) return
        deleteInProgress = true
        if (restricted) {
            adobeService.trackUserAction("profiles.editprofile.confirm-delete-restricted-profile")
        } else {
            adobeService.trackUserAction("profiles.editprofile.confirm-delete-non-restricted-profile")
        }
        // Subscribes to fetchProfileById for this id, sending a result to onDeleteSucceeded and an
        // error to onDeleteFailed.
        profileUseCase.fetchProfileById(profileId).subscribeMaybeWithHandler(
            this::onDeleteSucceeded,
            this::onDeleteFailed
        )
    }

    override fun onOverlayDismissed() {
        errorShown = false
        navigator.popBackStack()
    }

    fun trackScreenResumed() {
        trackDeleteScreenView()
    }

    private fun onDeleteSucceeded(aNum: Int) {
        profileManager.enqueueAvatarDownload(avatarId)
        navigator.navigateWithArgs(
            ProfileRoute.ProfileList.routeName,
            "isEditMode" to false
        )
    }

    private fun onDeleteFailed(it: Throwable) {
        // Clearing the flag re-enables confirmDelete and removes the progress box.
        deleteInProgress = false
        errorShown = true
    }

    private fun trackDeleteScreenView() {
        adobeService.trackFunnel("/vil-du-slette-profilen")
    }
}
