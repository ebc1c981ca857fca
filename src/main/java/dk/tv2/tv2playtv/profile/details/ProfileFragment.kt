/*
 * Runs a profile edit screen: it inflates a view binding, sends taps and name edits to
 * ProfileViewModel, and turns each observed view-model value into a view update or a navigation
 * step. onViewCreated sets the order: listeners are bound, then bindProfile receives the "avatar",
 * "profile" and "isRestricted" arguments, then the observers are attached, then a result listener
 * waits for an avatar picked on another screen. The binding exists only between onCreateView and
 * onDestroyView, so every view access has to happen inside that window.
 */
package dk.tv2.tv2playtv.profile.details

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import databinding.ProfileDetailsBinding
import dk.tv2.tv2playtv.apollo.entity.profile.Avatar
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import app.lanmevel.clearAvatarImageCache
import app.lanmevel.loadImage
import res.ColorRes
import res.FragmentContainerIds
import text.SimpleTextWatcher

internal class ProfileFragment : ProfileDetailsFragment() {
    override val viewModel: ProfileViewModel by viewModels()
    private var _binding: ProfileDetailsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding: ProfileDetailsBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProfileDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to release the view
        // tree.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Placed in onResume, so the screen is tracked each time it returns to the foreground, not
        // only when it is created.
        viewModel.trackScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The name watcher is attached before the observers, so when showProfileName later fills
        // the field, afterTextChanged fires and the loaded name gets validated too.
        bindListeners()
        viewModel.bindProfile(avatarArgument, profileArgument, isRestricted)
        observeData()
        // The result arrives under "avatarRequestKey" and carries the chosen avatar under the
        // "avatar" bundle key.
        setFragmentResultListener("avatarRequestKey") { _, bundle ->
            handleAvatarSelected(bundle)
        }
    }

    private fun handleAvatarSelected(bundle: Bundle) {
        val avatar = bundle.getParcelable<Avatar>("avatar")
        // A result without an avatar, or with a null one, leaves the current avatar as it is.
        if (avatar != null) {
            viewModel.setAvatar(avatar)
        }
    }

    private fun bindListeners() {
        binding.restrictedCheckBox.setOnClickListener {
            viewModel.publishRestrictedFlag()
        }

        binding.nameEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                viewModel.validateName(editable.toString())
            }
        })

        binding.saveButton.setOnClickListener {
            binding.hintLabel.isInvisible = true
            viewModel.onSaveClicked()
        }

        binding.cancelButton.setOnClickListener {
            viewModel.showSavingIndicator()
        }

        binding.deleteButton.setOnClickListener {
            viewModel.deleteProfile()
        }
    }

    private fun observeData() {
        this.observe(this.viewModel.currentAvatar, this::showAvatar)
        this.observe(this.viewModel.currentName, this::showProfileName)
        this.observe(this.viewModel.nameValid, this::enableSave)
        // Every emission of saving navigates away, and the emitted boolean becomes the restricted
        // argument of the redirect.
        this.observe(this.viewModel.saving, this::showProfileList)
        // Every isRestricted emission opens the avatar list with isNewProfile set to false,
        // passing the flag along.
        this.observe(this.viewModel.isRestricted, this::showAvatarList)
        this.observe(this.viewModel.setChildProfile, this::showDeleteButton)
        this.observe(this.viewModel.nameEnabledItem, this::showCancelButton)
        this.observe(this.viewModel.deleteProfile, this::showDeleteProfile)
        this.observe(this.viewModel.avatarEnabledItem, this::showPrivacyPolicyButton)
        // The emitted value is ignored; the emission only moves focus back to the name field.
        this.observe(this.viewModel.resetNameAvatar) { binding.nameEditText.requestFocus() }
        this.observe(this.viewModel.editProfileTitle, this::setTitle)
        this.observe(this.viewModel.editProfileSubtitle, this::setSubtitle)
        this.observe(this.viewModel.nameError, this::showProfileNameError)
        // The numeric id is turned into a string cache key, so id 42 clears the avatar cache entry
        // "42".
        this.observe(this.viewModel.profileId, this::clearProfileCache)
    }

    private fun showProfileList(restricted: Boolean) {
        findNavController().navigate(ProfileDirections.actionEditRedirect(restricted))
    }

    private fun showProfileName(name: String) {
        binding.nameEditText.setText(name)
    }

    private fun enableSave(isEnabled: Boolean) {
        binding.saveButton.isEnabled = isEnabled
    }

    private fun showAvatar(avatar: Avatar) {
        binding.profileImage.let {
            it.loadImage(avatar.url)
        }
        binding.profileImage.contentDescription = avatar.altText
        binding.profileImage.requestFocus()
        // Showing an avatar also shows cancel and hides delete, so the last of this call and
        // showCancelButton or showDeleteButton decides what is visible.
        binding.cancelButton.isVisible = true
        binding.deleteButton.isGone = true
    }

    private fun showAvatarList(restricted: Boolean) {
        findNavController().navigate(
            FragmentContainerIds.avatarList,
            bundleOf("isRestricted" to restricted, "isNewProfile" to false)
        )
    }

    private fun showCancelButton(visible: Boolean) {
        binding.cancelButton.isVisible = visible
    }

    private fun showDeleteButton(visible: Boolean) {
        binding.deleteButton.isVisible = visible
    }

    private fun showDeleteProfile(profile: Profile) {
        findNavController().navigate(
            FragmentContainerIds.deleteProfile,
            bundleOf("profile" to profile)
        )
    }

    private fun showPrivacyPolicyButton(visible: Boolean) {
        this.binding.privacyPolicyRow.isVisible = visible

        // Listeners are attached only when the row is shown; a later hide leaves them in place on
        // the hidden row.
        if (visible) {
            this.binding.privacyPolicyRow.setOnClickListener {
                viewModel.openPrivacyPolicy()
                findNavController().navigate(ProfileDirections.actionShowPrivacyStatement(isRestricted))
            }
            this.binding.privacyPolicyRow.setOnFocusChangeListener { _, hasFocus ->
                val color = if (hasFocus) ColorRes.textFocused else ColorRes.textUnfocused
                this.binding.privacyPolicyLabel.setTextColor(resources.getColor(color, null))
            }
        }
    }

    private fun showProfileNameError(error: ProfileNameError) {
        // Compared by identity; EMPTY hides the message label instead of showing text, and any
        // other error shows its resId string.
        if (error === ProfileNameError.EMPTY) {
            binding.nameValidationMessageLabel.isVisible = false
        } else {
            binding.nameValidationMessageLabel.setText(error.resId)
            binding.nameValidationMessageLabel.isVisible = true
        }
    }

    private fun setSubtitle(subtitle: Int) {
        binding.subTitleLabel.setText(subtitle)
    }

    private fun setTitle(title: Int) {
        binding.titleLabel.setText(title)
    }

    /**
     * Receives the profileId emissions that were wired up in observeData.
     */
    private fun clearProfileCache(value: Int) {
        requireContext().clearAvatarImageCache(listOf(value.toString()))
    }

    /**
     * These getters read the fragment arguments again on every access, and requireArguments throws
     * if the fragment was created without arguments.
     */
    private val profileArgument: Profile?
        get() = requireArguments().getParcelable("profile")

    private val avatarArgument: Avatar?
        get() = requireArguments().getParcelable("avatar")

    private val isRestricted: Boolean
        get() = requireArguments().getBoolean("isRestricted")

    companion object
}
