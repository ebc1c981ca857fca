/*
 * Delays a structures load by a random number of seconds, so that refreshes are spread over time,
 * then emits the repository's entities.
 */
package app.channel

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import app.playapi.query.PlayRepository
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class ChannelRefreshScheduler(
    private val apolloClient: PlayRepository,
    private val scheduler: Scheduler = io.reactivex.rxjava3.schedulers.Schedulers.io()
) {

    // Waits a random number of seconds in [minimumDelay, maximumDelay) before loading
    fun scheduleRefresh(
        minimumDelay: Long = 0L,
        maximumDelay: Long = 900L
    ): Single<List<Entity>> {
        // The delay, subscription and downstream delivery all use one scheduler, IO by default.
        return Single.just(Unit)
            .delay(Random.nextLong(minimumDelay, maximumDelay), TimeUnit.SECONDS, scheduler)
            .flatMap {
                apolloClient.observeStructures()
            }
            .subscribeOn(scheduler)
            .observeOn(scheduler)
    }

    companion object
}
