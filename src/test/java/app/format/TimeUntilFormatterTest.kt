/*
 * Freezes the formatter's clock at a fixed epoch millis and checks the label for deadlines a given
 * number of minutes ahead. Most neighbouring assertions sit one minute apart on a boundary.
 */
package app.format

import android.app.Application
import app.time.ContinueWatchingState
import java.time.ZoneOffset
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The "Om ..." texts of expiring cards: days, tomorrow, hours, minutes, or nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimeUntilFormatterTest {
    private val now = 1_800_000_000_000L
    /**
     * Overriding time() pins now, and the zone is UTC.
     */
    private val clock = object : ContinueWatchingState(ZoneOffset.UTC) {
        override fun time(): Long = now
    }
    private val formatter = TimeUntilFormatter(clock, RuntimeEnvironment.getApplication().resources)

    private fun inMinutes(minutes: Long): String = formatter.formatTimeUntil(now + TimeUnit.MINUTES.toMillis(minutes))

    @Test
    fun countsDownInDaysThenTomorrowThenHoursThenMinutesAndNothingOnceDue() {
        val hour = 60L
        val day = 24 * hour
        assertEquals("", inMinutes(31 * day))
        // 30 days 23 h 59 min truncates to 30 days, while a full 31 days shows nothing.
        assertEquals("Om 30 dage", inMinutes(31 * day - 1))
        assertEquals("Om 2 dage", inMinutes(2 * day))
        assertEquals("I morgen", inMinutes(2 * day - 1))
        assertEquals("I morgen", inMinutes(day))
        assertEquals("Om 23 timer", inMinutes(day - 1))
        assertEquals("Om 2 timer", inMinutes(2 * hour))
        // Exactly one hour still counts in minutes.
        assertEquals("Om 60 min.", inMinutes(hour))
        assertEquals("Om 1 min.", inMinutes(1))
        // A deadline that is now or already past gives an empty label.
        assertEquals("", inMinutes(0))
        assertEquals("", inMinutes(-1))
    }
}
