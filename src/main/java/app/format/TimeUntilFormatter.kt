/*
 * Turns the time left until a start into a resource string, taking now and the local-date-time
 * conversion from the injected clock; a past or current start gives an empty string.
 */
package app.format

import android.content.res.Resources
import app.query.PlaybackWindowData
import app.time.ContinueWatchingState
import java.time.Duration

class TimeUntilFormatter(
    private val timeProvider: ContinueWatchingState,
    private val resources: Resources,
) {
    fun formatTimeUntil(startMillis: Long): String {
        val startTime = timeProvider.toLocalDateTime(startMillis)
        val difference = Duration.between(timeProvider.now(), startTime)
        if (difference.isNegative || difference.isZero) {
            return ""
        }
        val days = difference.toDays()
        val hours = difference.toHours()
        val minutes = difference.toMinutes()
        // The first match wins: 2–30 days gives a day count, 24–47 hours the tomorrow string, 2–23
        // hours an hour count and up to 60 minutes a minute count, so 90 minutes matches nothing
        // and returns an empty string.
        return when {
            days in DAY_RANGE -> resources.getString(PlaybackWindowData.TIME_UNTIL_DAYS, difference.toDays())
            hours in HOUR_RANGE -> resources.getString(PlaybackWindowData.TIME_UNTIL_TOMORROW)
            hours in SHORT_HOUR_RANGE -> resources.getString(PlaybackWindowData.TIME_UNTIL_HOURS, difference.toHours())
            minutes in MINUTE_RANGE -> resources.getString(PlaybackWindowData.TIME_UNTIL_MINUTES, difference.toMinutes())
            else -> ""
        }
    }

    companion object {
        private val DAY_RANGE = 2..30
        private val HOUR_RANGE = 24..47
        private val SHORT_HOUR_RANGE = 2..23
        private val MINUTE_RANGE = 0..60
    }
}
