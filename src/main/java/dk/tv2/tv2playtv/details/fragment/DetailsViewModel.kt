/*
 * Drives a TV details screen: it loads an entity and its details page together, then branches on
 * the entity's kind to fetch seasons, episodes, related lists or broadcast data, and publishes
 * each result through its own LiveData for the fragment to observe. renderEntity is the hub:
 * loadDetails and loadVideo reach it, and clear runs it again for the stored entity. Mutable state
 * (currentEntity, icIdData, loadedSeasons and the loadingInProgress flag) links later user actions
 * such as playback buttons, favorites and season paging to the last rendered entity, so a load
 * must finish before those actions do anything. The local favorites registry changes only after
 * the repository reports that an add or remove succeeded.
 */
package dk.tv2.tv2playtv.details.fragment

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.di.MainThread

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import androidx.lifecycle.LiveData
import app.preferences.HeaderTracker
import app.playback.cache.ProgressTracker
import app.content.ContentItemClickViewModel
import dk.tv2.android.login.exception.NoLoginCredentialsException
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPage
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageButton
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageButtonAction
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.entity.Season
import dk.tv2.tv2playtv.apollo.entity.panel.StructureType
import dk.tv2.tv2playtv.data.error.ErrorDetails
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import dk.tv2.tv2playtv.utils.datastore.profile.ResettableStore
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.guids.GuidRegistry
import app.livedata.EventLiveData
import login.LoginFacade
import model.PlaybackRequest
import model.SeasonEpisodes
import navigation.NavigationPathResolver
import analytics.AdobeDataMapper
import app.lanmevel.withRestrictedContent

/**
 * favoritesStorage is a local set of guids that answers every isFavorite flag posted here. The
 * repository add and remove calls keep it in step with the remote list.
 */
@HiltViewModel
class DetailsViewModel @Inject constructor(
    private val detailsRepository: DetailsRepository,
    private val favoritesStorage: GuidRegistry,
    private val loginProvider: LoginFacade,
    private val adobeService: AdobeService,
    private val episodeProgressHolder: ProgressTracker,
    private val profileManager: ProfileManager,
    @MainThread private val uiScheduler: Scheduler,
    errorResolver: ErrorResolver,
    navigationPathResolver: NavigationPathResolver,
    trackedBannersStorage: HeaderTracker,
) : ContentItemClickViewModel(
    navigationPathResolver,
    trackedBannersStorage,
    errorResolver,
    adobeService
), ResettableStore {

    /**
     * Set by renderEntity. Button clicks, favorite toggles, icId publishing, season paging and
     * clear all act on it, and while it is null they do nothing.
     */
    private var currentEntity: Entity? = null
    /**
     * Guards the favorite add and remove calls so that only one is in flight. It is set before the
     * request and reset in the result callbacks and in handleError.
     */
    private var loadingInProgress = false
    /**
     * Stays -1 until selectEpisode stores the tapped index. onSeasonChosenDefault republishes it.
     */
    private var selectedIndex = -1
    /**
     * Replaced by loadDetails, loadVideo and nothing else. It is attached to the related lists,
     * the season list and most playback requests.
     */
    private var icIdData = IcIdData()
    /**
     * Gates only trackSeriesEpisode. The other tracking calls ignore it.
     */
    private var shouldTrack = true

    private val _loadingLiveData = EventLiveData<Boolean>()
    private val _playbackRequestLiveData = EventLiveData<PlaybackRequest>()
    private val _broadcastIdLiveData = EventLiveData<String>()
    private val _broadcastWithChannelLiveData = EventLiveData<Pair<Entity, Boolean>>()
    private val _detailsWithIcIdLiveData = EventLiveData<Pair<Entity, IcIdData>>()
    private val _selectedIndexLiveData = EventLiveData<Int>()
    private val _entityLiveData = EventLiveData<Entity>()
    private val _seasonsLiveData = EventLiveData<Pair<List<SeasonEpisodes>, IcIdData>>()
    private val _seasonEpisodesLiveData = EventLiveData<List<SeasonEpisodes>>()
    private val _episodeSeriesLiveData = EventLiveData<Triple<Entity.Vod.Episode, Entity.Vod.Series, Boolean>>()
    private val _previewLiveData = EventLiveData<Triple<Entity.Vod.Episode, Entity.Vod.Series, Boolean>>()
    private val _detailsPageLiveData = EventLiveData<Pair<DetailsPage, Boolean>>()
    private val _seriesEpisodeLiveData = EventLiveData<Pair<List<Entity>, IcIdData>>()
    private val _movieLiveData = EventLiveData<Pair<List<Entity>, IcIdData>>()
    private val _seasonListLiveData = EventLiveData<Pair<List<Entity>, IcIdData>>()
    private val _favoriteChangedLiveData = EventLiveData<Boolean>()
    private val _loginEvent = EventLiveData<Unit>()
    private val _resumeEvent = EventLiveData<Unit>()

    val loading: LiveData<Boolean> = _loadingLiveData
    val playbackRequest: LiveData<PlaybackRequest> = _playbackRequestLiveData
    val broadcastId: LiveData<String> = _broadcastIdLiveData
    val broadcastWithChannel: LiveData<Pair<Entity, Boolean>> = _broadcastWithChannelLiveData
    val detailsWithIcId: LiveData<Pair<Entity, IcIdData>> = _detailsWithIcIdLiveData
    val selectedIndexLiveData: LiveData<Int> = _selectedIndexLiveData
    val entity: LiveData<Entity> = _entityLiveData
    val seasons: LiveData<Pair<List<SeasonEpisodes>, IcIdData>> = _seasonsLiveData
    val seasonEpisodes: LiveData<List<SeasonEpisodes>> = _seasonEpisodesLiveData
    val episodeSeries: LiveData<Triple<Entity.Vod.Episode, Entity.Vod.Series, Boolean>> = _episodeSeriesLiveData
    val preview: LiveData<Triple<Entity.Vod.Episode, Entity.Vod.Series, Boolean>> = _previewLiveData
    val detailsPage: LiveData<Pair<DetailsPage, Boolean>> = _detailsPageLiveData
    val series: LiveData<Pair<List<Entity>, IcIdData>> = _seriesEpisodeLiveData
    val movies: LiveData<Pair<List<Entity>, IcIdData>> = _movieLiveData
    val seasonList: LiveData<Pair<List<Entity>, IcIdData>> = _seasonListLiveData
    val favoriteChanged: LiveData<Boolean> = _favoriteChangedLiveData
    val loginRequired: LiveData<Unit> = _loginEvent
    val resume: EventLiveData<Unit> = _resumeEvent

    /**
     * The seasons from the most recent season-list load, in list order. onSeasonSelected chooses
     * its paging mode from them, and onSeriesSeasonEpisodesPaged compares against them.
     */
    private val loadedSeasons = mutableListOf<Season>()

    /**
     * The caller's icId data and tracking flag must be stored before the load, because the
     * callbacks read the fields rather than parameters.
     */
    fun loadDetails(guid: String, icIdData: IcIdData, shouldTrack: Boolean) {
        this.icIdData = icIdData
        this.shouldTrack = shouldTrack
        loadDetailsPage(guid)
    }

    private fun loadDetailsPage(guid: String) {
        // zipWith emits only when both requests succeed, so the entity is never rendered without
        // its details page. For example, if getDetailsPage fails, neither renderEntity nor
        // onDetailsPageLoaded runs.
        detailsRepository.getEntity(guid)
            .zipWith(
                detailsRepository.getDetailsPage(guid),
                VideoDetailsPageCombiner
            )
            .doOnSubscribe { _loadingLiveData.postValue(true) }
            .doFinally { _loadingLiveData.postValue(false) }
            .subscribeMaybe(::onEntityAndDetailsLoaded)
    }

    private fun onEntityAndDetailsLoaded(videoAndDetailsPage: Pair<Entity, DetailsPage>) {
        val (entity, detailsPage) = videoAndDetailsPage
        // The loading indicator is cleared on success as well as in doFinally. As a result it is
        // already false when the entity's own follow-up loads begin.
        _loadingLiveData.postValue(false)
        // The entity is rendered first so that currentEntity is set before the details page
        // buttons can be used.
        renderEntity(entity)
        onDetailsPageLoaded(detailsPage)
    }

    private fun renderEntity(entity: Entity) {
        currentEntity = entity
        // The order of the branches matters only as far as the types overlap. Every entity that is
        // not one of the four Vod kinds, broadcasts included, goes to loadBroadcast.
        when (entity) {
            is Entity.Vod.Series -> loadSeries(entity)
            is Entity.Vod.Episode -> loadEpisode(entity)
            is Entity.Vod.Movie -> loadMovie(entity)
            is Entity.Vod.Program -> loadProgram(entity)
            else -> loadBroadcast(entity)
        }
    }

    private fun onDetailsPageLoaded(detailsPage: DetailsPage) {
        // The favorite flag is looked up by the details page id, not the entity guid.
        val isFavorite = favoritesStorage.containsGuid(detailsPage.id)
        _detailsPageLiveData.postValue(detailsPage to isFavorite)
    }

    fun loadVideo(path: String, icIdData: IcIdData) {
        this.icIdData = icIdData
        loadVideoWithAction(path)
    }

    /**
     * The optional action runs before renderEntity, so it sees the fetched entity while
     * currentEntity still holds the previous one.
     */
    private fun loadVideoWithAction(path: String, action: (Entity) -> Unit = {}) {
        detailsRepository.getEntityByPath(path)
            .doOnSubscribe { _loadingLiveData.postValue(true) }
            .doFinally { _loadingLiveData.postValue(false) }
            .subscribeMaybe { video ->
                _loadingLiveData.postValue(false)
                action.invoke(video)
                renderEntity(video)
            }
    }

    fun onDetailsButtonClick(button: DetailsPageButton) {
        when (button.action) {
            is DetailsPageButtonAction.InternalLink -> {
                // Only internal links that point at playback do anything. Other page types are
                // ignored, and so is a click that arrives before any entity has loaded.
                if ((button.action as DetailsPageButtonAction.InternalLink).pageType == DetailsPageButtonAction.InternalLink.PageType.PLAYBACK) {
                    currentEntity?.let { playEntity(it) }
                }
            }
            is DetailsPageButtonAction.MyList -> toggleFavorite()
            is DetailsPageButtonAction.Login -> _loginEvent.postValue(Unit)
            DetailsPageButtonAction.Unknown -> {}
        }
    }

    /**
     * -------------------
     * broadcast
     * ------------------
     */
    private fun loadBroadcast(video: Entity) {
        trackEntity(video, icIdData)
        // Uses the referred entity's guid when there is one, and falls back to the entity's own
        // guid.
        val guid = video.common.referred?.guid ?: video.common.guid
        detailsRepository.getBroadcast(guid)
            .subscribeMaybe { broadcast -> onBroadcastLoaded(video, broadcast) }
    }

    private fun onBroadcastLoaded(video: Entity, broadcast: Entity.Broadcast) {
        // The favorite flag comes from the original video's guid, while the posted entity is the
        // fetched broadcast.
        _broadcastWithChannelLiveData.postValue(broadcast to favoritesStorage.containsGuid(video.common.guid))
    }

    /**
     * -------------------
     * episode
     * ------------------
     */
    private fun loadEpisode(episode: Entity.Vod.Episode) {
        // The view is tracked before the data loads, so it is counted even when the episode or
        // series request fails.
        trackEpisodeView(episode)
        // The episode and its series are zipped, so a failure in either one triggers the error
        // handler.
        detailsRepository.getEpisode(episode)
            .zipWith(detailsRepository.getSeries(episode.seriesGuid), episodeSeriesZipper())
            .subscribeMaybeWithHandler(
                { pair -> onEpisodeSeriesLoaded(pair) },
                { error -> onEpisodeSeriesError(episode, error) }
            )
    }

    private fun episodeSeriesZipper() = BiFunction { episode: Entity.Vod.Episode, series: Entity.Vod.Series ->
        episode to series
    }

    private fun onEpisodeSeriesLoaded(pair: Pair<Entity.Vod.Episode, Entity.Vod.Series>) {
        val (episode, series) = pair
        // The favorite state of an episode is keyed by its series guid, which matches the guid the
        // favorite toggle uses for episodes.
        _previewLiveData.postValue(Triple(episode, series, favoritesStorage.containsGuid(episode.seriesGuid)))
        // Seasons are loaded only when the series arrived. The error path stops at the preview.
        loadSeriesSeasons(series)
    }

    private fun onEpisodeSeriesError(episodePreview: Entity.Vod.Episode, error: Throwable) {
        // Falls back to the preview episode with an empty series, so the screen can still show the
        // episode without season data.
        _previewLiveData.postValue(Triple(episodePreview, Entity.Vod.Series.empty, favoritesStorage.containsGuid(episodePreview.seriesGuid)))
    }

    /**
     * -------------------
     * movie
     * ------------------
     */
    private fun loadMovie(movie: Entity.Vod.Movie) {
        trackMovieView(movie)
        // Movies post to the same broadcastWithChannel stream as broadcasts, paired with their
        // favorite flag.
        _broadcastWithChannelLiveData.postValue(movie to favoritesStorage.containsGuid(movie.common.guid))
        detailsRepository.getRelatedEpisodes(movie.common.guid)
            .subscribeMaybe(::onMoviesLoaded)
    }

    private fun onMoviesLoaded(movies: List<Entity>) {
        _movieLiveData.postValue(movies to icIdData)
    }

    /**
     * -------------------
     * program
     * ------------------
     */
    private fun loadProgram(program: Entity.Vod.Program) {
        trackProgramView(program)
        _broadcastWithChannelLiveData.postValue(program to favoritesStorage.containsGuid(program.common.guid))
        // Programs use the same related-episodes request as movies, but their results go to
        // seasonList rather than movies.
        detailsRepository.getRelatedEpisodes(program.common.guid)
            .subscribeMaybe(::onProgramMoviesLoaded)
    }

    private fun onProgramMoviesLoaded(movies: List<Entity>) {
        _seasonListLiveData.postValue(movies to icIdData)
    }

    /**
     * -------------------
     * series
     * ------------------
     */
    private fun loadSeries(series: Entity.Vod.Series) {
        // On success the episode is tracked through trackSeriesEpisode. On failure the series
        // itself is tracked, and an empty episode stands in, so onSeriesEpisodeLoaded still posts.
        detailsRepository.getSeriesItem(series.common.guid)
            .subscribeOn(uiScheduler)
            .doOnSuccess { episode -> trackSeriesEpisode(series, episode, icIdData) }
            .doAfterTerminate { refreshSeriesSeasons(series) }
            .onErrorResumeNext {
                trackEntity(series, icIdData)
                Single.just(Entity.Vod.Episode.empty)
            }
            .subscribeMaybe { onSeriesEpisodeLoaded(series, it) }
    }

    private fun refreshSeriesSeasons(series: Entity.Vod.Series) {
        loadSeriesSeasons(series)
    }

    private fun loadSeriesSeasons(series: Entity.Vod.Series) {
        detailsRepository.getSeasonsWithEpisodes(series.common.guid)
            .map { seasonEpisodeEntities ->
                seasonEpisodeEntities.map {
                    // Progress is applied to every episode before posting, so resume positions
                    // appear in the season rows.
                    it.copy(
                        episodes = it.episodes.map { episode ->
                            episodeProgressHolder.applyProgress(episode)
                        }
                    )
                }
            }
            .doOnSuccess { fetchRelatedSeriesList(series.common.guid) }
            .subscribeMaybe(::onSeasonListLoaded)
    }

    private fun onSeriesEpisodeLoaded(series: Entity.Vod.Series, episode: Entity.Vod.Episode) {
        postSeriesEpisode(series, episode)
    }

    private fun selectSeason(pageSize: Int, season: Season) {
        // The index from onSeasonSelected is passed as the page size. Each page that arrives is
        // appended through onSeasonEpisodesPaged.
        detailsRepository.getSeasonTeasers(pageSize, season.guid)
            .subscribeFlowable {
                onSeasonEpisodesPaged(season, it)
            }
    }

    private fun onSeasonEpisodesPaged(season: Season, pagingEpisodes: List<Entity.Vod.Episode>) {
        // Builds on the already paged list when it holds this season, so that earlier pages are
        // kept. Otherwise it starts from the seasons list, and with neither present the page is dropped.
        val list = _seasonEpisodesLiveData.value?.takeIf { paged -> paged.any { it.season == season } }
            ?: _seasonsLiveData.value?.first
            ?: return
        // For example, with seasons [S1 with 2 episodes, S2 with 0], a first page of 3 for S2
        // gives index 1 and S2 with 3 episodes. A second page of 3 builds on the paged list, which
        // now holds S2, and gives 6.
        val index = list.indexOfFirst { it.season == season }
        val updatedList: List<SeasonEpisodes> = list.mapIndexed { i, seasonEpisodes ->
            if (i == index) {
                seasonEpisodes.copy(episodes = seasonEpisodes.episodes + pagingEpisodes)
            } else {
                seasonEpisodes
            }
        }
        // The value is set synchronously, so the next page's read of _seasonEpisodesLiveData.value
        // already includes this one. Setting the value this way requires the main thread.
        _seasonEpisodesLiveData.value = updatedList
    }

    private fun loadSeasonEpisodes(guid: String, index: Int) {
        // Paging by series guid, used when the seasons have no guids of their own. The index is
        // forwarded as it is.
        detailsRepository.getSeriesTeasers(guid, index)
            .subscribeMaybe(::onSeriesSeasonEpisodesPaged)
    }

    // Appends the paged episodes to every loaded season
    private fun onSeriesSeasonEpisodesPaged(pagingEpisodes: List<Entity.Vod.Episode>) {
        // The paged list is reused only when its seasons equal loadedSeasons in the same order.
        // After a new season list loads, paging restarts from the unpaged seasons.
        val list = _seasonEpisodesLiveData.value?.takeIf { paged -> paged.map { it.season } == loadedSeasons }
            ?: _seasonsLiveData.value?.first
            ?: return
        val updatedList: List<SeasonEpisodes> = list.map {
            it.copy(episodes = it.episodes + pagingEpisodes)
        }
        _seasonEpisodesLiveData.value = updatedList
    }

    private fun onSeasonListLoaded(seasonEpisodesEntities: List<SeasonEpisodes>) {
        // Seasons replace the previous list on every call. onSeasonSelected reads the last
        // entry and the first name match from this list.
        loadedSeasons.clear()
        // loadedSeasons is updated even when nothing is posted below, so paging decisions follow
        // the newest list.
        loadedSeasons.addAll(seasonEpisodesEntities.map { it.season })
        if (seasonEpisodesEntities.isNotEmpty()) {
            val last = seasonEpisodesEntities.last()
            // When the last season has no episodes, nothing is posted and the previous seasons
            // value remains.
            if (last.episodes.isNotEmpty()) {
                // A last season titled "3" gives the structure title "season 3". The list is known
                // to be non-empty here, so lastOrNull never yields null.
                val seasonTitle = seasonEpisodesEntities.lastOrNull()?.season?.title ?: ""
                val icIdData = icIdData.copy(
                    structureTitle = "season $seasonTitle"
                )
                // The value is set synchronously so that the paging handlers, which read
                // _seasonsLiveData.value, see the new list immediately.
                _seasonsLiveData.value = seasonEpisodesEntities to icIdData
            }
        }
    }

    private fun fetchRelatedSeriesList(guid: String) {
        detailsRepository.getRelatedEpisodesByVideo(guid)
            .subscribeMaybe(::onRelatedSeriesLoaded)
    }

    private fun onRelatedSeriesLoaded(series: List<Entity>) {
        // An empty result is dropped, which leaves any earlier related list in place.
        if (series.isNotEmpty()) {
            _seriesEpisodeLiveData.postValue(series to icIdData)
        }
    }

    private fun trackEpisodeView(episode: Entity.Vod.Episode) {
        // The product code is passed as the tracked name, for episodes, movies and programs alike.
        trackVideoView(episode, icIdData, episode.whatsOnProductCode)
    }

    private fun trackMovieView(movie: Entity.Vod.Movie) {
        trackVideoView(movie, icIdData, movie.whatsOnProductCode)
    }

    private fun trackProgramView(program: Entity.Vod.Program) {
        trackVideoView(program, icIdData, program.whatsOnProductCode)
    }

    private fun trackVideoView(
        entity: Entity,
        icIdData: IcIdData,
        name: String
    ) {
        // Season number -1 marks any entity that is not an episode.
        val seasonNumber = when (entity) {
            is Entity.Vod.Episode -> {
                entity.seasonNumber
            }
            else -> {
                -1
            }
        }
        // Reports through trackWebPage, which also takes the name. trackEntity below reports
        // through trackWebPageView without one.
        adobeService.trackWebPage(
            entity.common.references.web,
            seasonNumber,
            entity.common.guid,
            entity.common.type.value,
            AdobeDataMapper.toMap(icIdData),
            name
        )
    }

    private fun trackEntity(
        entity: Entity,
        icIdData: IcIdData
    ) {
        val seasonNumber = when (entity) {
            is Entity.Vod.Episode -> {
                entity.seasonNumber
            }
            else -> {
                -1
            }
        }
        // Used for broadcasts and as the fallback when the series item fails to load. No product
        // code is sent.
        adobeService.trackWebPageView(
            entity.common.references.web,
            seasonNumber,
            entity.common.guid,
            entity.common.type.value,
            AdobeDataMapper.toMap(icIdData)
        )
    }

    private fun trackSeriesEpisode(series: Entity.Vod.Series, episode: Entity.Vod.Episode, icIdData: IcIdData) {
        // Suppressed when the screen was opened with shouldTrack false.
        if (shouldTrack) {
            trackVideoView(series, icIdData, episode.whatsOnProductCode)
        }
    }

    /**
     * The path is replaced by the web reference of the current entity, and the caller's path is
     * kept when there is no entity or reference.
     */
    fun publishSeriesWithIcId(series: Entity.Vod.Series, icIdData: IcIdData) {
        val entity = currentEntity
        val newIdData = icIdData.copy(
            path = entity?.common?.references?.web ?: icIdData.path
        )

        _detailsWithIcIdLiveData.postValue(series to newIdData)
    }

    fun publishMovieWithIcId(movie: Entity.Vod.Movie, icIdData: IcIdData) {
        val entity = currentEntity
        val newIdData = icIdData.copy(
            path = entity?.common?.references?.web ?: icIdData.path
        )
        _detailsWithIcIdLiveData.postValue(movie to newIdData)
    }

    private fun postSeriesEpisode(series: Entity.Vod.Series, episode: Entity.Vod.Episode) {
        // The favorite flag is read by the series guid.
        _episodeSeriesLiveData.postValue(Triple(episode, series, favoritesStorage.containsGuid(series.common.guid)))
    }

    /**
     * When the user is logged in, this removes the entity from the remote favorites. For episodes
     * the series guid is used. The call returns without doing anything while another favorite
     * request is in flight.
     */
    fun playWithLoginCheck(entity: Entity) {
        if (loginProvider.hasValidCredentials()) {
            if (loadingInProgress) {
                return
            }

            loadingInProgress = true
            val guid = if (entity is Entity.Vod.Episode) {
                entity.seriesGuid
            } else {
                entity.common.guid
            }

            detailsRepository.removeFavorite(guid)
                .subscribeMaybe { onRemovedFromFavorites(entity, guid, it) }
        } else {
            // The missing login is reported as an error, which also resets loadingInProgress
            // through the override below.
            handleError(NoLoginCredentialsException())
        }
    }

    private fun onAddedToFavorites(entity: Entity, guid: String, value: Boolean) {
        // A false result leaves the registry and the UI unchanged, but it still releases the
        // in-flight guard.
        if (value) {
            trackAddFavorite(entity)
            favoritesStorage.addGuid(guid)
            _favoriteChangedLiveData.postValue(true)
        }
        loadingInProgress = false
    }

    private fun onRemovedFromFavorites(entity: Entity, guid: String, value: Boolean) {
        if (value){
            trackRemoveFavorite(entity)
            favoritesStorage.removeGuid(guid)
            _favoriteChangedLiveData.postValue(false)
        }
        loadingInProgress = false
    }

    private fun trackAddFavorite(entity: Entity) {
        // An episode is reported under its series title, falling back to its own title when the
        // series or title is null.
        val title = (entity as? Entity.Vod.Episode)?.series?.common?.title ?: entity.common.title

        adobeService.trackMyListAdd(title)
    }

    private fun trackRemoveFavorite(entity: Entity) {
        val title = (entity as? Entity.Vod.Episode)?.series?.common?.title ?: entity.common.title

        adobeService.trackMyListRemove(title)
    }

    /**
     * When the user is logged in, this adds the entity to the remote favorites under the same guid
     * rule as the remove. Without credentials it asks for login instead.
     */
    fun checkFavorite(entity: Entity) {
        if (loginProvider.hasValidCredentials()) {
            if (loadingInProgress) {
                return
            }

            loadingInProgress = true
            val guid = if (entity is Entity.Vod.Episode) {
                entity.seriesGuid
            } else {
                entity.common.guid
            }

            detailsRepository.addFavorite(guid)
                .subscribeMaybe { onAddedToFavorites(entity, guid, it) }
        } else {
            loadingInProgress = false
            _loginEvent.postValue(Unit)
        }
    }

    private fun toggleFavorite() {
        currentEntity?.let { entity ->
            val guid = (entity as? Entity.Vod.Episode)?.seriesGuid ?: entity.common.guid
            if (favoritesStorage.containsGuid(guid)) {
                playWithLoginCheck(entity)
            } else {
                checkFavorite(entity)
            }
        }
    }

    fun onEntityChosen(video: Entity) {
        adobeService.trackShowMoreDescription(video.common.title)
        _entityLiveData.postValue(video)
    }

    fun playEntity(video: Entity) {
        when (video) {
            is Entity.Vod.Series -> {
                // A series cannot be played directly. Its playback entity is fetched as an episode
                // and then requested with playAlways set to true.
                detailsRepository.getEpisodeById(video.playbackEntity.guid)
                    .subscribeMaybe {
                        requestEpisodePlayback(it)
                    }
            }
            is Entity.Broadcast -> {
                // Broadcasts are handed over only by guid, and no playback request is built.
                _broadcastIdLiveData.postValue(video.common.guid)
            }
            else -> {
                _playbackRequestLiveData.postValue(PlaybackRequest(video, icIdData, playAlways = false, isAutoplayAllowed = false))
            }
        }
    }

    private fun requestEpisodePlayback(episode: Entity.Vod.Episode) {
        _playbackRequestLiveData.postValue(PlaybackRequest(episode, icIdData, playAlways = true, isAutoplayAllowed = false))
    }

    fun onSeasonChosenDefault() {
        _selectedIndexLiveData.postValue(selectedIndex)
    }

    fun onSeasonSelected(index: Int, seasonName: String) {

        val lastSeason = loadedSeasons.lastOrNull()
        // A last season with an empty guid means the seasons cannot be paged one at a time, so
        // paging goes by series guid instead.
        if (lastSeason?.guid?.isEmpty() == true) {
            val entity = currentEntity ?: return
            val last = loadedSeasons.lastOrNull()
            // Paging is skipped when the index equals the last season's episode count. For
            // example, with a count of 10, index 10 does nothing and index 20 loads.
            if (last != null && index != last.episodeCount) {
                when (entity) {
                    is Entity.Vod.Episode -> loadSeasonEpisodes(entity.seriesGuid, index)
                    is Entity.Vod.Series -> loadSeasonEpisodes(entity.common.guid, index)
                    else -> return
                }
            }
        } else {
            // Only the first season whose title matches is paged, and only when the index differs
            // from its episode count. An unknown name does nothing.
            loadedSeasons.firstOrNull {
                it.title == seasonName
            }?.also {
                if (it.episodeCount != index) {
                    selectSeason(index, it)
                }
            }
        }
    }

    fun selectEpisode(
        video: Entity,
        index: Int,
        icIdData: IcIdData
    ) {
        // The index is stored before dispatching, so onSeasonChosenDefault can restore it later.
        selectedIndex = index
        when (video) {
            is Entity.Vod.Episode -> {
                val entity = video
                val structId = entity.series.common.references.web
                // The tracking path is taken from the series web reference of the episode, with
                // the stack-panel structure and the episode list id.
                val idData = icIdData.copy(
                    path = structId,
                    structureType = StructureType.STACK_PANEL.value,
                    entityListId = EntityType.EPISODE.value
                )
                _playbackRequestLiveData.postValue(
                    PlaybackRequest(
                        episodeProgressHolder.applyProgress(entity).withRestrictedContent(),
                        idData,
                        playAlways = false,
                        isAutoplayAllowed = true
                    )
                )
            }
            else -> {
                // Entities other than episodes are not played from here. They are published with
                // their favorite flag.
                _broadcastWithChannelLiveData.postValue(video to favoritesStorage.containsGuid(video.common.guid))
            }
        }
    }

    fun registerProfileListener() {
        // Must be called again after each profile change, because onProfileChanged unregisters.
        profileManager.addListener(this)
    }

    // Asks for a profile when the user is logged in but none is active
    private fun checkProfileSelection() {
        // Requires both a login and a missing profile. A logged-out user is never prompted.
        if (loginProvider.hasValidCredentials() && profileManager.getCurrentProfileId() < 0) {
            getBreadcrumbEvent().postValue(Unit)
        }
    }

    fun onViewResumed() {
        checkProfileSelection()
    }

    override fun onProfileChanged() {
        _resumeEvent.postValue(Unit)
        // After a profile switch, the current entity is sent through the add path, which is
        // skipped while another favorite request is in flight.
        currentEntity?.let(::checkFavorite)
        // Removing the listener here means only the first profile change after registration is
        // handled.
        profileManager.removeListener(this)
    }

    override fun onCleared() {
        profileManager.removeListener(this)
        super.onCleared()
    }

    override fun handleError(throwable: Throwable, errorDetails: ErrorDetails) {
        // The reset runs before the base handling, so any error releases the favorite guard.
        loadingInProgress = false
        super.handleError(throwable, errorDetails)
    }

    override fun clear() {
        // Resetting runs the whole render again for the stored entity, including its tracking
        // calls and follow-up loads.
        currentEntity?.also {
            renderEntity(it)
        }
    }

    /**
     * Pairs the entity with its details page for the zipWith in loadDetailsPage, keeping the
     * entity first as onEntityAndDetailsLoaded expects.
     */
    private object VideoDetailsPageCombiner : BiFunction<Entity, DetailsPage, Pair<Entity, DetailsPage>> {
        override fun apply(
            video: Entity,
            detailsPage: DetailsPage
        ): Pair<Entity, DetailsPage> {
            return video to detailsPage
        }
    }

    companion object
}
