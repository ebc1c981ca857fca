package app.time

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * The device clock as local date-times in the device's time zone, for texts such as "in 3 days"
 * or the greeting of the day.
 */
open class ContinueWatchingState(private val zone: ZoneId = ZoneId.systemDefault()) {

    open fun now(): LocalDateTime = toLocalDateTime(time())

    fun toLocalDateTime(epochMillis: Long): LocalDateTime =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), zone)

    /** Epoch milliseconds. */
    open fun time(): Long = System.currentTimeMillis()
}
