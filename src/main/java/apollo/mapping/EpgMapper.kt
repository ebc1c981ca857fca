/*
 * Maps broadcast EPG entries into Epg items that each carry the given update interval.
 */
package apollo.mapping

import app.data.adapter.BroadcastFragment
import app.data.adapter.EpgFragment
import dk.tv2.player.core.apollo.data.Epg
import dk.tv2.player.core.apollo.data.EntityCommon
import dk.tv2.player.core.apollo.data.Tracking

/**
 * Null nodes are dropped before mapping, so the result can be shorter than the node list.
 */
fun BroadcastFragment.EpgEntries.mapEpgList(interval: Int): List<Epg> =
    nodes?.filterNotNull()?.map { node ->
        node.epgFragment.mapEpg(interval)
    } ?: emptyList()

/**
 * A missing start or stop becomes 0, and tracking is always empty.
 */
fun EpgFragment.mapEpg(interval: Int) =
    Epg(
        common = entity?.entityFragment?.mapEntityCommon() ?: EntityCommon.empty,
        title = this.title ?: "",
        start = this.start ?: 0,
        stop = this.stop ?: 0,
        epgUpdateInterval = interval,
        tracking = Tracking.empty
    )
