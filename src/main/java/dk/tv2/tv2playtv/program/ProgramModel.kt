/*
 * Loads three panels for a program page (popular, newest and alphabetical), keeps each one in
 * memory after its first successful fetch, and builds a page title plus an ordered tab map from
 * them. loadContent zips the three loaders. Each loader either returns its held panel or fetches
 * one from the repository with its sort type, and then stores the result through a callback.
 * createContent keeps popular and newest as fixed tabs and splits the alphabetical entities into
 * one tab per first character. All digit tabs are merged under "#". The held panels are not keyed
 * by path.
 */
package dk.tv2.tv2playtv.program

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import app.home.panels.HomePanelRepository
import cache.CachePolicyFactory
import dk.tv2.tv2playtv.type.SortType

import io.reactivex.Single
import io.reactivex.functions.Function3

class ProgramModel(private val pageUseCase: HomePanelRepository) : ProgramModelContract {

    private var popularPanel: Panel? = null
    private var newestPanel: Panel? = null
    private var alphabeticPanel: Panel? = null

    private fun createContent(popular: Panel, newest: Panel, alphabetical: Panel): PageContent {
        // Sorting before groupBy keeps each group in title order, and groups appear in order of
        // first encounter. A title with no letter or digit makes first throw, which fails the
        // whole load.
        val sortedEntities = alphabetical.entities.sortedBy { it.common.title }
        // Grouped by the first letter or digit of the title
        val groupedEntities = sortedEntities.groupBy { it.common.title.first { char -> char.isLetterOrDigit() }.toString() }
        // For example, {"1":[a], "A":[b], "9":[c]} becomes {"A":[b], "#":[a, c]}.
        val entityMap = groupedEntities.mergeDigitEntries()

        // Map addition keeps insertion order, so the tabs are the two fixed ones, then the letter
        // groups, then "#" last.
        val tabs = mapOf(
            "Populært" to popular.entities,
            "Senest tilføjet" to newest.entities
        ) + entityMap

        // The page title is taken from the popular panel only.
        return PageContent(popular.title, tabs)
    }

    // Moves all groups keyed by a digit into a single "#" group
    private fun Map<String, List<Entity>>.mergeDigitEntries(): Map<String, List<Entity>> {
        val digitEntities = this.filter { it.key.first().isDigit() }
        val nonDigitEntities = this.filter { !it.key.first().isDigit() }
        val mutableMap = nonDigitEntities.toMutableMap()
        digitEntities.values.forEach { v ->
            val digitKey = "#"
            // Appends to any existing "#" list instead of replacing it, so every digit group
            // accumulates in map order.
            mutableMap[digitKey] = mutableMap[digitKey]?.toMutableList()?.apply { addAll(v) } ?: v.toMutableList()
        }
        return mutableMap.toMap()
    }

    private fun loadPanel(contentPath: String, holder: Panel?, sortType: SortType, cacheResponse: (Panel) -> Unit): Single<Panel> {
        // A held panel skips fetching. The holder is set only on success, so a failed fetch is
        // tried again on the next call.
        return if (holder == null) {
            Single.fromPublisher(pageUseCase.fetchEntityPanels(
                contentPath,
                CachePolicyFactory.defaultPolicy().copy(sortType = sortType)
            ).toFlowable())
                .map {
                    // Only the first panel of the emitted result is used. Single.fromPublisher
                    // errors if the flowable emits no item or more than one.
                    it.first()
                }
                .doOnSuccess {
                    cacheResponse(it)
                }
        } else {
            Single.just(holder)
        }
    }

    private fun loadByAlphabet(contentPath: String): Single<Panel> {
        return loadPanel(contentPath, alphabeticPanel, SortType.alphabetical) {
            alphabeticPanel = it
        }
    }

    private fun loadByDate(contentPath: String): Single<Panel> {
        return loadPanel(contentPath, newestPanel, SortType.newest) {
            newestPanel = it
        }
    }

    private fun loadByPopularity(contentPath: String): Single<Panel> {
        return loadPanel(contentPath, popularPanel, SortType.popular) {
            popularPanel = it
        }
    }

    /**
     * zip emits only when all three succeed. If any loader fails, the whole page load fails.
     */
    override fun loadContent(path: String): Single<PageContent> =
        Single.zip(
            loadByPopularity(path),
            loadByDate(path),
            loadByAlphabet(path),
            Function3 { popular: Panel, newest: Panel, alphabetical: Panel -> createContent(popular, newest, alphabetical) }
        )
}

// The entities of a panel that holds them; other panel kinds have none.
private val Panel.entities: List<Entity>
    get() = (this as? Panel.EntitiesPanel)?.entities.orEmpty()
