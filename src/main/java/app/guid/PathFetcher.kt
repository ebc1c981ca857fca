/*
 * Gives a Single of the Entity at a path by passing it unchanged to
 * PlayRepository.observeEntityByPath.
 */
package app.guid

import io.reactivex.rxjava3.core.Single
import app.playapi.query.PlayRepository
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

class PathFetcher(
    private val apolloClient: PlayRepository,
) {
    fun fetch(path: String): Single<Entity> = apolloClient.observeEntityByPath(path)
}
