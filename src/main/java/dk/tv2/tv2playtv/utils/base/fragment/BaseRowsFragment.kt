/*
 * Hosts a Leanback rows screen that shows several row kinds and turns item focus, clicks and
 * view-model events into navigation, dialogs and player resets. Leanback calls the listener
 * methods for each focus change and click. Those calls build an IcIdData from the item's view
 * holder and its position, then pass it to subclass hooks such as onItemAction and onDeckSelected.
 * Once the view exists, view-model LiveData streams are observed and each one is routed to a
 * navigate, refresh, reset or error method. The last focused view holder is kept between calls and
 * drives details toggling, reset and the choice of more-videos page.
 */
package dk.tv2.tv2playtv.utils.base.fragment

import navigation.ScreenNavigator

import app.content.ContentItemClickViewModel

import app.allerex.AlleRexRow
import app.allerex.AlleRexRowPresenter

import app.presenters.BroadcastViewHolder
import app.presenters.EntityViewHolder as CardViewHolder
import app.presenters.ContentRowPresenter
import app.presenters.ContentViewHolder
import app.presenters.EpgRow
import app.presenters.EpgRowPresenter
import app.presenters.EpgViewHolder

import app.teaser.CategoryViewHolder
import app.teaser.TeaserCardViewHolder
import app.teaser.TeaserViewHolder

import app.tv.hero.HeroPresenter
import app.tv.hero.HeroRow
import app.tv.hero.HeroViewHolder

import app.lanmevel.setOnClickDelayed
import app.lanmevel.showTvErrorDialog

import app.ui.cards.CardViewHolder as CardItemViewHolder

import banners.BannerPlayerRegistry
import banners.BannerRow
import banners.BannerRowPresenter
import banners.BannerViewHolder
import banners.DeckRow
import banners.PromoRowPresenter
import banners.PromoViewHolder

import epg.EpgContract

import showall.ShowAllGridView
import showall.ShowAllListView
import showall.ShowAllViewHolder
import showall.StructureListView
import showall.StructureView

import app.row.BaseRowPresenter

import ui.MainView

import movie.presenter.MovieViewHolder

import ui.presenter.EntityViewHolder

import ui.row.broadcast.BroadcastRow
import ui.row.broadcast.BroadcastRowPresenter

import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import android.os.Bundle
import android.view.View

import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError
import dk.tv2.tv2playtv.details.DetailsActivity
import dk.tv2.tv2playtv.live.play.LivePlaybackActivity
import dk.tv2.tv2playtv.main.fragment.MainFragment
import dk.tv2.tv2playtv.page.focus.FocusPageActivity
import dk.tv2.tv2playtv.page.fragment.PageRowAdapter
import dk.tv2.tv2playtv.playback.activity.PlaybackActivity
import dk.tv2.tv2playtv.program.ProgramActivity
import dk.tv2.tv2playtv.structurepage.StructurePageActivity
import dk.tv2.tv2playtv.utils.icid.IcIdData

/**
 * Abstract base for row screens; subclasses supply the view model and the item, banner and deck
 * handlers, and may override the open navigation methods.
 */
abstract class BaseRowsFragment : RowsSupportFragment(), ScreenNavigator, OnItemViewSelectedListener, OnItemViewClickedListener {

    /**
     * Assigned in onCreate; it is lateinit, so reading it before onCreate throws.
     */
    protected lateinit var mainAdapter: ArrayObjectAdapter
    protected abstract val viewModel: ContentItemClickViewModel

    /**
     * Holder of the most recently focused item; it is read by the focus reset, refresh, entity
     * click and more-videos routing.
     */
    private var selectedViewHolder: Presenter.ViewHolder? = null

    /**
     * Maps each row class to its presenter; the AlleRex, deck and banner presenters get callbacks
     * into this fragment.
     */
    @get:JvmName("getClassPresenterSelector")
    protected val presenterSelector = ClassPresenterSelector().apply {
        addClassPresenter(ListRow::class.java, ContentRowPresenter())
        addClassPresenter(EpgRow::class.java, EpgRowPresenter())
        addClassPresenter(HeroRow::class.java, BaseRowPresenter(4))
        addClassPresenter(AlleRexRow::class.java, AlleRexRowPresenter(::onAlleRexButtonSelected))
        addClassPresenter(BroadcastRow::class.java, BroadcastRowPresenter())
        addClassPresenter(DeckRow::class.java, PromoRowPresenter(::onBannerButtonClicked))
        addClassPresenter(BannerRow::class.java, BannerRowPresenter(::onBannerButtonClicked))
    }

    abstract fun onBannerButtonClicked(deck: Deck)
    abstract fun onDeckSelected(deck: Deck)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built from presenterSelector. Registering this fragment as both listeners
        // routes every Leanback click and selection through onItemClicked and onItemSelected.
        mainAdapter = ArrayObjectAdapter(presenterSelector)
        onItemViewClickedListener = this
        onItemViewSelectedListener = this
    }

    /**
     * Observers are bound to viewLifecycleOwner and stop with the view; null emissions are dropped
     * before the action runs.
     */
    protected fun <T : Any?> LiveData<T>.observeLiveData(action: (T) -> Unit) {
        observe(
            viewLifecycleOwner,
            Observer {
                it?.let(action)
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing starts here and not in onCreate because viewLifecycleOwner is only available
        // once the view exists.
        observeData()
    }

    private fun observeData() {
        viewModel.run {
            // Each stream emits a pair that is destructured into a target and its IcIdData, then
            // passed to exactly one navigation method.
            pageLiveData.observeLiveData { navigateToScreen(it) }
            contentLiveData.observeLiveData { (programId, icIdData) -> navigateToProgram(programId, icIdData) }
            broadcastLiveData.observeLiveData { (guid, icIdData) -> navigateToLivePlayback(guid, icIdData) }
            liveLiveData.observeLiveData { (path, icIdData) -> navigateToLivePath(path, icIdData) }
            episodeLiveData.observeLiveData { (guid, icIdData) -> navigateToPlayback(guid, icIdData) }
            entityLiveData.observeLiveData { (entity, icIdData) -> navigateToDetails(entity, icIdData) }
            fallbackLiveData.observeLiveData { (path, icIdData) -> navigateToDetailsPath(path, icIdData) }
            moreVideosLiveData.observeLiveData { (entity, icIdData) -> navigateToMoreVideos(entity, icIdData) }
            channelLiveData.observeLiveData { (path, icIdData) -> navigateToFocusPage(path, icIdData) }
            unavailableLiveData.observeLiveData { refreshCurrentItem() }
            resetLiveData.observeLiveData { resetPlayer() }
            // An error that carries a LOGIN action goes to onLoginRequired and shows no dialog.
            // Any other error opens a dialog whose cancel and reload buttons report back to the
            // view model.
            errorLiveData.observeLiveData { error ->
                when {
                    error.actions.any { it.type == ErrorActionType.LOGIN } -> onLoginRequired()
                    else -> showErrorDialog(error,
                        onCancelClicked = { viewModel.onOverlayDismissed() },
                        onReloadClicked = { viewModel.onErrorAction(it) }
                    )
                }
            }
        }
    }

    /**
     * Does nothing by default, so a login error is silently ignored unless a subclass overrides
     * this.
     */
    open fun onLoginRequired() {

    }

    override fun onPause() {
        // EPG presenters are paused and the progress indicator hidden before the superclass pause
        // runs.
        pausePresenters()
        showProgress(false)
        super.onPause()
    }

    private fun pausePresenters() {
        // A null adapter gives zero iterations; only ListRow rows are inspected, and only
        // presenters implementing EpgContract are paused.
        for (i in 0 until (adapter?.size() ?: 0)) {
            (adapter.get(i) as? ListRow)?.let { row ->
                row.adapter?.presenterSelector?.presenters?.forEach { presenter ->
                    if (presenter is EpgContract) {
                        presenter.onPause()
                    }
                }
            }
        }
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?
    ) {
        // Clicks and delayed entity clicks both end in onItemAction with tracking data built the
        // same way.
        onItemAction(item, buildIcIdData(itemViewHolder, item, row))
    }

    abstract fun onItemAction(item: Any?, icIdData: IcIdData)

    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?
    ) {
        // The order matters: onItemFocusChanged resets the previously focused holder before
        // selectedViewHolder is overwritten below, so swapping these steps would reset the newly
        // focused item instead.
        dispatchHeroSelected(row, itemViewHolder, item)

        onItemFocusChanged(item, itemViewHolder)

        // Banner and promo rows report their current deck, if any, to onDeckSelected on every
        // focus change inside them.
        if (rowViewHolder is BannerViewHolder) {
            rowViewHolder.currentDeck?.let(::onDeckSelected)
        }
        if (rowViewHolder is PromoViewHolder) {
            rowViewHolder.currentDeck?.let(::onDeckSelected)
        }

        selectedViewHolder = itemViewHolder
        buildIcIdData(itemViewHolder, item, row)
    }

    private fun dispatchHeroSelected(row: Row?, itemViewHolder: Presenter.ViewHolder?, item: Any?) {
        // Hands the focused hero holder to the hero presenter responsible for the item, but only
        // when the row is a HeroRow and both the holder and the item are present.
        if (row is HeroRow) {
            (itemViewHolder as? HeroViewHolder)?.let { holder ->
                if (item != null) {
                    (row.adapter.getPresenter(item) as? HeroPresenter)?.setHeroViewHolder(holder)
                }
            }
        }
    }

    private fun onItemFocusChanged(item: Any?, itemViewHolder: Presenter.ViewHolder?) {
        // Hides the details or countdown on the previously focused card or hero, then attaches a
        // delayed click handler to the newly focused entity view.
        resetViewHolder(selectedViewHolder)
        if (itemViewHolder != null && item is Entity) {
            itemViewHolder.view.setOnClickDelayed { onEntityItemClicked(item) }
        }
    }

    /**
     * Passes a null row, so buildIcIdData skips the position lookup and keeps whatever position
     * values the holder's IcIdData already has.
     */
    open fun onEntityItemClicked(item: Entity) = onItemAction(item, buildIcIdData(selectedViewHolder, item, null))

    open fun onAlleRexButtonSelected(path: String) {}

    private fun buildIcIdData(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        row: Row?
    ): IcIdData {
        // Starts from the holder's IcIdData, or from a new one when no holder is given. For a row
        // whose adapter is a plain ArrayObjectAdapter, an item at index 3 in row 2 gives
        // entityNumber 3 and structureNumber 2. ArrayObjectAdapter.indexOf returns -1 when the
        // value is absent, and -1 passes through because only null falls back to 0.
        return (itemViewHolder?.getIcIdData() ?: IcIdData()).apply {
            (row as? ListRow)?.adapter?.let { rowAdapter ->
                if (rowAdapter is PageRowAdapter) {
                    // Page rows report their own grid index and row index instead of adapter
                    // positions.
                    entityNumber = rowAdapter.indexOfInGrid(item)
                    structureNumber = rowAdapter.rowIndex
                } else {
                    entityNumber = item?.let { (rowAdapter as? ArrayObjectAdapter)?.indexOf(it) } ?: 0
                    structureNumber =
                        ((this@BaseRowsFragment.adapter as? ArrayObjectAdapter)?.indexOf(row)) ?: 0
                }
            }

            // Show-all holders always overwrite the teaser type and presentation title, whatever
            // the holder's own data contained.
            if (itemViewHolder is ShowAllViewHolder) {
                teaserType = "page"
                presentationTitle = "showall"
            }
        }
    }

    /**
     * Holders not listed here, including a null-safe fallback for unknown types, yield a new
     * IcIdData without holder-specific values. CardViewHolder and CardItemViewHolder are import
     * aliases for two different classes.
     */
    private fun Presenter.ViewHolder.getIcIdData(): IcIdData {
        return when (this) {
            is CardItemViewHolder -> icIdData
            is HeroViewHolder -> icIdData
            is CardViewHolder -> icIdData
            is EntityViewHolder -> icIdData
            is BroadcastViewHolder -> icIdData
            is CategoryViewHolder -> icIdData
            is TeaserCardViewHolder -> icIdData
            is TeaserViewHolder -> icIdData
            is MovieViewHolder -> icIdData
            is ContentViewHolder -> icIdData
            is ShowAllViewHolder -> icIdData
            is EpgViewHolder -> icIdData
            else -> IcIdData()
        }
    }

    /**
     * Only card and hero holders have anything to undo; other types are left untouched.
     */
    private fun resetViewHolder(selectedViewHolder: Presenter.ViewHolder?) {
        selectedViewHolder?.let {
            when (it) {
                is CardViewHolder -> it.hideDetails()
                is HeroViewHolder -> it.hideCountdown()
            }
        }
    }

    /**
     * Runs when the view model reports an unavailable item, toggling details on a card or EPG
     * holder and the countdown on a hero holder.
     */
    open fun refreshCurrentItem() {
        when (selectedViewHolder) {
            is CardViewHolder -> (selectedViewHolder as CardViewHolder).toggleDetails()
            is EpgViewHolder -> (selectedViewHolder as EpgViewHolder).toggleDetails()
            is HeroViewHolder -> (selectedViewHolder as HeroViewHolder).toggleCountdown()
        }
    }

    /**
     * Triggered by resetLiveData; releases every banner player held by BannerPlayerRegistry.
     */
    open fun resetPlayer() {
        BannerPlayerRegistry.releaseAll()
    }

    /**
     * Has an effect only when the parent fragment is a MainFragment; otherwise the URL is ignored.
     */
    override fun navigateToScreen(url: String) {
        (parentFragment as? MainFragment)?.navigateToPath(url)
    }

    open fun navigateToDetails(entity: Entity, icIdData: IcIdData) {
        DetailsActivity.start(context, entity, icIdData)
    }

    open fun navigateToDetailsPath(path: String, icIdData: IcIdData) {
        DetailsActivity.startWithPath(context, path, icIdData)
    }

    open fun showErrorDialog(
        error: TvError,
        onCancelClicked: () -> Unit,
        onReloadClicked: (ErrorActionType) -> Unit
    ) {
        // If the fragment is detached, activity is null and no dialog is shown.
        activity?.showTvErrorDialog(error, onCancelClicked, onReloadClicked)
    }

    open fun navigateToFocusPage(path: String, icIdData: IcIdData) {
        // requireContext throws when the fragment is detached, whereas most of the other
        // navigation methods pass the nullable context.
        FocusPageActivity.start(requireContext(), path, icIdData)
    }

    open fun navigateToLivePlayback(guid: String, icIdData: IcIdData) {
        LivePlaybackActivity.startByGuid(context, guid, icIdData)
    }

    open fun navigateToLivePath(path: String, icIdData: IcIdData) {
        LivePlaybackActivity.startByPath(context, path, icIdData)
    }

    open fun navigateToMoreVideos(entity: Entity.MoreVideosEntity, icIdData: IcIdData) {
        // The target page is chosen by the view type of the last focused holder; for any other
        // view, or with no focused holder, nothing opens.
        when (selectedViewHolder?.view) {
            is ShowAllGridView, is ShowAllListView -> {
                StructurePageActivity.openMovie(context, entity.path, icIdData)
            }
            is StructureView -> {
                StructurePageActivity.openSeries(context, entity.path, icIdData)
            }
            is StructureListView -> {
                StructurePageActivity.openBroadcasts(context, entity.path, icIdData)
            }
        }
    }

    open fun navigateToPlayback(videoGuid: String, icIdData: IcIdData) {
        PlaybackActivity.start(
            requireContext(),
            icIdData,
            videoGuid
        )
    }

    open fun navigateToProgram(path: String, icIdData: IcIdData) {
        ProgramActivity.start(context, path, icIdData)
    }

    /**
     * requireActivity throws if the fragment is detached, and the call does nothing when the
     * activity is not a MainView.
     */
    protected fun showProgress(shouldShowProgress: Boolean) {
        if (shouldShowProgress) {
            (requireActivity() as? MainView)?.showProgress()
        } else {
            (requireActivity() as? MainView)?.hideProgress()
        }
    }
}
