/*
 * Converts a VodTrackingFragment into the player's Tracking model with one private mapper per
 * analytics section; when a section of the fragment is null, that section's empty value is used
 * instead.
 */
package apollo.mapping

import app.data.adapter.VodTrackingFragment
import app.data.adapter.VodTrackingFragment.AdobeTracking2
import app.data.adapter.VodTrackingFragment.ConvivaTracking2
import app.data.adapter.VodTrackingFragment.NielsenTracking2
import dk.tv2.player.core.apollo.data.Tracking

/**
 * Gallup is always set to its empty value here, whatever the fragment holds.
 */
fun VodTrackingFragment.toTracking(): Tracking = Tracking(
    adobe = adobe?.toAdobe() ?: Tracking.Adobe.empty,
    conviva = conviva?.toConviva() ?: Tracking.Conviva.empty,
    gallup = Tracking.Gallup.empty,
    nielsen = nielsen?.toNielsen() ?: Tracking.Nielsen.empty,
)

/**
 * id, title and type are passed through unchanged; only the other four nullable strings fall back
 * to an empty string.
 */
private fun AdobeTracking2.toAdobe() = Tracking.Adobe(
    id = id,
    title = title,
    type = type,
    programTitle = programTitle ?: "",
    seriesTitle = seriesTitle ?: "",
    labels = labels ?: "",
    category = category ?: "",
)

private fun ConvivaTracking2.toConviva() = Tracking.Conviva(
    guid = guid ?: "",
    title = title ?: "",
    type = type ?: "",
    trackingString = trackingString ?: "",
)

/**
 * Starts from the empty Nielsen value, so every field except trackingObject keeps its empty
 * default.
 */
private fun NielsenTracking2.toNielsen() = Tracking.Nielsen.empty.copy(
    trackingObject = trackingObject ?: "",
)
