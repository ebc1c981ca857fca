package app.playback.cache

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Formats epoch seconds as a Danish time of day, hours and minutes joined by a dot, always in
 * Copenhagen time whatever the device's zone; for example, 0 gives 01.00.
 */
internal object TimeOfDayFormatter {
    private val copenhagenZone = ZoneId.of("Europe/Copenhagen")

    fun formatTime(epochSeconds: Long): String {
        val instant = Instant.ofEpochSecond(epochSeconds)
        val copenhagenTime = instant.atZone(copenhagenZone)
        val formatter = "HH.mm".createFormatter()

        return formatter.format(copenhagenTime)
    }

    private fun String.createFormatter() =
        DateTimeFormatter
            .ofPattern(this)
            .withLocale(Locale.forLanguageTag("da"))
            .withZone(copenhagenZone)
}
