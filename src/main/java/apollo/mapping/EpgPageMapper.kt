/*
 * Builds a Broadcast asset or a channel's schedule from EPG query data, using the broadcast's
 * epgUpdateInterval, or 60 when it is missing.
 */
package apollo.mapping

import app.data.adapter.BroadcastFragment
import app.epg.query.PlayAndroidBroadcastEpgQuery
import dk.tv2.player.core.apollo.data.Asset
import dk.tv2.player.core.apollo.data.Epg
import dk.tv2.player.core.apollo.data.EntityCommon

fun BroadcastFragment.mapPage(): Asset.Broadcast {
    val entityCommon: EntityCommon = entityFragment?.mapEntityCommon() ?: EntityCommon.empty
    val epgList: List<Epg> = epgEntries?.mapEpgList(epgUpdateInterval ?: 60)
        ?: emptyList()
    return Asset.Broadcast(entityCommon, epgList, emptyList())
}

/**
 * Only the first broadcast node is mapped and later nodes are ignored, so an empty list gives an
 * empty schedule.
 */
fun List<PlayAndroidBroadcastEpgQuery.BroadcastNode>.mapDays(): List<Epg> =
    firstOrNull()?.mapDay() ?: emptyList()

/**
 * Null broadcast nodes are removed first, so the first non-null node is the one whose entries are
 * returned.
 */
fun PlayAndroidBroadcastEpgQuery.Data.mapChannelDays(): List<Epg> =
    broadcasts?.nodes?.filterNotNull()?.mapDays() ?: emptyList()

fun PlayAndroidBroadcastEpgQuery.BroadcastNode.mapDay(): List<Epg> =
    epgEntries?.nodes?.filterNotNull()?.mapEpgEntries(epgUpdateInterval ?: 60)
        ?: emptyList()

private fun PlayAndroidBroadcastEpgQuery.EpgEntryNode.toItem(interval: Int): Epg =
    epgFragment.mapEpg(interval)

fun List<PlayAndroidBroadcastEpgQuery.EpgEntryNode>.mapEpgEntries(interval: Int): List<Epg> =
    map { it.toItem(interval) }
