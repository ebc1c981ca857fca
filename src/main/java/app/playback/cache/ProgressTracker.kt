/*
 * Keeps playback progress per episode guid in memory and copies it onto episodes. recordProgress
 * stores the latest position, resetProgress rewinds a stored entry, and applyProgress later puts
 * whatever is stored onto a fresh episode. Records last only as long as this tracker instance.
 */
package app.playback.cache

import app.lanmevel.isNearlyComplete
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Progress
import java.util.concurrent.TimeUnit

class ProgressTracker {

    private val progressByGuid =
        mutableMapOf<String, Progress>()

    fun recordProgress(
        episode: Entity.Vod.Episode,
        positionInMillis: Long,
        durationInMillis: Long,
    ): Entity.Vod.Episode {
        // The conversion truncates, so 1999 ms becomes 1 s.
        val positionInSecs = TimeUnit.MILLISECONDS.toSeconds(positionInMillis).toInt()
        val durationInSecs = TimeUnit.MILLISECONDS.toSeconds(durationInMillis).toInt()
        val progress = Progress(positionInSecs, durationInSecs)
        progressByGuid[episode.common.guid] = progress

        return episode.copy(
            progress = progress,
            isWatched = progress.isNearlyComplete(),
        )
    }

    fun resetProgress(episodeGuid: String) {
        // A guid with no recorded progress is left untouched, and for a stored one only the
        // position goes to zero while the duration is kept.
        if (progressByGuid.containsKey(episodeGuid)) {
            val progress = progressByGuid[episodeGuid]!!
            progressByGuid[episodeGuid] = progress.copy(position = 0, duration = progress.duration)
        }
    }

    fun applyProgress(episode: Entity.Vod.Episode): Entity.Vod.Episode {
        return if (progressByGuid.containsKey(episode.common.guid)) {
            val progress = progressByGuid[episode.common.guid]!!
            episode.copy(progress = progress, isWatched = progress.isNearlyComplete())
        } else {
            episode
        }
    }
}
