package dk.tv2.tv2playtv.details.fragment

import J9.g_2
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

internal object ToBroadcastMapper : g_2<Entity, Entity.Broadcast> {
    /**
     * Any entity that is not a broadcast throws ClassCastException.
     */
    override fun apply(video: Entity): Entity.Broadcast = video as Entity.Broadcast
}
