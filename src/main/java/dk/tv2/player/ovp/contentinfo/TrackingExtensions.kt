/*
 * Maps tracking data from the API model to the player's meta tracking types, copying fields one to
 * one; only the Conviva mapping adds a fallback.
 */
package dk.tv2.player.ovp.contentinfo

import dk.tv2.player.core.apollo.data.EntityCommon
import dk.tv2.player.core.apollo.data.Tracking
import dk.tv2.player.core.meta.tracking.AdobeTracking
import dk.tv2.player.core.meta.tracking.ConvivaTracking
import dk.tv2.player.core.meta.tracking.GallupTracking
import dk.tv2.player.core.meta.tracking.NielsenTracking

fun Tracking.Adobe.toTracking(): AdobeTracking = with(this) {
    AdobeTracking(
        id = id,
        programTitle = programTitle,
        title = title,
        seriesTitle = seriesTitle,
        type = type,
        labels = labels,
        category = category
    )
}

fun Tracking.Conviva.toTracking(common: EntityCommon): ConvivaTracking = with(this) {
    // An empty string is replaced by one built from the entity; for example, guid abc and title
    // News give [Station:abc - News].
    val convivaTrackingData = trackingString.ifEmpty {
        "[Station:${common.guid} - ${common.title}]"
    }

    ConvivaTracking(trackingString = convivaTrackingData)
}

fun Tracking.Gallup.toTracking(): GallupTracking = GallupTracking(
    trackingString = this.trackingString
)

fun Tracking.Nielsen.toTracking(): NielsenTracking = NielsenTracking(
    trackingObject = this.trackingObject
)
