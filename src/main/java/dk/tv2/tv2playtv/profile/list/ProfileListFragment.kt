/*
 * Shows up to five profile slots and an add-profile card, built from the view model's profile list
 * and edit-mode flag, and switches the header, info text and slot overlays between a normal and an
 * edit layout. onViewCreated reads the edit flag from the arguments and passes it to the view
 * model before observing, so the first emission already carries it. A snapshotFlow over both
 * values re-runs showProfiles whenever either changes. Clicks, focus changes and back presses go
 * to the view model, and the binding exists only between onCreateView and onDestroyView.
 */
package dk.tv2.tv2playtv.profile.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import res.ColorRes
import res.DrawableResources
import res.StringResources
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import dk.tv2.tv2playtv.main.MainActivity
import dk.tv2.tv2playtv.profile.ProfileActivity
import dk.tv2.tv2playtv.profile.welcome.ProfileWelcomeFragment
import app.lanmevel.loadProfileImage
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import databinding.ProfileItemBinding
import databinding.ProfileListBinding

class ProfileListFragment : BaseProfileListFragment() {

    private var _binding: ProfileListBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    override val viewModel: ProfileListViewModel by viewModels()

    /**
     * Slot 0 is the primary profile. Any index outside 0 to 3, including negatives, falls through
     * to profile4.
     */
    private fun getProfileSlot(slot: Int) = when (slot) {
        0 -> binding.profilePrimary
        1 -> binding.profile1
        2 -> binding.profile2
        3 -> binding.profile3
        else -> binding.profile4
    }

    private fun navigateToEditProfile() = findNavController().navigate(ProfileListDirections.toEditProfile())

    private fun navigateToManageProfiles() = findNavController().navigate(ProfileListDirections.toManageProfiles())

    private fun showEditMode() {
        binding.profileListImageView.visibility = View.GONE
        binding.profileListTitleTextView.setText(StringResources.editModeTitle)
        binding.profileListInfoTextView.visibility = View.VISIBLE
        binding.profileListInfoTextView.setText(StringResources.editModeInfo)
        binding.profileManageButton.setText(StringResources.editModeManageButton)

        // The fixed count of 5 matches the five slots in getProfileSlot. Every slot gets the
        // overlay here, even a slot that bindProfileSlot later hides.
        for (i in 0 until 5) {
            val item = getProfileSlot(i)
            item.editOverlayImageView.visibility = View.VISIBLE
            item.profileImageView.foreground = ContextCompat.getDrawable(requireContext(), DrawableResources.editOverlay)
        }
    }

    private fun showProfileScreen(profile: Profile) {
        val action = ProfileListDirections.toProfileDetails(profile, profile.profileId)
        findNavController().navigate(action)
    }

    private fun showProfiles(profiles: List<Profile>, editMode: Boolean) {
        // The mode is applied before the slots are bound, so the per-profile overlay visibility
        // set in bindProfileSlot is the one that stays.
        if (editMode) showEditMode() else showNormalMode()

        for (i in 0 until 5) {
            // getOrNull returns null past the end of the list, which hides that slot. With 3
            // profiles, slots 3 and 4 are hidden, and profiles after the fifth are never shown.
            val profile = profiles.getOrNull(i)
            getProfileSlot(i).bindProfileSlot(profile, editMode)
        }

        // The add card appears only while a free slot remains. Listeners are set again on each
        // emission and replace the earlier ones.
        if (profiles.size < 5) {
            binding.addProfileItem.imageViewCard.setOnClickListener { viewModel.navigateCreateProfile() }
            binding.addProfileItem.editButton.setOnClickListener { viewModel.onDoneClick() }
            binding.addProfileItem.root.visibility = View.VISIBLE

            // Focused controls show white text and unfocused ones the unfocusedText colour. The
            // profile buttons in bindProfileSlot follow the same pattern.
            binding.addProfileItem.imageViewCard.setOnFocusChangeListener { _, hasFocus ->
                val color = if (hasFocus) Color.WHITE else resources.getColor(ColorRes.unfocusedText, null)
                binding.addProfileItem.addProfileTextView.setTextColor(color)
            }
            binding.addProfileItem.editButton.setOnFocusChangeListener { _, hasFocus ->
                val color = if (hasFocus) Color.WHITE else resources.getColor(ColorRes.unfocusedText, null)
                binding.addProfileItem.editProfileTextView.setTextColor(color)
            }
        } else {
            binding.addProfileItem.root.visibility = View.GONE
        }

        binding.profileManageButton.setOnClickListener { viewModel.onDoneClick() }
        binding.profileFooterInfoTextView.visibility = View.VISIBLE
    }

    private fun showNormalMode() {
        binding.profileListImageView.visibility = View.VISIBLE
        binding.profileListTitleTextView.setText(StringResources.normalModeTitle)
        binding.profileListInfoTextView.visibility = View.INVISIBLE
        binding.profileManageButton.setText(StringResources.normalModeManageButton)

        for (i in 0 until 5) {
            val item = getProfileSlot(i)
            item.editOverlayImageView.visibility = View.GONE
            item.profileImageView.foreground = null
        }
        // Focus returns to the primary profile each time normal mode is rendered, including on
        // every re-emission of the list.
        binding.profilePrimary.profileButton.requestFocus()
    }

    private fun showProfileWelcome() {
        ProfileWelcomeFragment().show(parentFragmentManager, "ProfileWelcomeFragment")
    }

    //region [ViewModel]
    private fun observeData() = viewModel.run {
        // This version's view model holds the list and the edit mode as Compose state, and
        // navigates, finishes and sets the activity's result itself.
        viewLifecycleOwner.lifecycleScope.launch {
            // Pairing both values in one snapshot means a change to either re-renders everything.
            // The collection runs in the view lifecycle scope, so it stops when the view is
            // destroyed.
            snapshotFlow { getProfiles() to isEditMode() }.collect { (profiles, isEditMode) -> showProfiles(profiles, isEditMode) }
        }
    }
    //endregion

    //region [Lifecycle]
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Owned by the fragment, so the callback is removed when the fragment is destroyed. It is
        // enabled from the start, so back goes to closeProfileList instead of the default
        // handling.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.closeProfileList()
        })
    }
    //endregion

    //region [Android lifecycle]
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ProfileListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Clearing the binding lets the destroyed view hierarchy be released while the fragment
        // itself stays alive.
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // start runs on every resume, not only the first one.
        viewModel.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when no bundle is set. A missing key reads as false, which means
        // normal mode.
        viewModel.setEditMode(requireArguments().getBoolean("isEditMode"))
        observeData()
    }
    //endregion

    //region [Helpers]
    private fun ProfileItemBinding.bindProfileSlot(profile: Profile?, editMode: Boolean) {
        if (profile != null) {
            profileImageView.loadProfileImage(profile.avatarId, profile.avatar.url)
            profileImageView.contentDescription = profile.avatar.altText

            profileButton.setOnClickListener { viewModel.onProfileClick(profile) }
            profileButton.setOnFocusChangeListener { _, hasFocus ->
                val color = if (hasFocus) Color.WHITE else resources.getColor(ColorRes.unfocusedText, null)
                profileTextButton.setTextColor(color)
            }
            profileTextButton.text = profile.name
            // This runs after the mode methods' loop, so for visible slots this value wins.
            editOverlayImageView.visibility = if (editMode) View.VISIBLE else View.GONE
            root.visibility = View.VISIBLE
        } else {
            root.visibility = View.GONE
        }
    }
    //endregion

    companion object
}
