/*
 * Runs a text search against PlayRepository for several content groups in parallel and merges the
 * answers into a map keyed by SearchResultType. searchAll zips six Singles: four general searches
 * filtered by entity type, and focus-page and category teaser searches that only reach the
 * repository when the query is non-blank and the feature flag is on, otherwise emitting an empty
 * list. SearchResultsCombiner assigns each list to its result type by zip position. Since zip
 * waits for all sources, the map is emitted only after every search succeeds, and any single
 * failure fails the whole result.
 */
package app.search

import io.reactivex.rxjava3.core.Single
import app.mapper.EntityTypeMapper
import app.playapi.query.PlayRepository
import io.reactivex.rxjava3.functions.Function6
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.search.SearchResultType
import featureflag.PageTeasersSearchFlag

class SearchRepository(
    private val apolloClient: PlayRepository,
    private val pageTeaserSearchFeatureFlagProvider: PageTeasersSearchFlag,
) {
    companion object

    /**
     * The flag is read on every call, so toggling it affects the next search; a query of only
     * spaces returns an empty list without touching the repository, unlike the general searches in
     * searchAll, which are sent regardless.
     */
    private fun searchCategoryEntities(query: String): Single<out List<*>> =
        if (query.isNotBlank() && pageTeaserSearchFeatureFlagProvider.isEnabled()) {
            apolloClient.observePageTeaserSearch(
                query,
                100,
                EntityType.CATEGORY,
            )
        } else {
            // An empty list typed as Any still fits Single<out List<*>>, so zip treats it like any
            // other source.
            Single.just(listOf<Any>())
        }

    /**
     * Same gating as the category search, with only the entity type differing.
     */
    private fun searchFocusPageEntities(query: String): Single<out List<*>> =
        if (query.isNotBlank() && pageTeaserSearchFeatureFlagProvider.isEnabled()) {
            apolloClient.observePageTeaserSearch(
                query,
                100,
                EntityType.FOCUS_PAGE,
            )
        } else {
            Single.just(listOf<Any>())
        }

    // Runs all searches and combines their results into one map.
    fun searchAll(query: String): Single<Map<SearchResultType, List<*>>> =
        Single.zip(
            apolloClient.observeSearchResults(
                query,
                100,
                listOf(
                    EntityTypeMapper.toTv2EntityType(EntityType.SERIES),
                    EntityTypeMapper.toTv2EntityType(EntityType.MOVIE),
                    EntityTypeMapper.toTv2EntityType(EntityType.PROGRAM),
                ),
            ),
            apolloClient.observeSearchResults(
                query,
                100,
                listOf(EntityTypeMapper.toTv2EntityType(EntityType.EVENT)),
            ),
            apolloClient.observeSearchResults(
                query,
                100,
                listOf(EntityTypeMapper.toTv2EntityType(EntityType.EPISODE)),
            ),
            apolloClient.observeSearchResults(
                query,
                100,
                listOf(EntityTypeMapper.toTv2EntityType(EntityType.MOVIE)),
            ),
            searchFocusPageEntities(query),
            searchCategoryEntities(query),
            SearchResultsCombiner,
        )

    /**
     * Argument order must match the sources passed to zip: top results, events, episodes, movies,
     * focus pages, then categories.
     */
    private object SearchResultsCombiner :
        Function6<List<*>, List<*>, List<*>, List<*>, List<*>, List<*>, Map<SearchResultType, List<*>>> {
        // Parameters arrive in the order of the zip sources, so reordering sources in searchAll
        // without changing this mapping would file results under the wrong types.
        override fun apply(
            topResults: List<*>,
            events: List<*>,
            episodes: List<*>,
            movies: List<*>,
            focusPages: List<*>,
            categories: List<*>,
        ): Map<SearchResultType, List<*>> =
            when {
                // When every list is empty the map is empty; otherwise all six keys are present,
                // so a single event hit yields LIVE holding that event and five keys with empty
                // lists.
                topResults.isEmpty() &&
                    events.isEmpty() &&
                    episodes.isEmpty() &&
                    movies.isEmpty() &&
                    focusPages.isEmpty() &&
                    categories.isEmpty() -> emptyMap()
                else ->
                    mutableMapOf<SearchResultType, List<*>>().apply {
                        // Top results come from the combined series, movie and program search, so
                        // a movie can appear both here and under MOVIES.
                        put(SearchResultType.TOP_RESULTS, topResults)
                        // Event results are filed under LIVE.
                        put(SearchResultType.LIVE, events)
                        put(SearchResultType.EPISODES, episodes)
                        put(SearchResultType.MOVIES, movies)
                        put(SearchResultType.FOCUS_PAGES, focusPages)
                        put(SearchResultType.CATEGORIES, categories)
                    }
            }
    }
}
