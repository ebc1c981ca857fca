/*
 * Checks DateTimeRangeFormatter in the Copenhagen zone against a fixed now of Monday 14 December,
 * 12:00. Relative day labels switch at 05:00 rather than midnight, and an event that has already
 * started shows its clock range instead of a day label.
 */
package app.format

import android.app.Application
import java.time.ZoneId
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The day labels of cards, the live guide and the hero: days run from 05:00 to 05:00. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateTimeRangeFormatterTest {
    private val zone = ZoneId.of("Europe/Copenhagen")
    private val formatter = DateTimeRangeFormatter(RuntimeEnvironment.getApplication().resources, zone)

    /** Epoch millis of a December 2026 day and time; 14 December is a Monday. */
    private fun at(day: Int, hour: Int, minute: Int = 0): Long =
        ZonedDateTime.of(2026, 12, day, hour, minute, 0, 0, zone).toInstant().toEpochMilli()

    private val now = at(14, 12)

    @Test
    fun relativeDayNamesTheDayPartThenTomorrowThenTheWeekdayThenTheDate() {
        // A time earlier than now gives an empty label.
        assertEquals("", formatter.formatRelativeDay(at(14, 11), now))
        assertEquals("I dag", formatter.formatRelativeDay(at(14, 18, 59), now))
        assertEquals("I aften", formatter.formatRelativeDay(at(14, 19), now))
        // 04:59 on the 15th still belongs to the night of the 14th.
        assertEquals("I nat", formatter.formatRelativeDay(at(15, 4, 59), now))
        assertEquals("I morgen", formatter.formatRelativeDay(at(15, 5), now))
        // The tomorrow label lasts until 05:00 on the 16th.
        assertEquals("I morgen", formatter.formatRelativeDay(at(16, 4, 59), now))
        assertEquals("Onsdag", formatter.formatRelativeDay(at(16, 5), now))
        // Weekday names last until exactly seven days after now: 11:59 on Monday the 21st gives
        // "Mandag", while 12:00 gives the date.
        assertEquals("Mandag", formatter.formatRelativeDay(at(21, 11, 59), now))
        assertEquals("21.december", formatter.formatRelativeDay(at(21, 12), now))
    }

    @Test
    fun eventTimeIsTheHourRangeOnceStartedElseTheDayWithItsClock() {
        // 11:30 is before now, so the range is shown, with clocks written with dots.
        assertEquals("11.30 - 13.00", formatter.formatEventTime(at(14, 11, 30), now, at(14, 13)))
        assertEquals("I aften 19.00", formatter.formatEventTime(at(14, 19), now, at(14, 20)))
        assertEquals("I nat 02.00", formatter.formatEventTime(at(15, 2), now, at(15, 3)))
        assertEquals("I morgen 05.00", formatter.formatEventTime(at(15, 5), now, at(15, 6)))
        assertEquals("Søndag 21.00", formatter.formatEventTime(at(20, 21), now, at(20, 22)))
        // Past the weekday span only the date shows, with no clock.
        assertEquals("21.december", formatter.formatEventTime(at(21, 12), now, at(21, 13)))
    }
}
