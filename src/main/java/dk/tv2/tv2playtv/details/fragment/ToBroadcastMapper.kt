/*
 * Casts a fetched entity to a broadcast; any other subtype throws ClassCastException and errors
 * the stream.
 */
package dk.tv2.tv2playtv.details.fragment

import io.reactivex.rxjava3.functions.Function
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

internal object ToBroadcastMapper : Function<Entity, Entity.Broadcast> {
    override fun apply(video: Entity): Entity.Broadcast = video as Entity.Broadcast
}
