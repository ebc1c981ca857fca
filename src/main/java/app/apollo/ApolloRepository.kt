package app.apollo

import G9.n_2
import app.playapi.query.PlayRepository

class ApolloRepository(
    private val apolloClient: PlayRepository
) {
    /**
     * Hands back the repository's info-box stream unchanged.
     */
    fun getDataSource(): n_2<*> {
        return apolloClient.observeInfoBox()
    }
}
