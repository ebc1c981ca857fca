package app.tracking

import app.time.TimeProvider
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Gives the date the broadcasts are fetched for: today on the device's clock and in its time zone.
 */
class TrackingPresenter(private val timeProvider: TimeProvider) {

    /** Today as an ISO date, for example 2024-03-01. */
    fun currentDate(): String =
        Instant.ofEpochMilli(timeProvider.currentTimeMillis())
            .atZone(ZoneId.systemDefault())
            .toLocalDate()
            .format(DateTimeFormatter.ISO_LOCAL_DATE)
}
