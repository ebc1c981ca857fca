/*
 * Keeps the IMA stream player callbacks in a list; adding goes through ListUtils, and removing
 * drops the first equal entry and leaves the list unchanged when there is none.
 */
package app.ima

import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer.VideoStreamPlayerCallback
import app.util.ListUtils

internal class CallbackHolder(
    private val callbacks: MutableList<VideoStreamPlayerCallback> = mutableListOf()
) {
    fun addCallback(callback: VideoStreamPlayerCallback) = ListUtils.add(callbacks, callback)

    fun removeCallback(callback: VideoStreamPlayerCallback) {
        callbacks.remove(callback)
    }
}
