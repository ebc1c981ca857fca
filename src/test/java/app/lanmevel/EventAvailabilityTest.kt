/*
 * Builds events whose referred window is in epoch milliseconds and whose transmissions run in
 * epoch seconds, both around one fixed instant, then checks isAvailableNow and isEventLive. The
 * liveness test walks the decision in order: a transmission running now, then a running
 * sub-program inside it, then the referred window when no transmission runs.
 */
package app.lanmevel

import app.time.TimeProvider
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityCommon
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.entity.EventTransmission
import dk.tv2.tv2playtv.apollo.entity.entity.Referred
import dk.tv2.tv2playtv.apollo.entity.entity.SubProgram
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * An event card is on air by its referred window (milliseconds) and shows its live badge by its
 * transmissions (seconds).
 */
class EventAvailabilityTest {
    private val nowMillis = 1_800_000_000_000L
    /**
     * The same instant in whole seconds, as Int, for transmissions and sub-programs.
     */
    private val now = (nowMillis / 1000).toInt()
    private val clock = object : TimeProvider() {
        override fun currentTimeMillis(): Long = nowMillis
    }

    private fun event(referred: Referred?, vararg transmissions: EventTransmission) = Entity.Event.empty.copy(
        common = EntityCommon.EMPTY.copy(type = EntityType.EVENT, referred = referred),
        transmissions = transmissions.toList(),
    )

    private fun window(start: Long, stop: Long) = Referred("guid", EntityType.EVENT, start, stop, "")

    @Test
    fun availableFromTheReferredStartUntilBeforeItsStop() {
        // A one-millisecond window that starts at now is available, so start is inclusive.
        assertTrue(event(window(nowMillis, nowMillis + 1)).isAvailableNow(clock))
        // Stop equal to now is excluded; a zero start is never available, and a missing referred
        // window means unavailable.
        assertFalse(event(window(nowMillis - 1000, nowMillis)).isAvailableNow(clock))
        assertFalse(event(window(0, nowMillis + 1000)).isAvailableNow(clock))
        assertFalse(event(null).isAvailableNow(clock))
    }

    @Test
    fun theRunningTransmissionOrItsRunningSubProgramDecidesElseTheReferredWindow() {
        val running = EventTransmission(true, now - 60, now + 60, "Finale")
        assertTrue(event(null, running).isEventLive(clock))
        assertFalse(event(null, running.copy(live = false)).isEventLive(clock))
        val half = SubProgram(now - 10, now + 10, false, false, "t1")
        // A running sub-program marked not live outweighs the live transmission around it.
        assertFalse(event(null, running.copy(subPrograms = listOf(half))).isEventLive(clock))
        // One marked live turns a non-live transmission live.
        assertTrue(event(null, running.copy(live = false, subPrograms = listOf(half.copy(live = true)))).isEventLive(clock))

        // No transmission runs now: the referred window, in milliseconds, decides.
        val over = EventTransmission(true, now - 120, now - 60, "Semifinale")
        assertFalse(event(null, over).isEventLive(clock))
        assertTrue(event(window(nowMillis - 1000, nowMillis + 1000), over).isEventLive(clock))
        // The window's stop is exclusive here too.
        assertFalse(event(window(nowMillis - 1000, nowMillis), over).isEventLive(clock))
    }
}
