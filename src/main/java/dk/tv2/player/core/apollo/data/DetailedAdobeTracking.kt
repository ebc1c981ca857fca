package dk.tv2.player.core.apollo.data

import tracking.Program

// Can either contain a program alone, or a program preceded by one or more prerolls.
data class DetailedAdobeTracking(
    var startTime: Long = 0,
    var endTime: Long = 0,
    val program: Program,
    val prerolls: List<Program>
) {
    /**
     * Constructor values for startTime and endTime are always replaced. The span runs from the
     * earliest start to the latest end across the program and prerolls.
     */
    init {
        startTime = program.startTime()
        endTime = program.endTime()
        prerolls.forEach {
            startTime = minOf(it.startTime(), startTime)
            endTime = maxOf(it.endTime(), endTime)
        }
    }

    override fun toString(): String {
        return "\nPROGRAM: $program\nPREROLLS: ${prerolls.joinToString(" ") { it.toString() }}\n"
    }
}
