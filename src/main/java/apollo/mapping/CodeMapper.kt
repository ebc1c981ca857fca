/*
 * Converts a parental guidance fragment into AssetParentalGuidance.
 */
package apollo.mapping

import app.data.adapter.ParentalGuidanceFragment
import dk.tv2.player.core.apollo.data.AssetParentalGuidance

/**
 * A missing rating becomes -1, not 0.
 */
fun ParentalGuidanceFragment.toCode(): AssetParentalGuidance = AssetParentalGuidance(
    rating = parentalRating ?: -1,
    description = description.orEmpty()
)
