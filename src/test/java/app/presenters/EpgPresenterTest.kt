/*
 * Binds guide programmes to EpgPresenter at set offsets from the real clock and checks the card's
 * views: ten days ahead shows a day and countdown, five minutes ahead the upcoming label, halfway
 * through a progress bar and time range, and an hour past the text view the finished state uses.
 */
package app.presenters

import android.app.Application
import android.view.View
import android.widget.ProgressBar
import app.format.DateTimeRangeFormatter
import app.format.DurationFormatter
import app.query.ViewIds
import app.timing.RxTimers
import dk.tv2.tv2playtv.live.data.EpgViewData
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The live guide's programme card: its label, countdown, progress and badge by the programme's time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EpgPresenterTest : CardTimerTestBase<EpgPresenter>() {
    override val presenter = EpgPresenter(RxTimers(), DateTimeRangeFormatter(context.resources), DurationFormatter())

    /** Binds a programme from [startIn] to [stopIn] seconds from now, as the guide's timer first does. */
    private fun bind(startIn: Long, stopIn: Long): View {
        val now = System.currentTimeMillis() / 1000
        val data = EpgViewData("TV2", "", "guid", false, "Nyheder", "", "",
            (now + startIn).toInt(), (now + stopIn).toInt(), false, emptyList())
        return bindItem(data)
    }

    @Test
    fun aLaterProgrammeShowsItsDayAndCountdownAndOneWithinTenMinutesTheUpcomingLabel() {
        val day = TimeUnit.DAYS.toSeconds(1)
        val hour = TimeUnit.HOURS.toSeconds(1)
        // The 30 extra seconds keep the countdown at 10, 02, 00 while the test runs.
        val later = bind(startIn = 10 * day + 2 * hour + 30, stopIn = 10 * day + 3 * hour)
        assertTrue(later.text(ViewIds.programText1), Regex("\\d+\\.\\p{L}+").matches(later.text(ViewIds.programText1)))
        assertEquals(listOf("10", "02", "00"),
            listOf(later.text(ViewIds.categoryTitle), later.text(ViewIds.creators), later.text(ViewIds.description)))
        assertTrue(!later.shows(ViewIds.progress) && !later.shows(ViewIds.programText2))

        // Five minutes ahead falls within the ten-minute upcoming range, so programText1 holds the
        // label instead of the day.
        val soon = bind(startIn = 5 * 60, stopIn = hour)
        assertTrue(soon.shows(ViewIds.programText1))
        assertEquals("Kommende", soon.text(ViewIds.programText1))
    }

    @Test
    fun anOnAirProgrammeShowsItsProgressAndAFinishedOneTheBadge() {
        val onAir = bind(startIn = -1800, stopIn = 1800)
        assertTrue(onAir.text(ViewIds.programText3), Regex("\\d\\d\\.\\d\\d - \\d\\d\\.\\d\\d").matches(onAir.text(ViewIds.programText3)))
        assertTrue(onAir.shows(ViewIds.progress))
        // Thirty minutes into a one-hour programme, so the bar sits at about 50.
        assertTrue(onAir.findViewById<ProgressBar>(ViewIds.progress)!!.progress in 49..50)
        assertTrue(!onAir.shows(ViewIds.programInfo) && !onAir.shows(ViewIds.detailImage3) && !onAir.shows(ViewIds.programText2))

        val finished = bind(startIn = -7200, stopIn = -3600)
        assertTrue(finished.shows(ViewIds.programText2))
        assertTrue(!finished.shows(ViewIds.programText1))
    }
}
