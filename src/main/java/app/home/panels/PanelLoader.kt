/*
 * Loads one panel structure by ID from the repository, converting the cache policy via
 * CachePolicyFactory.create.
 */
package app.home.panels

import cache.CachePolicyFactory
import dk.tv2.tv2playtv.apollo.cache.PlayCachePolicy
import app.playapi.query.PlayRepository

class PanelLoader(private val apolloClient: PlayRepository) {

    fun loadPanel(id: String, cachePolicy: PlayCachePolicy) =
        apolloClient.observeStructure(id, CachePolicyFactory.create(cachePolicy))
}
