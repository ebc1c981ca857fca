/*
 * Collects registered video players so releaseAll can stop them all and empty the list.
 */
package banners

import player.VideoPlayer

object BannerPlayerRegistry {

    private val players: MutableList<VideoPlayer> = mutableListOf()

    fun register(bannerPlayer: VideoPlayer) {
        players.add(bannerPlayer)
    }

    fun releaseAll() {
        players.forEach { it.stop() }
        players.clear()
    }
}
