/*
 * Backs the avatar picker screen. On creation it reads the restricted and new-profile flags from
 * saved state and fetches avatars for the matching segment. It exposes the list, loading and error
 * flags as Compose state. Picking an avatar either pops to the profile details route with the
 * avatar id (new profile) or stores the avatar in saved state (editing). The same two flags choose
 * the funnel title sent when the view is shown.
 */
package dk.tv2.tv2playtv.profile.avatar

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import app.profile.avatars.AvatarFetcher
import app.content.BaseErrorViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.profile.Avatar
import dk.tv2.tv2playtv.apollo.entity.profile.AvatarSegment
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.profile.ProfileRoute
import javax.inject.Inject
import app.navigation.AppNavigator

@HiltViewModel
class AvatarSelectionViewModel @Inject constructor(
    private val adobeService: AdobeService,
    private val avatarUseCase: AvatarFetcher,
    private val navigator: AppNavigator,
    errorResolver: ErrorResolver,
    savedStateHandle: SavedStateHandle
) : BaseErrorViewModel(errorResolver, adobeService) {

    var avatars: List<Avatar> by mutableStateOf(emptyList())

    var loading: Boolean by mutableStateOf(false)

    var errorShown: Boolean by mutableStateOf(false)

    /**
     * Both flags default to false when the argument is absent, so a missing argument is treated as
     * editing a non-restricted profile.
     */
    private var isRestricted: Boolean = savedStateHandle.get<Boolean>("isRestricted") ?: false
    private var isNewProfile: Boolean = savedStateHandle.get<Boolean>("isNewProfile") ?: false

    init {
        loadAvatars(isRestricted)
    }

    /**
     * Maps the two flags to one of four funnel titles; for example, isNewProfile true and
     * isRestricted false gives "create non-restricted profile".
     */
    private fun getTrackingTitle() = when {
        isNewProfile && isRestricted -> "create restricted profile"
        isNewProfile && !isRestricted -> "create non-restricted profile"
        !isNewProfile && isRestricted -> "edit restricted profile"
        else -> "edit non-restricted profile"
    }

    private fun loadAvatars(restricted: Boolean) {
        val segment = if (restricted) AvatarSegment.CHILD else AvatarSegment.DEFAULT

        // loading is true from subscription until the source completes, fails or is disposed; an
        // empty list sets errorShown just as a failure does.
        avatarUseCase.fetchCategoryIds(segment)
            .doOnSubscribe { loading = true }
            .doFinally { loading = false }
            .subscribeMaybeWithHandler(
                action = { list ->
                    if (list.isNotEmpty()) avatars = list else errorShown = true
                },
                onError = { errorShown = true }
            )
    }

    fun selectAvatar(avatar: Avatar) {
        navigateWithAvatar(avatar, isRestricted)
    }

    private fun navigateWithAvatar(avatar: Avatar, restricted: Boolean) {
        if (isNewProfile) {
            navigator.popAndNavigate(
                ProfileRoute.ProfileDetails.routeName,
                "avatarId" to avatar.id,
                "isRestricted" to restricted,
                "isNewProfile" to true,
            )
        } else {
            // When editing an existing profile, the avatar is stored under "key.avatar" and no
            // navigation call is made here.
            navigator.setSavedState("key.avatar", avatar)
        }
    }

    fun goBack() = navigator.cancelAndFinish()

    private fun trackPageView() {
        adobeService.trackFunnel("/vaelg-profilbillede", getTrackingTitle())
    }

    fun onViewShown() = trackPageView()
}
