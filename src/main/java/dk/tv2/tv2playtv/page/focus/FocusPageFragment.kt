/*
 * Shows a focus page as rows in a leanback grid, driven by FocusPageViewModel. onViewCreated sets
 * margins, registers the AlleRexRow presenter, asks the view model to load the path from the
 * arguments, then observes two streams: a color string that repaints the window background and a
 * panel list that becomes rows in mainAdapter. Banner, deck and item clicks go to the view model,
 * with an entity's title copied into the ICID data first. The background manager is created in
 * onAttach, so it exists before any color arrives.
 */
package dk.tv2.tv2playtv.page.focus

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.allerex.AlleRexRow
import app.allerex.AlleRexRowPresenter
import res.R
import app.tv.rows.RowFactory

class FocusPageFragment : FocusPageFragmentBase() {

    override val viewModel: FocusPageViewModel by viewModels()

    private lateinit var manager: FocusBackgroundManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        manager = FocusBackgroundManager(requireActivity())
    }

    private fun setBackground(color: String) {
        manager.setColor(color)
    }

    private fun setupAdapter() {
        val alleRexRowPresenter = AlleRexRowPresenter()
        presenterSelector.addClassPresenter(AlleRexRow::class.java, alleRexRowPresenter)
        adapter = mainAdapter
    }

    private fun observeData() {
        viewModel.panels.observeLiveData { color ->
            setBackground(color)
        }

        // Each content emission appends rows to mainAdapter; existing rows are never cleared here.
        viewModel.content.observeLiveData { (panels, path) ->
            addPanels(panels, path)
        }
    }

    private fun applyLayoutMargins() {
        val layoutParams = verticalGridView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.header_vertical_margin)
        layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.left_margin_medium)
        layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.main_screen_horizontal_margin)
        verticalGridView.layoutParams = layoutParams
    }

    private fun addPanels(panelList: List<Panel>, path: String) {
        // Rows are tagged with the last segment of the page path
        val focusSlug = "/focuspage/" + path.replace("+", " ").split("/").last()
        // For example, the path "sport/tour+de+france" gives the slug "/focuspage/tour de france";
        // a path ending in "/" gives just "/focuspage/", since the last split segment is empty.
        panelList.forEach { panel ->
            mainAdapter.add(
                RowFactory.RowBuilder(resources)
                    .setPanel(panel)
                    .setPath(focusSlug)
                    .build()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyLayoutMargins()
        // The AlleRexRow presenter is registered before observeData, so rows added later find
        // their presenter.
        setupAdapter()
        val icIdData: IcIdData = requireArguments().getParcelable<IcIdData>("key.icid") ?: IcIdData()
        val path = requireArguments().getString("key.path")
        // With no path argument nothing is loaded, though the observers below are still attached.
        path?.let {
            viewModel.loadPage(path = it, icIdData = icIdData)
        }
        observeData()
    }

    override fun onBannerButtonClicked(deck: Deck) {
        viewModel.onDeckClicked(deck)
    }

    /**
     * Selecting a deck toggles its follow state in the view model instead of only moving focus.
     */
    override fun onDeckSelected(deck: Deck) {
        viewModel.onDeckFollowToggled(deck)
    }

    override fun onItemAction(item: Any?, icIdData: IcIdData) {
        if (item is Entity) {
            icIdData.presentationTitle = item.common.title
        }
        viewModel.onItemClicked(item, icIdData)
    }

    companion object {

        fun newInstance(path: String, icIdData: IcIdData): FocusPageFragment {
            return FocusPageFragment().apply {
                arguments = createArguments(path, icIdData)
            }
        }

        /**
         * These keys must match the ones read back in onViewCreated.
         */
        private fun createArguments(path: String, icIdData: IcIdData): Bundle {
            return Bundle().apply {
                putString("key.path", path)
                putParcelable("key.icid", icIdData)
            }
        }
    }

}
