/*
 * Shows a page as a leanback list of rows built from panels delivered by the view model, and
 * forwards clicks, selections and dialog choices back to that view model. The fragment arguments
 * carry a path and tracking data. Each resume starts a load for that path, and each pause asks the
 * view model to clear. Loaded panels become rows and are diffed into the main adapter: navigation
 * grids are split into rows of five, and banners, kids continue-watching panels and generic panels
 * each get their own row. Item selection remembers the item's index within its row, so focus lands
 * on the same column when another row is selected.
 */
package dk.tv2.tv2playtv.page.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import app.detailrow.ImageRowPresenter
import app.leanback.diff.ListRowDiffCallback
import app.query.ColorIds
import app.teaser.CardPresenter
import app.teaser.TeaserPresenterSelector
import app.tv.rows.RowFactory
import app.lanmevel.addFragmentWithTag
import app.lanmevel.isNamedContentProviderPage
import app.ui.ContinueWatchingOptionsFragment
import analytics.AdobeDataMapper
import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.utils.base.activity.BaseResultActivity
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.presenters.RowHeaderTextPresenter
import ui.row.broadcast.BroadcastRow
import ui.row.broadcast.BroadcastRowHeader

@AndroidEntryPoint
class PageFragment : HiltPageRowsFragment() {

    companion object {
        /**
         * The keys written here are the ones read back in onViewCreated, onResume and
         * icIdArgument, so renaming either side breaks the lookup.
         */
        private fun createArguments(path: String?, icIdData: IcIdData?): Bundle {
            val args = Bundle()
            args.putString("key.path", path)
            args.putParcelable("key.icid", icIdData)
            return args
        }

        fun newInstance(path: String, icIdData: IcIdData = IcIdData()): PageFragment {
            val fragment = PageFragment()
            fragment.arguments = createArguments(path, icIdData)
            return fragment
        }
    }

    /**
     * Column of the last selected item. onItemSelected writes it, and childSelectedListener
     * reapplies it whenever focus moves to another row.
     */
    private var selectedIndex: Int = 0
    private val viewModelDelegate: PageViewModel by viewModels()

    override val viewModel: PageViewModel
        get() = viewModelDelegate

    private val childSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            // Reselects the newly focused row without smooth scrolling and enters it at the
            // remembered column, so moving up or down keeps the horizontal position.
            if (child != null) {
                setSelectedPosition(position, false, ListRowPresenter.SelectItemViewHolderTask(this@PageFragment.selectedIndex))
            }
        }
    }

    private fun observeData() {
        viewModel.run {
            progress.observeLiveData { showProgress(it) }
            // The refresh signal replaces the initial spacing from onViewCreated with the
            // dimension resource.
            refreshSignalView.observeLiveData { applyItemSpacing() }
            panelsView.observeLiveData { showContent(it) }
            vodIdView.observeLiveData { showContinueWatchingOptionsDialog(it) }
            // Requires the host activity to be a BaseResultActivity, since the cast throws
            // otherwise.
            breadcrumbLiveData.observeLiveData { (requireActivity() as BaseResultActivity).openProfile() }
        }
    }

    private fun applyItemSpacing() {
        verticalGridView.verticalSpacing = resources.getDimensionPixelSize(ColorIds.pageRowSpacing)
    }

    private fun createRowAdapter(
        entities: List<Page>,
        icIdData: IcIdData,
        indexOfGrid: Int,
        indexOfRow: Int
    ): PageRowAdapter {
        // An empty list counts as not a content-provider page.
        val adapter = if (entities.firstOrNull()?.isNamedContentProviderPage() == true) {
            // Content-provider pages get a card presenter, and everything else gets the teaser
            // selector; both receive the panel's tracking data.
            CardPresenter().let {
                it.icIdData = icIdData
                PageRowAdapter(it)
            }
        } else {
            TeaserPresenterSelector().let {
                it.setIcIdData(icIdData)
                PageRowAdapter(it)
            }
        }.apply {
            addAll(0, entities)
            rowIndex = indexOfGrid
            gridIndex = indexOfRow
        }
        return adapter
    }

    private fun createGridRow(indexOfGrid: Int, indexOfRow: Int, panel: Panel, navigationPages: List<Page>, path: String): BroadcastRow {
        // Only the first chunk of a grid carries the panel title, and later chunks get blank
        // headers. For example, 12 pages chunk into 5, 5 and 2, giving one titled row followed by
        // two untitled ones.
        val headerItem = if (indexOfRow == 0) {
            BroadcastRowHeader("", panel.structureTitle)
        } else {
            BroadcastRowHeader("", "")
        }
        // Tracking data is built per row from the panel and the path.
        val icIdData = AdobeDataMapper.map(panel, path)
        return BroadcastRow(headerItem, createRowAdapter(navigationPages, icIdData, indexOfGrid, indexOfRow))
    }

    private fun createBannerRow(panel: Panel.BannerPanel, path: String): ListRow {
        return createPanelRow(panel, path)
    }

    private val icIdArgument: IcIdData
        get() = requireArguments().getParcelable("key.icid") ?: IcIdData()

    private fun getKidsContinueWatchingRow(panel: Panel, path: String): ListRow {
        return RowFactory.RowBuilder(resources)
            .setPanel(panel)
            .setPath(path)
            .setOnLongItemClicked { item, icIdData -> viewModel.setItem(item, icIdData) }
            .build()
    }

    private fun createNavigationRows(
        panel: Panel.NavigationPanel,
        path: String,
        rowIndex: Int
    ): List<Row> {
        // Only a presentationView of "grid" is split into chunks; any other value, including null,
        // gives a single panel row.
        return if (panel.presentationView == "grid") {
            // A grid panel is shown as rows of five pages each
            panel.navigationPages.chunked(5)
                .mapIndexed { index, navigationPages -> createGridRow(rowIndex, index, panel, navigationPages, path) }
        } else {
            listOf(createPanelRow(panel, path))
        }
    }

    private fun createPanelRow(panel: Panel, path: String): ListRow {
        return RowFactory.RowBuilder(resources)
            .setPanel(panel)
            .setPath(path)
            .build()
    }

    private fun setupPresenters() {
        // Rows whose item is a boxed Int (java.lang.Integer) are drawn by an ImageRowPresenter
        // with a text header. mainAdapter is attached here in onCreate, before any content
        // arrives.
        ImageRowPresenter().apply {
            setHeaderPresenter(RowHeaderTextPresenter())
            presenterSelector.addClassPresenter(Int::class.javaObjectType, this)
        }
        adapter = mainAdapter
    }

    private fun showContent(contentList: List<Pair<Panel, String>>) {
        // The index passed to navigation rows is the panel's position in contentList, not the
        // row's final position after flattening.
        val rows = contentList.mapIndexed { index, (panel, path) ->
            when (panel) {
                is Panel.NavigationPanel -> createNavigationRows(panel, path, index)
                is Panel.BannerPanel -> listOf(createBannerRow(panel, path))
                is Panel.EntitiesPanel.ContinueWatchingPanel.KidsContinueWatchingPanel -> listOf(getKidsContinueWatchingRow(panel, path))
                else -> listOf(createPanelRow(panel, path))
            }
        }.flatten()
        // Diffing keeps unchanged rows bound when a reload delivers the same panels.
        mainAdapter.setItems(rows, ListRowDiffCallback.create())
    }

    private fun showContinueWatchingOptionsDialog(title: String) {
        val dialog = ContinueWatchingOptionsFragment.newInstance(title)
        // The dialog goes through the parent fragment manager, which is the one the onCreate
        // result listener is registered on, so the dialog's result reaches this fragment.
        dialog.addFragmentWithTag(parentFragmentManager, "Options")
    }

    override fun setExpand(expand: Boolean) {
        // Always passes true, so the headers stay expanded whatever the caller asks for.
        super.setExpand(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupPresenters()
        // A result bundle without "selectedOption" is ignored.
        setFragmentResultListener("continueWatchingOptionRequestKey") { _, bundle ->
            bundle.getString("selectedOption")?.let(viewModel::onOptionSelected)
        }
    }

    override fun onDestroyView() {
        // Pairs with the add in onViewCreated. The listener field outlives the view, so it is
        // detached from the discarded grid and attached again to the next one.
        verticalGridView.removeOnChildViewHolderSelectedListener(childSelectedListener)
        super.onDestroyView()
    }

    override fun onPause() {
        // The clear request runs before super.onPause.
        viewModel.onClearRequested()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the page reloads its path. A missing path skips
        // the load, but onEnter still runs.
        viewModel.onEnter()
        val path = requireArguments().getString("key.path")
        path?.let { viewModel.load(it, icIdArgument) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clipping is turned off so that rows pulled together by negative spacing can draw past
        // their bounds.
        verticalGridView.clipToPadding = false
        verticalGridView.clipChildren = false
        // Rows overlap by 30 px on every page except "/boern", which gets zero spacing.
        verticalGridView.verticalSpacing = if (requireArguments().getString("key.path") != "/boern") -30 else 0
        verticalGridView.addOnChildViewHolderSelectedListener(childSelectedListener)
        observeData()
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

    override fun onItemAction(item: Any?, icIdData: IcIdData) {
        if (item is Entity) {
            // Writes the title into the passed tracking object before forwarding it; other item
            // types leave that object untouched.
            icIdData.presentationTitle = item.common.title
        } else if (item is Page) {
            icIdData.presentationTitle = item.title
        }
        viewModel.onItemClicked(item, icIdData)
    }

    override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        item?.let {
            // The index resets to 0 if the row is not a ListRow or its adapter is not an
            // ArrayObjectAdapter, while a null item keeps the previous index. This runs before
            // super, so the stored index is current for the next row change.
            selectedIndex = (row as? ListRow)?.adapter.run {
                when (this) {
                    is ArrayObjectAdapter -> indexOf(it)
                    else -> 0
                }
            }
        }
        super.onItemSelected(itemViewHolder, item, rowViewHolder, row)
    }
}
