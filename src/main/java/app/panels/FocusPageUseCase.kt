/*
 * Fetches a focus page and keeps only its AlleRexPanel entries, in their order.
 */
package app.panels

import app.playapi.query.PlayRepository
import cache.CachePolicyFactory
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import io.reactivex.rxjava3.core.Single

class FocusPageUseCase(
    private val apolloClient: PlayRepository
) {
    /**
     * A page with no matching panels yields an empty list, not an error.
     */
    fun fetchAlleRexPanels(path: String, options: CachePolicyFactory): Single<List<Panel>> =
        apolloClient.observeFocusPage(path, options).map(AlleRexFilter)
}
