/*
 * Forwards remote-control key presses from playback seek views to a shared SeekClient: a key down
 * starts seeking and a key release stops it. The fast forward and rewind buttons react only to
 * centre or enter and never consume the event. The seek bar and container instead map direction
 * keys to seeking and consume those presses.
 */
package dk.tv2.tv2playtv.playback.controls

import android.view.KeyEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import dk.tv2.tv2playtv.utils.widget.TVSeekBar
import app.controls.SeekClient

/**
 * Binds key actions for fast forward, fast rewind and seek UI components.
 */
class SeekUiBinder(private val seekClient: SeekClient) {

    fun bindFastForwardButton(fastForward: View?) {
        bindKeyAction(fastForward, seekClient::seekForward)
    }

    fun bindFastRewindButton(fastRewind: View?) {
        bindKeyAction(fastRewind, seekClient::seekBack)
    }

    fun bindSeekBar(seekBar: TVSeekBar?) {
        seekBar?.setOnKeyListener(createKeyListener())
    }

    fun bindLayout(seekContainer: ConstraintLayout?) {
        seekContainer?.setOnKeyListener(createKeyListener())
    }

    fun unbindLayout(seekContainer: ConstraintLayout?) {
        seekContainer?.setOnKeyListener(null)
    }

    private fun bindKeyAction(view: View?, action: () -> Unit) {
        // Each button captures its own seek action, while stopping always goes through the same
        // seekClient.
        view?.setOnKeyListener { v, keyCode, event -> handleKeyAction(this, action, v, keyCode, event) }
    }

    private fun handleKeyAction(binder: SeekUiBinder, action: () -> Unit, v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Holding select can deliver repeated ACTION_DOWN events, so the action may fire several
        // times before the release.
        if (binder.isSelectKey(keyCode) && event.action == KeyEvent.ACTION_DOWN) {
            action.invoke()
        }
        if (binder.isSelectKey(keyCode) && event.action == KeyEvent.ACTION_UP) {
            binder.seekClient.stopSeeking()
        }
        // Returning false leaves the event unconsumed, so the view's own click and focus handling
        // still run.
        return false
    }

    private fun createKeyListener(): View.OnKeyListener {
        return View.OnKeyListener { view, i, keyEvent ->
            handleSeekKey(this, view, i, keyEvent)
        }
    }

    private fun handleSeekKey(binder: SeekUiBinder, v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            // Left, minus and rewind seek back; right, plus and fast forward seek forward.
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT, 69, 89 -> {
                    binder.seekClient.seekBack()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT, 81, 90 -> {
                    binder.seekClient.seekForward()
                    return true
                }
            }
        } else {
            // Any non-down event stops seeking, even the release of an unrelated key.
            binder.seekClient.stopSeeking()
        }
        // Unmatched key presses pass through, so up and down focus navigation still works.
        return false
    }

    private fun isSelectKey(keyCode: Int): Boolean =
            keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
}
