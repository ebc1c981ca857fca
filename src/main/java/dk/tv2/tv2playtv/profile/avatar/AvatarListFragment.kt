/*
 * Shows the avatars a profile can pick on a TV screen and sends the chosen one into either the
 * create-profile flow or the edit-profile flow. The adapter keeps a title string at index 0, with
 * rows of up to five avatar cards after it. In onViewCreated the fragment passes its arguments to
 * AvatarListViewModel, which starts loading. It then observes the view model's progress, list,
 * create, edit and empty outputs. Clicks go back to the view model, which decides which navigation
 * output fires.
 */
package dk.tv2.tv2playtv.profile.avatar

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.findNavController

import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.apollo.entity.profile.Avatar
import dk.tv2.tv2playtv.page.fragment.PageRowAdapter

import ui.MainView

import header.ProgramHeaderPresenter

class AvatarListFragment : AvatarBaseFragment(), OnItemViewClickedListener {

    /**
     * Ignores the requested value and always shows the title, whatever the caller passes.
     */
    override fun showTitle(show: Boolean) {
        super.showTitle(true)
    }

    private val viewModel by viewModels<AvatarListViewModel>()
    /**
     * Read from the arguments on each access: a missing key yields false, and requireArguments
     * throws if the fragment has no arguments.
     */
    private val isNewProfile get() = requireArguments().getBoolean("isNewProfile")
    private val isRestricted get() = requireArguments().getBoolean("isRestricted")

    /**
     * Maps row item classes to presenters; setupRows adds the String entry for the title row
     * later.
     */
    private val presenterSelector = ClassPresenterSelector().apply {
        addClassPresenter(AvatarRow::class.java, AvatarRowPresenter())
    }

    private lateinit var mainAdapter: ArrayObjectAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainAdapter = PageRowAdapter(presenterSelector)
        setupRows()
    }

    private fun setupRows() {
        presenterSelector.addClassPresenter(String::class.java, TitleRowPresenter().apply {
            headerPresenter = ProgramHeaderPresenter()
        })

        // A placeholder at index 0 that setTitle replaces straight away with the title string, so
        // showAvatars can treat index 0 as reserved.
        mainAdapter.add(
                ListRow(
                        ArrayObjectAdapter()
                )
        )
        adapter = mainAdapter
        setTitle(getString(R.string.avatar_list_title))
        onItemViewClickedListener = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a recreated view starts a fresh avatar fetch.
        viewModel.setRestrictionState(isRestricted, isNewProfile)
        observeData()
    }

    override fun onResume() {
        super.onResume()
        // Tracking runs on every resume and relies on the flags set in onViewCreated, which comes
        // before onResume.
        viewModel.onScreenShown()
    }

    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        val avatar = item as Avatar
        viewModel.selectAvatar(avatar)
    }

    private fun buildAvatarRow(avatars: List<Avatar>): AvatarRow {
        val rowAdapter = ArrayObjectAdapter(AvatarCardPresenter())
        rowAdapter.addAll(0, avatars)
        return AvatarRow(rowAdapter)
    }

    /**
     * The observers are tied to viewLifecycleOwner, which is why this runs from onViewCreated and
     * not from onCreate.
     */
    private fun observeData() = with(viewModel) {
        onResult(overlayCloseLiveData, this@AvatarListFragment::showProgress)
        onResult(avatars, this@AvatarListFragment::showAvatars)
        // In the create flow the avatar and the restricted flag go together to the create-profile
        // screen.
        onResult(avatarResult) { (avatar, restricted) ->
            navigateToEdit(avatar, restricted)
        }
        onResult(editAvatar, this@AvatarListFragment::showEditProfile)
        // Fires when the fetch returns no avatars or fails, and closes the whole activity.
        onResult(emptyAvatars) {
            requireActivity().finish()
        }
    }

    // Only non-null values are forwarded to the action
    private fun <T> onResult(data: LiveData<T>, action: (T) -> Unit) =
            data.observe(viewLifecycleOwner) { it?.let(action) }

    private fun showAvatars(avatars: List<Avatar>) {
        // Removes every avatar row but keeps the title at index 0; when only the title is present
        // the count is zero and nothing is removed.
        mainAdapter.removeItems(1, mainAdapter.size() - 1)
        // Five cards per row, so 12 avatars become rows of 5, 5 and 2.
        avatars.chunked(5).forEach {
            mainAdapter.add(buildAvatarRow(it))
        }
    }

    private fun setTitle(title: String) {
        mainAdapter.replace(0, title)
    }

    private fun navigateToEdit(avatar: Avatar, restricted: Boolean) {
        val args = bundleOf("avatar" to avatar, "isRestricted" to restricted)
        findNavController().navigate(R.id.action_avatarListFragment_to_createProfileFragment, args)
    }

    private fun showEditProfile(avatar: Avatar) {
        val bundle = bundleOf("avatar" to avatar)
        // Publishes the chosen avatar under avatarRequestKey before navigating, so a listener for
        // that key gets the same bundle that the edit screen receives.
        setFragmentResult("avatarRequestKey", bundle)
        findNavController().navigate(R.id.action_avatarListFragment_to_editProfileFragment, bundle)
    }

    private fun showProgress(show: Boolean) {
        // Safe cast: progress calls are skipped when the activity is not a MainView.
        val host = requireActivity() as? MainView
        if (show) host?.showProgress() else host?.hideProgress()
    }
}
