package app.guid

import G9.n_2
import app.playapi.query.PlayRepository
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

class PathFetcher(
    private val apolloClient: PlayRepository,
) {
    /**
     * Returns the repository's entity stream for this path without changing it.
     */
    fun fetch(path: String): n_2<Entity> = apolloClient.observeEntityByPath(path)
}
