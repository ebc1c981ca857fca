/*
 * Fetches banners for a path, emitting an empty list instead of failing.
 */
package data.apollo

import app.playapi.query.PlayRepository

class ApolloFetcher(private val apolloClient: PlayRepository) {

    fun fetch(path: String) = apolloClient.observeBanners(path).onErrorReturn { emptyList() }

}
