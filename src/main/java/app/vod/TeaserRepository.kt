/*
 * Passes episode queries through to PlayRepository. fetchTeaser asks for season episodes and turns
 * any error into an empty list. fetchItem passes the latest-episode query through unchanged.
 */
package app.vod

import app.playapi.query.PlayRepository
import dk.tv2.tv2playtv.apollo.entity.TeaserOrderType
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.type.OrderType
import io.reactivex.rxjava3.core.Single

class TeaserRepository(private val apolloClient: PlayRepository) {

    /**
     * Any failure from observeSeasonEpisodes becomes an empty list, so callers cannot tell a failed fetch
     * from a teaser with no entities.
     */
    fun fetchTeaser(guid: String, limit: Int = 0): Single<List<Entity.Vod.Episode>> =
        apolloClient
            .observeSeasonEpisodes(guid, limit = limit)
            .onErrorReturn { emptyList() }

    /**
     * OrderType.valueOf throws IllegalArgumentException when rawValue names no OrderType constant,
     * and this happens while the Single is built, so it reaches the caller directly. offset is
     * passed unchanged as page, and errors are not caught, unlike in fetchTeaser.
     */
    fun fetchOrderedTeasers(
        guid: String,
        limit: Int = 100,
        orderType: TeaserOrderType,
        offset: Int = 0,
    ): Single<List<Entity.Vod.Episode>> =
        apolloClient
            .observeSeriesEpisodes(
                guid,
                limit = limit,
                orderType = OrderType.valueOf(orderType.rawValue),
                page = offset,
            )

    fun fetchItem(guid: String): Single<Entity.Vod.Episode> = apolloClient.observeLatestEpisode(guid)

    companion object
}
