package apollo.mapping

import app.epg.model.TrackingInfo
import app.epg.query.NielsenTrackingQuery

fun NielsenTrackingQuery.Tracking2.toPositions(): List<TrackingInfo> {
    return onLiveTracking?.nielsen?.nodes?.map { it.toPosition() } ?: listOf()
}

/**
 * A null node still produces an entry, with an empty trackingObject, isAd false and start and stop
 * at 0.
 */
private fun NielsenTrackingQuery.Node?.toPosition(): TrackingInfo {
    return TrackingInfo(
        trackingObject = this?.trackingObject ?: "",
        isAd = this?.ad ?: false,
        start = this?.start?.toLong() ?: 0L,
        stop = this?.stop?.toLong() ?: 0L
    )
}
