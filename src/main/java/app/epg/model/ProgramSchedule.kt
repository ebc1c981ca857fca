/*
 * Groups a program with its preroll entries and keeps the overall time span they cover together,
 * with value equality over the span, the program and the preroll list in order.
 */
package app.epg.model

import kotlin.math.max
import kotlin.math.min

class ProgramSchedule(
        var start: Long = 0,
        var stop: Long = 0,
        val program: Program,
        val prerolls: List<Program>) {

    /**
     * Widens the span to cover every preroll. For example, a program running 100–200 with prerolls
     * 80–100 and 90–95 gives start 80 and stop 200. With no prerolls the span is just the
     * program's own.
     */
    init {
        start = program.start
        stop = program.stop

        for (preroll in prerolls) {
            start = min(start, preroll.start)
            stop = max(stop, preroll.stop)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgramSchedule) return false

        if (start != other.start) return false
        if (stop != other.stop) return false
        if (program != other.program) return false
        if (prerolls != other.prerolls) return false

        return true
    }

    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + stop.hashCode()
        result = 31 * result + program.hashCode()
        result = 31 * result + prerolls.hashCode()
        return result
    }

    override fun toString(): String {
        return "\nPROGRAM: $program\nPREROLLS: ${prerolls.joinToString(" ") { it.toString() }}\n"
    }
}
