/*
 * Shows a details screen as a list of leanback rows, where index 0 holds the header and the rows
 * after it hold seasons of episodes or related titles. Each resume strips every row after the
 * header, reads a guid or a path from the arguments and asks DetailsViewModel to load it. The view
 * model answers through the LiveData streams observed in observeData, and each observer replaces
 * row 0, appends rows, refreshes a season row or opens another screen. seasonRows and programsRow
 * keep references to rows already added, so later updates can change or swap them in place.
 * setupAdapter runs in onCreate and observeData in onViewCreated, so the adapter and its
 * placeholder header exist before any data arrives.
 */
package dk.tv2.tv2playtv.details.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import app.ui.cards.CardPresenter
import dagger.hilt.android.AndroidEntryPoint
import app.detailrow.ActionRowPresenter
import app.detailrow.DetailsRow
import app.detailrow.EntityViewHolder
import app.detailrow.EpisodeSubtitleFormatter
import app.leanback.diff.EntityDiffCallback
import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPage
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageButton
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageState
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Season
import dk.tv2.tv2playtv.auth.login.LoginFragment
import dk.tv2.tv2playtv.descriptionpage.MovieDescriptionActivity
import dk.tv2.tv2playtv.details.DetailsActivity
import dk.tv2.tv2playtv.live.play.LivePlaybackActivity
import dk.tv2.tv2playtv.playback.activity.PlaybackActivity
import dk.tv2.tv2playtv.profile.welcome.ProfileWelcomeFragment
import dk.tv2.tv2playtv.utils.base.activity.BaseResultActivity
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.expiration.ExpirationCalculator
import app.time.ContinueWatchingState
import app.lanmevel.addFragmentWithTag
import app.lanmevel.posterUrl
import featureflag.DetailsPageFlag
import app.format.DateFormatter
import app.format.TimeUntilFormatter
import app.presenters.RowHeaderTextPresenter
import javax.inject.Inject
import model.SeasonEpisodes
import movie.presenter.MoviePresenter
import app.presenters.ExpiringEpisodePresenter
import app.playback.cache.ProgressTracker
import app.query.StringResources
import app.timing.RxTimers

@AndroidEntryPoint
class VideoDetailsFragment : VideoDetailsBaseFragment() {

    /**
     * Scoped to this fragment through viewModels(), so it survives configuration changes but not
     * leaving the fragment.
     */
    override val viewModel: DetailsViewModel by viewModels()
    /**
     * Passed to the episode presenter of every season row built in createSeasonRow.
     */
    @Inject
    lateinit var episodeProgressHolder: ProgressTracker
    /**
     * Chooses the header builder: when enabled only updateDetailsHeader replaces row 0, otherwise
     * setDetailsHeader, updateEpisodeHeader and updateEpisodeFavorite do.
     */
    @Inject
    lateinit var detailsPageFeatureFlagProvider: DetailsPageFlag
    /**
     * selectedPosition at the previous selection event, compared in onItemSelected to detect a
     * move away from row 0.
     */
    private var lastSelectedItemCount: Int = 0
    /**
     * Keyed by season guid and filled by showSeason; updateSeason uses it to find rows to refresh.
     * A repeated guid overwrites the earlier entry, so only the last such row is refreshed.
     */
    private val seasonRows = mutableMapOf<String, ListRow>()
    /**
     * The one related-titles row currently shown, shared by showProgramsRow and showVideoRow so
     * each replaces the other's row instead of stacking.
     */
    private var programsRow: Row? = null
    /**
     * Registered at construction, as the Activity Result API requires. When playback returns
     * result code 3 the hosting activity is finished too.
     */
    private val playbackLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == 3) {
            requireActivity().finish()
        }
    }

    /**
     * The result listener is set before the login fragment is added so its result cannot be
     * missed. A missing or false login_success flag leaves the screen as it is.
     */
    override fun onLoginRequired() {
        val loginFragment = LoginFragment.newInstance(getString(StringResources.login_title), true)
        childFragmentManager.setFragmentResultListener("login_request_key", this) { _, result ->
            if (result.getBoolean("login_success", false)) {
                viewModel.registerProfileListener()
                (requireActivity() as BaseResultActivity).openProfile()
            }
        }
        loginFragment.addFragmentWithTag(childFragmentManager, "new_login")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds the adapter once per fragment instance, so the header placeholder survives later
        // resumes.
        setupAdapter()
    }

    /**
     * Reloads on every resume, so returning from playback or login shows fresh data.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onViewResumed()
        // Without this step the rows appended by the previous load would stay and be added a
        // second time.
        clearExtraRows()
        // Both factories put this value, so a fragment built another way throws here.
        val icIdData = requireArguments().getParcelable<IcIdData>(EXTRA_ICID)!!
        val isTrackingEnabled = requireArguments().getBoolean(EXTRA_TRACKING_ENABLED, true)
        // A guid takes precedence over a path; with neither key present nothing is loaded.
        when {
            requireArguments().containsKey(EXTRA_GUID) -> {
                requireArguments().getString(EXTRA_GUID)?.let { viewModel.loadDetails(it, icIdData, isTrackingEnabled) }
            }
            requireArguments().containsKey(EXTRA_PATH) -> {
                requireArguments().getString(EXTRA_PATH)?.let { viewModel.loadVideo(it, icIdData) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
    }

    override fun onBannerButtonClicked(deck: Deck) {
        viewModel.onDeckClicked(deck)
    }

    override fun onDeckSelected(deck: Deck) {
        viewModel.onDeckFollowToggled(deck)
    }

    /**
     * Series and Movie are tested before the general Entity branch, which would match them too.
     * Both get a fixed structure title and are published, any other Entity is treated as an
     * episode at the current row position, and non-Entity items are ignored. icIdData is changed
     * in place before being handed on.
     */
    override fun onItemAction(item: Any?, icIdData: IcIdData) {
        if (item is Entity.Vod.Series) {
            icIdData.structureTitle = "Andre så også"
            icIdData.presentationTitle = item.common.title
            viewModel.publishSeriesWithIcId(item, icIdData)
        }
        else if(item is Entity.Vod.Movie) {
            icIdData.structureTitle = "Andre så også"
            icIdData.presentationTitle = item.common.title
            viewModel.publishMovieWithIcId(item, icIdData)
        }
        else if(item is Entity) {
            icIdData.presentationTitle = item.common.title
            viewModel.selectEpisode(item, selectedPosition, icIdData)
        }
    }

    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        // True each time selection moves off row 0, e.g. last position 0 and now row 2 calls
        // onSeasonChosenDefault.
        if (lastSelectedItemCount == 0 && selectedPosition != 0) {
            viewModel.onSeasonChosenDefault()
        }
        reportRowPosition(row, item, rowViewHolder)
        // Stored after the check, so the next event compares against this one.
        lastSelectedItemCount = selectedPosition
        super.onItemSelected(itemViewHolder, item, rowViewHolder, row)
    }

    // Reports to the view model when the last item of a row gets selected.
    private fun reportRowPosition(
        row: Row?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?
    ) {
        (row as? ListRow)?.adapter?.let { adapter ->
            val currentIndex = item?.let { (adapter as? ArrayObjectAdapter)?.indexOf(it) } ?: 0
            // A row backed by another adapter type counts as empty and reports nothing.
            val itemCount = (adapter as? ArrayObjectAdapter)?.size() ?: 0
            // With 5 items and the selected item at index 4 the view model gets 5. A null item
            // counts as index 0, so a one-item row reports 1.
            if (itemCount != 0 && itemCount - 1 == currentIndex) {
                // A row without a header reports an empty title.
                val seasonTitle = rowViewHolder?.row?.headerItem?.name ?: ""
                viewModel.onSeasonSelected(currentIndex + 1, seasonTitle)
            }
        }
    }

    /**
     * Goes through playbackLauncher so its result code can close this screen.
     */
    private fun startPlayback(video: Entity, icIdData: IcIdData, isLatestEpisode: Boolean, isTrackingEnabled: Boolean) {
        playbackLauncher.launch(PlaybackActivity.createIntent(requireContext(), icIdData, video.common.guid, isLatestEpisode, isTrackingEnabled))
    }

    /**
     * Started directly with a fresh IcIdData, so no result comes back here.
     */
    private fun playLive(guid: String) {
        LivePlaybackActivity.startByGuid(requireContext(), guid, IcIdData())
    }

    /**
     * Only updates when row 0 is bound to an EntityViewHolder; otherwise the change is not shown.
     */
    private fun setIsFavorite(isFavorite: Boolean) {
        if (mainAdapter.size() > 0) {
            val vh: RowPresenter.ViewHolder? = getRowViewHolder(0)
            if (vh != null && vh is EntityViewHolder) {
                vh.updateExpansion(isFavorite)
            }
        }
    }

    private fun setupAdapter() {
        val timeProvider = ContinueWatchingState()
        // Each callback casts its argument, so an item of another type throws ClassCastException.
        val detailsHeaderPresenter = ActionRowPresenter(
            { viewModel.playEntity(it as Entity) },
            { viewModel.checkFavorite(it as Entity) },
            { viewModel.playWithLoginCheck(it as Entity) },
            { viewModel.onEntityChosen(it as Entity) },
            ExpirationCalculator(),
            TimeUntilFormatter(timeProvider, resources),
            { viewModel.onDetailsButtonClick(it as DetailsPageButton) }
        )
        detailsHeaderPresenter.headerPresenter = RowHeaderTextPresenter()
        // Every DetailsRow placed in the adapter is drawn by this presenter.
        presenterSelector.addClassPresenter(
            DetailsRow::class.java,
            detailsHeaderPresenter
        )

        setOnItemViewClickedListener(this)
        setOnItemViewSelectedListener(this)
        // Placeholder at index 0, so the header builders can replace(0, …) before any header has
        // arrived.
        mainAdapter.add(ListRow(ArrayObjectAdapter()))

        adapter = mainAdapter
    }

    private fun updateDetailsHeader(
        detailsPage: DetailsPage,
        isFavorite: Boolean
    ) {
        if(detailsPageFeatureFlagProvider.isEnabled()) {
            // Only the first deck counts, and only if it is a TopDeck; otherwise row 0 stays
            // unchanged.
            val headerDeck = detailsPage.decks.firstOrNull() as? DetailsPageState.TopDeck
            headerDeck?.let {
                mainAdapter.replace(
                    0,
                    DetailsRow.Companion.createTopDeckRow(it, isFavorite)
                )

                // Moves focus back to the new header.
                setSelectedPosition(0, true)
            }
        }
    }

    /**
     * Unlike the episode builders, this one leaves the selection where it is.
     */
    private fun setDetailsHeader(video: Entity, isFavorites: Boolean) {
        if(!detailsPageFeatureFlagProvider.isEnabled()) {
            mainAdapter.replace(
                0,
                DetailsRow.Companion.createVideoRow(video, isFavorites)
            )
        }
    }

    /**
     * Builds an episode header that includes its series, then focuses it.
     */
    private fun updateEpisodeHeader(video: Entity.Vod.Episode, series: Entity.Vod.Series, favorite: Boolean) {
        if(!detailsPageFeatureFlagProvider.isEnabled()) {
            mainAdapter.replace(
                0,
                DetailsRow.Companion.createEpisodeWithSeriesRow(video, series, favorite)
            )

            setSelectedPosition(0, true)
        }
    }

    private fun showMovieDescriptionScreen(video: Entity) {
        MovieDescriptionActivity.start(requireContext(), video.posterUrl, video.common.description)
    }

    private fun showDetailsScreen(vod: Entity, icIdData: IcIdData) {
        DetailsActivity.start(context, vod, icIdData)
    }

    private fun showProfileWelcomeScreen() {
        val profileFragment = ProfileWelcomeFragment()
        profileFragment.addFragmentWithTag(childFragmentManager, "ProfileWelcomeFragment")
    }

    /**
     * The row is not kept in a field, so only clearExtraRows removes it.
     */
    private fun showMovieRow(movies: List<Entity>, icIdData: IcIdData) {
        val adapter = ArrayObjectAdapter(MoviePresenter(icIdData))
        adapter.addAll(0, movies)
        val header = HeaderItem(getString(StringResources.others_also_watched))
        mainAdapter.add(ListRow(header, adapter))
    }

    private fun showProgramsRow(programs: List<Entity>, icIdData: IcIdData) {
        // Removing the previous row first keeps at most one programs row.
        programsRow?.let { mainAdapter.remove(it) }
        val adapter = ArrayObjectAdapter(CardPresenter(icIdData))
        adapter.addAll(0, programs)
        val header = HeaderItem(getString(StringResources.others_also_watched))
        programsRow = ListRow(header, adapter)
        mainAdapter.add(programsRow)
    }

    /**
     * Same flow as updateEpisodeHeader but built with createEpisodeRow.
     */
    private fun updateEpisodeFavorite(video: Entity.Vod.Episode, series: Entity.Vod.Series, isFavorites: Boolean) {
        if(!detailsPageFeatureFlagProvider.isEnabled()) {
            mainAdapter.replace(
                0,
                DetailsRow.Companion.createEpisodeRow(video, series, isFavorites)
            )
            setSelectedPosition(0, true)
        }
    }

    private fun observeData() {
        viewModel.loading.observeLiveData(::showProgress)
        // The tracking flag is read from the arguments at emission time and not kept from the
        // request.
        viewModel.playbackRequest.observeLiveData { playVideoInfo ->
            startPlayback(playVideoInfo.video, playVideoInfo.icIdData, playVideoInfo.playAlways, requireArguments().getBoolean(EXTRA_TRACKING_ENABLED, true))
        }
        viewModel.broadcastId.observeLiveData(::playLive)
        viewModel.broadcastWithChannel.observeLiveData { broadcastWithChannel ->
            setDetailsHeader(broadcastWithChannel.first, broadcastWithChannel.second)
        }
        viewModel.detailsWithIcId.observeLiveData { detailsWithIcId ->
            showDetailsScreen(detailsWithIcId.first, detailsWithIcId.second)
        }
        viewModel.selectedIndexLiveData.observeLiveData(::focusOn)
        viewModel.entity.observeLiveData(::showMovieDescriptionScreen)
        // showSeason appends rows while seasonEpisodes only refreshes rows already present, so
        // seasons must arrive before their updates.
        viewModel.seasons.observeLiveData(::showSeason)
        viewModel.seasonEpisodes.observeLiveData(::updateSeason)
        viewModel.episodeSeries.observeLiveData { episodeSeries ->
            updateEpisodeFavorite(episodeSeries.first, episodeSeries.second, episodeSeries.third)
        }
        viewModel.preview.observeLiveData { preview ->
            updateEpisodeHeader(preview.first, preview.second, preview.third)
        }
        viewModel.series.observeLiveData {
            showVideoRow(it.first, it.second)
        }
        viewModel.detailsPage.observeLiveData {
            updateDetailsHeader(it.first, it.second)
        }
        viewModel.movies.observeLiveData {
            showMovieRow(it.first, it.second)
        }
        viewModel.seasonList.observeLiveData {
            showProgramsRow(it.first, it.second)
        }
        viewModel.favoriteChanged.observeLiveData(::setIsFavorite)
        viewModel.loginRequired.observeLiveData {
            onLoginRequired()
        }
        viewModel.resume.observeLiveData {
            showProfileWelcomeScreen()
        }
        // A breadcrumb emission opens the profile through the hosting activity, which must be a
        // BaseResultActivity.
        viewModel.breadcrumbLiveData.observeLiveData {
            (requireActivity() as BaseResultActivity).openProfile()
        }
    }

    private fun showVideoRow(videos: List<Entity>, icId: IcIdData) {
        // Shares programsRow with showProgramsRow, so a series row replaces a programs row.
        programsRow?.let { mainAdapter.remove(it) }
        val adapter = ArrayObjectAdapter(CardPresenter(icId))
        adapter.addAll(0, videos)
        val header = HeaderItem(getString(StringResources.others_also_watched))
        programsRow = ListRow(header, adapter)
        mainAdapter.add(programsRow)
    }

    /**
     * Rows are appended in list order after whatever rows exist, and each is recorded by guid for
     * later refreshes.
     */
    private fun showSeason(entities : Pair<List<SeasonEpisodes>, IcIdData>) {
        for (seasonWithEpisodes in entities.first) {
            val season = seasonWithEpisodes.season
            val seasonRow = createSeasonRow(entities.second, seasonWithEpisodes.episodes, season)
            seasonRows[season.guid] = seasonRow
            mainAdapter.add(seasonRow)
        }
    }

    /**
     * Only seasons already shown are refreshed; unknown guids are skipped.
     */
    private fun updateSeason(seasonsWithEpisodes: List<SeasonEpisodes>) {
        for (seasonWithEpisodes in seasonsWithEpisodes) {
            val season = seasonWithEpisodes.season
            val episodes = seasonWithEpisodes.episodes
            if (seasonRows.containsKey(season.guid)) {
                val seasonRow = seasonRows[season.guid]
                if(seasonRow != null) {
                    // Each refresh is posted to the main thread 500 ms later, one post per
                    // matching season.
                    Handler(Looper.getMainLooper()).postDelayed({ refreshSeasonRow(seasonRow, episodes) }, 500)
                }
            }
        }
    }

    /**
     * The diff callback updates only the items that changed instead of rebinding the whole row.
     * The cast assumes the row came from createSeasonRow.
     */
    private fun refreshSeasonRow(row: ListRow, episodes: List<Entity>) {
        (row.adapter as ArrayObjectAdapter).setItems(
            episodes,
            EntityDiffCallback.create()
        )
    }

    private fun clearExtraRows() {
        // With 4 rows this removes 3 starting at index 1, keeping only the header.
        if (mainAdapter.size() > 1) {
            mainAdapter.removeItems(1, mainAdapter.size() - 1)
        }
        // Rebinds the rows that remain, so the header is redrawn.
        mainAdapter.notifyArrayItemRangeChanged(0, mainAdapter.size())
    }

    /**
     * Each row gets its own presenter, which receives this season's icIdData.
     */
    private fun createSeasonRow(icIdData: IcIdData, episodes: List<Entity>, season: Season): ListRow {
        val timeProvider = ContinueWatchingState()
        val seasonAdapter = ArrayObjectAdapter(
            ExpiringEpisodePresenter(
                RxTimers(),
                episodeProgressHolder,
                EpisodeSubtitleFormatter(resources, DateFormatter()),
                ExpirationCalculator(),
                expirationTimeFormatter = TimeUntilFormatter(timeProvider, resources)
            )
               .apply { this.icIdData = icIdData }
        )

        seasonAdapter.addAll(0, episodes)
        // Season number 0 uses the title without a number; any other number is inserted into the
        // numbered title.
        val seasonTitle = if (season.seasonNumber != 0) getString(
            StringResources.season_number,
            season.seasonNumber
        ) else getString(StringResources.season_without_number)
        val header = HeaderItem(seasonTitle)
        return ListRow(header, seasonAdapter)
    }

    /**
     * Called with indices from the view model; the true flag asks for a smooth scroll.
     */
    private fun focusOn(position: Int) {
        setSelectedPosition(position, true)
    }

    /**
     * The argument keys are private, so the factories below are the only way to fill them.
     */
    companion object {
        private const val EXTRA_GUID = "key.guid"
        private const val EXTRA_ICID = "key.icid"
        private const val EXTRA_PATH = "key.path"
        private const val EXTRA_TRACKING_ENABLED = "key.tracking_enabled"

        /**
         * Puts the guid, so onResume loads with loadDetails.
         */
        fun newInstance(guid: String, icId: IcIdData, isTrackingEnabled: Boolean): VideoDetailsFragment {
            val bundle = Bundle()
            bundle.putString(EXTRA_GUID, guid)
            bundle.putParcelable(EXTRA_ICID, icId)
            bundle.putBoolean(EXTRA_TRACKING_ENABLED, isTrackingEnabled)
            val fragment = VideoDetailsFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Puts the path instead, so onResume loads with loadVideo.
         */
        fun newInstanceForPath(path: String, icId: IcIdData, isTrackingEnabled: Boolean): VideoDetailsFragment {
            val bundle = Bundle()
            bundle.putString(EXTRA_PATH, path)
            bundle.putParcelable(EXTRA_ICID, icId)
            bundle.putBoolean(EXTRA_TRACKING_ENABLED, isTrackingEnabled)
            val fragment = VideoDetailsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
