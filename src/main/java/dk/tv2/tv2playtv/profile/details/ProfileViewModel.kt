/*
 * Backs a profile create and edit screen. bindProfile picks the mode from whether a profile is
 * passed, fills the private fields and pushes titles, flags and prefill values to single-event
 * LiveData. validateName and setAvatar keep the user's input in those same fields, and
 * onSaveClicked sends them to the profile use case, then publishes the returned id or an error.
 * Adobe tracking strings depend on the editMode and restricted fields, so bindProfile must run
 * before tracking, saving or deleting.
 */
package dk.tv2.tv2playtv.profile.details

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.LiveData
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.profile.Avatar
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import dk.tv2.tv2playtv.utils.livedata.SingleLiveData
import resources.R
import app.profile.avatars.ProfileManager as ProfileUseCase
import app.content.BaseErrorViewModel

@HiltViewModel
class ProfileViewModel @Inject constructor(
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService,
    private val profileUseCase: ProfileUseCase,
    private val profileManager: ProfileManager,
    private val profileNameValidator: ProfileNameValidator
) : BaseErrorViewModel(errorResolver, adobeService) {

    private val _avatar = SingleLiveData<Avatar>()
    val currentAvatar: LiveData<Avatar> = _avatar

    private val _restricted = SingleLiveData<Boolean>()
    val isRestricted: LiveData<Boolean> = _restricted

    private val _nameValid = SingleLiveData<Boolean>()
    val nameValid: LiveData<Boolean> = _nameValid

    private val _saving = SingleLiveData<Boolean>()
    val saving: LiveData<Boolean> = _saving

    private val _name = SingleLiveData<String?>()
    val currentName: LiveData<String?> = _name

    private val _setChildProfile = SingleLiveData<Boolean>()
    val setChildProfile: LiveData<Boolean> = _setChildProfile

    private val _nameEnabledItem = SingleLiveData<Boolean>()
    val nameEnabledItem: LiveData<Boolean> = _nameEnabledItem

    private val _avatarEnabledItem = SingleLiveData<Boolean>()
    val avatarEnabledItem: LiveData<Boolean> = _avatarEnabledItem

    private val _deleteProfile = SingleLiveData<Profile>()
    val deleteProfile: LiveData<Profile> = _deleteProfile

    private val _resetNameAvatar = SingleLiveData<Unit>()
    val resetNameAvatar: LiveData<Unit> = _resetNameAvatar

    private val _editProfileTitle = SingleLiveData<Int>()
    val editProfileTitle: LiveData<Int> = _editProfileTitle

    private val _editProfileSubtitle = SingleLiveData<Int>()
    val editProfileSubtitle: LiveData<Int> = _editProfileSubtitle

    private val _error = SingleLiveData<Unit>()
    val error: LiveData<Unit> = _error

    private val _nameError = SingleLiveData<ProfileNameError>()
    val nameError: LiveData<ProfileNameError> = _nameError

    private val _profileId = SingleLiveData<Int>()
    val profileId: LiveData<Int> = _profileId

    /**
     * Working copy of the form: name is written only by validateName and the first edit bind;
     * avatar is read by onSaveClicked and must be non-null there.
     */
    private var name = ""
    private var profile: Profile? = null
    private var avatar: Avatar? = null
    private var editMode: Boolean = false
    private var restricted = false

    private fun setProfileIdValue(id: Int) {
        _profileId.value = id
    }

    /**
     * Four-way label from editMode and restricted; for example, creating a child profile gives
     * "create restricted profile".
     */
    private fun getScreenId(): String {
        return when {
            editMode && restricted -> "edit restricted profile"
            editMode && !restricted -> "edit non-restricted profile"

            !editMode && restricted -> "create restricted profile"
            else -> "create non-restricted profile"
        }
    }

    /**
     * In edit mode the restricted flag is ignored and one path is used; only the create paths
     * split on it.
     */
    private fun getScreenName(): String {
        return if (editMode) {
            "/edit-profile"
        } else {
            if (restricted) {
                "/opret-boerneprofil"
            } else {
                "/opret-profil"
            }
        }
    }

    /**
     * Clears the overlay flag that the save's doOnSubscribe set to true.
     */
    private fun resetSavingState() {
        getOverlayCloseEvent().value = false
    }

    private fun trackEditPage() {
        adobeService.trackFunnel(getScreenName(), getScreenId())
    }

    /**
     * onSaveClicked passes -1 when no profile is bound, so that case is tracked as a create.
     */
    private fun trackSave(profileId: Int, restricted: Boolean) {
        // An id below 1 means the profile is being created
        if (profileId < 1) {
            if (restricted) adobeService.trackUserAction("profiles.manageprofiles.createprofile.restricted.save")
            else adobeService.trackUserAction("profiles.manageprofiles.createprofile.non-restricted.save")
        } else {
            if (restricted) {
                adobeService.trackUserAction("profiles.manageprofiles.edit-restricted-profile-complete")
            } else {
                adobeService.trackUserAction("profiles.manageprofiles.edit-non-restricted-profile-complete")
            }
        }
    }

    /**
     * new is true when no profile was bound, so it mirrors the create and edit split used by
     * trackSave.
     */
    private fun trackSaveResult(new: Boolean, restricted: Boolean) {
        val operation: String = when {
            new && restricted -> "restricted-profile-created"
            new && !restricted -> "non-restricted-profile-created"
            !new && restricted -> "restricted-profile-edited"
            else -> "non-restricted-profile-edited"
        }
        adobeService.trackEvent(operation)
    }

    fun publishRestrictedFlag() {
        _restricted.value = restricted
    }

    fun setAvatar(avatar: Avatar) {
        this.avatar = avatar
        _avatar.value = avatar
    }

    fun showSavingIndicator() {
        _saving.value = true
    }

    /**
     * Only valid after an edit-mode bind; with no bound profile the !! throws.
     */
    fun deleteProfile() {
        if (profile!!.restricted) adobeService.trackUserAction("profiles.editprofile.delete-restricted-profile")
        else adobeService.trackUserAction("profiles.editprofile.delete-non-restricted-profile")
        _deleteProfile.value = profile!!
    }

    fun openPrivacyPolicy() {
        adobeService.trackUserAction("profiles.manageprofiles.createprofile.privatlivspolitik")
    }

    fun validateName(profileName: String) {
        // An empty name skips the validator and becomes EMPTY; a non-empty name takes whatever the
        // validator returns.
        val error = profileName.takeIf { it.isNotEmpty() }?.run { profileNameValidator.validate(profileName) }
            ?: ProfileNameError.EMPTY
        _nameError.value = error
        // Valid only when the name is non-empty and the resulting error equals EMPTY. For example,
        // "" gives EMPTY but false because of the length check.
        _nameValid.value = profileName.isNotEmpty() && error == ProfileNameError.EMPTY
        // Stored even when invalid, so a later save sends the last name typed.
        name = profileName
    }

    fun onSaveClicked() {
        // -1 stands for a profile that does not exist yet; an existing profile's id drives the
        // edit branch in trackSave.
        val id = profile?.profileId ?: -1
        trackSave(id, restricted)
        // A missing consent timestamp is sent as an empty string rather than aborting the save.
        val timestamp = profileManager.getTimestamp() ?: ""
        profileUseCase.saveProfile(
                id,
                name,
                avatar?.id!!,
                profile?.isPrimary ?: false,
                restricted,
                timestamp
            )
                .doOnSubscribe { getOverlayCloseEvent().value = true }
                .doFinally {
                    resetSavingState()
                }.subscribeMaybeWithHandler(
            {
                // Publishes the saved id, which for a created profile is the first real id the
                // screen sees.
                setProfileIdValue(it.profileId)
                trackSaveResult(
                    profile == null,
                    restricted
                )
                _saving.value = false
            }, {
                // The error event fires before the shared base handler runs.
                _error.value = Unit
                handleError(it)
            }
        )
    }

    fun bindProfile(avatar: Avatar?, profile: Profile?, restricted: Boolean) {
        var title: Int
        var subtitle: Int
        // A non-null profile means edit mode; null means create mode.
        editMode = profile != null

        if (editMode) {
            // Only the first edit bind copies the profile, avatar and name, so later binds do not
            // overwrite the user's pending changes.
            if (this.profile == null) {
                this.profile = profile
                this.avatar = profile!!.avatar
                this.name = profile.name
                _avatar.value = this.avatar!!
                _name.value = this.name
            }
            // Unlike the fields above, restricted is refreshed from the passed profile on every
            // edit bind.
            this.restricted = profile!!.restricted
            _setChildProfile.value = !profile.isPrimary
            // Name and avatar items are disabled while editing.
            _nameEnabledItem.value = false
            _avatarEnabledItem.value = false
            title = if (this.restricted) {
                R.string.profiles_edit_title_restricted
            } else {
                R.string.profiles_edit_title_non_restricted
            }
            // Restricted takes precedence over primary, so a restricted primary profile gets
            // dialog_title_edit_restricted.
            subtitle = when {
                profile.restricted -> R.string.dialog_title_edit_restricted
                profile.isPrimary -> R.string.dialog_title_delete_profile
                else -> R.string.dialog_title_delete_non_restricted
            }
        } else {
            // A null avatar leaves the last published value on screen but still clears the field,
            // so a save without a later setAvatar will throw.
            avatar?.run { _avatar.value = this }
            this.avatar = avatar
            _nameEnabledItem.value = true
            _setChildProfile.value = false
            _avatarEnabledItem.value = true
            // Signals the view to clear any name and avatar left from earlier use.
            _resetNameAvatar.value = Unit
            this.restricted = restricted
            title = if (restricted) {
                R.string.dialog_header_create_restrcited
            } else {
                R.string.dialog_header_create_unrestricted
            }
            subtitle = if (restricted) {
                R.string.dialog_title_edit_restricted
            } else {
                R.string.dialog_title_delete_non_restricted
            }
        }
        // Title and subtitle are published last, after both branches have chosen them.
        _editProfileTitle.value = title
        _editProfileSubtitle.value = subtitle
    }

    fun trackScreen() {
        trackEditPage()
    }
}
