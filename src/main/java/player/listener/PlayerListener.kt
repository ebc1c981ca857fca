/*
 * Joins the content, player, ad, controls and error listener interfaces into one type that a
 * single object can implement.
 */
package player.listener

import ads.AdListener
import content.ContentListener
import dk.tv2.player.core.controls.PlaybackControls.ControlsListener
import error.ErrorListener
import app.player2.Player

/**
 * Adds no members of its own; every callback comes from the five inherited interfaces.
 */
interface PlayerListener:
    ContentListener,
    Player.Listener,
    AdListener,
    ControlsListener,
    ErrorListener
