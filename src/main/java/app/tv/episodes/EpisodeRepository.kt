/*
 * Loads episode lists through three repositories. fetchEpisodesFor picks a guid and delegates to
 * fetchEpisodes, which turns any error into an empty list. fetchSeasonEpisodes keeps the season's
 * Episode entries, and if there are none it falls back to the series' teasers in ascending order
 * and cuts a window around the current episode.
 */
package app.tv.episodes

import app.playapi.query.PlayRepository
import app.seasons.EpisodeSeasonRepository
import app.vod.TeaserRepository
import dk.tv2.tv2playtv.apollo.entity.TeaserOrderType
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import io.reactivex.rxjava3.core.Single

class EpisodeRepository(
    private val apolloClient: PlayRepository,
    private val seasonsUseCase: EpisodeSeasonRepository,
    private val episodesUseCase: TeaserRepository,
) {

    fun fetchEpisodes(guid: String): Single<List<Entity>> = apolloClient.observeRelated(guid, 20).onErrorReturn { emptyList<Entity>() }

    fun fetchSeasonEpisodes(currentEpisode: Entity.Vod.Episode): Single<List<Entity.Vod.Episode>> = seasonsUseCase
        .getSeasonForEpisode(currentEpisode)
        .flatMap { seasonEpisodes -> resolveSeasonEpisodes(seasonEpisodes.filterIsInstance<Entity.Vod.Episode>(), currentEpisode) }

    fun fetchEpisodesFor(entity: Entity): Single<List<Entity>> {
        // For an episode the series guid is used, so the lookup covers the series rather than the
        // single episode.
        val guid =
            if (entity is Entity.Vod.Episode) {
                entity.seriesGuid
            } else {
                entity.common.guid
            }
        return fetchEpisodes(guid)
    }

    private fun resolveSeasonEpisodes(
        seasonEpisodes: List<Entity.Vod.Episode>,
        currentEpisode: Entity.Vod.Episode,
    ): Single<List<Entity.Vod.Episode>> =
        if (seasonEpisodes.isNotEmpty()) {
            // The episodes of the current episode's season, as EpisodeSeasonRepository loads them.
            Single.just(seasonEpisodes)
        } else {
            // If the current episode is not among the teasers, indexOfFirst gives -1.
            episodesUseCase.fetchOrderedTeasers(currentEpisode.seriesGuid, 1000, TeaserOrderType.ASC).map { episodes ->
                val indexOfEpisode = episodes.indexOfFirst { it.common.guid == currentEpisode.common.guid }
                episodeWindow(episodes, indexOfEpisode)
            }
        }

    /**
     * The end index is exclusive, so the window holds up to ten episodes before the current one
     * and nine after it. Index 3 of 50 gives subList(0, 13), and index -1 gives the first nine
     * episodes.
     */
    private fun episodeWindow(
        episodes: List<Entity.Vod.Episode>,
        indexOfEpisode: Int,
    ) = episodes.subList(
        // Ensure index is within bounds
        (indexOfEpisode - 10).coerceAtLeast(0),
        // Ensure end index is within bounds
        (indexOfEpisode + 10).coerceAtMost(episodes.size),
    )

    companion object
}
