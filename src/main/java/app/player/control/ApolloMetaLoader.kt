package app.player.control

import apollo.playback.PlaybackRepository
import io.reactivex.rxjava3.core.Single

/**
 * Loads the live segment data for the given channel guid.
 */
class ApolloMetaLoader(private val apolloClient: PlaybackRepository) {
    /**
     * Callers pass the stored meta's channelGuid via state.getTitle().
     */
    fun loadByGuid(guid: String): Single<List<Any>> = apolloClient.fetchPrograms(
        guid).map { it }
}
