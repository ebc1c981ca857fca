package dk.tv2.tv2playtv.structurepage

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import app.grid.GridPresenter
import app.presenters.BroadcastPresenter
import app.presenters.BroadcastViewHolder
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.live.play.LivePlaybackActivity
import dk.tv2.tv2playtv.utils.icid.IcIdData

class BroadcastsPageFragment :
    BroadcastsPageFragmentBase(),
    OnItemViewClickedListener {

    private lateinit var contentAdapter: ArrayObjectAdapter

    override val viewModel: BroadcastsViewModel by viewModels()

    override fun P0(savedInstanceState: Bundle?) {
        super.P0(savedInstanceState)
        setupGrid()
    }

    override fun k1() {
        viewModel.reload()
        super.k1()
    }

    override fun o1(view: View, savedInstanceState: Bundle?) {
        super.o1(view, savedInstanceState)

        // A missing title falls back to an empty string and a missing IcIdData to a fresh default.
        setTitle(S1().getString(KEY_TITLE) ?: "")
        viewModel.setIcIdData(S1().getParcelable<IcIdData>(KEY_ICID) ?: IcIdData())

        observeData()
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?,
    ) {
        if (item is Entity.Broadcast) {
            val icIdData = itemViewHolder.extractIcId().also {
                // The result is 0 when I2() is not an ArrayObjectAdapter. indexOf returns -1 if
                // the item is not in it.
                it.entityNumber = (I2() as? ArrayObjectAdapter)?.indexOf(item) ?: 0
                it.teaserType = item.common.teaserType.value
                it.presentationTitle = item.common.title
            }

            viewModel.selectBroadcast(item, icIdData)
        }
    }

    /**
     * View holders of any other type get a fresh IcIdData.
     */
    private fun Presenter.ViewHolder?.extractIcId() =
        (this as? BroadcastViewHolder)?.icIdData ?: IcIdData()

    private fun setupGrid() {
        N2(GridPresenter())
        // The column count is set only when J2() returns non-null.
        J2()?.setNumberOfColumns(DEFAULT_COLUMNS)

        contentAdapter = ArrayObjectAdapter(BroadcastPresenter())

        L2(contentAdapter)
        O2(this)
        F2()
    }

    private fun observeData() {
        observeLiveData(viewModel.progressLive, ::showProgress)
        observeLiveData(viewModel.currentBroadcastsLive, ::setTitle)
        observeLiveData(viewModel.broadcastsLive, ::showBroadcasts)
        observeLiveData(viewModel.selectedBroadcastLive) { (guid, icIdData) ->
            openLiveBroadcast(guid, icIdData)
        }
    }

    private fun setTitle(title: String) {
        s2(title)
    }

    private fun showBroadcasts(broadcasts: List<Entity.Broadcast>) {
        // The old adapter is cleared and replaced instead of reused, so the contentAdapter field
        // always points at the list currently shown.
        contentAdapter.clear()
        contentAdapter = ArrayObjectAdapter(BroadcastPresenter())

        L2(contentAdapter)

        // Adding at index 0 of the new, empty adapter keeps the order of the broadcasts list.
        contentAdapter.addAll(0, broadcasts)

        H2()
    }

    private fun openLiveBroadcast(guid: String, icIdData: IcIdData) {
        LivePlaybackActivity.start(N(), guid, icIdData)
    }

    private fun showProgress(shouldShowProgress: Boolean) {
        if (shouldShowProgress) {
            z2().e()
        } else {
            z2().a()
        }
    }

    companion object {

        /**
         * Both values are stored under the keys that o1 reads back, with defaults if either is
         * absent.
         */
        fun newInstance(title: String, icIdData: IcIdData): BroadcastsPageFragment {
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putParcelable(KEY_ICID, icIdData)
            val fragment = BroadcastsPageFragment()
            fragment.Z1(bundle)
            return fragment
        }

        private const val KEY_TITLE = "key.title"
        private const val KEY_ICID = "key.icid"
        private const val DEFAULT_COLUMNS = 4
    }
}
