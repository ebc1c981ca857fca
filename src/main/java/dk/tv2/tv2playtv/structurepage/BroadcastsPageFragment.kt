/*
 * Shows broadcasts in a four-column Leanback vertical grid, with the title and IcIdData taken from
 * the arguments that newInstance sets. onCreate builds the grid, and onViewCreated reads the
 * arguments and subscribes to the view model. onResume asks the view model to reload. Each loaded
 * list replaces the adapter's contents. A clicked broadcast goes to the view model with an
 * IcIdData built from the item, and the view model's selected-broadcast result opens live
 * playback.
 */
package dk.tv2.tv2playtv.structurepage

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridPresenter
import app.presenters.BroadcastPresenter
import app.presenters.BroadcastViewHolder
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.live.play.LivePlaybackActivity
import dk.tv2.tv2playtv.utils.icid.IcIdData

class BroadcastsPageFragment :
    BroadcastsPageFragmentBase(),
    OnItemViewClickedListener {

    private lateinit var contentAdapter: ArrayObjectAdapter

    /**
     * Renames the JVM getter, since the property's default getter would clash with the
     * getViewModel() override below.
     */
    @get:JvmName("viewModelDelegate")
    private val viewModel: BroadcastsViewModel by viewModels()

    override fun getViewModel() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupGrid()
    }

    override fun onResume() {
        viewModel.reload()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments fall back to an empty title and a default IcIdData, so a fragment
        // created without newInstance still starts.
        setTitle(requireArguments().getString(KEY_TITLE) ?: "")
        viewModel.setIcIdData(requireArguments().getParcelable<IcIdData>(KEY_ICID) ?: IcIdData())

        observeData()
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?,
    ) {
        // Clicks on anything other than an Entity.Broadcast are ignored.
        if (item is Entity.Broadcast) {
            // The holder's IcIdData gets the item's position, type and title before the view model
            // sees it; a holder that is not a BroadcastViewHolder gets a new IcIdData instead.
            val icIdData = itemViewHolder.extractIcId().also {
                // The result is 0 when the adapter is not an ArrayObjectAdapter. indexOf returns -1 if
                // the item is not in it.
                it.entityNumber = (adapter as? ArrayObjectAdapter)?.indexOf(item) ?: 0
                it.teaserType = item.common.type.value
                it.presentationTitle = item.common.title
            }

            viewModel.selectBroadcast(item, icIdData)
        }
    }

    private fun Presenter.ViewHolder?.extractIcId() =
        (this as? BroadcastViewHolder)?.icIdData ?: IcIdData()

    private fun setupGrid() {
        gridPresenter = VerticalGridPresenter()
        // The column count is set only when gridPresenter is non-null.
        gridPresenter?.setNumberOfColumns(DEFAULT_COLUMNS)

        contentAdapter = ArrayObjectAdapter(BroadcastPresenter())

        adapter = contentAdapter
        onItemViewClickedListener = this
        // Paired with startEntranceTransition in showBroadcasts, which runs once a list arrives.
        prepareEntranceTransition()
    }

    private fun observeData() {
        viewModel.progressLive.onResult(::showProgress)
        viewModel.currentBroadcastsLive.onResult(::setTitle)
        viewModel.broadcastsLive.onResult(::showBroadcasts)
        // The result is destructured into a guid and an IcIdData, so its type must provide
        // component1 and component2.
        viewModel.selectedBroadcastLive.onResult { (guid, icIdData) ->
            openLiveBroadcast(guid, icIdData)
        }
    }

    /**
     * Wraps the inherited setTitle so it can be passed as a String-taking function reference in
     * observeData.
     */
    private fun setTitle(title: String) {
        super.setTitle(title)
    }

    private fun showBroadcasts(broadcasts: List<Entity.Broadcast>) {
        contentAdapter.clear()
        // A new adapter is set on every load, so the indexOf in onItemClicked finds positions in
        // the latest list.
        contentAdapter = ArrayObjectAdapter(BroadcastPresenter())

        adapter = contentAdapter

        contentAdapter.addAll(0, broadcasts)

        startEntranceTransition()
    }

    private fun openLiveBroadcast(guid: String, icIdData: IcIdData) {
        LivePlaybackActivity.startByGuid(requireContext(), guid, icIdData)
    }

    private fun showProgress(shouldShowProgress: Boolean) {
        if (shouldShowProgress) {
            progressBarManager.show()
        } else {
            progressBarManager.hide()
        }
    }

    companion object {

        /**
         * Only the title and IcIdData are stored; onViewCreated reads them back.
         */
        fun newInstance(title: String, icIdData: IcIdData): BroadcastsPageFragment {
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putParcelable(KEY_ICID, icIdData)
            val fragment = BroadcastsPageFragment()
            fragment.arguments = bundle
            return fragment
        }

        private const val KEY_TITLE = "key.title"
        private const val KEY_ICID = "key.icid"
        private const val DEFAULT_COLUMNS = 4
    }
}
