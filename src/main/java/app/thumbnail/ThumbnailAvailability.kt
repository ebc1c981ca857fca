package app.thumbnail

import com.branovex.android.player.PlayerView

class ThumbnailAvailability(private val view: PlayerView) {
    /**
     * True only when the collection returned by getThumbnailTracks is not empty.
     */
    fun hasThumbnailTracks() = view.playerController.thumbnailTracks.isNotEmpty()
}
