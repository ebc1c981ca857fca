/*
 * Drives a Leanback browse screen whose header column lists navigation pages and then one account
 * row, which is either a login row or a profile row. View model events come in through observeData
 * and go to handlers that rebuild rowsAdapter, swap the account row, move the selection or launch
 * other screens. Header selections go back to the view model as paths through onRowSelected.
 * loginHeaderRow and profileHeaderRow hold the account row; after each swap at most one of them is
 * non-null, and showNavigationItems re-adds that one after clearing. onViewCreated sets the
 * adapter and listeners before observeData and viewModel.initialize, and onCreate registers row
 * fragment factories before any row is added.
 */
package dk.tv2.tv2playtv.main.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.HeadersSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Row
import tv.browse.MainFragmentNavigator
import browse.MainHeadersFragment
import tv.browse.PresenterSelectorImpl
import dk.tv2.android.login.consent.Consents
import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import dk.tv2.tv2playtv.apollo.usecase.status.ServiceMessage
import dk.tv2.tv2playtv.consent.ConsentsActivity
import dk.tv2.tv2playtv.main.MainActivity
import dk.tv2.tv2playtv.mypage.technicalinfo.TechnicalInfoDialogFragment
import dk.tv2.tv2playtv.profile.ProfileActivity
import dk.tv2.tv2playtv.profile.onboarding.ProfileOnboardingFragment
import dk.tv2.tv2playtv.profile.welcome.ProfileWelcomeFragment
import dk.tv2.tv2playtv.recovery.RecoveryBroadcastActivity
import dk.tv2.tv2playtv.search.SearchActivity
import factory.IndexedRowFragmentFactory
import factory.PageItemRowFragmentFactory
import factory.TitledRowFragmentFactory
import javax.inject.Inject
import app.device.MainMenuState
import app.row.BaseRowPresenter
import app.row.IndexedRow
import app.row.PageItemRow
import app.row.TitledRow
import app.lanmevel.GridViewUtils
import app.lanmevel.addFragmentWithTag
import app.lanmevel.dismissOfflineErrorDialog
import app.lanmevel.showOfflineErrorDialog
import ui.MainView

class MainFragment : MainFragmentBase() {

    companion object {}

    /**
     * Scoped to this fragment by viewModels(), so it lives as long as the fragment does.
     */
    override val viewModel: MainViewModel by viewModels()

    /**
     * Supplies the extra page rows, the extra row fragment factories and the input for the header
     * presenter selector.
     */
    @Inject lateinit var buildTypeNavigation: MainFragmentNavigator
    @Inject lateinit var menuStateObservable: MainMenuState
    /**
     * Holds every header row, in this order: page rows, then the rows from buildTypeNavigation,
     * then the account row.
     */
    private val rowsAdapter = ArrayObjectAdapter(BaseRowPresenter())

    /**
     * The account row while logged out; showLogoutButton clears it.
     */
    private var loginHeaderRow: IndexedRow? = null
    /**
     * The account row while a profile is active; showLoginHeader clears it.
     */
    private var profileHeaderRow: TitledRow? = null

    /**
     * Each event is wired to one handler. Only ServiceMessage items from profilesEvent are passed
     * on, and any other element types are dropped.
     */
    private fun observeData() {
        viewModel.headersHiddenEvent.observeNonNull(::setOfflineMessage)
        viewModel.loggedOutEvent.observeNonNull { showLoginHeader() }
        viewModel.currentProfileEvent.observeNonNull(::showLogoutButton)
        viewModel.navigationPagesEvent.observeNonNull(::showNavigationItems)
        viewModel.menuVisibleEvent.observeNonNull(::showSearchIcon)
        viewModel.sectionTitleEvent.observeNonNull(::selectRow)
        viewModel.profilesEvent.observeNonNull { showServiceMessages(it.filterIsInstance<ServiceMessage>()) }
        viewModel.noProfilesEvent.observeNonNull { hideServiceMessage() }
        viewModel.favouritesEvent.observeNonNull(::showProfileOnboarding)
        viewModel.activeProfileEvent.observeNonNull(::changeProfileImage)
        viewModel.consentsEvent.observeNonNull(::showConsents)
        viewModel.breadcrumbLiveData.observeNonNull {
            profileLauncher.launch(ProfileActivity.createIntent(requireContext(), isEditMode = false))
        }
        viewModel.pendingEvent.observeNonNull { showProfileWelcome() }
    }

    private fun onRowSelected(row: Row) {
        viewModel.onPageChanged(getRowPath(row))
    }

    /**
     * Maps a row's type to the path reported to the view model. For example, a TitledRow gives
     * "/profile", and a row of any other type gives an empty string, which onRowSelected still
     * passes on.
     */
    private fun getRowPath(row: Row): String {
        return when (row) {
            is PageItemRow -> row.page.path
            is TitledRow -> "/profile"
            is IndexedRow -> "/login"
            else -> ""
        }
    }

    private fun selectRow(title: String) {
        val rows = rowsAdapter.unmodifiableList<Any>()
        // indexOfFirst gives -1 when no page row has this title, and that value is passed to
        // setSelectedPosition unchanged.
        val position = rows.indexOfFirst { it is PageItemRow && it.page.title == title }
        setSelectedPosition(position, false)
        startHeadersTransition(false)
    }

    private fun setOfflineMessage(showOfflineMessage: Boolean) {
        if (showOfflineMessage) {
            activity?.showOfflineErrorDialog()
        } else {
            activity?.dismissOfflineErrorDialog()
        }
    }

    /**
     * The header listener reads the position from the headers fragment, shows the list again if
     * animateHeadersVisibility hid it, moves the selection, reports the row's path, and hides the
     * search overlay when the host is a MainActivity.
     */
    private fun initListeners() {
        headersSupportFragment.setOnHeaderViewSelectedListener { _, row ->
            val position = headersSupportFragment.selectedPosition
            // The list container is shown whenever the new position differs from selectedPosition.
            if (position != selectedPosition) {
                view?.findViewById<View>(R.id.container_list)?.visibility = View.VISIBLE
            }
            setSelectedPosition(position)
            onRowSelected(row)
            (activity as? MainActivity)?.hideSearchOverlay()
        }

        setBrowseTransitionListener(object : BrowseSupportFragment.BrowseTransitionListener() {
            // The menu state, headers animation, activity header flag and view model are told in
            // this order whenever the header column starts to expand or collapse.
            override fun onHeadersTransitionStart(expanded: Boolean) {
                menuStateObservable.onHeadersTransitionToHeaders(expanded)
                applyHeadersTransition(expanded)
                setActivityHeadersVisible(expanded)
                viewModel.onHeaderShown(expanded)
            }

            override fun onHeadersTransitionStop(transitionToRowsHasLanded: Boolean) {
                animateHeadersVisibility(transitionToRowsHasLanded)
                viewModel.onHeaderHidden(transitionToRowsHasLanded)
            }
        })

        setOnSearchClickedListener {
            startActivity(SearchActivity.newIntent(requireActivity()))
        }
    }

    private fun configureBrowse() {
        badgeDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.logo)
        // HEADERS_ENABLED keeps the header column available, and the back setting lets Back return
        // from the rows to the headers.
        headersState = HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true
        searchAffordanceColor = Color.BLUE
    }

    private fun showConsents(consents: Consents) {
        consentsLauncher.launch(ConsentsActivity.newIntent(requireContext(), consents))
    }

    /**
     * Removing the profile row also resets the selection to row 0. The login row is created only
     * once and is appended even when the adapter is empty; showNavigationItems later clears it and
     * re-adds it at the end.
     */
    private fun showLoginHeader() {
        profileHeaderRow?.let {
            rowsAdapter.remove(it)
            setSelectedPosition(0, true)
        }

        profileHeaderRow = null
        if (loginHeaderRow == null) {
            loginHeaderRow = IndexedRow(HeaderItem(getString(R.string.menu_login))).apply {
                index = R.drawable.navigation_menu_login
                rowsAdapter.add(this)
            }
        }
    }

    private fun showLogoutButton(profile: Profile) {
        // The row swap runs 100 ms later, while setSelectedPosition(0, false) below runs at once. If the adapter is
        // still empty when the delay ends, the profile row is created but only added once the
        // navigation pages arrive.
        view?.postDelayed({
            loginHeaderRow?.let { rowsAdapter.remove(it) }
            loginHeaderRow = null
            if (profileHeaderRow == null) {
                profileHeaderRow = TitledRow(HeaderItem(getString(R.string.menu_profile))).apply {
                    // The profile token and avatar URL are stored as the row's title and subtitle;
                    // changeProfileImage updates the same two fields.
                    this.title = profile.profileToken
                    this.subtitle = profile.avatar.url
                    if (rowsAdapter.size() > 0) rowsAdapter.add(this)
                }
            }
        }, 100)

        setSelectedPosition(0, false)
    }

    /**
     * Rebuilds the whole list and then selects row 0. The position field holds a drawable id for
     * three known paths; for example, a page with path "/live" gets the live icon and any other
     * unlisted path gets -1.
     */
    private fun showNavigationItems(items: List<Page>) {
        rowsAdapter.clear()

        val pageItem: MutableList<Row> = items.map { page ->
            PageItemRow(HeaderItem(page.title).apply { description = page.path }, page).apply {
                position = when (page.path) {
                    "/live" -> R.drawable.navigation_menu_live
                    "/" -> R.drawable.navigation_menu_home
                    "/kategorier" -> R.drawable.navigation_menu_categories
                    else -> -1
                }
            }
        }.toMutableList()

        // Rows for the build type go after the page rows and before the account row.
        pageItem.addAll(buildTypeNavigation.pageRows)

        // add on a MutableList returns true, so the elvis branch runs only when loginHeaderRow is
        // null; the login row therefore wins if both were set.
        loginHeaderRow?.let { pageItem.add(it) } ?: profileHeaderRow?.let { pageItem.add(it) }
        // The adapter was cleared above, so inserting at 0 puts the rows in the order they were
        // built.
        rowsAdapter.addAll(0, pageItem)

        setSelectedPosition(0, true)
    }

    private fun showProfileOnboarding(messages: List<String>) {
        val fragment = ProfileOnboardingFragment.newInstance(messages.toTypedArray())
        // Onboarding is added to the parent's fragment manager, unlike the welcome screen, which
        // goes to this fragment's children.
        fragment.addFragmentWithTag(parentFragmentManager, "javaClass")
    }

    private fun showProfileWelcome() {
        val fragment = ProfileWelcomeFragment()
        fragment.addFragmentWithTag(childFragmentManager, "ProfileWelcomeFragment")
    }

    private fun showSearchIcon(shouldShowSearchIcon: Boolean) {
        view?.findViewById<View>(R.id.search_orb)?.let {
            it.isVisible = shouldShowSearchIcon
        }
    }

    /**
     * Called from onCreate, so results that child fragments post later are caught. The listeners
     * are tied to this fragment's lifecycle and ignore bundles that lack their boolean flags.
     */
    private fun registerFragmentResultListeners() {
        childFragmentManager.setFragmentResultListener("secondary_button_request_key", this) { _, bundle ->
            if (bundle.getBoolean("secondary_button_click", false)) {
                val dialog = TechnicalInfoDialogFragment.newInstance()
                dialog.addFragmentWithTag(childFragmentManager, "technical_info")
            }
        }

        childFragmentManager.setFragmentResultListener("login_request_key", this) { _, bundle ->
            if (bundle.getBoolean("login_success", false)) {
                viewModel.refreshOnResume()
            }
        }
    }

    /**
     * Has no effect while logged out, because profileHeaderRow is null then.
     */
    private fun changeProfileImage(profile: Profile) {
        profileHeaderRow?.apply {
            title = profile.profileToken
            subtitle = profile.avatar.url
        }
    }

    /**
     * If any message has recovery enabled, the recovery screen starts and the activity finishes,
     * but the banner below is still updated. The banner view belongs to the activity, not to this
     * fragment's layout.
     */
    private fun showServiceMessages(messages: List<ServiceMessage>) {
        val firstEntryWithRecoveryEnabled = messages.find { it.recoveryEnabled }
        if (firstEntryWithRecoveryEnabled != null) {
            RecoveryBroadcastActivity.start(requireContext())
            activity?.finish()
        }

        requireActivity().findViewById<TextView>(R.id.service_message)?.let {
            it.isVisible = messages.isNotEmpty()
            // Only the first message is shown. An empty list leaves the view hidden.
            it.text = messages.firstOrNull()?.description
        }
    }

    private fun animateHeadersVisibility(withHeaders: Boolean) {
        // A null rowsSupportFragment is treated as row 0. With headers showing and a row above 0 selected, the
        // list is hidden here and the delayed block leaves it hidden; the selection listener in
        // initListeners shows it again.
        val selectedRow = rowsSupportFragment?.selectedPosition ?: 0
        if (withHeaders && selectedRow > 0) {
            view?.findViewById<View>(R.id.container_list)?.visibility = View.INVISIBLE
        }
        // After 150 ms the list is shown again when headers are hidden, or when headers are shown
        // and row 0 is selected.
        view?.postDelayed({
            if (withHeaders) {
                if (selectedRow == 0) {
                    view?.findViewById<View>(R.id.container_list)?.visibility = View.VISIBLE
                }
                showTitle(true)
            } else {
                view?.findViewById<View>(R.id.container_list)?.visibility = View.VISIBLE
            }
        }, 150)
    }

    /**
     * Public because the breadcrumb observer in observeData launches the profile screen through
     * it.
     */
    val profileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // custom result code from the profile screen that closes the app
        if (it.resultCode == 3) {
            requireActivity().finish()
        }
    }

    /**
     * Starts the consents screen; its result is not used.
     */
    private val consentsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // no action required
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerFragmentResultListeners()

        // Maps each row class to the factory that builds its content fragment. The build-type
        // factories are registered after the three built-in ones.
        mainFragmentRegistry.apply {
            registerFragment(PageItemRow::class.java, PageItemRowFragmentFactory())
            registerFragment(IndexedRow::class.java, IndexedRowFragmentFactory(requireContext()))
            registerFragment(TitledRow::class.java, TitledRowFragmentFactory())
            for (item in buildTypeNavigation.fragmentFactories) {
                registerFragment(item.first, item.second)
            }
        }
    }

    /**
     * Replaces the default Leanback headers fragment with MainHeadersFragment.
     */
    override fun onCreateHeadersSupportFragment(): HeadersSupportFragment {
        return MainHeadersFragment()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after initialize in onViewCreated.
        viewModel.reload()
    }

    /**
     * The adapter, presenter selector and listeners are set before observeData, so the first
     * events find the list ready. The headers start expanded, which matches
     * applyHeadersTransition(true).
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureBrowse()
        initListeners()
        enableMainFragmentScaling(false)
        adapter = rowsAdapter
        setHeaderPresenterSelector(PresenterSelectorImpl(buildTypeNavigation))
        startEntranceTransition()
        applyHeadersTransition(true)
        setActivityHeadersVisible(true)
        observeData()
        viewModel.initialize()
    }

    /**
     * All timings and alphas come from resources. When headers are shown, the list and the grid
     * animate in to their alphas and the grid's offset goes from 0 to the top padding over the
     * configured duration. When headers are hidden, both animate out and the offset goes back from
     * the padding to 0 with zero duration.
     */
    private fun applyHeadersTransition(isHeadersVisible: Boolean) {
        val headsUpPadding = resources.getDimensionPixelOffset(R.dimen.lb_vgrid_padding_top)
        val coveredAlpha = resources.getDimension(R.dimen.tv2_card_alpha_normal)
        val uncoveredAlpha = resources.getDimension(R.dimen.tv2_card_alpha_none)
        val delay = resources.getInteger(R.integer.tv2_main_transition_delay).toLong()
        if (isHeadersVisible) {
            val duration = resources.getInteger(R.integer.tv2_main_transition_duration).toLong()
            view?.findViewById<View>(R.id.container_list)?.let {
                GridViewUtils.animateIn(it, coveredAlpha, delay, duration)
            }
            view?.findViewById<View>(R.id.browse_grid)?.let {
                GridViewUtils.animateIn(it, uncoveredAlpha, delay, duration)
            }
            view?.findViewById<View>(R.id.browse_grid)?.let {
                GridViewUtils.animateOffset(it, delay, 0, headsUpPadding, duration)
            }
        } else {
            view?.findViewById<View>(R.id.container_list)?.let {
                GridViewUtils.animateOut(it, delay)
            }
            view?.findViewById<View>(R.id.browse_grid)?.let {
                GridViewUtils.animateOut(it, delay)
            }
            view?.findViewById<View>(R.id.browse_grid)?.let {
                GridViewUtils.animateOffset(it, delay, headsUpPadding, 0, 0L)
            }
        }
    }

    /**
     * Does nothing when the host activity does not implement MainView.
     */
    private fun setActivityHeadersVisible(isHeadersVisible: Boolean) {
        (this.requireActivity() as? MainView)?.setHeadersVisible(isHeadersVisible)
    }

    private fun hideServiceMessage() {
        requireActivity().findViewById<TextView>(R.id.service_message)?.let {
            it.visibility = View.GONE
        }
    }

    /**
     * Public entry for other components. The selection is requested from the view model and not
     * set on the adapter directly.
     */
    fun navigateToPath(path: String) {
        viewModel.selectSection(path)
    }

}
