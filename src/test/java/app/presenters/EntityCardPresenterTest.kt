/*
 * Binds a live event to EntityCardPresenter through the base class's scheduler and asserts which
 * card views show and what they read, once for an event halfway through its run and once for one
 * ten days ahead. Times are taken from System.currentTimeMillis at bind time.
 */
package app.presenters

import android.app.Application
import android.view.View
import android.widget.ProgressBar
import app.format.DateTimeRangeFormatter
import app.format.DurationFormatter
import app.query.ViewIds
import app.timing.RxTimers
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityCommon
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.entity.EventTransmission
import dk.tv2.tv2playtv.apollo.entity.entity.Referred
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A live event's card: elapsed progress and the live badge while on air, else its day and countdown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EntityCardPresenterTest : CardTimerTestBase<EntityCardPresenter>() {
    override val presenter = EntityCardPresenter(RxTimers(), DateTimeRangeFormatter(context.resources), DurationFormatter())

    /** Binds a live event from [startIn] to [stopIn] seconds from now, as the card's timer first does. */
    private fun bind(startIn: Long, stopIn: Long): View {
        val now = System.currentTimeMillis() / 1000
        val start = now + startIn
        val stop = now + stopIn
        val event = Entity.Event.empty.copy(
            common = EntityCommon.EMPTY.copy(
                type = EntityType.EVENT,
                tags = listOf("IsLive"),
                referred = Referred("guid", EntityType.EVENT, start * 1000, stop * 1000, ""),
            ),
            transmissions = listOf(EventTransmission(true, start.toInt(), stop.toInt(), "Finale")),
        )
        return bindItem(event)
    }

    @Test
    fun anOnAirEventShowsItsProgressAndBadgeAndALaterOneItsDayAndCountdown() {
        val onAir = bind(startIn = -1800, stopIn = 1800)
        assertTrue(onAir.text(ViewIds.valueId), Regex("\\d\\d\\.\\d\\d - \\d\\d\\.\\d\\d").matches(onAir.text(ViewIds.valueId)))
        assertTrue(onAir.shows(ViewIds.progressBarId) && onAir.shows(ViewIds.subtitleId))
        // Half an hour into a one-hour event gives about 50; the range 49..50 tolerates the
        // calculation falling just short of 50.
        assertTrue(onAir.findViewById<ProgressBar>(ViewIds.progressBarId)!!.progress in 49..50)
        assertTrue(!onAir.shows(ViewIds.titleId) && !onAir.shows(ViewIds.overlayId))

        val day = TimeUnit.DAYS.toSeconds(1)
        val hour = TimeUnit.HOURS.toSeconds(1)
        // Starts 10 days, 2 hours and 30 seconds ahead; the extra 30 seconds keep the countdown at
        // 02 hours 00 minutes while the test runs, where an exact 2 hours could drop to 01 59
        // after one second.
        val later = bind(startIn = 10 * day + 2 * hour + 30, stopIn = 10 * day + 3 * hour)
        assertTrue(later.text(ViewIds.titleId), Regex("\\d+\\.\\p{L}+").matches(later.text(ViewIds.titleId)))
        assertEquals(listOf("10", "02", "00"),
            listOf(later.text(ViewIds.categoryTitle), later.text(ViewIds.creators), later.text(ViewIds.description)))
        assertTrue(!later.shows(ViewIds.progressBarId) && !later.shows(ViewIds.subtitleId))
    }
}
