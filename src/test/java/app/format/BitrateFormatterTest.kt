/*
 * Checks BitrateFormatter's steps of 1024: 1023 stays "1023 bps" and 1536 / 1024 = 1.5 gives "1.50
 * Kbps", while formatKbps(1999) truncates by 1000 to "1 kbps".
 */
package app.format

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

class BitrateFormatterTest {
    private val formatter = BitrateFormatter()

    @Test
    fun scalesByPowersOf1024AndKeepsSmallValuesWhole() {
        // The root locale keeps the decimal separator a dot.
        Locale.setDefault(Locale.ROOT)
        assertEquals("1023 bps", formatter.formatBitrate(1023))
        assertEquals("1.50 Kbps", formatter.formatBitrate(1536))
        assertEquals("2.00 MB", formatter.formatBytes(2L * 1024 * 1024))
        assertEquals("1 kbps", formatter.formatKbps(1999))
    }
}
