/*
 * Checks that splitSeconds and splitMillis truncate to whole minutes and pad each part to two
 * digits without capping days.
 */
package app.format

import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test

/** The countdown to a programme's start: days, hours and minutes, two digits each, seconds dropped. */
class DurationFormatterTest {
    private val formatter = DurationFormatter()

    @Test
    fun splitsTheTimeToStartIntoDaysHoursAndMinutes() {
        val nowSeconds = 1_800_000_000
        // 1 day 2 h 3 min 59 s ahead: the 59 seconds are dropped, giving 01, 02 and 03.
        val startSeconds = nowSeconds + (((1 * 24 + 2) * 60 + 3) * 60 + 59)
        assertEquals(Triple("01", "02", "03"), formatter.splitSeconds(startSeconds, nowSeconds))

        val nowMillis = 1_800_000_000_000L
        val startMillis = nowMillis + TimeUnit.DAYS.toMillis(123) + TimeUnit.HOURS.toMillis(4) +
            TimeUnit.MINUTES.toMillis(5) + 59_999
        // 123 days keep all three digits, and the extra 59,999 ms are dropped.
        assertEquals(Triple("123", "04", "05"), formatter.splitMillis(startMillis, nowMillis))
    }
}
