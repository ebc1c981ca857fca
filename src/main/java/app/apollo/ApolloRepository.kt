package app.apollo

import io.reactivex.rxjava3.core.Single
import app.playapi.query.PlayRepository

class ApolloRepository(
    private val apolloClient: PlayRepository
) {
    /**
     * Hands back the repository's info-box stream unchanged.
     */
    fun getDataSource(): Single<*> {
        return apolloClient.observeInfoBox()
    }
}
