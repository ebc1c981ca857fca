package app.ads.util

import app.epg.model.Program
import app.epg.model.ProgramSchedule
import app.time.TimeProvider

/**
 * Finds the live tracking segments (a program with its preroll ads, times in epoch milliseconds)
 * that are on now.
 */
object AdSegmentUtils {

    private fun isOn(start: Long, stop: Long, timeProvider: TimeProvider): Boolean =
        timeProvider.currentTimeMillis().let { it in start until stop }

    fun isProgramActive(program: Program, timeProvider: TimeProvider): Boolean =
        isOn(program.start, program.stop, timeProvider)

    fun isSegmentActive(segment: ProgramSchedule, timeProvider: TimeProvider): Boolean =
        isOn(segment.start, segment.stop, timeProvider)

    /** The schedule whose program is on now. */
    fun findSegment(segments: List<*>, timeProvider: TimeProvider): ProgramSchedule? =
        segments.filterIsInstance<ProgramSchedule>().firstOrNull { isProgramActive(it.program, timeProvider) }

    /** The latest schedule that has begun, prerolls included. */
    fun findFallbackSegment(segments: List<*>, timeProvider: TimeProvider): ProgramSchedule? =
        segments.filterIsInstance<ProgramSchedule>()
            .filter { it.start <= timeProvider.currentTimeMillis() }
            .maxByOrNull { it.start }

    /** The preroll or the program of the schedule that is on now. */
    fun getCurrentProgram(segment: ProgramSchedule, timeProvider: TimeProvider): Program? =
        (segment.prerolls + segment.program).firstOrNull { isProgramActive(it, timeProvider) }
}
