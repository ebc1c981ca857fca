/*
 * Wraps the repository's next-episode query and checks each result. An episode whose common.guid
 * is empty is turned into a NoSuchElementException error. Subscribers therefore get either an
 * episode with a guid or an error signal.
 */
package app.vod

import app.playapi.query.PlayRepository
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import io.reactivex.rxjava3.core.Single

class EpisodeLookup(private val apolloClient: PlayRepository) {

    /** Fetches the episode for [guid]; fails with NoSuchElementException when its guid is empty. */
    fun fetchFirstEpisode(guid: String): Single<Entity.Vod.Episode> =
        apolloClient
            .observeNextEpisode(guid)
            .flatMap(EpisodeGuardMapper::checkEpisode)
}

private object EpisodeGuardMapper {
    fun checkEpisode(next: Entity.Vod.Episode): Single<Entity.Vod.Episode> =
        if (next.common.guid.isEmpty()) {
            Single.error(NoSuchElementException())
        } else {
            Single.just(next)
        }
}
