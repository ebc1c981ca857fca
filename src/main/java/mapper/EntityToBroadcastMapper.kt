package mapper

import app.lanmevel.createBroadcast
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import javax.inject.Inject

/**
 * Turns a live entity of the pop-up panel into the broadcast (channel) it refers to.
 */
class EntityToBroadcastMapper @Inject constructor() {

    /** The referred broadcast, with the entity's id; Entity.Broadcast.empty when nothing is referred. */
    fun toBroadcast(entity: Entity): Entity.Broadcast =
        entity.common.referred?.createBroadcast(entity.common.id) ?: Entity.Broadcast.empty
}
