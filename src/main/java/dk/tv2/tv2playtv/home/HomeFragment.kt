/*
 * A leanback home screen loads the Page passed in its arguments and turns the view model's
 * LiveData streams into rows, dialogs and search-overlay changes. onViewCreated registers the
 * observers and resets the adapter. onResume then asks the view model to load the page, and the
 * panels it emits are rebuilt as rows through RowFactory, with any existing BroadcastListRow kept
 * at the end. Broadcast updates either refill that row or append a new one. Results from the info
 * box and continue-watching dialogs, clicks and focus changes are all passed back to the view
 * model.
 */
package dk.tv2.tv2playtv.home

import broadcast.adapter.BroadcastAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import app.device.MainMenuState
import app.leanback.diff.ListRowDiffCallback
import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.infobox.InfoBox
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.home.infobox.InfoBoxDialogFragment
import dk.tv2.tv2playtv.main.MainActivity
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.lanmevel.addFragmentWithTag
import javax.inject.Inject
import app.presenters.BroadcastListRow
import app.presenters.ContentRowPresenter
import dk.tv2.player.videopreview.VideoPreviewProvider
import res.R
import app.tv.rows.RowFactory
import app.ui.ContinueWatchingOptionsFragment

class HomeFragment : HomeFragmentBase() {

    @Inject
    lateinit var tileFactory: MainMenuState

    @Inject
    lateinit var videoPreviewProvider: VideoPreviewProvider

    override val viewModel: HomeViewModel by viewModels()

    /**
     * Reuses the BroadcastListRow already in the adapter when there is one, so repeated emissions
     * refill a single row. Only an emission that finds no such row creates one.
     */
    private fun updateContinueWatchingRow(broadcasts: List<Entity.Broadcast>, icIdData: IcIdData) {
        val heroRow = findHeroRow()
        if (heroRow != null) {
            updateBroadcastRow(broadcasts, heroRow)
        } else {
            createBroadcastRow(broadcasts, icIdData)
        }
    }

    override fun setExpand(expand: Boolean) {
        // The argument is ignored, so the base class always receives true.
        super.setExpand(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These listeners match on the request key strings, so a dialog's result only arrives here
        // if the dialog sends it with exactly the same key.
        setFragmentResultListener("info_box_request_key") { _, bundle ->
            handleInfoBoxUrl(bundle)
        }
        setFragmentResultListener("continueWatchingOptionRequestKey") { _, bundle ->
            bundle.getString("selectedOption")?.let {
                viewModel.onOptionSelected(it)
            }
        }
    }

    override fun onPause() {
        // The view model is cleared every time the fragment leaves the foreground, and onResume
        // loads the page again.
        viewModel.onClearRequested()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // requireArguments throws if no arguments Bundle was set at all. Only a missing "key.path"
        // entry falls back to Page.emptyPage.
        val page = requireArguments().getParcelable<Page>("key.path") ?: Page.emptyPage
        viewModel.loadPage(page)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
        setupRows()
    }

    override fun onBannerButtonClicked(deck: Deck) {
        viewModel.onDeckClicked(deck)
    }

    override fun onDeckSelected(deck: Deck) {
        viewModel.onDeckFollowToggled(deck)
    }

    override fun onAlleRexButtonSelected(path: String) {
        viewModel.onItemClicked(path)
    }

    /**
     * Does nothing if the row is not a BroadcastListRow or if its adapter is not a
     * BroadcastAdapter.
     */
    private fun updateBroadcastRow(broadcasts: List<Entity.Broadcast>, row: Row) {
        (row as? BroadcastListRow)
            ?.adapter
            ?.let { it as? BroadcastAdapter }
            ?.setBroadcasts(broadcasts)
    }

    private fun observeData() {
        viewModel.progressLiveData.observeLiveData(::showProgress)
        viewModel.infoBoxLiveData.observeLiveData(::showInfoBox)
        viewModel.titleLiveData.observeLiveData { (broadcasts, icIdData) ->
            updateContinueWatchingRow(broadcasts, icIdData)
        }
        // Panels arrive untyped and are cast to List<Panel> before the rows are rebuilt.
        viewModel.panelsLiveData.observeLiveData { @Suppress("UNCHECKED_CAST") showSections(it as List<Panel>) }
        viewModel.selectedIdLiveData.observeLiveData(::showContinueWatchingOptionsDialog)
        // Focus shows the search overlay and unfocus hides it. Both do nothing when the hosting
        // activity is not a MainActivity.
        viewModel.focusLiveData.observeLiveData { openSearch() }
        viewModel.unfocusLiveData.observeLiveData { openMainMenu() }
    }

    private fun showContinueWatchingOptionsDialog(title: String) {
        val modalDialog = ContinueWatchingOptionsFragment.newInstance(title)

        modalDialog.addFragmentWithTag(parentFragmentManager, OPTIONS_FRAGMENT_TAG)
    }

    private fun showInfoBox(infoBox: InfoBox) {
        val modalDialog = InfoBoxDialogFragment.newInstance(requireActivity(), infoBox)

        modalDialog.addFragmentWithTag(parentFragmentManager, "javaClass")
    }

    private fun showSections(panelList: List<Panel>) {
        val heroRow = findHeroRow()
        // Each panel becomes one row, identified by its position.
        var position = 0L
        val newRows = panelList.map { panel ->
            val rowBuilder = RowFactory.RowBuilder(resources)
                .setPanel(panel)
                .setPath("/")
            // Only hero panels get the video preview provider, and only continue-watching panels
            // get a long-click handler that reports the item to the view model.
            if (panel is Panel.EntitiesPanel.HeroPanel) {
                rowBuilder.setVideoPreviewProvider(videoPreviewProvider)
            }
            if (panel is Panel.EntitiesPanel.ContinueWatchingPanel) {
                rowBuilder.setOnLongItemClicked { item, icIdData ->
                    viewModel.onItemSelected(item, icIdData)
                }
            }
            rowBuilder.build().apply {
                // Three panels get the ids 0, 1 and 2. onItemClicked later matches rows through
                // these ids.
                id = position++
            }
        }
        // The broadcast row is appended after the rebuilt panel rows, so a rebuild never drops it.
        // It always ends up last, even if it sat earlier before.
        val combinedRows = if (heroRow != null) {
            (newRows + heroRow).toMutableList()
        } else {
            newRows.toMutableList()
        }
        mainAdapter.setItems(combinedRows, ListRowDiffCallback.create())
    }

    private fun createBroadcastRow(broadcasts: List<Entity.Broadcast>, icIdData: IcIdData) {
        val title = resources.getString(R.string.broadcasts_row_title)
        // The header id 101 is fixed. Setting structureTitle changes the caller's IcIdData object,
        // so it now carries the row title.
        val headerItem = HeaderItem(101, title)
        icIdData.structureTitle = title
        val rowBuilder = RowFactory.RowBuilder(resources)
            .setPath("/")
            .setIcIdData(icIdData)
            .setHeader(headerItem)
            .addEntities(broadcasts)

        // add appends the row, so a new broadcast row lands after any panel rows already shown.
        mainAdapter.add(rowBuilder.build())
    }

    private fun findHeroRow(): Row? {
        // Returns the first BroadcastListRow in mainAdapter, or null if there is none.
        return mainAdapter.unmodifiableList<Row>().find { it is BroadcastListRow }
    }

    private fun openMainMenu() {
        (activity as? MainActivity)?.hideSearchOverlay()
    }

    private fun handleInfoBoxUrl(bundle: Bundle) {
        bundle.getString("info_box_url_key")?.let {
            viewModel.onUrlSelected(it)
        }
    }

    private fun setupRows() {
        presenterSelector.addClassPresenter(BroadcastListRow::class.java, ContentRowPresenter())
        mainAdapter.clear()
        adapter = mainAdapter
    }

    private fun openSearch() {
        (activity as? MainActivity)?.showSearchOverlay()
    }

    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        // Swaps the clicked row for the ListRow with the same id now held in mainAdapter. If row
        // is not a ListRow, the comparison is null against an id and never matches, so the
        // original row is passed on.
        val listRow = mainAdapter.unmodifiableList<Any>()
            // Rows with id -1 are never matched.
            .filter { (it as ListRow).id != -1L }
            .firstOrNull { (if (row is ListRow) row else null)?.id == (it as ListRow).id } as? ListRow

        super.onItemClicked(itemViewHolder, item, rowViewHolder, listRow ?: row)
    }

    override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        // The view model hears about the focus change before the base class handles the selection.
        viewModel.onHolderFocusChanged(itemViewHolder)
        super.onItemSelected(itemViewHolder, item, rowViewHolder, row)
    }

    override fun onItemAction(item: Any?, icIdData: IcIdData) {
        // The first matching branch wins, so a Broadcast takes common.presentationTitle. Items
        // matching no branch keep their presentationTitle unchanged.
        when (item) {
            is Entity.Broadcast -> icIdData.presentationTitle = item.common.presentationTitle
            is Entity -> icIdData.presentationTitle = item.common.title
            is Page -> icIdData.presentationTitle = item.title
        }
        viewModel.onItemClicked(item, icIdData)
    }

    companion object {
        private const val OPTIONS_FRAGMENT_TAG = "Options"

        /**
         * The page is stored under "key.path", which is the key onResume reads back.
         */
        fun createInstance(page: Page) = HomeFragment().apply {
            arguments = Bundle().apply {
                putParcelable("key.path", page)
            }
        }
    }
}
