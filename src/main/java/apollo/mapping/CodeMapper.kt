package apollo.mapping

import app.data.adapter.ParentalGuidanceFragment
import dk.tv2.player.core.apollo.data.ParentalGuidance2

/**
 * A missing rating becomes -1, so it stays distinct from a real rating of 0.
 */
fun ParentalGuidanceFragment.toCode(): ParentalGuidance2 = ParentalGuidance2(
    rating = parentalRating ?: -1,
    description = description.orEmpty()
)
