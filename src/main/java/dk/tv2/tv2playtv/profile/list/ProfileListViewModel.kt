/*
 * Holds the state of the profile list screen and turns its clicks into navigation, analytics
 * events and profile switches. Four Compose state holders (loading, empty state, edit mode and the
 * profile list) are read by the screen through getters and written only through the set methods.
 * start() refreshes profiles through the use case, which raises the loading flag around the
 * request and hands the result to handleProfileList, then records a funnel view for the current
 * mode. Edit mode starts from the "isEditMode" saved-state argument and decides which branch each
 * click takes.
 */
package dk.tv2.tv2playtv.profile.list

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import bus.ProfileBus
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.profile.ProfileRoute
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import app.navigation.AppNavigator
import app.profile.avatars.ProfileManager as ProfileUseCase
import app.content.BaseErrorViewModel

@HiltViewModel
class ProfileListViewModel @Inject constructor(
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService,
    private val profileUseCase: ProfileUseCase,
    private val profileBus: ProfileBus,
    private val profileManager: ProfileManager,
    private val navigator: AppNavigator,
    savedStateHandle: SavedStateHandle
) : BaseErrorViewModel(errorResolver, adobeService) {

    private val isLoading = mutableStateOf(false)
    private val showEmptyState = mutableStateOf(false)
    /**
     * Read once at construction from the saved-state arguments; a missing key falls back to
     * selection mode.
     */
    private val isEditMode = mutableStateOf(
        savedStateHandle.get<Boolean>("isEditMode") ?: false
    )
    private val profiles = mutableStateOf(emptyList<Profile>())

    fun getProfiles() = profiles.value
    fun getShowEmptyState() = showEmptyState.value
    fun isEditMode() = isEditMode.value
    fun isLoading() = isLoading.value

    fun navigateCreateProfile() {
        adobeService.trackUserAction("profiles.manageprofiles.create-non-restricted-profile")
        navigator.navigate(ProfileRoute.AdultProfileInfo.routeName)
    }

    fun navigateCreateRestrictedProfile() {
        adobeService.trackUserAction("profiles.manageprofiles.create-restricted-profile")
        navigator.navigate(ProfileRoute.ChildConsent.routeName)
    }

    fun closeProfileList() {
        setShowEmptyState(false)
        navigator.cancelAndFinish()
    }

    /**
     * Toggles the mode with one exception: leaving edit mode finishes the screen only when
     * profileManager reports a non-default current profile; otherwise it just flips back to
     * selection mode.
     */
    fun onDoneClick() {
        if (isEditMode()) {
            if (profileManager.isCurrentProfileNotDefault()) {
                adobeService.trackUserAction("profiles.manageprofiles.finish")
                navigator.finishOrOpenMain()
            } else {
                setEditMode(false)
            }
        } else {
            adobeService.trackUserAction("profiles.manageprofiles.manage-profiles")
            setEditMode(true)
        }
    }

    fun onProfileClick(profile: Profile) {
        if (isEditMode()) {
            trackEditProfileStart(profile.restricted)
            openProfileSettings(profile)
        } else {
            adobeService.trackUserAction("profiles.change-profile")
            // The switch is not waited on: both result callbacks do nothing, and the bus publish
            // and navigation below run right after the call.
            profileManager.switchProfile(profile).onResult(
                { ignoreChangeSuccess() },
                { ignoreChangeError(it) })
            profileBus.publish(profile)
            navigator.finishOrOpenMain()
        }
    }

    /**
     * Loads first, then tracks; the funnel path comes from the edit mode at this moment, so later
     * toggles are not tracked as views.
     */
    fun start() {
        loadProfiles()
        trackProfileListView()
    }

    fun setEditMode(isEditMode: Boolean) {
        this.isEditMode.value = isEditMode
    }

    fun setLoading(isLoading: Boolean) {
        this.isLoading.value = isLoading
    }

    fun setProfiles(profiles: List<Profile>) {
        this.profiles.value = profiles
    }

    fun setShowEmptyState(showEmptyState: Boolean) {
        this.showEmptyState.value = showEmptyState
    }

    /**
     * The error itself is not inspected; any load failure shows the empty state.
     */
    private fun showEmptyState(throwable: Throwable) {
        setShowEmptyState(true)
    }

    /**
     * Example: an empty list shows the empty state; one profile outside edit mode is switched to,
     * published, and the screen finishes with a result without the list being set; two profiles,
     * or any count in edit mode, fill the list.
     */
    private fun handleProfileList(profiles: List<Profile>) {
        if (profiles.isEmpty()) {
            setShowEmptyState(true)
        } else {
            // Avatar downloads are queued for every returned profile before branching, including
            // one that is selected automatically.
            profileManager.enqueueAvatarDownloads(profiles.map { profile -> profile.avatarId })
            // Outside edit mode a single profile is selected without showing the list
            if (!isEditMode() && profiles.size == 1) {
                val profile = profiles.single()
                profileManager.switchProfile(profile).onResult(
                    { ignoreSelectSuccess() },
                    { ignoreSelectError(it) })
                profileBus.publish(profile)
                navigator.finishWithResult()
            } else {
                setProfiles(profiles)
            }
        }
    }

    private fun ignoreSelectSuccess() {
    }

    private fun ignoreSelectError(it: Throwable) {
    }

    /**
     * Loading turns on when the subscription starts and is cleared in doFinally, which runs after
     * success and after error alike.
     */
    private fun loadProfiles() {
        profileUseCase.refreshProfiles()
            .doOnSubscribe { setLoading(true) }
            .doFinally { setLoading(false) }
            .subscribeMaybeWithHandler(this::handleProfileList, this::showEmptyState)
    }

    private fun ignoreChangeSuccess() {
    }

    private fun ignoreChangeError(it: Throwable) {
    }

    /**
     * isNewProfile is always false here because this path only opens profiles already shown in the
     * list.
     */
    private fun openProfileSettings(profile: Profile) {
        navigator.navigateWithArgs(
            ProfileRoute.ProfileDetails.routeName,
            "profileId" to profile.profileId,
            "isRestricted" to profile.restricted,
            "isNewProfile" to false
        )
    }

    private fun trackEditProfileStart(isRestricted: Boolean) {
        if (isRestricted) {
            adobeService.trackUserAction("profiles.manageprofiles.edit-restricted-profile-start")
        } else {
            adobeService.trackUserAction("profiles.manageprofiles.edit-non-restricted-profile-start")
        }
    }

    private fun trackProfileListView() {
        if (isEditMode()) {
            adobeService.trackFunnel("/administrer-profiler")
        } else {
            adobeService.trackFunnel("/hvem-ser-med")
        }
    }
}
