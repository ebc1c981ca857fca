/*
 * Maps a referred entity link into Referred, with empty or zero defaults.
 */
package app.mapper

import app.fragments.EntityFragment
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.entity.Referred

/**
 * Type falls back to BROADCAST when the entity or its type is null.
 */
fun EntityFragment.Referred2.toReferred(): Referred = Referred(
    guid = entity?.guid.orEmpty(),
    type = entity?.type?.let(EntityTypeMapper::toApolloEntityType)
        ?: EntityType.BROADCAST,
    start = start?.toLong() ?: 0L,
    stop = stop?.toLong() ?: 0L,
    teaserWatermark = entity?.teaser?.watermark.orEmpty(),
)
