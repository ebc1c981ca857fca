/*
 * Builds panel lists for a page by taking the repository's Single of panels and running a fixed
 * chain over it. The chain refreshes continue-watching panels with newly loaded, sorted ones,
 * swaps in the loaded favorites panel and records its guids, applies more-videos, inserts banner
 * panels by position, drops empty panels and maps episode, live and hero entities through the EPG
 * mapper. Most public fetch methods differ only in which query starts the chain. fetchHomePanels
 * runs a shorter chain, and fetchPanel returns its query untouched. Since every step is a map or
 * flatMap, any failing load fails the whole Single.
 */
package app.home.panels

import cache.CachePolicyFactory
import app.guids.GuidRegistry
import app.playapi.query.PlayRepository
import app.lanmevel.hasItems
import app.lanmevel.sortContinueWatching
import app.lanmevel.withMoreVideos
import data.apollo.ApolloFetcher
import dk.tv2.tv2playtv.apollo.cache.PlayCachePolicy
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.ContinueWatchingPanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.ContinueWatchingPanel.KidsContinueWatchingPanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.ContinueWatchingPanel.MainContinueWatchingPanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.EpisodePanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.FavoritesPanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.HeroPanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.LivePanel
import entity.epg.EntityEpgMapper
import io.reactivex.rxjava3.core.Single
import kotlin.math.min

class HomePanelRepository(
    private val apolloClient: PlayRepository,
    private val panelUseCase: PanelLoader,
    private val bannersUseCase: ApolloFetcher,
    private val favoritesUseCase: FavoritesRepository,
    private val favoritesStorage: GuidRegistry,
    private val continueWatchingUseCase: ContinueWatchingRepository,
    private val converter: EntityEpgMapper
) {
    companion object {
        /**
         * Default page size handed to the repository queries when a caller omits it.
         */
        private const val PAGE_SIZE = 50
    }

    /**
     * Favorites are loaded only when the page has a favorites panel. Every FavoritesPanel is then
     * swapped for the loaded one and keeps its position.
     */
    private fun mergeFavoritesPanel(panels: List<Panel>): Single<List<Panel>> {
        return if (panels.any { it is FavoritesPanel }) {
            favoritesUseCase.loadFavoritesPanels()
                .map { favoritesPanel ->
                    favoritesStorage.clearGuids()
                    favoritesPanel.entities.forEach { favoritesStorage.addGuid(it.common.guid) }
                    panels.map { if (it is FavoritesPanel) favoritesPanel else it }
                }
        } else Single.just(panels)
    }

    /**
     * Only episode, live and hero panels have their entities run through the mapper, via copy.
     * Every other panel type passes through unchanged.
     */
    private fun mapPanelEntitiesOne(panel: Panel): Panel =
        when (panel) {
            is EpisodePanel -> panel.copy(entities = panel.entities.map { converter.mapEntity(it) })
            is LivePanel -> panel.copy(entities = panel.entities.map { converter.mapEntity(it) })
            is HeroPanel -> panel.copy(entities = panel.entities.map { converter.mapEntity(it) })
            else -> panel
        }

    private fun kidsContinueWatching(list: List<Panel>): Single<List<Panel>> {
        // Only the first kids continue-watching panel's structure ID is used. With none, the list
        // is returned without any load.
        val panel = list.firstOrNull { it is KidsContinueWatchingPanel } ?: return Single.just(list)

        // Loaded with NETWORK_ONLY, whatever cache policy the caller passed to the fetch method.
        return panelUseCase.loadPanel(panel.structureID, PlayCachePolicy.NETWORK_ONLY)
            .map { continueWatchingPanel ->
                list.map { p ->
                    if (p is KidsContinueWatchingPanel && continueWatchingPanel is KidsContinueWatchingPanel) {
                        continueWatchingPanel.sortContinueWatching()
                    } else {
                        p
                    }
                }
            }
    }

    private fun mainContinueWatching(list: List<Panel>): Single<List<Panel>> {
        // Loads unconditionally, because continueWatchingPanels calls this only when a main panel
        // is present.
        return continueWatchingUseCase.loadContinueWatching()
            .map { continueWatchingPanel ->
                list.map { p ->
                    if (p is ContinueWatchingPanel) {
                        continueWatchingPanel.sortContinueWatching()
                    } else {
                        p
                    }
                }
            }
    }

    private fun loadBanners(path: String, panels: List<Panel>): Single<List<Panel>> {
        return bannersUseCase.fetch(path).map { panel ->
            panel.filter { it.hasItems() }
        }.map { panel ->
            val mutablePage = panels.toMutableList()
            // Insert each banner at its 1-based position, clamped to the list bounds
            panel.sortedBy { it.bannerData.position }.forEach {
                // Banners are inserted in ascending position, so each index also counts banners
                // already added. For example, with 3 panels and positions 1 and 10, the first goes
                // to index 0. The second goes to min(9, 3) = 3, just before the last panel. On an
                // empty list every banner gets index 0.
                mutablePage.add(min(it.bannerData.position - 1, mutablePage.size - 1).coerceAtLeast(0), it)
            }
            mutablePage.toList()
        }
    }

    /**
     * Main takes precedence, so a page with both types runs only the main load.
     */
    private fun continueWatchingPanels(list: List<Panel>) = when {
        list.any { it is MainContinueWatchingPanel } -> mainContinueWatching(list)
        list.any { it is KidsContinueWatchingPanel } -> kidsContinueWatching(list)
        else -> Single.just(list)
    }

    /**
     * Banners are placed before empty panels are filtered out, so their positions count panels the
     * later hasItems filter removes. Entity mapping runs last, on the final list.
     */
    private fun Single<List<Panel>>.withPanelMapping(path: String) = flatMap { list -> continueWatchingPanels(list) }
        .flatMap { list -> mergeFavoritesPanel(list) }
        .map { list -> list.map { it.withMoreVideos() } }
        .flatMap { panel -> loadBanners(path, panel) }
        .map { list ->
            list.filter { it.hasItems() }
        }
        .map { list ->
            list.map { mapPanelEntitiesOne(it) }
        }

    /**
     * The same observePage chain as fetchHeroPanels, fetchEpisodePanels and fetchBannerPanels.
     */
    fun fetchEntityPanels(path: String, options: CachePolicyFactory, i1: Int = PAGE_SIZE) =
        apolloClient.observePage(path, options, i1).withPanelMapping(path)

    /**
     * Starts from the live query but otherwise runs the full withPanelMapping chain.
     */
    fun fetchLivePanels(path: String, options: CachePolicyFactory, i1: Int = PAGE_SIZE) =
        apolloClient.observeLive(path, options, i1).withPanelMapping(path)

    /**
     * Skips main continue watching and the favorites merge. Only a kids continue-watching panel is
     * refreshed before more-videos, banners, filtering and entity mapping.
     */
    fun fetchHomePanels(path: String = "/boern", options: CachePolicyFactory = CachePolicyFactory.defaultPolicy(), i1: Int = PAGE_SIZE) =
        apolloClient.observeHome(path, options, i1)
            .flatMap { list -> kidsContinueWatching(list) }
            .map { list -> list.map { it.withMoreVideos() } }
            .flatMap { panel -> loadBanners(path, panel) }
            .map { list ->
                list.filter { it.hasItems() }
            }
            .map { list ->
                list.map { mapPanelEntitiesOne(it) }
            }

    fun fetchHeroPanels(path: String, options: CachePolicyFactory, i1: Int = PAGE_SIZE) =
        apolloClient.observePage(path, options, i1).withPanelMapping(path)

    /**
     * Returns the page-info query as is, with none of the panel processing.
     */
    fun fetchPanel(path: String) =
        apolloClient.observePageInfo(path)

    fun fetchEpisodePanels(path: String, options: CachePolicyFactory, pageSize: Int = PAGE_SIZE) =
        apolloClient.observePage(path, options, pageSize).withPanelMapping(path)

    /**
     * Uses the same home query as fetchHomePanels, but with the full chain and a page size the
     * caller must supply.
     */
    fun fetchRailPanels(path: String, options: CachePolicyFactory, pageSize: Int) =
        apolloClient.observeHome(path, options, pageSize).withPanelMapping(path)

    fun fetchBannerPanels(path: String, options: CachePolicyFactory, pageSize: Int = PAGE_SIZE) =
        apolloClient.observePage(path, options, pageSize).withPanelMapping(path)
}
