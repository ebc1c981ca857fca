package app.playback.cache

import resources.R

/**
 * Maps a parental rating to the icon shown beside the metadata. -1 means no rating and no icon;
 * any age rating shows the age-restriction icon.
 */
object RatingMapper {

    fun iconFor(parentalRating: Int): Int =
        if (parentalRating > 0) R.drawable.age_restriction_placeholder else -1
}
