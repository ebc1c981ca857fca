/*
 * Pins the clock at one fixed second and builds guide programmes and sub-programs around it, so
 * each assertion places a start or stop a second, a minute or ten minutes from that moment and
 * reads isOnAir, startsSoon or isLive.
 */
package app.lanmevel

import app.time.TimeProvider
import dk.tv2.tv2playtv.apollo.entity.entity.SubProgram
import dk.tv2.tv2playtv.live.data.EpgViewData
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A guide programme's on-air, starts-soon and live states, in epoch seconds. */
class EpgExtensionsTest {
    /**
     * A fixed instant in epoch seconds; it still fits in Int, which the helpers narrow start and
     * stop to.
     */
    private val now = 1_800_000_000L
    private val clock = object : TimeProvider() {
        override fun currentTimeMillis(): Long = now * 1000
    }

    private fun epg(start: Long, stop: Long, isLive: Boolean = false, vararg subPrograms: SubProgram) =
        EpgViewData("TV2", "", "guid", isLive, "Nyheder", "", "", start.toInt(), stop.toInt(), false, subPrograms.toList())

    private fun sub(start: Long, stop: Long, live: Boolean) = SubProgram(start.toInt(), stop.toInt(), live, false, "t1")

    @Test
    fun onAirFromStartUntilBeforeStopAndStartsSoonUpToTenMinutesAhead() {
        // Start equal to now already counts as on air, while stop equal to now does not: start is
        // inclusive, stop exclusive.
        assertTrue(epg(now, now + 60).isOnAir(clock))
        assertFalse(epg(now - 60, now).isOnAir(clock))
        assertFalse(epg(now + 1, now + 60).isOnAir(clock))
        // A zero start is not on air even though now lies between it and stop.
        assertFalse(epg(0, now + 60).isOnAir(clock))

        // Exactly 600 seconds ahead still starts soon, 601 does not, and a programme that began a
        // second ago no longer does.
        assertTrue(epg(now + 600, now + 900).startsSoon(clock))
        assertFalse(epg(now + 601, now + 900).startsSoon(clock))
        assertFalse(epg(now - 1, now + 900).startsSoon(clock))
    }

    @Test
    fun aSubProgramRunningNowDecidesLivenessElseTheProgrammeFlagWhileOnAir() {
        assertTrue(epg(now - 60, now + 60, true).isLive(clock))
        assertFalse(epg(now + 1, now + 60, true).isLive(clock))
        assertFalse(epg(now - 60, now + 60, true, sub(now - 10, now + 10, false)).isLive(clock))
        assertTrue(epg(now - 60, now + 60, false, sub(now - 10, now + 10, true)).isLive(clock))
        // A sub-program's bounds are exclusive: one starting now leaves the programme's flag to decide.
        assertFalse(epg(now - 60, now + 60, false, sub(now, now + 10, true)).isLive(clock))
    }
}
