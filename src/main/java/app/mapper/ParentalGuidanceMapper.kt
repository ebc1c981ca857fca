/*
 * Maps a parental guidance fragment, using -1 for a missing rating and an empty description.
 */
package app.mapper

import app.fragments.ParentalGuidanceFragment
import dk.tv2.tv2playtv.apollo.entity.entity.ParentalGuidance

fun ParentalGuidanceFragment.toParentalGuidance() = ParentalGuidance(
    parentalRating = this.parentalRating ?: -1,
    description = this.description ?: ""
)
