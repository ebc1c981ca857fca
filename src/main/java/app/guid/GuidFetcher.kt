package app.guid

import G9.n_2
import app.playapi.query.PlayRepository
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

class GuidFetcher(
    private val apolloClient: PlayRepository,
) {
    /**
     * Returns the repository's entity stream for this guid without changing it.
     */
    fun fetchByGuid(guid: String): n_2<Entity> = apolloClient.observeEntity(guid)
}
