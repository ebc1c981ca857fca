/*
 * Splits the gap between a target time and now into zero-padded day, hour and minute strings, in
 * milliseconds or in seconds; each unit comes from what the larger units leave, and the TimeUnit
 * conversions truncate.
 */
package app.format

import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.Triple

class DurationFormatter {
    private fun padTwoDigits(value: Long): String = String.format("%02d", value, Locale.getDefault())

    fun splitMillis(diffMillis: Long, nowMillis: Long): Triple<String, String, String> {
        val delta = diffMillis - nowMillis
        // E.g. a delta of 90,061,000 ms gives 1 day, 1 hour and 1 minute, returned as 01, 01, 01;
        // a negative delta yields negative parts.
        val days = TimeUnit.MILLISECONDS.toDays(delta)
        val remainder = delta - TimeUnit.DAYS.toMillis(days)
        val hours = TimeUnit.MILLISECONDS.toHours(remainder)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(remainder - TimeUnit.HOURS.toMillis(hours))
        return Triple(padTwoDigits(days), padTwoDigits(hours), padTwoDigits(minutes))
    }

    fun splitSeconds(diffSeconds: Int, nowSeconds: Int): Triple<String, String, String> {
        val delta = (diffSeconds - nowSeconds).toLong()
        val days = TimeUnit.SECONDS.toDays(delta)
        val remainder = delta - TimeUnit.DAYS.toSeconds(days)
        val hours = TimeUnit.SECONDS.toHours(remainder)
        val minutes = TimeUnit.SECONDS.toMinutes(remainder - TimeUnit.HOURS.toSeconds(hours))
        return Triple(padTwoDigits(days), padTwoDigits(hours), padTwoDigits(minutes))
    }
}
