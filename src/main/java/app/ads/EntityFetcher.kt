/*
 * Exposes the repository's ad lookup for a guid as an untyped Single.
 */
package app.ads

import io.reactivex.rxjava3.core.Single
import app.playapi.query.PlayRepository

class EntityFetcher(private val apolloClientWrapper: PlayRepository) {
    fun fetchEntity(guid: String): Single<*> = apolloClientWrapper.observeAd(guid)
}
