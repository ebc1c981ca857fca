/*
 * Drives a details screen for one entity. onViewReady loads a video by guid, tracks it, then
 * showEntity dispatches on its subtype: series load episodes, related series and a one-time
 * header; episodes are zipped with their series; movies show details plus a movie list; anything
 * else loads as a station. Every subscription goes through withSubscription, which adds it to one
 * CompositeDisposable released by dispose and sends errors to handleError. Favorite add and remove
 * need valid credentials and are guarded by favoriteInProgress; on success they reset headerLoaded
 * and reload the video so the header shows the new favorite state.
 */
package dk.tv2.tv2playtv.details.fragment

import dk.tv2.android.login.exception.NoLoginCredentialsException
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.data.error.ErrorDetails
import dk.tv2.tv2playtv.data.error.ErrorResolver
import login.LoginFacade
import app.guids.GuidRegistry
import dk.tv2.tv2playtv.utils.analytics.adobe.AdobeAnalytics
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl
import dk.tv2.tv2playtv.utils.icid.IcIdData
import io.reactivex.functions.BiFunction
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class DetailsPresenter(private val model: DetailsModel,
                       private val favoritesStorage: GuidRegistry,
                       private val loginProvider: LoginFacade,
                       private val adobeService : AdobeAnalytics,
                       errorResolver: ErrorResolver) : BasePresenterImpl<DetailsView>(errorResolver), DetailsActions {

    /**
     * Set true only in the header success callback, and reset to false after a favorite change so
     * the next series load fetches the header again.
     */
    private var headerLoaded = false
    /**
     * Last entity passed to showEntity; onCancel replays it, and stays a no-op while it is null.
     */
    private var currentEntity: Entity? = null
    /**
     * Blocks a second favorite request until the first succeeds or handleError clears it.
     */
    private var favoriteInProgress = false
    private val disposables = CompositeDisposable()
    /**
     * Stays -1 until onVideoClicked runs; restoreFocus receives it when the header loses focus.
     */
    private var clickedPosition = -1
    /**
     * Replaced by onVideoSelected; series and related-series loads read it, so they use the data
     * of the most recent selection.
     */
    private var lastIcId = IcIdData()

    private fun loadStation(entity: Entity) {
        // A referred guid wins over the entity's own guid for loading, but the favorite check
        // still uses the entity's own guid.
        model.loadStation(entity.common.referred?.guid ?: entity.common.guid)
            .withSubscription { station -> withView { showDetails(station, favoritesStorage.containsGuid(entity.common.guid)) } }
    }

    private fun showEntity(entity: Entity) {
        currentEntity = entity
        when (entity) {
            is Entity.Vod.Series -> loadFromSeries(entity)
            is Entity.Vod.Episode -> loadFromEpisode(entity)
            is Entity.Vod.Movie -> loadFromMovie(entity)
            else -> loadStation(entity)
        }
    }

    /**
     * The default action does nothing; onViewReady passes tracking. The action runs before
     * showEntity, so tracking happens before the details load.
     */
    private fun loadVideo(guid: String, onVideoLoadedAction: (Entity) -> Unit = {}) {
        model.loadVideo(guid)
                .doOnSubscribe { withView { showProgress() } }
                .doOnError { withView { hideProgress() } }
                .withSubscription { video ->
                    withView { hideProgress() }
                    onVideoLoadedAction.invoke(video)
                    showEntity(video)
                }
    }

    /**
     * Each subscription is kept in disposables so dispose cancels it; errors go to handleError,
     * whose override also clears favoriteInProgress.
     */
    private fun <T> Flowable<T>.withSubscription(action: (T) -> Unit) {
        disposables.add(subscribe(
                { response -> action.invoke(response) },
                { e -> handleError(e) }))
    }

    private fun <T> Single<T>.withSubscription(action: (T) -> Unit) {
        disposables.add(subscribe(
                { response -> action.invoke(response) },
                { e -> handleError(e) }))
    }

    private fun trackEntity(xvideo: Entity, data: IcIdData) {
        adobeService.trackState(adobeService.createState(xvideo, data))
    }

    private val zipEpisodeToSeries2 = BiFunction<Entity.Vod.Episode,
                                                Entity.Vod.Series,
                                                Pair<Entity.Vod.Episode,
                                                Entity.Vod.Series>> { episode, series ->
        Pair(episode, series)
    }

    private fun loadFromEpisode(episode: Entity.Vod.Episode) {
        // zipWith emits only when both requests succeed; if either fails, nothing is shown and
        // handleError runs.
        model.loadEpisode(episode.common.guid)
            .zipWith(model.loadSeries(episode.seriesGuid), zipEpisodeToSeries2)
            .withSubscription {
                withView { showEpisodeDetails(it.first, it.second)}
                // Fetches the series' episode list and related series, but not the header.
                loadSeriesEpisodes(it.second)
            }
    }

    private fun loadFromMovie(entity: Entity) {
        // Details appear at once from the entity passed in, before the movie list arrives.
        withView { showDetails(entity, favoritesStorage.containsGuid(entity.common.guid))}
        model.loadMovies(entity.common.guid).withSubscription { movies ->
            withView { showMovies(movies) }
        }
    }

    private fun loadFromSeries(series: Entity.Vod.Series) {
        // doOnSuccess starts the related-series load before the subscriber runs, so it happens
        // even when the episode list is empty.
        model.loadEpisodes(series.common.guid)
                .doOnSuccess { loadRelatedSeries(series.common.title, series.common.guid) }
                .withSubscription { episodes ->
                    if (episodes.isNotEmpty()) {
                        // If the first episode number is 3, this gives "episode 3"; a null number
                        // gives "episode " with nothing after it.
                        val data = lastIcId.copy(structureTitle = "episode ${episodes.firstOrNull()?.episodeNumber ?: ""}")
                        withView { showEpisodes(episodes, data) }
                        // The header is requested only when the series has at least one episode.
                        loadSeriesHeader(series)
                    }
                }
    }

    private fun loadRelatedSeries(title: String, guid: String) {
        model.loadRelatedSeries(guid).withSubscription { series ->
            withView { showRelatedSeries(title, series, lastIcId) }
        }
    }

    private fun loadSeriesEpisodes(series: Entity.Vod.Series) {
        model.loadEpisodes(series.common.guid)
                .doOnSuccess { loadRelatedSeries(series.common.title, series.common.guid) }
                .withSubscription { episodes ->
                    if (episodes.isNotEmpty()) {
                        val data = lastIcId.copy(structureTitle = "episode ${episodes.firstOrNull()?.episodeNumber ?: ""}")
                        withView { showEpisodes(episodes, data) }
                    }
                }
    }

    private fun loadSeriesHeader(series: Entity.Vod.Series) {
        if (!headerLoaded) {
            // headerLoaded is set only when the response arrives, so it does not block requests
            // that are already pending.
            model.loadHeaderEpisode(series.common.guid).withSubscription { episode ->
                withView { showSeriesHeader(episode, series, favoritesStorage.containsGuid(series.common.guid)) }
                headerLoaded = true // Prevent header from loading again on episodes list updates
            }
        }
    }

    override fun dispose() = disposables.dispose()

    override fun onSeriesClicked(series: Entity.Vod.Series, position: Int, icIdData: IcIdData) {
        withView { openSeries(series, icIdData)}
    }

    override fun onVideoClicked(video: Entity, position: Int, icIdData: IcIdData) {
        clickedPosition = position
        if (video is Entity.Vod.Episode) {
            // For an episode, the series is fetched for tracking and the episode view; any other
            // entity shows details directly without tracking.
            model.loadSeries(video.seriesGuid)
                    .withSubscription { series ->
                        trackEntity(series, icIdData)
                        withView { showEpisodeDetails(video, series)}
                    }
        } else {
            withView { showDetails(video, favoritesStorage.containsGuid(video.common.guid))}
        }
    }

    override fun onAddToFavoritesClicked(entity: Entity) {
        if (loginProvider.hasValidCredentials()) {
            if (!favoriteInProgress) {
                favoriteInProgress = true
                // The guid enters local storage only after the server call succeeds.
                model.addToFavorites(entity.common.guid).withSubscription {
                    adobeService.trackAddToFavorites(entity)
                    headerLoaded = false
                    favoritesStorage.addGuid(entity.common.guid)
                    // Reloading reruns showEntity; with headerLoaded now false, a series header is
                    // fetched again and shows the new favorite flag.
                    loadVideo(entity.common.guid)
                    favoriteInProgress = false
                }
            }
        } else {
            // A missing login goes through the same error path as failed requests.
            handleError(NoLoginCredentialsException())
        }
    }

    override fun onHeaderFocusLost() {
        withView { restoreFocus(clickedPosition)}
    }

    override fun onResized() {
        withView { refreshLayout() }
    }

    override fun onCancel() {
        currentEntity?.let { showEntity(it) }
    }

    override fun onViewReady(guid: String, icIdData: IcIdData) {
        // Tracking is tied to this load because it needs the loaded entity rather than the guid.
        loadVideo(guid, { trackEntity(it, icIdData) })
    }

    override fun handleError(throwable: Throwable, details: ErrorDetails) {
        // Clears the guard first so a failed favorite request does not block later clicks.
        favoriteInProgress = false
        super.handleError(throwable, details)
    }

    override fun onRemoveFromFavoritesClicked(entity: Entity) {
        if (loginProvider.hasValidCredentials()) {
            if (!favoriteInProgress) {
                favoriteInProgress = true
                model.removeFromFavorites(entity.common.guid).withSubscription {
                    favoritesStorage.removeGuid(entity.common.guid)
                    headerLoaded = false
                    loadVideo(entity.common.guid)
                    favoriteInProgress = false
                }
            }
        } else {
            handleError(NoLoginCredentialsException())
        }
    }

    override fun onPlayClicked(video: Entity) {
        // A broadcast plays as a station; every other entity plays as a video.
        if (video is Entity.Broadcast) { withView { playStation(video) } }
        else { withView { playVideo(video) } }
    }

    override fun onVideoSelected(video: Entity, icIdData: IcIdData) {
        // Stored before showEntity so the series loads started there pick up this data.
        lastIcId = icIdData
        trackEntity(video, icIdData)
        showEntity(video)
    }
}
