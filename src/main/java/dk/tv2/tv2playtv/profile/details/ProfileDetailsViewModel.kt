/*
 * Runs the screen that creates or edits a profile. It reads the profile id, avatar id and
 * restriction flag from the saved state. For a new profile it loads avatars; for an existing one
 * it observes stored profiles. In both cases it builds a ProfileFormState once data arrives. The
 * inner form state holds Compose state for the UI, checks the name through ProfileNameValidator,
 * and on save calls the profile use case, tracks analytics and clears the stack down to the
 * profile list. _avatarFlow is reassigned rather than emitted to, so avatarFlow returns whichever
 * flow was set last.
 */
package dk.tv2.tv2playtv.profile.details

import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.profile.Avatar
import dk.tv2.tv2playtv.apollo.entity.profile.AvatarSegment
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.profile.ProfileRoute
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import logging.ErrorLogger
import app.navigation.AppNavigator
import resources.R
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import app.di.MainThread
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.profile.avatars.AvatarFetcher
import app.profile.avatars.ProfileManager as ProfileUseCase
import app.content.BaseErrorViewModel

@HiltViewModel
class ProfileDetailsViewModel @Inject constructor(
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService,
    private val profileUseCase: ProfileUseCase,
    private val profileManager: ProfileManager,
    private val profileNameValidator: ProfileNameValidator,
    private val avatarUseCase: AvatarFetcher,
    private val navigator: AppNavigator,
    @MainThread private val uiScheduler: Scheduler,
    savedStateHandle: SavedStateHandle
) : BaseErrorViewModel(errorResolver, adobeService) {
    /**
     * A missing id falls back to -1, and any id of 0 or below makes isNewProfile true. For
     * example, -1 means a new profile and 7 means an edit.
     */
    private val profileId: Int = savedStateHandle["profileId"] ?: -1
    private val avatarId: String = savedStateHandle["avatarId"] ?: ""
    private val isRestricted: Boolean = savedStateHandle["isRestricted"] ?: false
    private val isNewProfile = profileId <= 0

    /**
     * Holds an empty avatar until loading finishes. It is then replaced by the navigator's
     * saved-state flow for key.avatar, or by a new flow holding the loaded avatar when the
     * navigator returns null.
     */
    private var _avatarFlow: StateFlow<Avatar> = MutableStateFlow(Avatar.empty())
    val avatarFlow: StateFlow<Avatar> get() = _avatarFlow

    private val _isLoading = mutableStateOf(false)
    val isLoading by _isLoading

    private val _hasError = mutableStateOf(false)
    val hasError by _hasError

    /**
     * Stays null until the init load callback builds a form, so trackScreenView does nothing
     * before that.
     */
    val _formState = mutableStateOf<ProfileFormState?>(null)
    val formState by _formState

    init {
        if (isNewProfile) {
            loadAvatars(avatarId)
        } else {
            // Every emission of the profile list rebuilds the form from the profile whose id
            // matches, which overwrites any name typed so far. If no profile matches, the previous
            // form state is kept.
            profileUseCase.observeProfiles().observeOn(uiScheduler).subscribeFlowable { profiles ->
                val profile = profiles.firstOrNull { it.profileId == profileId }

                profile?.let {
                    _avatarFlow = navigator.getSavedStateFlow("key.avatar", profile.avatar) as StateFlow<Avatar>? ?: MutableStateFlow(profile.avatar)
                    _formState.value = ProfileFormState(profile = profile)
                }
            }
        }
    }

    /**
     * Restricted profiles fetch the CHILD avatar segment and others fetch DEFAULT. The form gets
     * the avatar whose id equals selectedAvatarId, or an empty avatar when none matches.
     */
    private fun loadAvatars(selectedAvatarId: String) {
        avatarUseCase.fetchCategoryIds(
            if (isRestricted) AvatarSegment.CHILD else AvatarSegment.DEFAULT
        ).subscribeMaybe {
            val avatar = it.firstOrNull { it.id == selectedAvatarId } ?: Avatar.empty()
            _formState.value = ProfileFormState(avatar = avatar, isRestricted = isRestricted)
            _avatarFlow = navigator.getSavedStateFlow("key.avatar", avatar) as StateFlow<Avatar>? ?: MutableStateFlow(avatar)
        }
    }

    /**
     * Routes the Single's result to onSuccess and its failure to onError through the base class's
     * subscribeMaybeWithHandler.
     */
    private fun executeUseCase(
        useCase: Single<Profile>,
        onSuccess: (Profile) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        useCase.subscribeMaybeWithHandler(onSuccess, onError)
    }

    /**
     * An id below 1, such as the -1 used for a form without a profile, is tracked as a create
     * save; any other id is tracked as an edit. For example, -1 with isRestricted true tracks the
     * restricted create save.
     */
    private fun trackSave(profileId: Int, isRestricted: Boolean) {
        if (profileId < 1) {
            if (isRestricted) adobeService.trackUserAction("profiles.manageprofiles.createprofile.restricted.save")
            else adobeService.trackUserAction("profiles.manageprofiles.createprofile.non-restricted.save")
        } else {
            if (isRestricted) adobeService.trackUserAction("profiles.manageprofiles.edit-restricted-profile-complete")
            else adobeService.trackUserAction("profiles.manageprofiles.edit-non-restricted-profile-complete")
        }
    }

    /**
     * Maps the two flags to one of four event names. The else branch covers an edit of a profile
     * that is not restricted.
     */
    private fun trackProfileCreatedOrEdited(isCreated: Boolean, isRestricted: Boolean) {
        val action = when {
            (isCreated && isRestricted) -> "restricted-profile-created"
            (isCreated && !isRestricted) -> "non-restricted-profile-created"
            (!isCreated && isRestricted) -> "restricted-profile-edited"
            else -> "non-restricted-profile-edited"
        }

        adobeService.trackEvent(action)
    }

    /**
     * For a new profile, going back clears the back stack and opens the profile list with
     * isEditMode false. For an existing profile it pops one entry.
     */
    fun navigateBack() {
        if (isNewProfile)
            navigator.navigateClearingBackStack(
                ProfileRoute.ProfileList.routeName,
                "isEditMode" to false
            )
        else
            navigator.popBackStack()
    }

    fun navigateUp() {
        navigator.cancelAndFinish()
    }

    /**
     * Sends the funnel view when the screen closes, using the current form's route and screen
     * name.
     */
    fun onScreenClosed() {
        trackScreenView()
    }

    fun setHasError(hasError: Boolean) {
        _hasError.value = hasError
    }

    private fun trackScreenView() {
        _formState.value?.let {
            adobeService.trackFunnel(it.navigationRoute, it.screenName)
        }
    }

    /**
     * Declared inner so it can reach the view model's navigator, validator, use cases and
     * tracking. Only the edit constructor sets profile. Whether profile is null later decides
     * create versus edit when saving.
     */
    inner class ProfileFormState {
        private var profile: Profile? = null

        private val _avatar = mutableStateOf(Avatar.empty())
        val avatar by _avatar

        private val _name = mutableStateOf("")
        val name by _name

        private val _editMode = mutableStateOf(false)
        val isEditMode by _editMode

        private val _restricted = mutableStateOf(false)
        val isRestricted by _restricted

        private val _hasPin = mutableStateOf(false)
        val hasPin by _hasPin

        private val _isNameValid = mutableStateOf(true)
        val isNameValid by _isNameValid

        private val _nameError = mutableStateOf(ProfileNameError.EMPTY)
        val nameError: ProfileNameError by _nameError

        private val _restrictedLabelRes = mutableStateOf(R.string.create_not_restricted_profile_label)
        val restrictedLabelRes: Int by _restrictedLabelRes

        private val _titleRes = mutableStateOf(R.string.profile_create_label)
        val titleRes: Int by _titleRes

        /**
         * For example, isEditMode true with isRestricted false gives "edit non-restricted
         * profile".
         */
        val screenName: String
            get() = if (isEditMode && isRestricted) {
                "edit restricted profile"
            } else if (isEditMode && !isRestricted) {
                "edit non-restricted profile"
            } else if (!isEditMode && isRestricted) {
                "create restricted profile"
            } else "create non-restricted profile"

        /**
         * Edit mode uses one route whatever the restriction. Create mode picks the route by the
         * restricted flag.
         */
        val navigationRoute: String
            get() = if (isEditMode) {
                "/edit-profile"
            } else {
                if (isRestricted) {
                    "/opret-boerneprofil"
                } else "/opret-profil"
            }

        fun setTitleRes(@StringRes titleRes: Int) {
            _titleRes.value = titleRes
        }

        fun setRestrictedLabelRes(@StringRes labelRes: Int) {
            _restrictedLabelRes.value = labelRes
        }

        /**
         * Copies avatar, name, restriction and primary flag from the profile, so a stored name
         * starts valid. The restricted check in the title comes first, so a restricted primary
         * profile gets profile_edit_label and not edit_main_profile_label.
         */
        constructor(profile: Profile) {
            setEditMode(true)

            if (this.profile == null) {
                this.profile = profile
                setAvatar(profile.avatar)
                setName(profile.name)
            }

            setNameValid(name.isNotEmpty())
            setRestricted(profile.restricted)
            setHasPin(profile.isPrimary)
            setRestrictedLabelRes(if (isRestricted) R.string.edit_restricted_profile_label else R.string.create_not_restricted_profile_label)
            setTitleRes(
                if (profile.restricted) {
                    R.string.profile_edit_label
                } else if (profile.isPrimary) R.string.edit_main_profile_label else R.string.profile_create_label
            )
        }

        /**
         * The name is still empty at this point, so isNameValid starts false until the user types.
         */
        constructor(avatar: Avatar, isRestricted: Boolean) {
            setAvatar(avatar)
            setRestricted(isRestricted)
            setRestrictedLabelRes(if (isRestricted) R.string.create_restricted_profile_label else R.string.create_non_restricted_profile_label)
            setTitleRes(if (isRestricted) R.string.profile_edit_label else R.string.profile_create_label)
            setNameValid(name.isNotEmpty())
        }

        /**
         * nameError must be set before isNameValid, because the validity line reads it. EMPTY
         * means no error, but an empty name also gets EMPTY while being marked invalid. For
         * example, "Anna" is valid, and a 31-character Latin name gets NAME_LENGTH_INVALID and is
         * invalid.
         */
        fun onNameChanged(name: String) {
            setNameError(if (name.isNotEmpty()) profileNameValidator.validate(name) else ProfileNameError.EMPTY)
            setNameValid(name.isNotEmpty() && nameError == ProfileNameError.EMPTY)
            setName(name)
        }

        /**
         * Opens the avatar list as an edit, passing the current restriction so the matching avatar
         * segment can be shown.
         */
        fun navigateToEdit() {
            navigator.navigateWithArgs(
                ProfileRoute.AvatarList.routeName,
                "isNewProfile" to false,
                "isRestricted" to isRestricted
            )
        }

        /**
         * Needs a form built from an existing profile, because profile is dereferenced with !!
         * before the delete route receives its id, name, restriction and avatar id.
         */
        fun onDeleteProfile() {
            if (profile!!.restricted) adobeService.trackUserAction("profiles.editprofile.delete-restricted-profile")
            else adobeService.trackUserAction("profiles.editprofile.delete-non-restricted-profile")
            profile?.let {
                navigator.navigateWithArgs(
                    ProfileRoute.DeleteProfile.routeName,
                    "profileId" to it.profileId,
                    "profileName" to it.name,
                    "isRestricted" to it.restricted,
                    "avatarId" to it.avatarId
                )
            }
        }

        fun onPrivacyPolicyClick() {
            adobeService.trackUserAction("profiles.manageprofiles.createprofile.privatlivspolitik")
            navigator.navigateWithArgs(
                ProfileRoute.PrivacyPolicy.routeName,
                "isRestricted" to isRestricted
            )
        }

        /**
         * A form without a profile saves with id -1, which counts as a create. The avatar id comes
         * from the view model's avatarFlow, not from this form's avatar field. The date is the
         * profile manager's timestamp, or an empty string when it has none.
         */
        fun onSaveProfile() {
            val profileId = profile?.profileId ?: -1
            trackSave(profileId, isRestricted)
            val dateSelected = profileManager.getTimestamp() ?: ""
            val save = profileUseCase.saveProfile(
                profileId,
                name,
                avatarFlow.value.id,
                profile?.isPrimary ?: false,
                isRestricted,
                dateSelected
            )
            executeUseCase(
                save,
                { profile ->
                    trackProfileCreatedOrEdited(this.profile == null, isRestricted)
                    // Queues a download of the saved profile's avatar before leaving for the
                    // profile list.
                    profileManager.enqueueAvatarDownload(profile.avatarId)
                    navigator.navigateClearingBackStack(
                        ProfileRoute.ProfileList.routeName,
                        "isEditMode" to false
                    )
                },
                { err ->
                    setHasError(true)
                    ErrorLogger.logError(err)
                }
            )
        }

        fun setName(name: String) {
            _name.value = name
        }

        fun setEditMode(isEditMode: Boolean) {
            _editMode.value = isEditMode
        }

        fun setHasPin(hasPin: Boolean) {
            _hasPin.value = hasPin
        }

        fun setNameError(nameError: ProfileNameError) {
            _nameError.value = nameError
        }

        fun setRestricted(isRestricted: Boolean) {
            _restricted.value = isRestricted
        }

        fun setNameValid(isNameValid: Boolean) {
            _isNameValid.value = isNameValid
        }

        fun setAvatar(avatar: Avatar) {
            _avatar.value = avatar
        }
    }

}
