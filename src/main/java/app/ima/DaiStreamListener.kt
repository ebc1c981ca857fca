/*
 * Extends StreamController so callers can also attach player listeners.
 */
package app.ima

import app.player2.Player
import app.stream.StreamController

internal interface DaiStreamListener : StreamController {
    fun addPlayerListener(listener: Player.Listener)
}
