/*
 * Shows a discover page as leanback rows. The page is stored in the fragment arguments by
 * newInstance and handed to DiscoverViewModel in onViewCreated. Each panel list the view model
 * then publishes is turned into rows in mainAdapter. Clicks and deck actions from the base
 * fragment are forwarded to the view model. setupRows runs in onCreate, so mainAdapter is already
 * the adapter when rows arrive.
 */
package dk.tv2.tv2playtv.discover

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ListRow
import banners.BannerRow
import banners.DeckRow
import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.tv.rows.RowFactory

class DiscoverFragment : DiscoverBaseFragment() {

    override val viewModel: DiscoverViewModel by viewModels()
    /**
     * Read from the arguments under the key newInstance writes; if nothing is stored there,
     * Page.emptyPage is used, so showPage always gets a page.
     */
    private val page: Page
        get() = requireArguments().getParcelable<Page>("key.page") ?: Page.emptyPage

    private fun setupRows() {
        adapter = mainAdapter
    }

    private fun showSections(panelList: List<Panel>) {
        panelList.forEach {
            // Every panel gets the same fixed path "/udforsk".
            val listRow: ListRow = RowFactory.RowBuilder(resources).setPanel(it).setPath("/udforsk").build()
            if (listRow is DeckRow || listRow is BannerRow) {
                // Deck and banner rows are inserted at their own position, at most before the last row
                val itemIndex = (it as? Panel.BannerPanel)?.bannerData?.position ?: 0
                // Clamped to 0..size-1: with 5 rows and position 9, min(9, 4) gives 4; with an
                // empty adapter, min(p, -1) gives -1 and max turns it into 0.
                val index = Math.max(0, Math.min(itemIndex, mainAdapter.size() - 1))
                mainAdapter.add(index, listRow)
            } else {
                // Other rows are appended in the order the panels arrive.
                mainAdapter.add(listRow)
            }
        }
    }

    override fun setExpand(expand: Boolean) {
        // The argument is ignored, so the base is always told to expand.
        super.setExpand(true)
    }

    private fun observeData() {
        viewModel.overlayCloseLiveData.observeLiveData(::showProgress)
        viewModel.getPanels().observeLiveData(::showSections)
    }

    override fun onBannerButtonClicked(deck: Deck) {
        viewModel.onDeckClicked(deck)
    }

    override fun onDeckSelected(deck: Deck) {
        viewModel.onDeckFollowToggled(deck)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupRows()
    }

    override fun onPause() {
        viewModel.onClearRequested()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load starts on each view creation, before observeData attaches the observers.
        viewModel.showPage(page)
        observeData()
    }

    override fun onAlleRexButtonSelected(path: String) {
        viewModel.onItemClicked(path)
    }

    override fun onItemAction(item: Any?, icIdData: IcIdData) {
        // Pages and entities copy their title into the tracking data before the click is
        // forwarded; any other item passes icIdData unchanged.
        when (item) {
            is Page -> icIdData.presentationTitle = item.title
            is Entity -> icIdData.presentationTitle = item.common.title
        }
        viewModel.onItemClicked(item, icIdData)
    }

    companion object {
        fun newInstance(page: Page): DiscoverFragment {
            val bundle = Bundle().apply { putParcelable("key.page", page) }
            return DiscoverFragment().apply { arguments = bundle }
        }
    }
}
