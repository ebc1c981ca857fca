package app.tv.episodes

import app.playapi.query.PlayRepository
import app.seasons.EpisodeSeasonRepository
import app.vod.TeaserRepository
import dk.tv2.tv2playtv.apollo.entity.TeaserOrderType
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.SeasonExtended
import G9.n_2
import ia.g_2

class EpisodeRepository(
    private val apolloClient: PlayRepository,
    private val seasonsUseCase: EpisodeSeasonRepository,
    private val episodesUseCase: TeaserRepository,
) {

    /**
     * Asks for at most 20 related episodes.
     */
    fun fetchEpisodes(guid: String): n_2<List<Entity.Vod.Episode>> = apolloClient.observeRelated(guid, 20).B { emptyList<Entity.Vod.Episode>() }

    fun fetchSeasonEpisodes(currentEpisode: Entity.Vod.Episode): n_2<List<Entity.Vod.Episode>> = seasonsUseCase
        .getSeasonForEpisode(currentEpisode)
        .s { seasonsExtended -> resolveSeasonEpisodes(seasonsExtended, currentEpisode) }

    /**
     * An episode is looked up by its series guid, so the result covers the series rather than the
     * single episode.
     */
    fun fetchEpisodesFor(entity: Entity): n_2<List<Entity.Vod.Episode>> {
        val guid =
            if (entity is Entity.Vod.Episode) {
                entity.seriesGuid
            } else {
                entity.common.guid
            }
        return fetchEpisodes(guid)
    }

    private fun resolveSeasonEpisodes(
        seasonsExtended: List<SeasonExtended>,
        currentEpisode: Entity.Vod.Episode,
    ): n_2<List<Entity.Vod.Episode>> =
        if (seasonsExtended.isNotEmpty()) {
            // When no season has the current episode's number, the result is an empty list.
            val season = seasonsExtended.firstOrNull { it.seasonNumber == currentEpisode.seasonNumber }
            val episodes = season?.episodes.orEmpty()
            n_2.w(episodes)
        } else {
            // Without season data, falls back to up to 1000 series teasers in ascending order.
            episodesUseCase.fetchOrderedTeasers(currentEpisode.seriesGuid, 1000, TeaserOrderType.ASC).x { episodes ->
                val indexOfEpisode = episodes.indexOfFirst { it.common.guid == currentEpisode.common.guid }
                episodeWindow(episodes, indexOfEpisode)
            }
        }

    /**
     * Takes up to 10 episodes before the current one and the ones after it, up to index + 10.
     */
    private fun episodeWindow(
        episodes: List<Entity.Vod.Episode>,
        indexOfEpisode: Int,
    ) = episodes.subList(
        // Ensure index is within bounds
        g_2.d(indexOfEpisode - 10, 0),
        // Ensure end index is within bounds
        g_2.h(indexOfEpisode + 10, episodes.size),
    )

    companion object
}
