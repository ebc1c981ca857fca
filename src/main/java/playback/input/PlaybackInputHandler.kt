package playback.input

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Remote and trackpad input of the playback screen's rows, before the rows see it: the home key
 * scrolls back to the controls, a long press of select (or of the trackpad) shows the player
 * parameters, and the info key shows the hidden stats overlay. Input is handled only while the
 * owner is resumed; every other event is left to the rows.
 */
class PlaybackInputHandler(
    private val owner: LifecycleOwner,
    private val scrollToStart: () -> Unit,
    private val showPlayerParams: () -> Unit,
    private val showHiddenUi: () -> Unit,
) {

    fun onInputEvent(event: KeyEvent): Boolean {
        if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) || event.action != KeyEvent.ACTION_DOWN) {
            return false
        }
        return when (event.keyCode) {
            KeyEvent.KEYCODE_MOVE_HOME -> run { scrollToStart(); true }
            KeyEvent.KEYCODE_INFO -> run { showHiddenUi(); true }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER ->
                if (event.isLongPress || event.repeatCount == 1) run { showPlayerParams(); true } else false
            else -> false
        }
    }

    fun onInputEvent(event: MotionEvent): Boolean {
        if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return false
        }
        if (event.actionMasked == MotionEvent.ACTION_UP &&
            event.eventTime - event.downTime >= ViewConfiguration.getLongPressTimeout()
        ) {
            showPlayerParams()
            return true
        }
        return false
    }
}
