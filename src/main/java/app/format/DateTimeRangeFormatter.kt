/*
 * Builds labels for when a broadcast airs relative to now, in one fixed zone and with Danish
 * weekday and month names. Both public label methods run the same ordered checks: past or imminent
 * start, shifted today, shifted tomorrow, coming week, then plain date. formatEventTime adds clock
 * times, while formatRelativeDay gives only the day label or an empty string. The shifted day
 * tests subtract five hours from the start.
 */
package app.format

import android.content.res.Resources
import app.query.PlaybackWindowData
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import java.util.concurrent.TimeUnit

class DateTimeRangeFormatter(
    private val resources: Resources,
    private val timeZone: ZoneId = ZoneId.systemDefault(),
) {
    fun formatEventTime(
        startMillis: Long,
        nowMillis: Long,
        endMillis: Long,
    ): String {
        val start = Instant.ofEpochMilli(startMillis).atZone(timeZone)
        val now = Instant.ofEpochMilli(nowMillis).atZone(timeZone)
        val end = Instant.ofEpochMilli(endMillis).atZone(timeZone)
        // The first true branch wins, so a start that is already past always gets the hour range,
        // even when it also falls on today.
        return when {
            start.isBefore(now) -> formatHourRange(start, end)
            isWithin15Minutes(start, now) -> formatHourRange(start, end)
            // E.g. now is 10 Jan 12:00 and the start is 11 Jan 03:00: the shifted start is 10 Jan
            // 22:00, the same day as now, so the night label with 03.00 is returned.
            isSameDayShifted(start, now) -> formatWithDayPart(start)
            isSameNightShifted(start, now) -> "${resources.getString(PlaybackWindowData.STATION_TONIGHT)} ${start.format(
                DateTimeFormatter.ofPattern("HH.mm")
            )}"
            // Reached when neither shifted-day test matched; true while the start is less than
            // seven days after now, and the result is the capitalized weekday plus the time.
            isWithinLastWeek(start, now) -> {
                var name = start.dayOfWeek.getDisplayName(TextStyle.FULL, Locale("da"))
                if (name.isNotEmpty()) {
                    name = name[0].titlecaseChar() + name.substring(1)
                }
                "$name ${start.format(DateTimeFormatter.ofPattern("HH.mm"))}"
            }
            else -> "${start.dayOfMonth}.${start.month.getDisplayName(TextStyle.FULL, Locale("da"))}"
        }
    }

    fun formatRelativeDay(
        startMillis: Long,
        nowMillis: Long,
    ): String {
        val start = Instant.ofEpochMilli(startMillis).atZone(timeZone)
        val now = Instant.ofEpochMilli(nowMillis).atZone(timeZone)
        return when {
            start.isBefore(now) -> ""
            isWithin15Minutes(start, now) -> ""
            isSameDayShifted(start, now) -> dayPartLabel(start)
            isSameNightShifted(start, now) -> resources.getString(PlaybackWindowData.STATION_TONIGHT)
            isWithinLastWeek(start, now) -> {
                var name = start.dayOfWeek.getDisplayName(TextStyle.FULL, Locale("da"))
                if (name.isNotEmpty()) {
                    name = name[0].titlecaseChar() + name.substring(1)
                }
                name
            }
            else -> "${start.dayOfMonth}.${start.month.getDisplayName(TextStyle.FULL, Locale("da"))}"
        }
    }

    fun formatTimeRange(
        startMillis: Long,
        endMillis: Long,
    ): String {
        val start = Instant.ofEpochMilli(startMillis).atZone(timeZone)
        val end = Instant.ofEpochMilli(endMillis).atZone(timeZone)
        return formatHourRange(start, end)
    }

    private fun formatHourRange(
        start: ZonedDateTime,
        end: ZonedDateTime,
    ): String =
        "${start.format(DateTimeFormatter.ofPattern("HH.mm"))} - ${end.format(DateTimeFormatter.ofPattern("HH.mm"))}"

    /**
     * Hours 0–4 map to the night string, 5–18 to the day string and 19–23 to the evening string;
     * formatWithDayPart uses the same split and appends HH.mm.
     */
    private fun dayPartLabel(time: ZonedDateTime): String {
        val hour = time.hour
        return when {
            hour < 5 -> resources.getString(PlaybackWindowData.STATION_NIGHT)
            hour in 5..18 -> resources.getString(PlaybackWindowData.STATION_DAY)
            else -> resources.getString(PlaybackWindowData.STATION_EVENING)
        }
    }

    private fun formatWithDayPart(time: ZonedDateTime): String {
        val hour = time.hour
        return when {
            hour < 5 -> "${resources.getString(PlaybackWindowData.STATION_NIGHT)} ${time.format(DateTimeFormatter.ofPattern("HH.mm"))}"
            hour in 5..18 -> "${resources.getString(PlaybackWindowData.STATION_DAY)} ${time.format(DateTimeFormatter.ofPattern("HH.mm"))}"
            else -> "${resources.getString(PlaybackWindowData.STATION_EVENING)} ${time.format(DateTimeFormatter.ofPattern("HH.mm"))}"
        }
    }

    private fun isSameDayShifted(
        a: ZonedDateTime,
        b: ZonedDateTime,
    ): Boolean {
        val shifted = a.minusHours(5)
        return isSameDay(shifted, b)
    }

    private fun isSameNightShifted(
        a: ZonedDateTime,
        b: ZonedDateTime,
    ): Boolean {
        val shifted = a.minusHours(5)
        // A match means the start falls between 05:00 tomorrow and 04:59 the day after; the
        // same-day test covers 05:00 today to 04:59 tomorrow.
        return isSameDay(shifted, b.plusDays(1))
    }

    private fun isSameDay(
        a: ZonedDateTime,
        b: ZonedDateTime,
    ): Boolean = a.year == b.year && a.month == b.month && a.dayOfMonth == b.dayOfMonth

    private fun isWithin15Minutes(
        start: ZonedDateTime,
        now: ZonedDateTime,
    ): Boolean {
        // This is the wall-clock difference from start to now, so it is non-negative only when now
        // is at or after the start; the check passes for up to 15 minutes past the start.
        val diff = Duration.between(start.toLocalDateTime(), now.toLocalDateTime())
        val millis = diff.toMillis()
        val max = TimeUnit.MINUTES.toMillis(15)
        return millis >= 0 && millis <= max
    }

    /**
     * True whenever the start lies less than one week after now; any past start also passes.
     */
    private fun isWithinLastWeek(
        start: ZonedDateTime,
        now: ZonedDateTime,
    ): Boolean = start.minusWeeks(1).isBefore(now)

    companion object
}
