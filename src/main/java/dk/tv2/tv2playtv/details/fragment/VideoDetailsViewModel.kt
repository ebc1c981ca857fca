/*
 * Drives a video details screen. It loads an entity by path or guid, branches on its kind (series,
 * episode, movie, program, or anything else treated as a broadcast), sends view tracking to
 * AdobeService and hands results to the LiveData fields the screen observes. Loads start at
 * loadVideoByPath or loadVideoByGuid, which store the IcIdData that later tracking calls and
 * published pairs carry. loadEntity then records currentEntity, which selectSeason, onPlayClicked,
 * refreshEntity and the details publishers read later. Series and episode loads fill the season
 * list, and selectSeason appends further episode pages to episodesState. Favorite changes go
 * through the repository, are mirrored into FavoritesStorage only on success, and are kept to one
 * at a time by the favoriteBusy flag.
 */
package dk.tv2.tv2playtv.details.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import be.LoginProvider

import dk.tv2.android.login.exception.NoLoginCredentialsException
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.entity.Season
import dk.tv2.tv2playtv.apollo.entity.panel.StructureType
import dk.tv2.tv2playtv.data.error.ErrorDetails
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileChangeListener
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import dk.tv2.tv2playtv.utils.extension.toPlaybackEntity
import dk.tv2.tv2playtv.utils.icid.IcIdData
import dk.tv2.tv2playtv.utils.livedata.SingleLiveData

import fg.IcIdMapper
import fh.m_2
import fh.n_2

import ih.b_2

import he.PlaybackRequest
import he.SeasonEpisodes

import mg.NavigationPathResolver
import cg.FavoritesStorage
import pf.EpisodeProgressHolder
import uf.BaseViewModel
import wg.TrackedBannersStorage

class VideoDetailsViewModel(
    private val model: VideoDetailsRepository,
    private val favoritesStorage: FavoritesStorage,
    private val loginProvider: LoginProvider,
    private val adobeService: AdobeService,
    private val episodeProgressHolder: EpisodeProgressHolder,
    private val profileManager: ProfileManager,
    private val uiScheduler: m_2,
    errorResolver: ErrorResolver,
    navigationPathResolver: NavigationPathResolver,
    trackedBannersStorage: TrackedBannersStorage
) : BaseViewModel(navigationPathResolver, trackedBannersStorage, errorResolver, adobeService), ProfileChangeListener {

    private val playRequests = SingleLiveData<PlaybackRequest>()
    val playRequestsLive: LiveData<PlaybackRequest> get() = playRequests

    private val loadingState = MutableLiveData<Boolean>()
    val loadingLive: LiveData<Boolean> get() = loadingState

    /**
     * Replaced by each loadVideoByPath or loadVideoByGuid call. Tracking calls and most published
     * pairs read this shared value, so a later load changes the data attached to everything
     * emitted after it.
     */
    private var icIdData = IcIdData()

    private val entityState = SingleLiveData<Pair<Entity, Boolean>>()
    val entityLive: LiveData<Pair<Entity, Boolean>> get() = entityState

    /**
     * Stays -1 until onVideoSelected records an adapter position. publishSelectedIndex re-emits
     * whatever is stored, including -1.
     */
    private var selectedIndex = -1

    private val selectedIndexState = SingleLiveData<Int>()
    val selectedIndexLive: LiveData<Int> get() = selectedIndexState

    private val selectedVideoState = SingleLiveData<Entity>()
    val selectedVideoLive: LiveData<Entity> get() = selectedVideoState

    private val seasonsState = MutableLiveData<Pair<List<SeasonEpisodes>, IcIdData>>()
    val seasonsLive: LiveData<Pair<List<SeasonEpisodes>, IcIdData>> get() = seasonsState

    /**
     * Every season load replaces the contents of this list. selectSeason takes the
     * first entry whose name matches and reads the page of the last entry.
     */
    private var seasons: MutableList<Season> = mutableListOf()

    private val episodesState = MutableLiveData<List<SeasonEpisodes>>()
    val episodesLive: LiveData<List<SeasonEpisodes>> get() = episodesState

    private val episodeSelection = SingleLiveData<Triple<Entity.Vod.Episode, Entity.Vod.Series, Boolean>>()
    val episodeSelectionLive: LiveData<Triple<Entity.Vod.Episode, Entity.Vod.Series, Boolean>> get() = episodeSelection

    private val seriesSelection = SingleLiveData<Triple<Entity.Vod.Episode, Entity.Vod.Series, Boolean>>()
    val seriesSelectionLive: LiveData<Triple<Entity.Vod.Episode, Entity.Vod.Series, Boolean>> get() = seriesSelection

    private val broadcastClicks = SingleLiveData<String>()
    val broadcastClicksLive: LiveData<String> get() = broadcastClicks

    private val relatedSeriesState = SingleLiveData<Pair<List<Entity.Vod.Series>, IcIdData>>()
    val relatedSeriesLive: LiveData<Pair<List<Entity.Vod.Series>, IcIdData>> get() = relatedSeriesState

    private val detailsState = SingleLiveData<Pair<Entity, IcIdData>>()
    val detailsLive: LiveData<Pair<Entity, IcIdData>> get() = detailsState

    private val movieListState = SingleLiveData<Pair<List<Entity>, IcIdData>>()
    val movieListLive: LiveData<Pair<List<Entity>, IcIdData>> get() = movieListState

    private val programMoviesState = SingleLiveData<Pair<List<Entity>, IcIdData>>()
    val programMoviesLive: LiveData<Pair<List<Entity>, IcIdData>> get() = programMoviesState

    private val favoriteState = SingleLiveData<Boolean>()
    val favoriteLive: LiveData<Boolean> get() = favoriteState

    private val loginRequiredEvent = SingleLiveData<Unit>()
    val loginRequiredLive: LiveData<Unit> get() = loginRequiredEvent

    private val reloadEvent = SingleLiveData<Unit>()
    val reloadLive: SingleLiveData<Unit> get() = reloadEvent

    /**
     * Set by loadEntity before any branch runs, so selectSeason, onPlayClicked, refreshEntity and
     * the details publishers see the latest loaded entity. It is null until the first load
     * returns.
     */
    private var currentEntity: Entity? = null

    /**
     * Set while an add or remove favorite request is in flight, so a second click is ignored. The
     * subscriber clears it whether or not the request succeeded, and onError clears it as well.
     */
    private var favoriteBusy = false

    /**
     * Only trackEpisodeViewWithSeries checks this flag. loadVideoByPath does not reset it, so a
     * path load keeps the value from an earlier guid load, or true if there was none.
     */
    private var trackingEnabled = true

    /**
     * Leaves trackingEnabled unchanged, unlike loadVideoByGuid.
     */
    fun loadVideoByPath(path: String, icIdData: IcIdData) {
        this.icIdData = icIdData
        loadVideoFromPath(path)
    }

    fun loadVideoByGuid(guid: String, icIdData: IcIdData, trackingEnabled: Boolean) {
        this.icIdData = icIdData
        this.trackingEnabled = trackingEnabled
        loadVideo(guid)
    }

    /**
     * Detaches the profile listener added by registerProfileListener before the base class clears
     * its own state.
     */
    override fun onCleared() {
        profileManager.removeListener(this)
        super.onCleared()
    }

    override fun onResume() {
        requireProfileIfLoggedIn()
    }

    /**
     * Raises the base profileSelectionEvent only when a user is logged in and selectedProfileIndex
     * is negative, meaning no profile is selected yet.
     */
    private fun requireProfileIfLoggedIn() {
        if (loginProvider.isLoggedIn() && profileManager.selectedProfileIndex() < 0) {
            profileSelectionEvent.j(Unit)
        }
    }

    override fun onStart() {
        reloadEvent.j(Unit)
        // Retry adding the current entity to favorites once a profile is available
        currentEntity?.let { onAddToFavoritesClicked(it) }
        profileManager.removeListener(this)
    }

    override fun onError(throwable: Throwable, details: ErrorDetails) {
        favoriteBusy = false
        super.onError(throwable, details)
    }

    /**
     * Toggles loadingState around the repository call and then routes the result through
     * loadEntity. loadingState is also reset to false in the success block itself.
     */
    private fun loadVideo(guid: String) {
        subscribe(
            model.loadVideo(guid)
                .o { loadingState.j(true) }
                .n { loadingState.j(false) }) { video ->
            loadingState.j(false)
            loadEntity(video)
        }
    }

    /**
     * Same flow as loadVideo, but it runs the optional callback with the loaded entity before
     * loadEntity dispatches on its type.
     */
    private fun loadVideoFromPath(path: String, onVideoLoadedAction: (Entity) -> Unit = {}) {
        subscribe(
            model.loadVideoFromPath(path)
                .o { loadingState.j(true) }
                .n { loadingState.j(false) }) { video ->
            loadingState.j(false)
            onVideoLoadedAction(video)
            loadEntity(video)
        }
    }

    /**
     * Re-runs loadEntity on the stored entity. This repeats its tracking calls and all of its
     * repository loads.
     */
    override fun refreshEntity() {
        currentEntity?.let { loadEntity(it) }
    }

    fun registerProfileListener() {
        profileManager.addListener(this)
    }

    /**
     * Dispatches on the concrete kind. Any entity that is not a Series, Episode, Movie or Program
     * falls through to loadBroadcast.
     */
    private fun loadEntity(entity: Entity) {
        currentEntity = entity
        when (entity) {
            is Entity.Vod.Series -> loadFromSeries(entity)
            is Entity.Vod.Episode -> loadFromEpisode(entity)
            is Entity.Vod.Movie -> loadFromMovie(entity)
            is Entity.Vod.Program -> loadFromProgram(entity)
            else -> loadBroadcast(entity)
        }
    }

    private fun loadBroadcast(video: Entity) {
        trackVideoOpen(video, icIdData)
        // A referred guid takes precedence for the broadcast load. The favorite check below still
        // uses the entity's own guid.
        val guid = video.common.referred?.guid ?: video.common.guid
        subscribe(
            model.loadBroadcast(guid)) { broadcast ->
            entityState.j(broadcast to favoritesStorage.isFavorite(video.common.guid))
        }
    }

    /**
     * Loads the full episode together with its series; zipEpisodeToSeries pairs the two for the
     * success block. On success, the favorite flag is looked up by the loaded episode's seriesGuid
     * and the season list is loaded. On failure, the original episode is sent with Series.empty()
     * and no seasons are loaded.
     */
    private fun loadFromEpisode(episode: Entity.Vod.Episode) {
        trackEpisodeView(episode)
        subscribeWithError(
            model.loadEpisodeFromEntity(episode)
                .P(model.loadSeries(episode.seriesGuid), zipEpisodeToSeries()),
            { (loadedEpisode, series) ->
                episodeSelection.j(
                    Triple(
                        loadedEpisode,
                        series,
                        favoritesStorage.isFavorite(loadedEpisode.seriesGuid)
                    )
                )
                loadSeriesEpisodes(series)
            },
            {
                episodeSelection.j(
                    Triple(
                        episode,
                        Entity.Vod.Series.empty(),
                        favoritesStorage.isFavorite(episode.seriesGuid)
                    )
                )
            })
    }

    /**
     * Publishes the program immediately with its favorite flag. Related movies arrive later on
     * programMoviesState, tagged with the current icIdData.
     */
    private fun loadFromProgram(program: Entity.Vod.Program) {
        trackProgramView(program)
        entityState.j(program to favoritesStorage.isFavorite(program.common.guid))
        subscribe(
            model.loadRelatedMovies(program.common.guid)
        ) { movies ->
            programMoviesState.j(movies to icIdData)
        }
    }

    /**
     * Loads an episode for the series. Tracking for it uses the series as the tracked entity with
     * the episode's accessDate, and the series' season list is loaded. The result ends in
     * trackEpisodeAccess.
     */
    private fun loadFromSeries(series: Entity.Vod.Series) {
        subscribe(
            model.loadEpisodeForSeries(series.common.guid)
                .H(uiScheduler)
                .p { episode ->
                    trackEpisodeViewWithSeries(series, episode, icIdData)
                }
                .m { loadSeriesEpisodes(series) }
                .A {
                    // Here the series itself is tracked as opened. Its episode number is sent as
                    // -1 because a series is not an Episode.
                    trackVideoOpen(series, icIdData)
                    n_2.w(Entity.Vod.Episode.empty())
                }) { episode ->
            trackEpisodeAccess(series, episode)
        }
    }

    /**
     * Same flow as loadFromProgram, except related movies go to movieListState.
     */
    private fun loadFromMovie(movie: Entity.Vod.Movie) {
        trackMovieView(movie)
        entityState.j(movie to favoritesStorage.isFavorite(movie.common.guid))
        subscribe(
            model.loadRelatedMovies(movie.common.guid)
        ) { movies ->
            movieListState.j(movies to icIdData)
        }
    }

    /**
     * Applies stored playback progress to every episode of every season before the result is used,
     * and loads related series along the way.
     */
    private fun loadSeriesEpisodes(series: Entity.Vod.Series) {
        subscribe(
            model.loadSeasonEpisodes(series.common.guid)
                .x { seasonEpisodesList ->
                    seasonEpisodesList.map { seasonEntry ->
                        seasonEntry.copy(episodes = seasonEntry.episodes.map { episodeProgressHolder.applyProgress(it) })
                    }
                }
                .p { loadRelatedSeries(series.common.guid) }) { seasonEpisodes ->
            seasons = seasonEpisodes.map { it.season }.toMutableList()
            // seasons is replaced even when nothing is published. seasonsState gets a value only
            // when the last season has episodes, tagged with that season's number; for example,
            // number 3 gives contentPlacement "season 3", and a null number gives "season ".
            if (seasonEpisodes.isNotEmpty() && seasonEpisodes.last().episodes.isNotEmpty()) {
                val currentSeasonEpisodes = seasonEpisodes.lastOrNull()
                val seasonNumber = currentSeasonEpisodes?.season?.number ?: ""
                seasonsState.l(seasonEpisodes to icIdData.copy(contentPlacement = "season $seasonNumber"))
            }
        }
    }

    /**
     * Empty results are dropped, so relatedSeriesState keeps its previous value.
     */
    private fun loadRelatedSeries(guid: String) {
        subscribe(
            model.loadRelatedSeries(guid)) { relatedSeries ->
            if (relatedSeries.isNotEmpty()) {
                relatedSeriesState.j(Pair(relatedSeries, icIdData))
            }
        }
    }

    /**
     * Takes the named-season path when the list is empty or the last season's id is non-empty. For
     * example, with seasons S1(id "a", page 1) and S2(id "b", page 1), selectSeason(2, "S2") finds
     * S2; since its page 1 differs from 2, it loads page 2 for S2. An unknown name returns without
     * loading.
     */
    fun selectSeason(seasonIndex: Int, seasonName: String) {
        // Seasons with an empty id are paged through the single-season episode list
        if (seasons.lastOrNull()?.id?.isEmpty() != true) {
            val pagingSeason = seasons.firstOrNull { it.name == seasonName } ?: return
            if (pagingSeason.page != seasonIndex) loadNextPage(
                seasonIndex,
                pagingSeason
            )
        } else {
            // Needs a current entity to know which series guid to page. Episodes use their
            // seriesGuid, series use their own guid, and other kinds load nothing.
            val entity = currentEntity ?: return
            val lastSeason = seasons.lastOrNull()
            if (lastSeason != null && seasonIndex != lastSeason.page) {
                when (entity) {
                    is Entity.Vod.Episode -> loadSingleSeasonEpisodesNextPage(entity.seriesGuid, seasonIndex)
                    is Entity.Vod.Series -> loadSingleSeasonEpisodesNextPage(entity.common.guid, seasonIndex)
                    else -> {}
                }
            }
        }
    }

    /**
     * Starts from episodesState only if its seasons equal the stored seasons list in the same
     * order; otherwise it starts from the list in seasonsState. The new page is appended to every
     * entry, so one season with 10 episodes plus a page of 10 becomes 20. If neither source has a
     * value, nothing is emitted.
     */
    private fun loadSingleSeasonEpisodesNextPage(guid: String, number: Int) {
        subscribe(
            model.loadEpisodesPage(guid, number)) { pagingEpisodes ->
            val currentEpisodes = episodesState.e()?.takeIf { paged -> paged.map { it.season } == seasons }
                ?: seasonsState.e()?.first
            currentEpisodes?.let {
                episodesState.l(it.map { seasonEpisodes ->
                    seasonEpisodes.copy(episodes = (seasonEpisodes.episodes + pagingEpisodes))
                })
            }
        }
    }

    /**
     * Starts from episodesState if any entry belongs to pagingSeason, otherwise from the
     * seasonsState list. Only the first entry matching pagingSeason gets the page appended.
     */
    private fun loadNextPage(position: Int, pagingSeason: Season) {
        subscribePaging(
            model.loadSeasonEpisodesPage(position, pagingSeason.id)) { pagingEpisodes ->
            val currentEpisodes = episodesState.e()?.takeIf { paged -> paged.any { it.season == pagingSeason } }
                ?: seasonsState.e()?.first
            currentEpisodes?.let {
                // If no entry matches, this is -1 and the list is re-emitted unchanged.
                val positionToUpdate = currentEpisodes.indexOfFirst { it.season == pagingSeason }
                episodesState.l(currentEpisodes.mapIndexed { index: Int, episodeEntity: SeasonEpisodes ->
                    if (index == positionToUpdate) {
                        episodeEntity.copy(episodes = episodeEntity.episodes + pagingEpisodes)
                    } else {
                        episodeEntity
                    }
                })
            }
        }
    }

    /**
     * Sends the title to AdobeService before exposing the entity on selectedVideoState.
     */
    fun selectVideo(video: Entity) {
        adobeService.trackVideoSelected(video.common.title)
        selectedVideoState.j(video)
    }

    /**
     * moduleId comes from the current entity's reference id. The passed icIdData's moduleId is
     * used only when there is no current entity or it yields no id.
     */
    fun publishSeriesDetails(series: Entity.Vod.Series, icIdData: IcIdData) {
        val id = currentEntity?.common?.references?.id ?: icIdData.moduleId
        detailsState.j(series to icIdData.copy(moduleId = id))
    }

    fun publishMovieDetails(movie: Entity.Vod.Movie, icIdData: IcIdData) {
        val id = currentEntity?.common?.references?.id ?: icIdData.moduleId
        detailsState.j(movie to icIdData.copy(moduleId = id))
    }

    /**
     * Episodes become a playback request directly. The request carries stored progress and
     * IcIdData rewritten with the series' reference id, the episode content type and the stack
     * panel type. Any other entity is exposed on entityState with its favorite flag, so the screen
     * can show it instead.
     */
    fun onVideoSelected(video: Entity, adapterPosition: Int, icIdData: IcIdData) {
        selectedIndex = adapterPosition
        when (video) {
            is Entity.Vod.Episode -> {
                val data = icIdData.copy(
                    moduleId = video.series.common.references.id,
                    contentTypeId = EntityType.EPISODE.value,
                    contentPanelType = StructureType.STACK_PANEL.value
                )
                playRequests.j(
                    PlaybackRequest(
                        episodeProgressHolder.applyProgress(video).toPlaybackEntity(),
                        data,
                        false,
                        true
                    )
                )
            }
            else -> {
                entityState.j(video to favoritesStorage.isFavorite(video.common.guid))
            }
        }
    }

    fun publishSelectedIndex() {
        selectedIndexState.j(selectedIndex)
    }

    /**
     * When the current entity is a series, the video argument is ignored and the series'
     * nextEpisode is loaded and played. Otherwise broadcasts emit only their guid on
     * broadcastClicks, and all other entities are played as given.
     */
    fun onPlayClicked(video: Entity) {
        val entity = currentEntity
        if (entity is Entity.Vod.Series) {
            subscribe(
                model.loadEpisodeToPlay(entity.nextEpisode.guid)
            ) { episode ->
                playRequests.j(PlaybackRequest(episode, icIdData, true, false))
            }
        } else {
            if (video is Entity.Broadcast) {
                broadcastClicks.j(video.common.guid)
            } else {
                playRequests.j(PlaybackRequest(video, icIdData, false, false))
            }
        }
    }

    /**
     * Non-episodes report episode number -1. The IcIdData is flattened to a string map by
     * IcIdMapper.
     */
    private fun trackVideoOpen(entity: Entity, icIdData: IcIdData) {
        adobeService.trackVideoOpened(
            entity.common.references.id,
            (entity as? Entity.Vod.Episode)?.episodeNumber ?: -1,
            entity.common.guid,
            entity.common.tracking.name,
            IcIdMapper.toMap(icIdData)
        )
    }

    private fun trackEpisodeView(episode: Entity.Vod.Episode) {
        trackVideoView(episode, IcIdMapper.toMap(icIdData), episode.accessDate)
    }

    private fun trackProgramView(program: Entity.Vod.Program) {
        trackVideoView(
            program,
            IcIdMapper.toMap(icIdData),
            program.accessDate
        )
    }

    private fun trackMovieView(movie: Entity.Vod.Movie) {
        trackVideoView(movie, IcIdMapper.toMap(icIdData), movie.accessDate)
    }

    /**
     * Shared by the episode, program, movie and series view trackers. Unlike trackVideoOpen, it
     * passes the access date along.
     */
    private fun trackVideoView(
        entity: Entity, icIdData: Map<String, String>, accessDate: String?
    ) {
        adobeService.trackVideoViewed(
            entity.common.references.id,
            (entity as? Entity.Vod.Episode)?.episodeNumber ?: -1,
            entity.common.guid,
            entity.common.tracking.name,
            icIdData,
            accessDate
        )
    }

    /**
     * For episodes, the series title is reported, matching the series guid that favorites are
     * stored under. Other entities, or an episode without a series title, report their own title.
     */
    private fun trackAddToFavorites(entity: Entity) {
        val seriesName = (entity as? Entity.Vod.Episode)?.series?.common?.title
        adobeService.trackFavoriteAdded(seriesName ?: entity.common.title)
    }

    private fun trackRemoveFromFavorites(entity: Entity) {
        val seriesName = (entity as? Entity.Vod.Episode)?.series?.common?.title
        adobeService.trackFavoriteRemoved(seriesName ?: entity.common.title)
    }

    /**
     * Sends no tracking call. It only passes the episode, the series and the series' favorite flag
     * to seriesSelection.
     */
    private fun trackEpisodeAccess(
        series: Entity.Vod.Series,
        episode: Entity.Vod.Episode
    ) {
        seriesSelection.j(
            Triple(
                episode,
                series,
                favoritesStorage.isFavorite(series.common.guid)
            )
        )
    }

    /**
     * Builds the combiner used in loadFromEpisode to pair the loaded episode with its series.
     */
    private fun zipEpisodeToSeries() =
        b_2<Entity.Vod.Episode, Entity.Vod.Series, Pair<Entity.Vod.Episode, Entity.Vod.Series>> { episode, series ->
            episode to series
        }

    private fun trackEpisodeViewWithSeries(
        series: Entity.Vod.Series,
        episode: Entity.Vod.Episode,
        icIdData: IcIdData
    ) {
        // Skipped when loadVideoByGuid was called with tracking disabled. The view is recorded
        // against the series, using the episode's accessDate.
        if (trackingEnabled) trackVideoView(
            series,
            IcIdMapper.toMap(icIdData),
            episode.accessDate
        )
    }

    /**
     * Logged-out users get loginRequiredEvent instead of a request. Episodes are favorited by
     * their seriesGuid. On a false result, storage and favoriteState are left untouched and only
     * the busy flag is cleared.
     */
    fun onAddToFavoritesClicked(entity: Entity) {
        if (loginProvider.isLoggedIn()) {
            if (favoriteBusy) return
            favoriteBusy = true
            val guid = (entity as? Entity.Vod.Episode)?.seriesGuid ?: entity.common.guid
            subscribe(
                model.addToFavorites(guid)) { success ->
                if (success) {
                    trackAddToFavorites(entity)
                    favoritesStorage.add(guid)
                    favoriteState.j(true)
                }
                favoriteBusy = false
            }
        } else {
            favoriteBusy = false
            loginRequiredEvent.j(Unit)
        }
    }

    /**
     * Mirrors onAddToFavoritesClicked with the same guid rule. A logged-out call goes through
     * onError with NoLoginCredentialsException rather than loginRequiredEvent.
     */
    fun onRemoveFromFavoritesClicked(entity: Entity) {
        if (loginProvider.isLoggedIn()) {
            if (favoriteBusy) return
            favoriteBusy = true
            val guid = (entity as? Entity.Vod.Episode)?.seriesGuid ?: entity.common.guid
            subscribe(
                model.removeFromFavorites(guid)) { success ->
                if (success) {
                    trackRemoveFromFavorites(entity)
                    favoritesStorage.remove(guid)
                    favoriteState.j(false)
                }
                favoriteBusy = false
            }
        } else {
            onError(NoLoginCredentialsException())
        }
    }

    companion object
}
