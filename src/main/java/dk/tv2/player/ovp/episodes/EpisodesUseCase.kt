/*
 * Fetches a series' episodes through ApolloClient and keeps each fetched list in memory per guid.
 * Later calls for that guid replay the stored list without a request.
 */
package dk.tv2.player.ovp.episodes

import dk.tv2.player.core.apollo.data.SeriesEpisodesData.Page.ApolloEpisode
import dk.tv2.player.core.client.ApolloClient
import io.reactivex.Observable

internal class EpisodesUseCase(
    private val apolloClient: ApolloClient
) {
    private val cache = mutableMapOf<String, List<ApolloEpisode>>()

    fun getSeriesEpisodes(guid: String): Observable<List<ApolloEpisode>> {
        return if (cache.containsKey(guid)) {
            // fromCallable reads the cache at subscription time rather than when this method runs.
            Observable.fromCallable { cache[guid] }
        } else {
            apolloClient.getSeriesEpisodes(guid, OFFSET, LIMIT).doOnNext {
                cache[guid] = it
            }
        }
    }

    companion object {
        private const val OFFSET = 0
        /**
         * Only one page is requested, offset 0 with limit 100, so a series with 150 episodes
         * yields just the first 100.
         */
        private const val LIMIT = 100
    }
}
