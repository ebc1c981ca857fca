/*
 * Checks the greeting text at fixed times. greetingAt builds a ContinueWatchingState whose now()
 * returns a fixed date at the given hour and minute. It passes that state and the app's resources
 * to WelcomeTextFormatter and formats the greeting for "Ida".
 */
package dk.tv2.tv2playtv.profile.welcome

import android.app.Application
import app.time.ContinueWatchingState
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The welcome's greeting by the hour: morning 05-09, evening 18-23, day otherwise. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WelcomeTextFormatterTest {

    private fun greetingAt(hour: Int, minute: Int = 0): String {
        val clock = object : ContinueWatchingState() {
            override fun now(): LocalDateTime = LocalDateTime.of(2026, 12, 14, hour, minute)
        }
        return WelcomeTextFormatter(RuntimeEnvironment.getApplication().resources, clock).formatWelcomeText("Ida")
    }

    @Test
    fun greetsByTheHourWithBothEndsOfEachRangeIncluded() {
        // Each pair checks the last minute before a range and its first minute: 04:59 is still
        // day, while 05:00 is morning.
        assertEquals("Goddag, Ida", greetingAt(4, 59))
        assertEquals("Godmorgen, Ida", greetingAt(5))
        assertEquals("Godmorgen, Ida", greetingAt(9, 59))
        assertEquals("Goddag, Ida", greetingAt(10))
        assertEquals("Goddag, Ida", greetingAt(17, 59))
        assertEquals("Godaften, Ida", greetingAt(18))
        assertEquals("Godaften, Ida", greetingAt(23, 59))
    }
}
