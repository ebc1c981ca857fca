/*
 * Builds the continue-watching panel from the "/min-side" page. Each emitted panel list is passed
 * through withMoreVideos, narrowed to continue-watching panels and reduced to its first entry. An
 * empty result or a stream error yields the shared empty panel, so subscribers get a panel value
 * instead of an error.
 */
package app.home.panels

import cache.CachePolicyFactory
import app.playapi.query.PlayRepository
import app.lanmevel.withMoreVideos
import dk.tv2.tv2playtv.apollo.entity.panel.Panel

class ContinueWatchingRepository(private val apolloClientWrapper: PlayRepository) {
    /**
     * Only the first matching panel is kept: a page with [Hero, ContinueWatching A,
     * ContinueWatching B] emits A.
     */
    fun loadContinueWatching() =
            apolloClientWrapper.observePage("/min-side", CachePolicyFactory.defaultPolicy(), 1)
                    .map { panels -> panels.map { panel -> panel.withMoreVideos() } }
                    .map { panels -> panels.filterIsInstance<Panel.EntitiesPanel.ContinueWatchingPanel>() }
                    .map { panels ->
                        panels.firstOrNull()
                                ?: Panel.EntitiesPanel.ContinueWatchingPanel.MainContinueWatchingPanel.empty
                    }
                    .onErrorReturn(::defaultContinueWatchingPanel)


    private fun defaultContinueWatchingPanel(it: Throwable): Panel.EntitiesPanel.ContinueWatchingPanel =
            Panel.EntitiesPanel.ContinueWatchingPanel.MainContinueWatchingPanel.empty

    fun removeFromContinueWatching(guid: String) = apolloClientWrapper.observeWatchlistFlag(guid)
    fun loadPanelByGuid(guid: String) = apolloClientWrapper.observeSeenFlag(guid)

}
