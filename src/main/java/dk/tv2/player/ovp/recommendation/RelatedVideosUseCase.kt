/*
 * Fetches related entities for a guid from ApolloClient. It always asks for the first page, with
 * offset 0 and a limit of 10, and never pages further.
 */
package dk.tv2.player.ovp.recommendation

import dk.tv2.player.core.apollo.data.ApolloEntity
import dk.tv2.player.core.network.ApolloClient
import io.reactivex.Single

class RelatedVideosUseCase(
    private val apolloClient: ApolloClient
) {

    fun getRelatedVideos(guid: String): Single<List<ApolloEntity>> {
        return apolloClient.getRelatedVideos(guid, MAX_ITEMS, OFFSET)
    }

    companion object {
        private const val MAX_ITEMS = 10
        private const val OFFSET = 0
    }
}
