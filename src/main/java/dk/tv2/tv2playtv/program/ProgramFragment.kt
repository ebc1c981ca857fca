/*
 * Shows a program page as Leanback rows: index 0 of mainAdapter holds the header (first an empty
 * placeholder row, then the ProgramInfo) and the following rows hold one row per panel. The path
 * and IcIdData arguments from newInstance feed viewModel.load on every resume. LiveData observers
 * update the header, the progress overlay and the panel rows, and refresh the broadcast rows.
 * Clicks, long clicks, deck actions and the chosen continue-watching option are handed to the view
 * model.
 */
package dk.tv2.tv2playtv.program

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Row
import androidx.lifecycle.LiveData
import broadcast.adapter.BroadcastAdapter
import app.ui.ContinueWatchingOptionsFragment
import app.detailrow.ProgramRowPresenter
import app.leanback.diff.ListRowDiffCallback
import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.details.DetailsActivity
import dk.tv2.tv2playtv.live.data.EpgViewData
import dk.tv2.tv2playtv.page.fragment.ProgressOverlay
import dk.tv2.tv2playtv.utils.base.activity.BaseResultActivity
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.lanmevel.addFragmentWithTag
import app.allerex.AlleRexRow
import app.allerex.AlleRexRowPresenter
import header.ProgramHeaderPresenter
import app.tv.rows.RowFactory

class ProgramFragment : ProgramFragmentBase() {

    override val viewModel by viewModels<ProgramViewModel>()
    private val progressOverlay = ProgressOverlay()

    @JvmName("observeLive")
    private fun <T> observeLiveData(liveData: LiveData<T>, action: (T) -> Unit) = liveData.observeLiveData(action)

    /**
     * Called from onViewCreated, after onCreate has set up rows, so index 0 exists before any
     * header or panel update arrives.
     */
    private fun observeData() {
        observeLiveData(viewModel.titleLive, ::setHeaderInfo)
        observeLiveData(viewModel.pendingLive, ::showFragmentProgress)
        observeLiveData(viewModel.panelsLive, ::showPanels)
        observeLiveData(viewModel.refreshLive) {
            notifyRowsChanged()
        }
        observeLiveData(viewModel.vodTitleLive, ::showContinueWatchingOptionsDialog)
        observeLiveData(viewModel.breadcrumbLiveData) {
            (requireActivity() as BaseResultActivity).openProfile()
        }
    }

    private fun getIcIdArgument(): IcIdData {
        // Without a stored IcIdData a default instance is used, so this never returns null.
        return requireArguments().getParcelable(KEY_ARG_ICID) ?: IcIdData()
    }

    private fun getPathArgument(): String {
        // Casting a missing value to String throws, so the fragment must be created through
        // newInstance, which always stores the path.
        return requireArguments().get(KEY_ARG_PATH) as String
    }

    /**
     * Only rows whose adapter is a BroadcastAdapter are refreshed; each item is rebound with
     * payload 1, and the header and other rows stay untouched.
     */
    private fun notifyRowsChanged() {
        (0 until mainAdapter.size()).mapNotNull { mainAdapter[it] as? ListRow }.mapNotNull { listRow -> listRow.adapter as? BroadcastAdapter }.forEach { adapter ->
                adapter.notifyItemRangeChanged(0, adapter.size(), 1)
            }
    }

    private fun setHeaderInfo(info: ProgramInfo) {
        // Overwrites the placeholder from setupRows on first delivery, or the previous header
        // afterwards.
        mainAdapter.replace(0, info)
    }

    private fun setupRows() {
        val programHeaderPresenter = ProgramRowPresenter().apply {
            headerPresenter = ProgramHeaderPresenter()
        }
        presenterSelector.addClassPresenter(ProgramInfo::class.java, programHeaderPresenter)
        // The empty placeholder keeps index 0 filled, so replace(0) in setHeaderInfo and
        // mainAdapter[0] in showPanels have an element to work on.
        mainAdapter.add(ListRow(ArrayObjectAdapter()))
        adapter = mainAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupRows()
        presenterSelector.addClassPresenter(
            AlleRexRow::class.java,
            AlleRexRowPresenter(this::onAlleRexButtonSelected, alignmentOffsetPercent = -1f)
        )

        // Receives the option picked in the dialog opened by showContinueWatchingOptionsDialog; a
        // bundle without the option string is ignored.
        setFragmentResultListener(REQUEST_KEY_CONTINUE_WATCHING_OPTION) { _, bundle ->
            bundle.getString(KEY_SELECTED_OPTION)
                ?.let { selectedOption ->
                    viewModel.handleOption(selectedOption)
                }
        }
    }

    private fun showContinueWatchingOptionsDialog(title: String) {
        val fragment = ContinueWatchingOptionsFragment.newInstance(title)
        fragment.addFragmentWithTag(parentFragmentManager, TAG_OPTIONS)
    }

    private fun showDetails(entity: Entity) {
        DetailsActivity.start(context, entity, IcIdData())
    }

    private fun showFragmentProgress(shouldShowProgress: Boolean) {
        if (shouldShowProgress) progressOverlay.showProgress() else progressOverlay.hideProgress()
    }

    private fun showPanels(panels: List<Panel>) {
        val rows: MutableList<Row> = ArrayList(panels.size)
        panels.forEachIndexed { index, it ->
            val row = RowFactory.RowBuilder(resources).setPanel(it).setPath(getPathArgument())
                .setOnLongItemClicked(viewModel::selectVod).build()
            // Row ids follow panel order, e.g. the third panel gets id 2.
            row.id = index.toLong()
            rows.add(row)
        }
        // setItems replaces the whole list, header included, so the current header is taken first
        // and inserted again at index 0; if index 0 holds null, the new rows are not applied.
        val info = mainAdapter[0]
        info?.let { programInfo ->
            mainAdapter.setItems(rows, ListRowDiffCallback.create())
            mainAdapter.add(0, programInfo)
        }
        // On the first load, selection moves from the header to the first panel row; any other
        // selection is kept.
        if (selectedPosition == 0) {
            selectedPosition = 1
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading runs on every resume, not just once, so returning to this screen fetches the
        // data again.
        viewModel.load(getPathArgument(), getIcIdArgument())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The overlay is attached to the parent of the fragment's view, not to the view itself.
        progressOverlay.attachProgressView(view.parent as ViewGroup)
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
        // Passes on a copy whose structureNumber is one lower, e.g. 3 becomes 2. Category pages,
        // entities and EPG data also set their own title; any other item keeps the title copied
        // from icIdData.
        val newIc = icIdData.copy(structureNumber = icIdData.structureNumber - 1)
        when (item) {
            is Page.TeaserPage.CategoryPage -> newIc.presentationTitle = item.title
            is Entity -> newIc.presentationTitle = item.common.presentationTitle
            is EpgViewData -> newIc.presentationTitle = item.presentationTitle
        }
        viewModel.onItemClicked(item, newIc)
    }

    companion object {
        private const val KEY_ARG_PATH = "key.path"
        private const val KEY_ARG_ICID = "key.icid"
        private const val TAG_OPTIONS = "Options"
        private const val REQUEST_KEY_CONTINUE_WATCHING_OPTION = "continueWatchingOptionRequestKey"
        private const val KEY_SELECTED_OPTION = "selectedOption"

        fun newInstance(path: String, icIdData: IcIdData) = ProgramFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_ARG_PATH, path)
                putParcelable(KEY_ARG_ICID, icIdData)
            }
        }
    }
}
