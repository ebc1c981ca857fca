/*
 * Runs a TV search screen. Each change to the input field's trimmed text is sent to the view
 * model, and its result streams turn into rows. Each non-empty category, episode, live, movie,
 * focus-page or series list adds one row to the end of `mainAdapter`, which a child
 * `RowsSupportFragment` shows. A page-results stream replaces all rows at once. Item clicks fill
 * in an `IcIdData` copy from the clicked row's place and header, then either start an activity
 * here or pass the item to the view model, whose navigation streams come back to the open*
 * methods. `mainAdapter` must exist before any observer fires, and `binding` is only usable while
 * the view exists.
 */
package dk.tv2.tv2playtv.search

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.lifecycle.LiveData

import banners.BannerRow
import banners.BannerRowPresenter
import banners.DeckRow
import banners.PromoRowPresenter
import app.ui.binding.ConstraintBinding
import app.leanback.diff.ListRowDiffCallback
import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.apollo.entity.panel.StructureType
import dk.tv2.tv2playtv.details.DetailsActivity
import dk.tv2.tv2playtv.live.play.LivePlaybackActivity
import dk.tv2.tv2playtv.page.focus.FocusPageActivity
import dk.tv2.tv2playtv.program.ProgramActivity
import dk.tv2.tv2playtv.structurepage.StructurePageActivity
import dk.tv2.tv2playtv.utils.base.activity.BaseResultActivity
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.lannelia.AlleRexTeaserPresenter
import app.format.DateTimeRangeFormatter
import app.format.DurationFormatter
import app.tv.hero.HeroViewHolder
import util.KeyboardUtils
import showall.ShowAllGridView
import showall.StructureView
import showall.ShowAllViewHolder
import movie.presenter.MoviePresenter
import movie.presenter.MovieViewHolder
import navigation.ScreenNavigator
import ui.presenter.EntityViewHolder as PosterCardViewHolder
import app.presenters.EntityViewHolder as CardViewHolder
import app.presenters.ContentRowPresenter
import app.presenters.EntityCardPresenter
import res.R
import app.tv.rows.RowFactory
import app.ui.presenter.EntityPresenter
import app.teaser.ContentIcIdViewHolder
import app.teaser.TeaserIcIdViewHolder
import app.teaser.TeaserPresenter
import text.SimpleTextWatcher
import app.timing.RxTimers

/**
 * Also a `ScreenNavigator`, so `navigateToScreen` can be called from outside and always ends in
 * `openProgram`.
 */
class SearchFragment : SearchFragmentBase(), ScreenNavigator {

    companion object {
        fun newInstance(): SearchFragment {
            return SearchFragment()
        }
    }

    /**
     * Scoped to this fragment by `viewModels()`, and the same instance is handed to the base class
     * through the `viewModel` override.
     */
    private val mEntityViewModel: SearchViewModel by viewModels()

    /**
     * Created once per fragment instance, so it outlives a destroyed view; `setupAdapter` gives it
     * the adapter and `setupRowsFragment` attaches it.
     */
    private val rowsFragment = RowsSupportFragment()
    /**
     * Assigned only in `setupAdapter`; any show* or hide call before that throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var mainAdapter: ArrayObjectAdapter
    /**
     * Non-null only from `onCreateView` until `onDestroyView`.
     */
    private var binding: ConstraintBinding? = null
    /**
     * Last holder reported by the selection listener; `refreshFocusedCard` acts on it and does
     * nothing while it is null.
     */
    private var focusedHolder: Presenter.ViewHolder? = null

    /**
     * Throws `NullPointerException` if used before `onCreateView` or after `onDestroyView`.
     */
    private fun getBinding(): ConstraintBinding {
        return binding!!
    }

    /**
     * An empty list adds nothing, and a non-empty one appends one row after any rows already
     * there, so rows stack in the order their streams emit.
     */
    private fun showCategories(categories: List<Page.TeaserPage.CategoryPage>) {
        if (categories.isNotEmpty()) {
            val presenter = TeaserPresenter()
            val adapter = ArrayObjectAdapter(presenter).apply {
                addAll(0, categories)
            }
            val headerItem = HeaderItem(getString(R.string.search_categories))
            val row = ListRow(headerItem, adapter)
            mainAdapter.add(row)
        }
    }

    private fun showEpisodes(episodes: List<Entity.Vod.Episode>) {
        if (episodes.isNotEmpty()) {
            // Each call builds its own timers and formatters, so every episode row has a separate
            // presenter.
            val timers = RxTimers()
            val dateTimeFormatter = DateTimeRangeFormatter(resources)
            val durationFormatter = DurationFormatter()

            val adapter = ArrayObjectAdapter(
                EntityCardPresenter(
                    timers,
                    dateTimeFormatter,
                    durationFormatter
                )
            ).apply {
                addAll(0, episodes)
            }

            val header = HeaderItem(getString(R.string.search_episodes))
            val row = ListRow(header, adapter)
            mainAdapter.add(row)
        }
    }

    /**
     * Uses the same card presenter as episodes; only the item type and the header text differ.
     */
    private fun showEvents(events: List<Entity.Event>) {
        if (events.isNotEmpty()) {
            val timers = RxTimers()
            val dateTimeFormatter = DateTimeRangeFormatter(resources)
            val durationFormatter = DurationFormatter()

            val adapter = ArrayObjectAdapter(
                EntityCardPresenter(
                    timers,
                    dateTimeFormatter,
                    durationFormatter
                )
            ).apply {
                addAll(0, events)
            }

            val header = HeaderItem(getString(R.string.search_live))
            val row = ListRow(header, adapter)
            mainAdapter.add(row)
        }
    }

    /**
     * These items are `Page` values, so their clicks go through the `item is Page` branch into
     * `openPage`.
     */
    private fun showFocusPages(focusPages: List<Page.TeaserPage.FocusPage>) {
        if (focusPages.isNotEmpty()) {
            val presenter = AlleRexTeaserPresenter()
            val adapter = ArrayObjectAdapter(presenter).apply {
                addAll(0, focusPages)
            }
            val headerItem = HeaderItem(getString(R.string.search_focus_pages))
            val row = ListRow(headerItem, adapter)
            mainAdapter.add(row)
        }
    }

    private fun showMovies(movies: List<Entity.Vod.Movie>) {
        if (movies.isNotEmpty()) {
            val adapter = ArrayObjectAdapter(MoviePresenter(IcIdData())).apply {
                addAll(0, movies)
            }
            val headerItem = HeaderItem(getString(R.string.search_movies))
            val row = ListRow(headerItem, adapter)
            mainAdapter.add(row)
        }
    }

    /**
     * Series results, shown under the series header string.
     */
    private fun showTopResults(series: List<Entity.Vod.Series>) {
        if (series.isNotEmpty()) {
            val adapter = ArrayObjectAdapter(EntityPresenter(IcIdData())).apply {
                addAll(0, series)
            }
            val headerItem = HeaderItem(getString(R.string.search_series))
            val row = ListRow(headerItem, adapter)
            mainAdapter.add(row)
        }
    }

    /**
     * A `CategoryPage` gives `CATEGORY_NAVIGATION_DECK`; anything else, such as a `FocusPage` or
     * `NavigationPage`, gives `CHANNEL_NAVIGATION_DECK`.
     */
    private fun getStructureType(item: Any): String {
        val structureType = if (item is Page.TeaserPage.CategoryPage) {
            StructureType.CATEGORY_NAVIGATION_DECK.value
        } else {
            StructureType.CHANNEL_NAVIGATION_DECK.value
        }

        return structureType
    }

    /**
     * Shared by the promo and banner row presenters; both only pass the deck to the view model.
     */
    private fun onBannerButtonClicked(deck: Deck) {
        mEntityViewModel.onDeckClicked(deck)
    }

    /**
     * Clears every row, default content included, and hides both title texts.
     */
    private fun hideResults() {
        getBinding().subtitleText.isVisible = false
        getBinding().titleText.isVisible = false
        mainAdapter.clear()
    }

    // The result streams are typed Any: each value is handed on as the type its action takes.
    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> observe(liveData: LiveData<in T>, action: (T) -> Unit) =
        (liveData as LiveData<T>).observeLiveData(action)

    /**
     * Sets up three groups of observers. The first two show or hide the titles, the result streams
     * add or replace rows, and the rest start activities or refresh the focused card.
     */
    private fun observeData() {
        observe(mEntityViewModel.emptyState) { hideResults() }
        observe(mEntityViewModel.noResults) { showResults() }

        observe(mEntityViewModel.topResults, ::showTopResults)
        observe(mEntityViewModel.episodeResults, ::showEpisodes)
        observe(mEntityViewModel.liveResults, ::showEvents)
        observe(mEntityViewModel.movieResults, ::showMovies)
        observe(mEntityViewModel.focusPageResults, ::showFocusPages)
        observe(mEntityViewModel.categoryResults, ::showCategories)
        observe(mEntityViewModel.pageResults, ::showDefaultContent)

        // A page value opens a program with an empty `IcIdData`, through `navigateToScreen`.
        observe(mEntityViewModel.pageLiveData, ::navigateToScreen)
        observe(mEntityViewModel.fallbackLiveData) { (path, data) -> openDetailsByPath(path, data) }
        observe(mEntityViewModel.broadcastLiveData) { (guid, data) -> openLivePlayback(guid, data) }
        observe(mEntityViewModel.entityLiveData) { (entity, data) -> openDetails(entity, data) }
        observe(mEntityViewModel.unavailableLiveData) { refreshFocusedCard() }

        observe(mEntityViewModel.contentLiveData) { (path, data) -> openProgram(path, data) }
        observe(mEntityViewModel.channelLiveData) { (path, data) -> openFocusPage(path, data) }
        // Assumes the host activity is a `BaseResultActivity`; any other host throws
        // `ClassCastException` here.
        observe(mEntityViewModel.breadcrumbLiveData) { (requireActivity() as BaseResultActivity).openProfile() }
    }

    /**
     * Chooses each row's presenter from the row's class: list rows, deck rows and banner rows each
     * get their own.
     */
    private fun setupAdapter() {
        val rowPresenterSelector = ClassPresenterSelector().apply {
            addClassPresenter(ListRow::class.java, ContentRowPresenter())
            addClassPresenter(DeckRow::class.java, PromoRowPresenter(::onBannerButtonClicked))
            addClassPresenter(BannerRow::class.java, BannerRowPresenter(::onBannerButtonClicked))
        }

        // The rows fragment shows this adapter, so every later change to `mainAdapter` appears on
        // screen.
        mainAdapter = ArrayObjectAdapter(rowPresenterSelector).also {
            rowsFragment.adapter = it
        }
    }

    /**
     * Puts the rows fragment in `rows_container`; the commit runs later, not inside this call.
     */
    private fun setupRowsFragment() {
        childFragmentManager.beginTransaction()
            .replace(R.id.rows_container, rowsFragment)
            .commit()

        rowsFragment.setOnItemViewClickedListener { itemViewHolder, item, _, row ->
            // The row instance held by the main adapter, matched by id
            val deduplicatedRow = mainAdapter.unmodifiableList<ListRow>()
                .firstOrNull { it.id != -1L && row is ListRow && it.id == row.id }
                ?: row

            // The holder's `IcIdData` is used when it is a `ShowAllViewHolder`, otherwise a new
            // one. For example, the third item of the row at index 2 gives `structureNumber` 2 and
            // `entityNumber` 2; `indexOf` gives -1 when nothing matches, and 0 is used only when
            // the row or its adapter has another type.
            if (item is Entity.MoreVideosEntity) {
                val holder = itemViewHolder as? ShowAllViewHolder
                val icidData = holder?.icIdData ?: IcIdData()

                val data = icidData.copy(
                    path = item.path,
                    structureNumber = mainAdapter.indexOf(deduplicatedRow),
                    structureType = StructureType.STACK_PANEL.value,
                    structureTitle = (row as? ListRow)?.headerItem?.name.orEmpty(),
                    entityNumber = ((row as? ListRow)?.adapter as? ArrayObjectAdapter)?.indexOf(item) ?: 0,
                )
                // The view class decides between the movie and series structure pages; any other
                // view opens nothing.
                when (itemViewHolder.view) {
                    is ShowAllGridView ->
                        StructurePageActivity.openMovie(
                            activity,
                            item.path,
                            data
                        )

                    is StructureView ->
                        StructurePageActivity.openSeries(
                            activity,
                            item.path,
                            data
                        )
                }

            } else if (item is Entity.AlleRexTeaser) {
                // Teaser and category entities wrap a page, which is opened the same way as a
                // clicked `Page`.
                openPage(item.page, itemViewHolder, row, deduplicatedRow)
            } else if (item is Entity.CategoryEntity) {
                openPage(item.page, itemViewHolder, row, deduplicatedRow)
            } else if (item is Page) {
                openPage(item, itemViewHolder, row, deduplicatedRow)
            } else if (item is Entity) {
                // Which holder carries the data depends on the entity type. When the holder has a
                // different class than expected, the null result falls back to a new `IcIdData`
                // through the elvis below.
                val data = when (item) {
                    is Entity.Vod.Episode -> {
                        (itemViewHolder as? CardViewHolder)?.icIdData
                    }

                    is Entity.Vod.Series -> {
                        (itemViewHolder as? PosterCardViewHolder)?.icIdData
                    }

                    is Entity.Vod.Movie -> {
                        if (itemViewHolder is MovieViewHolder) {
                            itemViewHolder.icIdData
                        } else {
                            (itemViewHolder as? PosterCardViewHolder)?.icIdData ?: IcIdData()
                        }
                    }

                    else -> {
                        IcIdData()
                    }
                } ?: IcIdData()

                // Keeps the holder's other fields and overwrites the search path, the row's place
                // and title, and the entity's type and presentation title.
                val icIdData = data.copy(
                    path = "/soeg",
                    structureNumber = mainAdapter.indexOf(deduplicatedRow),
                    structureType = StructureType.STACK_PANEL.value,
                    structureTitle = (row as? ListRow)?.headerItem?.name.orEmpty(),
                    entityNumber = ((row as? ListRow)?.adapter as? ArrayObjectAdapter)?.indexOf(item) ?: 0,
                    teaserType = item.common.type.value,
                    presentationTitle = item.common.presentationTitle
                )

                // The item and its data go first, then the entity alone; the view model's
                // navigation streams decide the screen that opens.
                mEntityViewModel.onItemClicked(item, icIdData)
                mEntityViewModel.onEntityClicked(item)
            }
        }

        // Stores the holder for `refreshFocusedCard` and sets the grid's vertical spacing to -15
        // on every selection.
        rowsFragment.setOnItemViewSelectedListener { itemViewHolder, _, _, _ ->
            focusedHolder = itemViewHolder
            rowsFragment.verticalGridView.setVerticalSpacing(-15)
        }
    }

    /**
     * Replaces all rows through the diff callback instead of appending. Each row gets its panel's
     * index as its id (0, 1, 2…), never -1, so the click handler can find the adapter's own
     * instance of a row by id.
     */
    private fun showDefaultContent(panels: List<Panel>) {
        getBinding().subtitleText.isVisible = false
        getBinding().titleText.isVisible = false

        val rows = panels.mapIndexed { i, it ->
            RowFactory.RowBuilder(resources)
                .setPanel(it)
                .setPath("/soeg")
                .build()
                .also { row ->
                    row.id = i.toLong()
                }
        }

        mainAdapter.setItems(rows, ListRowDiffCallback.create())
    }

    /**
     * `deduplicatedRow` gives the row's index in `mainAdapter`, while `row` supplies the header
     * title and the item's index within the row.
     */
    private fun openPage(
        item: Page,
        itemViewHolder: Presenter.ViewHolder,
        row: Any?,
        deduplicatedRow: Any
    ) {
        // Only category and content-provider pages take data from a holder of the expected class;
        // the other page types, or a holder of another class, start from a new `IcIdData`.
        var icIdData = when (item) {
            is Page.TeaserPage.CategoryPage -> (itemViewHolder as? TeaserIcIdViewHolder)?.icIdData
            is Page.TeaserPage.ContentProviderPage -> (itemViewHolder as? ContentIcIdViewHolder)?.icIdData
            is Page.TeaserPage.FocusPage -> IcIdData()
            is Page.NavigationPage -> IcIdData()
        }

        icIdData = icIdData ?: IcIdData()

        val enrichedData = icIdData.copy(
            path = "/soeg",
            structureNumber = mainAdapter.indexOf(deduplicatedRow),
            structureType = getStructureType(item),
            structureTitle = (row as? ListRow)?.headerItem?.name.orEmpty(),
            entityNumber = ((row as? ListRow)?.adapter as? ArrayObjectAdapter)?.indexOf(item) ?: 0,
            teaserType = "page",
            presentationTitle = item.title
        )

        // The page type does not matter here: any path containing "/c/" opens a focus page, and
        // every other path opens a program.
        if (item.path.contains("/c/")) {
            FocusPageActivity.start(
                requireContext(),
                item.path,
                enrichedData
            )
        } else {
            ProgramActivity.start(activity, item.path, enrichedData)
        }
    }

    // A menu section's path opens like the section paths the view model routes to programs.
    override fun navigateToScreen(url: String) = openProgram(url, IcIdData())

    /**
     * `requireContext()` throws when the fragment is detached, while the methods that pass
     * `activity` hand over a nullable activity instead.
     */
    fun openDetails(entity: Entity, icIdData: IcIdData) {
        DetailsActivity.start(requireContext(), entity, icIdData)
    }

    fun openDetailsByPath(path: String, icIdData: IcIdData) {
        DetailsActivity.startWithPath(requireContext(), path, icIdData)
    }

    fun openLivePlayback(guid: String, icIdData: IcIdData) {
        LivePlaybackActivity.startByGuid(activity, guid, icIdData)
    }

    fun openProgram(path: String, icIdData: IcIdData) {
        ProgramActivity.start(requireContext(), path, icIdData)
    }

    fun openFocusPage(path: String, icIdData: IcIdData) {
        FocusPageActivity.start(requireContext(), path, icIdData)
    }

    /**
     * Card holders toggle their details and hero holders toggle their countdown; any other holder
     * is left as it is.
     */
    fun refreshFocusedCard() {
        focusedHolder?.also {
            when (it) {
                is CardViewHolder -> it.toggleDetails()
                is HeroViewHolder -> it.toggleCountdown()
            }
        }
    }

    /**
     * The field takes focus as the view is set up, and the keyboard is hidden each time it loses
     * focus.
     */
    private fun setupSearchFocus() {
        getBinding().inputField.apply {
            requestFocus()
            setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    KeyboardUtils.hideKeyboard(v)
                }
            }
        }
    }

    /**
     * Every edit starts a search with the trimmed text; nothing in this fragment delays or merges
     * keystrokes.
     */
    private fun setupSearchInput() {
        getBinding().inputField.apply {
            addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(editable: Editable) {
                    mEntityViewModel.search(editable.toString().trim())
                }
            })

            // Done moves focus to `secondContainer`, and the focus listener above then hides the
            // keyboard. Returning false leaves the action unconsumed, for the default handling
            // too.
            setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> getBinding().secondContainer.requestFocus()
                }
                false
            }
        }
    }

    /**
     * Shows both titles; the no-results stream is what calls this.
     */
    private fun showResults() {
        getBinding().subtitleText.isVisible = true
        getBinding().titleText.isVisible = true
    }

    override val viewModel: SearchViewModel get() {
        return mEntityViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container here; the fragment manager adds the returned root itself.
        binding = ConstraintBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the fragment keeps no view references while the fragment itself lives
        // on.
        binding = null
    }

    /**
     * Each resume sends the field's current text to the view model as a submission, without the
     * trimming the text watcher applies.
     */
    override fun onResume() {
        super.onResume()
        mEntityViewModel.onSearchTextSubmitted(getBinding().inputField.text.toString())
    }

    /**
     * `setupAdapter` must run before `observeData`, because the observers write into
     * `mainAdapter`. The click listener reads `mainAdapter` only when a click arrives, so it can
     * be installed before the adapter exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupSearchFocus()
        setupRowsFragment()
        setupAdapter()
        setupSearchInput()
        observeData()
    }
}
