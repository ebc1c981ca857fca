/*
 * Casts a fetched entity to a series; any other subtype throws ClassCastException and errors the
 * stream.
 */
package dk.tv2.tv2playtv.details.fragment

import io.reactivex.rxjava3.functions.Function
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

internal object ToSeriesMapper : Function<Entity, Entity.Vod.Series> {
    override fun apply(entity: Entity): Entity.Vod.Series = entity as Entity.Vod.Series
}
