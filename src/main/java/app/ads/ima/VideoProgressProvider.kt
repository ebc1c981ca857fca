/*
 * Turns a player's position and duration into the progress value IMA polls, and reports "not
 * ready" until both are known.
 */
package app.ads.ima

import app.player2.Player
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

object VideoProgressProvider {
    fun createProgressUpdate(player: Player): VideoProgressUpdate {
        val position = player.getPosition()
        val duration = player.getDuration()
        val videoProgressUpdate =
            if (position > 0 && duration > 0) {
                VideoProgressUpdate(position, duration)
            } else {
                VideoProgressUpdate.VIDEO_TIME_NOT_READY
            }
        return videoProgressUpdate
    }
}
