package dk.tv2.tv2playtv.playback.fragment

import dk.tv2.tv2playtv.apollo.entity.entity.Entity

/**
 * The video that plays next, as the playback screen's row shows it.
 */
class NextVideoItem(private val entity: Entity) {
    fun getEntity(): Entity = entity
}
