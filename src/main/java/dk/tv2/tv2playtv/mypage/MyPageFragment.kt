/*
 * Builds a leanback browse page with three rows of its own: a profile row inserted at index 0, a
 * favourites row and an account row, all held in the shared mainAdapter. User actions from these
 * rows are routed to MyPageViewModel. Presenters are registered in onCreate before the adapter is
 * attached, LiveData observers are set up in onViewCreated, and viewModel.initialize runs on every
 * resume. Each row is kept in a nullable field, so later emissions update or remove that row
 * instead of adding a copy. Other emissions open screens: the consents and profile activities, and
 * the welcome, child-leave and technical-info fragments added to a fragment manager.
 */
package dk.tv2.tv2playtv.mypage

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.VerticalGridView
import app.lanmevel.addFragmentWithTag
import dk.tv2.android.login.consent.Consents
import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import dk.tv2.tv2playtv.consent.ConsentsActivity
import dk.tv2.tv2playtv.main.fragment.MainFragment
import dk.tv2.tv2playtv.mypage.technicalinfo.TechnicalInfoDialogFragment
import dk.tv2.tv2playtv.profile.ProfileActivity
import dk.tv2.tv2playtv.profile.child.LeaveChildProfileDialogFragment
import dk.tv2.tv2playtv.profile.welcome.ProfileWelcomeFragment
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.tv.rows.RowFactory
import app.profiles.ProfileRow
import app.profiles.ProfileRowPresenter
import app.leanback.diff.EntityDiffCallback

/**
 * Implementing MainFragmentAdapterProvider lets this fragment be hosted as a page inside a
 * BrowseSupportFragment.
 */
internal class MyPageFragment : MyPageFragmentBase(), BrowseSupportFragment.MainFragmentAdapterProvider {
    override val viewModel: MyPageViewModel by viewModels()

    /**
     * Each row field stays null until its first emission arrives. The stored reference is the one
     * later handed to mainAdapter.remove, so it must be the same instance that was added.
     */
    private var profileRow: ProfileRow? = null
    private var favoriteRow: ListRow? = null
    private var myPageRow: AccountRow? = null

    /**
     * Registered when the fragment is constructed, because registerForActivityResult has to be
     * called before the fragment is created. The result from the consents screen is discarded by
     * the empty handler.
     */
    private val consentsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        ignoreActivityResult(result)
    }
    private fun ignoreActivityResult(result: ActivityResult) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both presenters must be in presenterSelector before the adapter is assigned, so that
        // AccountRow and ProfileRow items have a presenter when they are bound.
        setUpPresenters()
    }

    override fun onResume() {
        super.onResume()

        // Called on every resume, which includes coming back from the consents or profile
        // activities started here.
        viewModel.initialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached only once the view exists, because the emissions they receive add
        // and remove rows in mainAdapter.
        observeData()
    }

    // The rows are always kept expanded, whatever is requested
    override fun setExpand(expand: Boolean) {
        super.setExpand(true)
    }

    override fun onBannerButtonClicked(deck: Deck) {
        viewModel.onDeckClicked(deck)
    }

    private fun setUpPresenters() {
        val accountRowPresenter = AccountRowPresenter(
            { onAccountClicked() },
            { onLogoutClicked() }
        )
        presenterSelector.addClassPresenter(AccountRow::class.java, accountRowPresenter)

        val profileRowPresenter = ProfileRowPresenter(
            { profile -> onProfileSelected(profile) },
            { onNewProfileClicked() },
            { onEditClicked() },
            { onSettingsClicked() },
            { onManageProfilesClicked() }
        )
        presenterSelector.addClassPresenter(ProfileRow::class.java, profileRowPresenter)

        adapter = mainAdapter
    }

    private fun onLogoutClicked() {
        viewModel.updateEmailText()
    }

    private fun onAccountClicked() {
        viewModel.logout()
    }

    private fun onManageProfilesClicked() {
        viewModel.exitProfile()
    }

    private fun onSettingsClicked() {
        viewModel.manageProfiles()
    }

    private fun onEditClicked() {
        viewModel.createRestrictedProfile()
    }

    private fun onNewProfileClicked() {
        viewModel.createNonRestrictedProfile()
    }

    private fun observeData() {
        with(viewModel) {
            favoritesPanel.observeLiveData { panel -> showFavorites(panel) }
            email.observeLiveData { email -> showEmail(email) }
            emailTextLiveData.observeLiveData { email -> showTechnicalInfo(email) }
            profiles.observeLiveData { profiles -> showProfiles(profiles) }
            manageProfiles.observeLiveData { onProfileSettingsRequested(it) }
            createRestrictedProfile.observeLiveData { showAddProfile(it) }
            exitProfile.observeLiveData { onLeaveChildRequested(it) }
            consents.observeLiveData { consents -> showConsents(consents) }
            logoutLiveData.observeLiveData { onAddProfileRequested(it) }
        }
    }

    private fun showFavorites(panel: EntitiesPanel) {
        updateFavorites(panel)
    }

    private fun showEmail(email: String) {
        addMyPageRow(email)
    }

    private fun showTechnicalInfo(email: String) {
        showTechnicalInfoDialog(email)
    }

    private fun showProfiles(list: List<Profile>) {
        updateProfiles(list)
    }

    private fun showAddProfile(isRestricted: Boolean) {
        startProfileActivity(isRestricted)
    }

    private fun showConsents(consents: Consents) {
        startConsentsActivity(consents)
    }


    /**
     * Ignores the requested offset. The grid is aligned to both edges, with no row spacing and no
     * top or bottom padding, while its horizontal padding is kept.
     */
    override fun setAlignment(windowAlignOffsetFromTop: Int) {
        verticalGridView?.apply {
            windowAlignment = VerticalGridView.WINDOW_ALIGN_BOTH_EDGE
            verticalSpacing = 0
            setPadding(paddingLeft, 0, paddingEnd, 0)
        }
    }

    override fun onDeckSelected(deck: Deck) {
        viewModel.onDeckFollowToggled(deck)
    }

    override fun onAlleRexButtonSelected(path: String) {
        viewModel.onItemClicked(path)
    }

    /**
     * Only Entity items get their title copied into the tracking data. Other items are forwarded
     * unchanged.
     */
    override fun onItemAction(item: Any?, icIdData: IcIdData) {
        if (item is Entity) {
            icIdData.presentationTitle= item.common.title
        }
        // The item is forwarded after the title is set, so an Entity click reaches the view model
        // with tracking data that already holds the title.
        viewModel.onItemClicked(item, icIdData)
    }

    private fun updateFavorites(panel: EntitiesPanel) {
        // An empty panel removes the row instead of showing an empty one. For example, if
        // favourites drop from 3 entities to 0 the row is removed, and a later non-empty panel
        // builds a fresh row.
        if (panel.entities.isNotEmpty()) {
            updateFavoriteRow(panel)
        } else {
            removeFavoriteRow()
        }
    }

    private fun showLeaveChildProfileDialog() {
        LeaveChildProfileDialogFragment.create().addFragmentWithTag(
            parentFragmentManager, "javaClass"
        )
    }

    private fun showProfileWelcome() {
        ProfileWelcomeFragment().addFragmentWithTag(
            parentFragmentManager,
            ProfileWelcomeFragment::class.java.name
        )
    }

    private fun updateProfiles(profileList: List<Profile>) {
        if (profileList.isNotEmpty()) {
            updateProfileRow(profileList)
        } else {
            removeProfileRow()
        }
    }

    private fun removeProfileRow() {
        if (profileRow != null) {
            mainAdapter.remove(profileRow)
        }
    }

    private fun updateProfileRow(profileList: List<Profile>) {
        // The old row is replaced, not edited, and the new one is inserted at index 0 so it sits
        // above rows appended later. Two profile emissions in a row still leave only one
        // ProfileRow in the adapter.
        if (profileRow != null) {
            mainAdapter.remove(profileRow)
            profileRow = ProfileRow(profileList)
            mainAdapter.add(0, profileRow)
        } else {
            profileRow = ProfileRow(profileList)
            mainAdapter.add(0, profileRow)
        }
    }

    private fun onAddProfileRequested(it: Unit?) {
        showProfileWelcome()
    }

    private fun startConsentsActivity(consents: Consents) {
        consentsLauncher.launch(ConsentsActivity.newIntent(requireContext(), consents))
    }

    private fun onProfileSelected(profile: Profile) {
        viewModel.changeProfile(profile)
    }

    private fun onProfileSettingsRequested(it: Unit?) {
        openProfileSettings()
    }

    private fun onLeaveChildRequested(it: Unit?) {
        showLeaveChildProfileDialog()
    }

    /**
     * The launcher belongs to the parent MainFragment. If this fragment is hosted elsewhere, or
     * the launcher is null, the call does nothing.
     */
    private fun startProfileActivity(isRestricted: Boolean) {
        (parentFragment as? MainFragment)?.profileLauncher?.let { launcher ->
            launcher.launch(
                ProfileActivity.LAUNCHER.createIntent(
                    requireContext(), isEditMode = true, isNewProfile = true, isRestrictedProfile = isRestricted
                )
            )
        }
    }

    private fun openProfileSettings() {
        (parentFragment as? MainFragment)?.profileLauncher?.let {
            it.launch(
                ProfileActivity.LAUNCHER.createIntent(requireContext())
            )
        }
    }

    private fun addMyPageRow(email: String) {
        // The row is added only once, so later email emissions are ignored and the row keeps the
        // first email it received.
        if (myPageRow == null) {
            myPageRow = AccountRow(email, "3.2.0 (583)").apply {
                headerItem
            }
            mainAdapter.add(myPageRow)
        }
    }

    private fun updateFavoriteRow(panel: EntitiesPanel) {
        if (favoriteRow != null) {
            (favoriteRow!!.adapter as ArrayObjectAdapter).run {
                setItems(panel.entities, EntityDiffCallback.create())
            }
        } else {
            // The first non-empty panel builds the row through RowFactory with its path, and the
            // row is appended to the end of mainAdapter.
            favoriteRow = RowFactory.RowBuilder(resources)
                .setPanel(panel)
                .setPath("/mit-tv-2-play")
                .build()

            mainAdapter.add(favoriteRow)
        }
    }

    private fun removeFavoriteRow() {
        if (favoriteRow != null) {
            mainAdapter.remove(favoriteRow)
            // Reset to null so the next non-empty panel builds and adds a new row rather than
            // updating one that is no longer in the adapter.
            favoriteRow = null
        }
    }

    private fun showTechnicalInfoDialog(email: String) {
        // Added to the activity's fragment manager, whereas the welcome and child-leave fragments
        // use parentFragmentManager.
        TechnicalInfoDialogFragment.newInstance(email).addFragmentWithTag(
            requireActivity().supportFragmentManager, "technical_info"
        )
    }
}
