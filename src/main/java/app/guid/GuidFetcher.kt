/*
 * Gives a Single of the Entity for a GUID by passing it to PlayRepository.observeEntity, with
 * nothing cached here.
 */
package app.guid

import io.reactivex.rxjava3.core.Single
import app.playapi.query.PlayRepository
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

class GuidFetcher(
    private val apolloClient: PlayRepository,
) {
    fun fetchByGuid(guid: String): Single<Entity> = apolloClient.observeEntity(guid)
}
