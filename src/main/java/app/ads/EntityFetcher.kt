package app.ads

import G9.n_2
import app.playapi.query.PlayRepository

class EntityFetcher(private val apolloClientWrapper: PlayRepository) {
    /**
     * Hands the request straight to the repository; the element type stays unspecified.
     */
    fun fetchEntity(guid: String): n_2<*> = apolloClientWrapper.observeAd(guid)
}
