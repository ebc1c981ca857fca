package dk.tv2.tv2playtv.live

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import io.reactivex.Flowable

/**
 * The live channels, each with its programme guide, that LivePresenter shows.
 */
interface LiveModel {
    fun stations(): Flowable<List<Entity.Broadcast>>
}
