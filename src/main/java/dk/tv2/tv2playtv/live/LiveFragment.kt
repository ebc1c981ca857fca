/*
 * Builds a Leanback screen of live channel rows and curated panels fed by LiveViewModel. Once the
 * view exists it observes two LiveData streams. Broadcast triples go to showEpgViewDataList, which
 * finds rows by their BroadcastRowHeader name and then replaces, removes or appends them. Panels
 * go to showPanels, which builds rows with RowFactory and places them by list index. Both write
 * into the inherited mainAdapter, attached in onCreate. Resuming reloads content and pausing asks
 * the view model to clear.
 */
package dk.tv2.tv2playtv.live

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import app.presenters.BroadcastListRow
import ui.row.broadcast.BroadcastRow
import ui.row.broadcast.BroadcastRowPresenter
import app.presenters.ContentRowPresenter
import res.R
import app.tv.rows.RowFactory
import ui.row.broadcast.BroadcastRowHeader
import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.apollo.entity.panel.StructureType
import dk.tv2.tv2playtv.live.data.EpgViewData
import dk.tv2.tv2playtv.utils.icid.IcIdData

class LiveFragment : LiveFragmentBase() {

    override val viewModel: LiveViewModel by viewModels()

    /**
     * Each triple is (logo, title, EPG list), and the title alone is the key that ties an update
     * to a row already on screen, so two channels with the same title would share one row.
     */
    private fun showEpgViewDataList(broadcastEpg: List<Triple<String, String, List<EpgViewData>>>) {
        broadcastEpg.forEach { (contentProviderLogo, broadcastTitle, epgList) ->
            val row = mainAdapter
                .unmodifiableList<ListRow>()
                .find { row ->
                    row.headerItem is BroadcastRowHeader && row.headerItem.name == broadcastTitle
                }

            // With a matching row, an empty list removes it and a non-empty list swaps its entries
            // in place. With no matching row, only a non-empty list adds a new row at the end, so
            // an empty update for an unseen channel does nothing.
            if (row != null) {
                if (epgList.isEmpty()) {
                    mainAdapter.remove(row)
                } else {
                    row.replaceRowEntities(epgList)
                }
            } else if (epgList.isNotEmpty()) {
                val mappedRow = createBroadcastRow(contentProviderLogo, broadcastTitle, epgList)
                mainAdapter.add(mappedRow)
            }
        }
    }

    /**
     * The panel's index i is also its adapter position, so panels are kept at the top positions in
     * the order they arrive.
     */
    private fun showPanels(panels: List<Panel>) {
        panels.forEachIndexed { i, content ->
            val row = RowFactory.RowBuilder(resources)
                .setPanel(content)
                .setPath(path = "/live")
                .build()

            // A header matching either title or structureTitle counts as present. The match only
            // chooses between replace and insert, and both use position i whatever position the
            // match was found at.
            val rowExistInAdapter = mainAdapter
                .unmodifiableList<ListRow>()
                .find { r ->
                    r.headerItem?.let { header ->
                        header.name == content.title || header.name == content.structureTitle
                    } ?: false
                } != null

            if (rowExistInAdapter)
                mainAdapter.replace(i, row)
            else
                mainAdapter.add(i, row)
        }
    }

    private fun createBroadcastRow(
        contentProviderLogo: String,
        broadcastTitle: String,
        epgList: List<EpgViewData>
    ): ListRow =
        RowFactory.RowBuilder(resources)
            .setPath(path = "/live")
            .setHeader(BroadcastRowHeader(contentProviderLogo, broadcastTitle))
            .addEpgList(epgList)
            .build()

    /**
     * Registers ContentRowPresenter for BroadcastListRow and BroadcastRowPresenter for
     * BroadcastRow. The adapter is attached only after both are registered, so rows are never
     * bound without their presenters.
     */
    private fun setupPresenters() {
        presenterSelector.addClassPresenter(BroadcastListRow::class.java, ContentRowPresenter())
        presenterSelector.addClassPresenter(BroadcastRow::class.java, BroadcastRowPresenter())

        adapter = mainAdapter
    }

    /**
     * Method references send each emission straight to the matching render method.
     */
    private fun observeData() {
        viewModel.broadcasts.observeLiveData(::showEpgViewDataList)
        viewModel.panels.observeLiveData(::showPanels)
    }

    /**
     * Only rows backed by an ArrayObjectAdapter are changed; for any other adapter the call does
     * nothing. Clearing and then adding at 0 replaces the whole content rather than merging it.
     */
    private fun ListRow.replaceRowEntities(entities: List<EpgViewData>) {
        (adapter as? ArrayObjectAdapter)?.apply {
            clear()
            addAll(0, entities)
        }
    }

    // Always keeps the rows expanded
    override fun setExpand(expand: Boolean) {
        super.setExpand(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Presenters and the adapter are set after the base setup and before the click and
        // selection listeners receive this fragment.
        setupPresenters()
        setOnItemViewClickedListener(this)
        setOnItemViewSelectedListener(this)
    }

    override fun onPause() {
        // Together with reloadContent in onResume, this means the screen's content is requested
        // again each time it returns to the foreground.
        viewModel.onClearRequested()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.reloadContent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gaps between rows come from the row_spacing dimension resource.
        verticalGridView.verticalSpacing = resources.getDimensionPixelSize(R.dimen.row_spacing)
        viewModel.trackPageView()
        observeData()
    }

    override fun onBannerButtonClicked(deck: Deck) {
        viewModel.onDeckClicked(deck)
    }

    override fun onDeckSelected(deck: Deck) {
        viewModel.onDeckFollowToggled(deck)
    }

    /**
     * The path goes to the view model's single-argument onItemClicked.
     */
    override fun onAlleRexButtonSelected(path: String) {
        viewModel.onItemClicked(path)
    }

    /**
     * An Entity supplies its title from common, and an EpgViewData supplies its own title. Both
     * take selectedPosition as the structure number, while any other item keeps whatever title and
     * number icIdData already had. The structure type is set to EPG_LIVE_DECK for every item, of
     * any type, before the click goes to the view model.
     */
    override fun onItemAction(item: Any?, icIdData: IcIdData) {
        if (item is Entity) {
            icIdData.apply {
                presentationTitle = item.common.presentationTitle
                structureNumber = selectedPosition
            }
        } else if (item is EpgViewData) {
            icIdData.apply {
                presentationTitle = item.presentationTitle
                structureNumber = selectedPosition
            }
        }

        icIdData.apply {
            structureType = StructureType.EPG_LIVE_DECK.value
        }

        viewModel.onItemClicked(item, icIdData)
    }
}
