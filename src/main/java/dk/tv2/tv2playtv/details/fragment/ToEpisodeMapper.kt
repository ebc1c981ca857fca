package dk.tv2.tv2playtv.details.fragment

import J9.g_2
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

internal object ToEpisodeMapper : g_2<Entity, Entity.Vod.Episode> {
    /**
     * Any entity that is not an episode throws ClassCastException.
     */
    override fun apply(entity: Entity) = entity as Entity.Vod.Episode
}
