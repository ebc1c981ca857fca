package apollo.mapping

import app.epg.model.TrackingInfo
import app.epg.query.NielsenTrackingQuery

fun NielsenTrackingQuery.Tracking2.toPositions(): List<TrackingInfo> {
    return onLiveTracking?.nielsen?.nodes?.map { it.toPosition() } ?: listOf()
}

/**
 * A null node still produces an entry, with start and ad at 0, an empty stop and trackingObject
 * false.
 */
private fun NielsenTrackingQuery.NielsenNode?.toPosition(): TrackingInfo {
    return TrackingInfo(
        stop = this?.stop ?: "",
        trackingObject = this?.trackingObject ?: false,
        ad = this?.ad?.toLong() ?: 0L,
        start = this?.start?.toLong() ?: 0L
    )
}
