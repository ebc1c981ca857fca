/*
 * Loads the avatars for a profile screen and turns the user's choices into one-shot events for
 * AvatarListFragment. setRestrictionState must be called first. It stores the restricted and
 * new-profile flags, which pick the avatar segment, the tracking page name, and whether a
 * selection goes to the create output or the edit output.
 */
package dk.tv2.tv2playtv.profile.avatar

import androidx.lifecycle.LiveData

import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.profile.Avatar
import dk.tv2.tv2playtv.apollo.entity.profile.AvatarSegment
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.livedata.SingleLiveData

import app.content.BaseErrorViewModel

import app.profile.avatars.AvatarFetcher

class AvatarListViewModel(
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService,
    private val avatarUseCase: AvatarFetcher
) : BaseErrorViewModel(errorResolver, adobeService) {

    private val avatarsData = SingleLiveData<List<Avatar>>()
    private val avatarResultData = SingleLiveData<Pair<Avatar, Boolean>>()
    private val editAvatarData = SingleLiveData<Avatar>()
    private val emptyAvatarsData = SingleLiveData<Unit>()

    private var restricted = false
    private var newProfile = false

    val avatars: LiveData<List<Avatar>> = avatarsData
    val avatarResult: LiveData<Pair<Avatar, Boolean>> = avatarResultData
    val editAvatar: LiveData<Avatar> = editAvatarData
    val emptyAvatars: LiveData<Unit> = emptyAvatarsData

    private fun loadAvatars(isRestricted: Boolean) = with(avatarUseCase) {
        // Restricted profiles get only the CHILD segment; all others get DEFAULT.
        val segment = if (isRestricted) AvatarSegment.CHILD else AvatarSegment.DEFAULT
        fetchCategoryIds(segment)
                .doOnSubscribe { getOverlayCloseEvent().postValue(true) }
                .doFinally { getOverlayCloseEvent().postValue(false) }
                .subscribeMaybeWithHandler({ avatars ->
                    if (avatars.isNotEmpty()) avatarsData.postValue(avatars)
                    else emptyAvatarsData.postValue(Unit)
                }, {
                    // An error is handled like an empty result, so the fragment finishes the
                    // activity in both cases.
                    emptyAvatarsData.postValue(Unit)
                })
    }

    private fun getTrackingPageName(): String = when {
        // For example, newProfile true with restricted false gives "create non-restricted
        // profile".
        newProfile && restricted -> "create restricted profile"
        newProfile && !restricted -> "create non-restricted profile"
        !newProfile && restricted -> "edit restricted profile"
        else -> "edit non-restricted profile"
    }

    private fun trackPage() {
        adobeService.trackFunnel("/vaelg-profilbillede", getTrackingPageName())
    }

    fun selectAvatar(avatar: Avatar) {
        if (newProfile)
            // Only the create flow carries the restricted flag; the edit flow sends the avatar
            // alone.
            avatarResultData.postValue(avatar to restricted)
        else
            editAvatarData.postValue(avatar)
    }

    fun setRestrictionState(restricted: Boolean, newProfile: Boolean) {
        this.restricted = restricted
        this.newProfile = newProfile
        loadAvatars(restricted)
    }

    fun onScreenShown() = trackPage()
}
