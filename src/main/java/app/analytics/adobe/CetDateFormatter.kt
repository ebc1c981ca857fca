/*
 * Formats epoch milliseconds as day-month-year in CET with an English locale.
 */
package app.analytics.adobe

import timing.DateFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CetDateFormatter : DateFormatter {

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * callers.
     */
    override fun format(dateMillis: Long): String =
        SimpleDateFormat(ADOBE_DATE_FORMAT, Locale.ENGLISH).apply {
            timeZone = java.util.TimeZone.getTimeZone(ADOBE_TIME_ZONE)
        }.format(Calendar.getInstance().apply { timeInMillis = dateMillis }.time)

    private companion object {
        const val ADOBE_DATE_FORMAT = "dd-MM-yyyy"
        const val ADOBE_TIME_ZONE = "CET"
    }
}
