/*
 * Adds player event registration to StreamController; overlay registration defaults to doing
 * nothing.
 */
package ads

import app.player2.Player
import app.stream.StreamController

interface AdPlaybackListener : StreamController {
    fun addPlayerEventListener(listener: Player.Listener)
    fun addPlayerListener(listener: AdOverlayListener) {}
}
