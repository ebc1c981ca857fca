/*
 * Serves details-page data by passing calls to injected fetchers and repositories, sometimes
 * casting the result to the expected entity subtype. Episodes and series fetched by guid are kept
 * in two in-memory maps that fill only on successful fetches and are never cleared here. Season
 * lists are built per season, or as one season holding all episodes when the series has none.
 */
package dk.tv2.tv2playtv.details.fragment

import app.detailspage.DetailsPageDataSource
import app.guid.GuidFetcher
import app.guid.PathFetcher
import app.home.panels.FavoritesRepository
import app.seasons.EpisodeSeasonRepository
import app.tv.episodes.EpisodeRepository
import app.vod.TeaserRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import app.di.IoThread
import javax.inject.Inject
import model.SeasonEpisodes
import dk.tv2.tv2playtv.apollo.entity.TeaserOrderType
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Season

class DetailsRepository @Inject constructor(
    private val getSeasonsUseCase: EpisodeSeasonRepository,
    private val getEpisodesUseCase: TeaserRepository,
    private val detailsPageUseCase: DetailsPageDataSource,
    private val entityUseCase: GuidFetcher,
    private val entityByPathUseCase: PathFetcher,
    private val relatedEntitiesUseCase: EpisodeRepository,
    private val favoritesUseCase: FavoritesRepository,
    @IoThread private val scheduler: Scheduler,
) {

    /**
     * Filled by getSeries on success and keyed by the returned series' guid; entries last as long
     * as this repository.
     */
    private val seriesCache = mutableMapOf<String, Entity.Vod.Series>()

    /**
     * Written only by fetchEpisodeAndCache and read by both getEpisode and getEpisodeById, so a
     * fetch through either one serves the other.
     */
    private val episodeCache = mutableMapOf<String, Entity.Vod.Episode>()

    fun getDetailsPage(guid: String) =
        detailsPageUseCase.fetchDetailsPage(guid)

    // A cached episode is served with the progress of the given one.
    fun getEpisode(episode: Entity.Vod.Episode) =
        episodeCache[episode.common.guid]?.let {
            Single.just(it.copy(progress = episode.progress))
        } ?: fetchEpisodeAndCache(episode.common.guid)

    fun getEpisodeById(episodeId: String): Single<Entity.Vod.Episode> =
        episodeCache[episodeId]?.let {
            // Unlike getEpisode, the cached episode is returned as stored, with the progress it
            // had when it was fetched.
            Single.just(it)
        } ?: fetchEpisodeAndCache(episodeId)

    fun getSeriesTeasers(seriesId: String, numEpisodes: Int) =
        getEpisodesUseCase.fetchOrderedTeasers(seriesId, orderType = TeaserOrderType.DESC, limit = numEpisodes)

    fun getSeriesItem(seriesGuid: String) =
        getEpisodesUseCase.fetchItem(seriesGuid)

    fun getSeasonTeasers(limit: Int, seasonId: String) =
        getEpisodesUseCase.fetchTeaser(seasonId, limit).toObservable()

    fun getRelatedEpisodes(guid: String) = relatedEntitiesUseCase.fetchEpisodes(guid)

    fun getRelatedEpisodesByVideo(videoId: String) =
        relatedEntitiesUseCase.fetchEpisodes(videoId)

    /**
     * An empty season list takes the fallback path, so a successful result always holds at least
     * one SeasonEpisodes.
     */
    fun getSeasonsWithEpisodes(seriesId: String) =
        getSeasonsUseCase.getSeasons(seriesId).flatMap { seasons ->
            if (seasons.isNotEmpty()) {
                seasonEpisodesOf(seasons)
            } else {
                fallbackEpisodes(seriesId)
            }
        }

    /**
     * concatMap fetches one season at a time and keeps the seasons' order; if any single season
     * fails, the whole list fails.
     */
    private fun seasonEpisodesOf(seasons: List<Season>): Single<List<SeasonEpisodes>> =
        Observable.fromIterable(seasons)
            .concatMap { getEpisodesUseCase.fetchTeaser(it.guid).map(SeasonEpisodesMapper(it)).toObservable() }
            .toList()

    // Without seasons, all episodes of the series are put into a single empty season.
    private fun fallbackEpisodes(seriesId: String): Single<List<SeasonEpisodes>> =
        getEpisodesUseCase.fetchOrderedTeasers(seriesId, orderType = TeaserOrderType.DESC)
            .map(EpisodesToSeasonsMapper)

    fun getSeries(seriesId: String): Single<Entity.Vod.Series> =
        seriesCache[seriesId]?.let {
            Single.just(it)
        } ?: entityUseCase.fetchByGuid(seriesId)
            .map(ToSeriesMapper)
            .doOnSuccess {
                // The entry is stored under the returned guid, not seriesId, so a later call finds
                // it in the cache only when the two are equal.
                seriesCache[it.common.guid] = it
            }

    fun getEntity(guid: String) = entityUseCase.fetchByGuid(guid)

    fun getBroadcast(broadcastId: String): Single<Entity.Broadcast> =
        entityUseCase.fetchByGuid(broadcastId).map(ToBroadcastMapper)

    fun getEntityByPath(path: String) = entityByPathUseCase.fetch(path)

    /**
     * In this class, only the favorite calls are given subscribeOn with the injected IO scheduler.
     */
    fun removeFavorite(guid: String) =
        favoritesUseCase.deleteFavorite(guid).subscribeOn(scheduler)

    fun addFavorite(guid: String) = favoritesUseCase.addFavorite(guid).subscribeOn(scheduler)

    /**
     * The entry is keyed by the returned guid; a non-episode entity makes ToEpisodeMapper's cast
     * error the Single, and nothing is cached.
     */
    private fun fetchEpisodeAndCache(episodeId: String): Single<Entity.Vod.Episode> =
        entityUseCase.fetchByGuid(episodeId)
            .map(ToEpisodeMapper)
            .doOnSuccess { episodeCache[it.common.guid] = it }
}
