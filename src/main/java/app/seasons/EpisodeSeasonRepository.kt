/*
 * Loads a series' seasons and a season's episodes through PlayRepository as RxJava Singles that
 * fall back to empty lists on error. getSeasons keeps a per-instance cache keyed by series guid,
 * filled only after a successful fetch. The cached list is sorted by descending season number, and
 * failed fetches are not cached. getSeasonForEpisode bypasses the cache: it fetches the series'
 * seasons, picks the one matching the episode's season number, and then fetches that season's
 * episodes.
 */
package app.seasons

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Season
import app.playapi.query.PlayRepository

class EpisodeSeasonRepository(private val apolloClient: PlayRepository) {

    /**
     * Entries are added only by getSeasons and are never removed.
     */
    private val seasonCache = mutableMapOf<String, List<Season>>()

    // Loads the content of the season the episode belongs to, or an empty list on error.
    fun getSeasonForEpisode(episode: Entity.Vod.Episode): Single<List<Entity>> {
        return apolloClient.observeSeriesSeason(episode.seriesGuid)
            .map(SeasonForEpisodeMatcher(episode))
            .flatMap<List<Entity>> { season -> apolloClient.observeSeasonEpisodes(season.guid) }
            .onErrorReturn { emptySeasonsOnError(it) }
    }

    fun getSeasons(guid: String): Single<List<Season>> {
        // The cache is checked when getSeasons is called, not on subscription, so a second call
        // made before the first fetch succeeds fetches again.
        return if (seasonCache.containsKey(guid)) {
            Single.fromCallable { cachedSeasons(guid) }
        } else {
            apolloClient.observeSeriesSeason(guid)
                .map(SeasonSorter)
                .doOnSuccess { season -> seasonCache[guid] = season }
                .onErrorReturn { emptySeasonsOnFetchError(it) }
        }
    }

    private fun cachedSeasons(guid: String): List<Season> {
        // The !! holds because this is reached only after containsKey returned true and entries
        // are never removed.
        return seasonCache[guid]!!
    }

    private fun emptySeasonsOnError(it: Throwable) = emptyList<Entity>()

    private fun emptySeasonsOnFetchError(it: Throwable) = emptyList<Season>()

    private class SeasonForEpisodeMatcher(private val episode: Entity.Vod.Episode) : Function<List<Season>, Season> {

        override fun apply(t: List<Season>): Season {
            // When no season matches, first throws NoSuchElementException, which onErrorReturn in
            // getSeasonForEpisode turns into an empty list.
            return t.first { season -> season.seasonNumber == episode.seasonNumber }
        }
    }

    // Orders seasons by season number, highest first.
    private object SeasonSorter : Function<List<Season>, List<Season>> {
        override fun apply(t: List<Season>): List<Season> {
            return t.sortedWith(SeasonDescendingComparator)
        }

        private object SeasonDescendingComparator : Comparator<Season> {
            override fun compare(o1: Season, o2: Season): Int {
                // Arguments are swapped for descending order, so season numbers 1, 3, 2 sort as 3,
                // 2, 1.
                return o2.seasonNumber compareTo o1.seasonNumber
            }
        }
    }

}
