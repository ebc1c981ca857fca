/*
 * Renders a moment as zero-padded 24-hour HH:mm using the default Calendar, so the device's time
 * zone applies; the seconds variant multiplies by 1000L so the product is a Long.
 */
package app.format

import javax.inject.Inject
import java.util.Calendar
import java.util.Date

class ClockFormatter @Inject constructor() {
    fun formatClock(timeMillis: Long): String {
        val calendar = Calendar.getInstance()
        calendar.time = Date(timeMillis)
        val hours = calendar.get(Calendar.HOUR_OF_DAY)
        val minutes = calendar.get(Calendar.MINUTE)
        return String.format("%02d:%02d", hours, minutes)
    }

    fun formatClockSeconds(timeSeconds: Int): String = formatClock(timeSeconds * 1000L)

    companion object
}
