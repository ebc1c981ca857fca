/*
 * Names the result groups of a search, which SearchViewModel uses as keys when it splits a result
 * map into separate streams.
 */
package dk.tv2.tv2playtv.search

enum class SearchResultType {
    TOP_RESULTS, LIVE, EPISODES, MOVIES, FOCUS_PAGES, CATEGORIES
}
