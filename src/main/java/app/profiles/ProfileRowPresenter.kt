/*
 * Presents a ProfileRow as one full-width view. The holder is built from an inflated
 * ContentBinding, and binding hands the row's profiles and the five click callbacks to
 * ProfileRowViewHolder, which decides what to show. The callbacks are fixed at construction, so
 * every row this presenter binds shares them.
 */
package app.profiles

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import app.ui.binding.ContentBinding
import dk.tv2.tv2playtv.apollo.entity.profile.Profile

class ProfileRowPresenter(
    private val onProfileClicked: (Profile) -> Unit,
    private val onAddAdultProfileClicked: () -> Unit,
    private val onAddChildProfileClicked: () -> Unit,
    private val onEditProfilesClicked: () -> Unit,
    private val onLeaveChildProfileClicked: () -> Unit
) : RowPresenter() {

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder =
        ProfileRowViewHolder(createBinding(parent))

    override fun onBindRowViewHolder(vh: ViewHolder, item: Any) {
        val profileRowViewHolder = vh as ProfileRowViewHolder
        // Any item that is not a ProfileRow throws ClassCastException here.
        val profileRow = item as ProfileRow

        profileRowViewHolder.bind(profileRow.profileList, onProfileClicked, onAddAdultProfileClicked, onAddChildProfileClicked, onEditProfilesClicked, onLeaveChildProfileClicked)
    }

    /**
     * The root takes the parent's width at creation time, so a parent that has not been laid out
     * yet gives a width of 0.
     */
    private fun createBinding(parent: ViewGroup) =
        ContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .also { binding -> binding.root.layoutParams = binding.root.layoutParams.apply { width = parent.width } }
}
