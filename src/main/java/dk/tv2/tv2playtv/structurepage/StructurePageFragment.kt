/*
 * Shows one structure page as a Leanback grid. The structure id, page type and IcIdData come from
 * the fragment arguments and are passed to the view model, and the grid is redrawn whenever one of
 * the view model's LiveData streams emits. The panels stream refills whatever adapter is current.
 * The continue-watching, series and movie streams each swap in a new adapter with its own
 * presenter before filling it. A click on a live item plays it or toggles it in place; any other
 * click goes through the view model, whose selected-entity and selected-VOD streams open details
 * or the options dialog. Selection tracking hides the details or countdown shown on the previously
 * selected holder.
 */
package dk.tv2.tv2playtv.structurepage

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import app.format.DateTimeRangeFormatter
import app.format.DurationFormatter
import app.format.TimeUntilFormatter
import app.presenters.EntityViewHolder
import app.presenters.EpgBroadcastPresenter
import app.presenters.EpgViewHolder
import app.presenters.TeaserCountdownPresenter
import app.timing.RxTimers
import app.tv.hero.HeroViewHolder
import app.lanmevel.addFragmentWithTag
import app.lanmevel.isEnded
import app.lanmevel.isLive
import app.lanmevel.isTimeLimited
import app.lanmevel.runWhenLaidOut
import app.ui.ContinueWatchingOptionsFragment
import app.ui.cards.CardViewHolder
import movie.presenter.MoviePresenter
import movie.presenter.MovieViewHolder
import ui.presenter.BigEntityPresenter
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.details.DetailsActivity
import dk.tv2.tv2playtv.live.play.LivePlaybackActivity
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.time.ContinueWatchingState
import app.expiration.ExpirationCalculator
import app.placeholder.PlaceholderRow

class StructurePageFragment : StructurePageFragmentBase(), OnItemViewClickedListener, OnItemViewSelectedListener {

    override val viewModel: StructurePageViewModel by viewModels()
    /**
     * Created in setupContent from onCreate, so it exists before any observer fires. Each show
     * method that changes presenter replaces it, and the fragment's adapter is always set to the
     * same instance.
     */
    private lateinit var contentAdapter: ArrayObjectAdapter
    /**
     * Holds the holder of the latest selected Entity item, stored only after its view is laid out;
     * it is reset through releaseHolder on the next selection.
     */
    private var selectedViewHolder: Presenter.ViewHolder? = null

    /**
     * Runs in onCreate, before the view exists. It sets the column count from the page type,
     * installs a TeaserCountdownPresenter adapter as the starting content and registers this
     * fragment for clicks and selections.
     */
    private fun setupContent(type: String) {
        setEmptyPresenter(PlaceholderRow())
        verticalGridPresenter?.run {
            numberOfColumns = columnsFor(type)
        }

        contentAdapter = ArrayObjectAdapter(
            TeaserCountdownPresenter(
                RxTimers(),
                DateTimeRangeFormatter(resources),
                DurationFormatter()
            )
        )
        adapter = contentAdapter
        onItemViewClickedListener = this
        setOnItemViewSelectedListener(this)

        prepareEntranceTransition()
    }

    /**
     * Called from onViewCreated right after loadStructure, so the observers are tied to the
     * current view.
     */
    private fun observeData() {
        observeNonNull(viewModel.progressLive, ::showProgress)
        observeNonNull(viewModel.titleLive, ::setTitle)
        observeNonNull(viewModel.seriesLive, ::onSeasonRowsReady)
        observeNonNull(viewModel.movieLive, ::onPromoRowsReady)
        observeNonNull(viewModel.continueWatchingLive, ::showContinueWatching)
        observeNonNull(viewModel.panelsLive, ::showContent)
        observeNonNull(viewModel.selectedEntityLive, ::onDetailsRequested)
        observeNonNull(viewModel.selectedVodIdLive, ::showContinueWatchingOptionsDialog)
    }

    private fun onSeasonRowsReady(rows: Pair<List<Entity>, IcIdData>) {
        showBroadcastRows(rows.first, rows.second)
    }

    private fun onPromoRowsReady(rows: Pair<List<Entity>, IcIdData>) {
        showIcIdRows(rows.first, rows.second)
    }

    private fun onDetailsRequested(entityMap: Pair<Entity, IcIdData>) {
        openDetails(entityMap.first, entityMap.second)
    }

    /**
     * Receives the result sent back by ContinueWatchingOptionsFragment; a bundle without
     * "selectedOption" is ignored.
     */
    private fun onContinueWatchingOptionSelected(key: String, bundle: Bundle) {
        bundle.getString("selectedOption")?.let {
            viewModel.onOptionSelected(it)
        }
    }

    private fun storeSelectedViewHolder(viewHolder: Presenter.ViewHolder?) {
        selectedViewHolder = viewHolder
    }

    private fun setTitle(title: String) {
        super.setTitle(title)
    }

    /**
     * Keeps the current adapter and presenter. If another stream swapped the adapter earlier,
     * panels render with that stream's presenter.
     */
    private fun showContent(results: List<Entity>) {
        contentAdapter.clear()
        contentAdapter.addAll(0, results)
        notifyDataChanged()
    }

    private fun showContinueWatching(results: List<Entity>) {
        // The old adapter is cleared before it is replaced, so it no longer holds the previous
        // items.
        contentAdapter.clear()
        // The calculator and the formatter share one state instance
        val continueWatchingState = ContinueWatchingState()
        contentAdapter = ArrayObjectAdapter(
            BigEntityPresenter(
                ExpirationCalculator(),
                TimeUntilFormatter(continueWatchingState, resources)
            ) { item: Any, icIdData: IcIdData ->
                onItemChosen(item, icIdData)
            }
        )
        adapter = contentAdapter
        contentAdapter.addAll(0, results)
        notifyDataChanged()
    }

    private fun onItemChosen(item: Any, icIdData: IcIdData) {
        viewModel.setCurrentEntity(item, icIdData)
    }

    private fun showContinueWatchingOptionsDialog(iDVod: String) {
        val fragment = ContinueWatchingOptionsFragment.newInstance(iDVod)
        // The dialog is added to the parent fragment manager under the tag "Options"; its answer
        // comes back through the listener set in onCreate.
        fragment.addFragmentWithTag(parentFragmentManager, "Options")
    }

    private fun openDetails(entity: Entity, icIdData: IcIdData) {
        DetailsActivity.start(activity, entity, icIdData)
    }

    private fun showIcIdRows(rows: List<Entity>, icIdData: IcIdData) {
        contentAdapter.clear()

        contentAdapter = ArrayObjectAdapter(MoviePresenter(icIdData))
        adapter = contentAdapter
        contentAdapter.addAll(0, rows)
        notifyDataChanged()
    }

    private fun showProgress(show: Boolean) {
        if (show) {
            loadingIndicator.show()
        } else {
            loadingIndicator.hide()
        }
    }

    private fun showBroadcastRows(rows: List<Entity>, icIdData: IcIdData) {
        contentAdapter.clear()
        contentAdapter = ArrayObjectAdapter(EpgBroadcastPresenter(icIdData))
        adapter = contentAdapter
        contentAdapter.addAll(0, rows)
        notifyDataChanged()
    }

    /**
     * For example, "movie" gives 5 columns; "series" and any unknown type give 3.
     */
    private fun columnsFor(type: String): Int {
        return when (type) {
            "series" -> 3
            "movie" -> 5
            else -> 3
        }
    }

    /**
     * Only card and movie holders carry their own IcIdData; every other holder, and null, gets a
     * fresh IcIdData.
     */
    private fun extractIcId(itemViewHolder: Presenter.ViewHolder?) = when (itemViewHolder) {
        is CardViewHolder -> itemViewHolder.icIdData
        is MovieViewHolder -> itemViewHolder.icIdData
        else -> IcIdData()
    }

    private val pageType
        get() = requireArguments().getString("key.type", "")

    /**
     * The referred guid wins over the entity's own id. Time-limited or ended entities start
     * playback at once. Otherwise an entity, EPG or hero holder is toggled in place, and any other
     * holder also starts playback.
     */
    private fun playEntity(entity: Entity, itemViewHolder: Presenter.ViewHolder?) {
        val id = entity.common.referred?.guid ?: entity.common.id
        if (entity.isTimeLimited() || entity.isEnded()) {
            LivePlaybackActivity.startByGuid(activity, id, IcIdData())
        } else {
            if (itemViewHolder is EntityViewHolder) {
                itemViewHolder.toggleDetails()
            } else if (itemViewHolder is EpgViewHolder) {
                itemViewHolder.toggleDetails()
            } else if (itemViewHolder is HeroViewHolder) {
                itemViewHolder.toggleCountdown()
            } else {
                LivePlaybackActivity.startByGuid(activity, id, IcIdData())
            }
        }
    }

    /**
     * Only entity and hero holders are reset here; other holder types and null are left as they
     * are.
     */
    private fun releaseHolder(viewHolder: Presenter.ViewHolder?) {
        if (viewHolder != null) {
            if (viewHolder is EntityViewHolder) {
                viewHolder.hideDetails()
            } else if (viewHolder is HeroViewHolder) {
                viewHolder.hideCountdown()
            }
        }
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        val entity = item as Entity
        // Live items skip the view model entirely and are handled directly by playEntity.
        if (entity.isLive) {
            playEntity(entity, itemViewHolder)
            return
        }

        val icIdData = this.extractIcId(itemViewHolder).apply {
            // The position comes from the current adapter. For example, the third item gives 2. If
            // the adapter is not an ArrayObjectAdapter, the value is 0.
            entityNumber = (adapter as? ArrayObjectAdapter)?.indexOf(item) ?: 0
            teaserType = entity.common.type.value
            presentationTitle = entity.common.title
        }

        viewModel.selectEntity(entity, icIdData)
    }

    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        // The previous holder is reset first. The new one is stored only once its view has been
        // laid out.
        releaseHolder(selectedViewHolder)
        if (item is Entity && itemViewHolder != null) {
            itemViewHolder.view.runWhenLaidOut {
                storeSelectedViewHolder(itemViewHolder)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = pageType
        // setupContent must run before onViewCreated, because the observers there use
        // contentAdapter.
        setupContent(type)

        // Listens for the options dialog's answer under the same request key for as long as this
        // fragment lives.
        setFragmentResultListener("continueWatchingOptionRequestKey") { key: String, bundle: Bundle ->
            onContinueWatchingOptionSelected(key, bundle)
        }
    }

    override fun onDestroyView() {
        // Asks the view model to refresh panels before the view is torn down.
        viewModel.refreshPanels()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val structureId = requireArguments().getString("key.structure", "")
        // A missing IcIdData argument falls back to an empty IcIdData instance.
        val icId = requireArguments().getParcelable<IcIdData>("key.icid") ?: IcIdData()
        viewModel.loadStructure(structureId!!, pageType, icId)

        observeData()
    }

    companion object {
        /**
         * Builds the argument bundle with the same keys that pageType and onViewCreated read back.
         */
        fun newInstance(structureId: String, type: String, icIdData: IcIdData): StructurePageFragment {
            val bundle = Bundle()
            bundle.putString("key.structure", structureId)
            bundle.putString("key.type", type)
            bundle.putParcelable("key.icid", icIdData)

            val fragment = StructurePageFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
