/*
 * Fills a row of up to five profile slots and the buttons around them, choosing between two
 * layouts. When the only profile is the current, restricted one, it is shown alone in a slot that
 * cannot be focused and only the secondary button, wired to leaving the child profile, is visible.
 * Otherwise each slot shows the profile at its index or is hidden, the add-profile header appears
 * while fewer than five profiles exist, and the primary button opens editing. Listeners are set
 * again on each bind, so a reused holder picks up the latest callbacks.
 */
package app.profiles

import android.graphics.Color
import android.view.View.GONE
import android.view.View.OnFocusChangeListener
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import androidx.leanback.widget.RowPresenter
import app.query.DimenIds
import app.lanmevel.loadProfileImage
import app.ui.binding.CarouselItemBinding
import app.ui.binding.ContentBinding
import dk.tv2.tv2playtv.apollo.entity.profile.Profile

class ProfileRowViewHolder(private val binding: ContentBinding) : RowPresenter.ViewHolder(binding.root) {

    fun bind(
        profiles: List<Profile>,
        onProfileClicked: (Profile) -> Unit,
        onAddAdultProfileClicked: () -> Unit,
        onAddChildProfileClicked: () -> Unit,
        onEditClicked: () -> Unit,
        onLeaveChildProfileClicked: () -> Unit
    ) {

        // Example: a single profile with isCurrentProfile and restricted both true takes this
        // branch, while the same profile with restricted false goes to the else branch and gets
        // the add and edit controls.
        if (profiles.size == 1 && profiles.first().isCurrentProfile && profiles.first().restricted) {
            val primaryProfile = profiles.first()
            // Slot 0 shows the profile, and slots 1 to 4 are then hidden so content from an
            // earlier bind of this reused holder does not stay visible.
            bindPrimaryProfile(getProfileBinding(0), primaryProfile)
            (1 until MAX_PROFILES).forEach { index -> getProfileBinding(index).root.visibility = GONE }

            binding.headerInclude.root.visibility = GONE
            binding.primaryButton.visibility = GONE
            binding.secondaryButton.visibility = VISIBLE

            binding.secondaryButton.setOnClickListener {
                onLeaveChildProfileClicked()
            }

        } else {
            (0 until MAX_PROFILES).forEach { index ->
                val profile = profiles.getOrNull(index)
                // getOrNull gives null past the end of the list, which hides that slot. With 3
                // profiles, slots 3 and 4 are hidden, and profiles beyond the fifth are never
                // shown.
                val profileBinding = getProfileBinding(index)
                bindProfile(profileBinding, profile, onProfileClicked)
            }

            // With 4 profiles the header shows. With 5 or more it is hidden.
            if (profiles.size < MAX_PROFILES) {
                binding.headerInclude.rewindButton.setOnClickListener {
                    onAddAdultProfileClicked()
                }

                binding.headerInclude.forwardButton.setOnClickListener {
                    onAddChildProfileClicked()
                }

                // Focus on rewindButton recolours leftLabel, and focus on forwardButton recolours
                // rightLabel: white when focused, the unfocused colour otherwise.
                binding.headerInclude.rewindButton.onFocusChangeListener =
                    OnFocusChangeListener { _, hasFocus ->
                        val focusColor = if (hasFocus) Color.WHITE else ContextCompat.getColor(view.context, DimenIds.unfocusedTextColor)
                        binding.headerInclude.leftLabel.setTextColor(focusColor)
                    }
                binding.headerInclude.forwardButton.onFocusChangeListener =
                    OnFocusChangeListener { _, hasFocus ->
                        val focusColor = if (hasFocus) Color.WHITE else ContextCompat.getColor(view.context, DimenIds.unfocusedTextColor)
                        binding.headerInclude.rightLabel.setTextColor(focusColor)
                    }

                binding.headerInclude.root.visibility = VISIBLE
            } else
                binding.headerInclude.root.visibility = GONE

            binding.primaryButton.visibility = VISIBLE
            binding.secondaryButton.visibility = GONE

            binding.primaryButton.setOnClickListener {
                onEditClicked()
            }
        }
    }

    /**
     * Index 0 is the primary slot; every index from 4 up maps to itemFive.
     */
    private fun getProfileBinding(index: Int): CarouselItemBinding =
        when (index) {
            0 -> binding.itemOne
            1 -> binding.itemTwo
            2 -> binding.itemThree
            3 -> binding.itemFour
            else -> binding.itemFive
        }

    /**
     * Fills a slot with a focusable, clickable profile whose label turns white while focused. A
     * null profile hides the slot instead, and a filled slot keeps its thumbnail hidden.
     */
    private fun bindProfile(
        itemBinding: CarouselItemBinding,
        profile: Profile?,
        onProfileClicked: (Profile) -> Unit
    ) {
        if (profile != null) {
            itemBinding.logo.loadProfileImage(profile.avatarId, profile.avatar.url)
            itemBinding.logo.contentDescription = profile.avatar.altText
            // Turns focus back on, since bindPrimaryProfile may have turned it off for slot 0 of
            // this reused holder. setOnClickListener below also makes the slot clickable again.
            itemBinding.container.isFocusable = true
            itemBinding.container.setOnClickListener {
                onProfileClicked.invoke(profile)
            }
            itemBinding.container.onFocusChangeListener =
                OnFocusChangeListener { _, hasFocus ->
                    val focusColor = if (hasFocus) Color.WHITE else ContextCompat.getColor(view.context, DimenIds.unfocusedTextColor)
                    itemBinding.label.setTextColor(focusColor)
                }
            itemBinding.label.text = profile.name
            itemBinding.root.visibility = VISIBLE
            itemBinding.thumbnail.visibility = GONE
        } else {
            itemBinding.root.visibility = GONE
        }
    }

    /**
     * Shows the same image and name as bindProfile, but the slot is made neither focusable nor
     * clickable and no listeners are set.
     */
    private fun bindPrimaryProfile(
        itemBinding: CarouselItemBinding,
        profile: Profile
    ) {
        itemBinding.logo.loadProfileImage(profile.avatarId, profile.avatar.url)
        itemBinding.logo.contentDescription = profile.avatar.altText
        itemBinding.container.isFocusable = false
        itemBinding.container.isClickable = false
        itemBinding.label.text = profile.name
        itemBinding.root.visibility = VISIBLE
        itemBinding.thumbnail.visibility = GONE
    }

    companion object {
        /**
         * Matches the five item bindings in ContentBinding and bounds both the slot loop and the
         * add-profile check.
         */
        const val MAX_PROFILES = 5
    }
}
