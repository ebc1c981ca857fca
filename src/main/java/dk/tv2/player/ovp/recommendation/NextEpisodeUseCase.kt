/*
 * Passes a guid straight to ApolloClient.getNextEpisode and returns the resulting ApolloEpisode
 * Observable with no mapping or filtering.
 */
package dk.tv2.player.ovp.recommendation

import dk.tv2.player.core.apollo.data.ApolloEntity.ApolloProgram.ApolloEpisode
import dk.tv2.player.core.network.ApolloClient
import io.reactivex.Observable

class NextEpisodeUseCase(
    private val apolloClient: ApolloClient
) {

    fun getNextEpisode(guid: String): Observable<ApolloEpisode> {
        return apolloClient.getNextEpisode(guid)
    }
}
