/*
 * Loads one broadcast by guid for the current date and trims its ended EPG entries. It emits the
 * trimmed copy when that copy still has EPG entries, otherwise the untrimmed broadcast.
 */
package app.popups

import app.playapi.query.PlayRepository
import app.tracking.TrackingPresenter
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import io.reactivex.rxjava3.core.Single

class PopUpBroadcastLoader(
    private val apolloClient: PlayRepository,
    private val broadcastsWithActiveEpgUseCase: BroadcastEpgFilter,
    private val validator: BroadcastsValidator,
    private val broadcastsTimeResolver: TrackingPresenter
) {
    fun loadBroadcast(guid: String): Single<Entity.Broadcast> =
        apolloClient.observeBroadcasts(broadcastsTimeResolver.currentDate(), listOf(guid))
            .flatMap {
                // An empty result throws NoSuchElementException and a non-broadcast entity throws
                // ClassCastException, and either one becomes the Single's error.
                val broadcast = it.first() as Entity.Broadcast
                val broadcastWithEpg = broadcastsWithActiveEpgUseCase.attachActiveEpgNow(listOf(broadcast))

                if (validator.allWithoutEpg(broadcastWithEpg)) {
                    return@flatMap Single.just(broadcastWithEpg.first())
                }

                return@flatMap Single.just(broadcast)
            }
}
