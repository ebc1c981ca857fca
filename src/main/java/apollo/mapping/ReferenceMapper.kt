/*
 * Maps a referred entity link to a Referred value.
 */
package apollo.mapping

import app.data.adapter.EntityFragment
import dk.tv2.player.core.apollo.data.Referred
import dk.tv2.player.mobile.type.EntityType

/**
 * A missing entity gives an empty guid and the BROADCAST type.
 */
fun EntityFragment.Referred2.toReferred(): Referred = Referred(
    guid = entity?.guid.orEmpty(),
    type = entity?.type ?: EntityType.BROADCAST,
    start = start ?: 0.0,
    stop = stop ?: 0.0
)
