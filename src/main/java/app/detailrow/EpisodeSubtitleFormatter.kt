/*
 * Builds an episode subtitle from the first publication date and the duration in whole minutes,
 * joined by a spaced bullet. The date part is left out when the publication date is not positive.
 */
package app.detailrow

import android.content.res.Resources
import app.format.DateFormatter
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import res.Strings
import java.util.concurrent.TimeUnit

class EpisodeSubtitleFormatter(private val resources: Resources,
                               private val dateFormatter: DateFormatter) {
    // Removes the second '.' of the formatted date, if there is one
    private fun trimLeadingSegment(fullDate: String): String {
        val firstDotIndex = fullDate.indexOf(".")
        // If there is no dot, the first index is -1 and the second search starts at 0, so it also
        // returns -1 and the text is returned unchanged. For example, "a.b.c" becomes "a.bc".
        val secondDotIndex = fullDate.indexOf(".", firstDotIndex + 1)
        return if (secondDotIndex > -1) {
            fullDate.removeRange(secondDotIndex, secondDotIndex + 1)
        } else {
            fullDate
        }
    }

    fun formatSubtitle(episode: Entity.Vod.Episode): String {
        val date = episode.firstPublicationDate
        // The duration is truncated to whole minutes, so 150 seconds shows as 2.
        val duration = resources.getString(Strings.episode_duration, TimeUnit.SECONDS.toMinutes(episode.progress.duration.toLong()))
        // A date of zero or below is treated as absent, leaving only the duration.
        return if (date > 0) {
            val formattedDate = dateFormatter.formatShortDate(date)
            val trimmedDate = trimLeadingSegment(formattedDate)

            "$trimmedDate  •  $duration"
        } else {
            duration
        }
    }
}
