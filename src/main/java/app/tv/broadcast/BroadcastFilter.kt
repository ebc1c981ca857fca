/*
 * A guid is playable when it starts with PLAY or POPUP and is not exactly PLAY1, PLAY2 or PLAY3,
 * so PLAY12 passes and a missing guid fails.
 */
package app.tv.broadcast

import dk.tv2.tv2playtv.apollo.entity.entity.Entity

object BroadcastFilter {
    private val excludedGuids = listOf("PLAY1", "PLAY2", "PLAY3")
    fun isPlayableBroadcast(broadcast: Entity): Boolean =
        isPlayableGuid(broadcast.common.referred?.guid.orEmpty())

    fun isPlayableGuid(guid: String): Boolean = (guid.startsWith("PLAY")
            || guid.startsWith("POPUP")) && !excludedGuids.contains(guid)
}
