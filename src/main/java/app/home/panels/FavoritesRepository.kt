/*
 * Turns the "/min-liste" page into a single favorites panel. Panels that are not entities panels
 * are dropped, each remaining one is copied into a FavoritesPanel, and the first copy is emitted.
 * An empty list or a stream error falls back to FavoritesPanel.empty.
 */
package app.home.panels

import cache.CachePolicyFactory
import app.playapi.query.PlayRepository
import dk.tv2.tv2playtv.apollo.entity.panel.Panel

class FavoritesRepository(private val apolloClientWrapper: PlayRepository) {
    fun loadFavoritesPanels() =
            apolloClientWrapper.observePage("/min-liste", CachePolicyFactory.defaultPolicy(), 1)
                    .map { panels -> panels.filterIsInstance<Panel.EntitiesPanel>() }
                    .map { it.map { panel -> panel.toFavoritesPanel() } }
                    .map { panels -> panels.firstOrNull() ?: Panel.EntitiesPanel.FavoritesPanel.empty }
                    .onErrorReturn(::defaultFavoritesPanel)

    private fun defaultFavoritesPanel(it: Throwable): Panel.EntitiesPanel.FavoritesPanel =
            Panel.EntitiesPanel.FavoritesPanel.empty

    /**
     * The arguments are positional, so their order must match the FavoritesPanel constructor's
     * parameter order, or fields of the same type could be silently swapped.
     */
    private fun Panel.EntitiesPanel.toFavoritesPanel() = Panel.EntitiesPanel.FavoritesPanel(
            title,
            entities,
            structureType,
            structureTitle,
            structureID,
            entityListId,
            link,
            personalized)

    fun deleteFavorite(guid: String) = apolloClientWrapper.observeLikeFlag(guid)
    fun addFavorite(guid: String) = apolloClientWrapper.observeWatchedFlag(guid)
}
