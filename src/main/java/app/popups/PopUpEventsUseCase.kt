/*
 * Fetches pop-up panels for the live path with a randomized cache lifetime and keeps only the
 * entity panels. Entities that are playable and inside their availability window are mapped to
 * broadcasts, and any error yields an empty list.
 */
package app.popups

import cache.CachePolicyFactory
import app.playapi.query.PlayRepository
import app.time.TimeProvider
import app.tv.broadcast.BroadcastFilter
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import io.reactivex.rxjava3.core.Single
import kotlin.random.Random
import mapper.EntityToBroadcastMapper

class PopUpEventsUseCase(
    private val apolloClient: PlayRepository,
    private val broadcastEpgMapper: EntityToBroadcastMapper,
    private val timeProvider: TimeProvider
) {

    companion object

    /**
     * Each call picks a new lifetime, because the upper bound of nextLong is exclusive, so the
     * value is always just under 60 minutes at most.
     */
    fun fetchPopUpEvents(): Single<List<Entity.Broadcast>> {
        // Cached for a random 10-60 minutes
        val cachePolicy = CachePolicyFactory.create(Random.nextLong(600000L, 3600000L))
        return apolloClient.observePopup(
            "/live",
            cachePolicy,
            10,
            200
        )
            .map { panels -> panels.filterIsInstance<Panel.EntitiesPanel>() }
            .map { entitiesPanels ->
                entitiesPanels.flatMap { panel ->
                    panel.entities.filterIsInstance<Entity>()
                        .filter(::isLiveEntity)
                        .map { broadcastEpgMapper.toBroadcast(it) }
                }
            }
            .onErrorReturn(::emptyListOnError)
    }

    private fun emptyListOnError(it: Throwable) = listOf<Entity.Broadcast>()

    private fun isLiveEntity(entity: Entity): Boolean {
        return entity.isLiveAndPlayable()
    }

    /**
     * BroadcastFilter's check runs first, so the time check is skipped for entities that are not
     * playable.
     */
    private fun Entity.isLiveAndPlayable(): Boolean =
        BroadcastFilter.isPlayableBroadcast(this) && this.isWithinAvailability()

    private fun Entity.isWithinAvailability(): Boolean {
        // A missing referred value makes start and stop 0, so the check fails for any positive
        // now; a now equal to start or stop counts as within.
        val start = this.common.referred?.start ?: 0L
        val stop = this.common.referred?.stop ?: 0L
        val now = timeProvider.currentTimeMillis()
        return start <= now && now <= stop
    }
}
