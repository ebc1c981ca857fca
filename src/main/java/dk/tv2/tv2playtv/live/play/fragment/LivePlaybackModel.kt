package dk.tv2.tv2playtv.live.play.fragment

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import io.reactivex.Flowable

/**
 * The live channels LivePlaybackPresenter switches between, and the one last focused or started.
 */
interface LivePlaybackModel {
    var selectedStationId: String?

    fun stations(): Flowable<List<Entity.Broadcast>>
}
