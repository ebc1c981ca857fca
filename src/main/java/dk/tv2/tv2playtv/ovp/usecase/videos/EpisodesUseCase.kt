/*
 * Loads a series' episodes and its seasons from the metadata source and keeps each list in an
 * in-memory map. A key already in its map is answered from the map, which is read when the
 * returned Observable is subscribed. Otherwise the request is chained with a node extractor, a
 * sort for episodes, and a lambda that stores the list under the key. Nothing is ever removed from
 * either map.
 */
package dk.tv2.tv2playtv.ovp.usecase.videos

import dk.tv2.ovp.core.model.graphql.arguments.EntitiesQueryOptions
import dk.tv2.ovp.core.model.graphql.arguments.PaginationOptions
import dk.tv2.ovp.core.model.graphql.arguments.SeriesQueryOptions
import dk.tv2.ovp.core.model.graphql.entity.Episode
import dk.tv2.tv2playtv.apollo.entity.entity.SeasonExtended
import dk.tv2.tv2playtv.common.extensions.extract
import dk.tv2.tv2playtv.data.metadata.MetadataDataSource
import io.reactivex.Observable

class EpisodesUseCase(private val metadataDataSource: MetadataDataSource) {
    private val episodesCache = mutableMapOf<String, List<Episode>>()
    private val seasonsCache = mutableMapOf<String, List<SeasonExtended>>()

    private val seriesQueryOptions = SeriesQueryOptions.SeriesQueryOptionsBuilder()
        .pagination(PaginationOptions.of(0, 100))
        .build()

    private val episodeQueryOptions = EntitiesQueryOptions.Builder()
        .pagination(PaginationOptions.of(0, 100))
        .build()

    fun getEpisodes(guid: String): Observable<List<Episode>> = if (episodesCache.containsKey(guid)) {
        Observable.fromCallable { episodesCache[guid] }
    } else {
        metadataDataSource.getSeriesEpisodes(guid, seriesQueryOptions)
            .extract()
            .c(EpisodeNodesExtractor)
            .c { it.sortByEpisodeNumber() }
            .b { episodesCache[guid] = it }
    }

    fun getSeasons(seasonId: String, seriesGuid: String): Observable<List<SeasonExtended>> =
        if (seasonsCache.containsKey(seasonId)) {
            Observable.fromCallable { seasonsCache[seasonId] }
        } else {
            metadataDataSource.getSeasonsPage(seriesGuid, seriesQueryOptions, episodeQueryOptions)
                .extract()
                .c(SeasonNodesExtractor)
                .b { seasonsCache[seasonId] = it }
        }

    /**
     * Example: episode numbers 2, null and 5 sort to 5, 2, null, and because sortedWith is stable,
     * a null and a 1 keep their input order.
     */
    private fun List<Episode>.sortByEpisodeNumber(): List<Episode> =
        this.sortedWith(EpisodeNumberComparator())
}
