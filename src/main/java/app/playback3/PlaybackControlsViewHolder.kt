/*
 * Row view holder for one controls layout. On construction it binds the PlayerControlsPresenter to
 * that layout; after that it handles focus and showing or hiding the row. hideRow moves the row up
 * out of place at once and makes it unfocusable. showRow moves it back and fades it in, and
 * restores focusability and default focus only when the fade ends. Focus listeners on the title
 * and on the play-VOD button either hide the controls or toggle the button's label.
 */
package app.playback3

import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.leanback.widget.PlaybackRowPresenter
import app.controls.PlayerControlsPresenter
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Epg

class PlaybackControlsViewHolder(
    private val binding: ControlsBinding,
    private val controls: PlayerControlsPresenter,
    private val isVod: Boolean,
    vodSelectedListener: (Entity) -> Unit,
    startOverClickedListener: (Epg, Boolean) -> Unit,
    playLiveListener: (Boolean) -> Unit,
    subtitlesClickedListener: () -> Unit,
    broadcastsClickedListener: () -> Unit
) : PlaybackRowPresenter.ViewHolder(binding.root) {

    fun bindFocusListeners() {
        focusDefault()
        binding.programTitle?.setOnFocusChangeListener { view, focus ->
            onRowFocusChanged(
                this,
                view,
                focus
            )
        }
        binding.playVodButton?.setOnFocusChangeListener { view, focus ->
            onControlsFocusChanged(
                this,
                view,
                focus
            )
        }
    }

    /**
     * Runs when the holder is created, before any bind, so the controls are wired to whichever
     * binding the presenter chose.
     */
    init {
        controls.bind(
            binding,
            isVod,
            vodSelectedListener,
            startOverClickedListener,
            playLiveListener,
            subtitlesClickedListener,
            broadcastsClickedListener
        )
    }

    /**
     * Both the view animation and the property animator are cancelled first. A cancelled animator
     * skips its end action, so a pending showRow cannot make the row focusable again after it has
     * been hidden.
     */
    fun hideRow() {
        view.animation?.cancel()
        view.animate().cancel()
        view.isFocusable = false
        // Moves the row up by its own height: a 120 px row ends at translationY -120. A row that
        // has not been laid out yet has height 0 and does not move.
        view.translationY = -view.height.toFloat()
        view.alpha = 0f
    }

    /**
     * VOD rows hand focus handling to the presenter's refreshControls. Other rows focus the
     * play/stop button directly.
     */
    fun focusDefault() {
        if (isVod) {
            controls.refreshControls()
        } else {
            binding.playStopButton?.requestFocus()
        }
    }

    fun showRow() {
        focusDefault()
        view.translationY = 0f
        // Fades from the current alpha, 0 after hideRow, to 1. It waits 200 ms and then runs for
        // 200 ms, so the row becomes focusable about 400 ms after the call.
        view.animate()
            .alpha(1f)
            .setInterpolator(DecelerateInterpolator())
            .setStartDelay(200)
            .setDuration(200)
            .withEndAction { onShowAnimationEnd(this) }
            .start()
    }

    companion object {

        private fun onRowFocusChanged(
            viewHolder: PlaybackControlsViewHolder,
            view: View,
            focus: Boolean
        ) {
            // Only gaining focus matters: when the title gains focus, the controls are hidden at
            // once.
            if (focus) {
                viewHolder.controls.hideControlsNow()
            }
        }

        private fun onControlsFocusChanged(
            viewHolder: PlaybackControlsViewHolder,
            view: View,
            focus: Boolean
        ) {
            val binding = viewHolder.binding
            // INVISIBLE keeps the label's space in the layout while the button has no focus.
            binding.playVodTextView?.visibility = if (focus) View.VISIBLE else View.INVISIBLE
        }

        private fun onShowAnimationEnd(viewHolder: PlaybackControlsViewHolder) {
            // Focusability comes back here rather than in showRow, so the row cannot take focus
            // while it is still transparent. Default focus is then applied again.
            viewHolder.view.isFocusable = true

            viewHolder.focusDefault()
        }
    }

}
