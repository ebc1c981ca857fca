package dk.tv2.player.gallup

import de.ixravan.mobile.Stream

/** Starts the measurement of one content id. */
class LivePlaybackModel {
    fun create(contentId: String): Stream = Stream(contentId)
}
