/*
 * Decides whether an Event is live at this moment. It first looks for the transmission covering
 * the current second, then for a sub-program covering that second. Only when no transmission
 * covers now does it fall back to the referred start/stop window.
 */
package app.lanmevel

import app.time.TimeProvider
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import java.util.concurrent.TimeUnit

fun Entity.Event.isEventLive(timeProvider: TimeProvider = TimeProvider): Boolean {
    val currentTimeInMillis: Long = timeProvider.nowMillis()

    if (transmissions.isNotEmpty()) {
        val currentTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(currentTimeInMillis)
        // Both bounds are strict, so a transmission starting exactly now does not match yet.
        val transmission = transmissions.firstOrNull {
            it.programStart < currentTimeInSeconds &&
                it.programStop > currentTimeInSeconds
        }

        if (transmission != null) {
            if (transmission.subPrograms.isNotEmpty()) {
                val subProgram = transmission.subPrograms.firstOrNull {
                    it.start < currentTimeInSeconds &&
                        it.stop > currentTimeInSeconds
                }

                if (subProgram != null) {
                    return subProgram.live
                }
            }

            // A covering transmission with no covering sub-program answers with its own live flag
            // and skips the fallback.
            return transmission.live
        }
    }

    // The fallback compares these bounds against the millisecond clock, and a missing or zero
    // bound means not live.
    val start = (common.referred?.start ?: 0L)
    val stop = (common.referred?.stop ?: 0L)
    return start != 0L && stop != 0L && (start <= currentTimeInMillis) && (currentTimeInMillis < stop)
}
