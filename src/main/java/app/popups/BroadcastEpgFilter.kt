/*
 * Drops the EPG entries that have already ended from each broadcast, measured against the current
 * time from the injected TimeProvider; both public methods do exactly the same thing.
 */
package app.popups

import app.time.TimeProvider
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Epg

class BroadcastEpgFilter(private val timerProvider: TimeProvider = TimeProvider) {

    fun attachActiveEpg(broadcasts: List<Entity.Broadcast>): List<Entity.Broadcast> {
        return broadcasts.map { broadcast ->
            broadcast.copy(
                epgs = broadcast.epgs.dropBeforeTime(timerProvider.currentTimeSeconds())
            )
        }
    }

    private fun List<Epg>.dropBeforeTime(time: Int): List<Epg> {
        // Only the leading run of ended entries is removed, so an ended entry after a current one
        // stays; an entry whose stop equals now is kept.
        return this.dropWhile { epg ->
            epg.stop < time
        }
    }

    fun attachActiveEpgNow(broadcasts: List<Entity.Broadcast>): List<Entity.Broadcast> {
        return broadcasts.map { broadcast ->
            broadcast.copy(
                epgs = broadcast.epgs.dropBeforeTime(timerProvider.currentTimeSeconds())
            )
        }
    }
}
