package app.tracking

import app.time.TimeProvider
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

/**
 * Works out when the programme on air on any of the broadcasts ends, so the broadcasts can be
 * fetched again when the next one starts.
 */
class NextProgramTimeResolver(private val timeProvider: TimeProvider) {

    /**
     * Seconds until the earliest end of a programme still on air or to come; [NO_PROGRAM_SECONDS]
     * when none of the broadcasts has one.
     */
    fun secondsUntilNextProgram(broadcasts: List<Entity.Broadcast>): Long {
        val now = timeProvider.currentTimeSeconds()
        val nextStop = broadcasts
            .flatMap { it.epgs }
            .map { it.stop }
            .filter { it > now }
            .minOrNull()
        return if (nextStop == null) NO_PROGRAM_SECONDS else (nextStop - now).toLong()
    }

    companion object {
        /** How long to wait before looking again when no programme end is known. */
        const val NO_PROGRAM_SECONDS = 15 * 60L
    }
}
