/*
 * Casts a fetched entity to an episode; any other subtype throws and errors the stream.
 */
package dk.tv2.tv2playtv.details.fragment

import io.reactivex.rxjava3.functions.Function
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

internal object ToEpisodeMapper : Function<Entity, Entity.Vod.Episode> {
    override fun apply(entity: Entity) = entity as Entity.Vod.Episode
}
