/*
 * Formats epoch milliseconds as Danish dates, with a new SimpleDateFormat on each call; the short
 * form uses an abbreviated month and returns an empty string for null, and the long form adds the
 * full month and the time to the second.
 */
package app.format

import javax.inject.Inject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateFormatter @Inject constructor() {
    fun formatShortDate(timeMillis: Long?): String =
        if (timeMillis == null) {
            ""
        } else {
            val format = SimpleDateFormat("d. MMM yyyy", Locale("da"))
            format.format(Date(timeMillis))
        }

    fun formatDateTime(timeMillis: Long): String {
        val format = SimpleDateFormat("d. MMMM yyyy HH:mm:ss", Locale("da"))
        return format.format(Date(timeMillis))
    }

    companion object
}
