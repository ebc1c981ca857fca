package app.thumbnail

import com.branovex.android.player.f0_2

class ThumbnailAvailability(private val view: f0_2) {
    /**
     * True only when the collection returned by M1 is not empty.
     */
    fun hasThumbnailTracks() = view.playerController.M1().isNotEmpty()
}
