/*
 * A stream controller that also lets callers register player event listeners.
 */
package app.player

import app.player2.Player
import app.stream.StreamController

interface PlayerListener : StreamController {
    fun addPlayerEventListener(listener: Player.Listener)
}
