/*
 * Shows the playback controls row: construction hands its views to the controls presenter, bind
 * fills the title, subtitle and optional icon, and hideControls/showControls move the row off
 * screen and fade it back in. Focus goes to play/pause after binding and when the fade-in starts,
 * and focus on the title hides the controls.
 */
package app.playback3

import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.leanback.widget.PlaybackRowPresenter
import app.controls.PlayerControlsPresenter
import app.ui.binding.FullPlayerControlsBinding

class PlaybackRowHolder(private val binding: FullPlayerControlsBinding, private val controls: PlayerControlsPresenter, subtitlesClickedListener: () -> Unit) :
    PlaybackRowPresenter.ViewHolder(binding.root) {

    companion object {}

    init {
        // Wraps the same binding in PlayerControlsHolder, so the presenter drives these very
        // views.
        controls.bind(PlayerControlsHolder(binding), false, subtitlesClickedListener = subtitlesClickedListener)
    }

    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) controls.hideControlsNow()
    }

    private fun onAnimationStart() {
        binding.root.isFocusable = true
        focusPlayButton()
    }

    fun bind(item: TitledRow?) {
        item?.let {
            binding.titleText.text = item.title
            binding.durationText.text = item.subtitle
            // An iconRes of -1 means no icon; otherwise a bullet separator is appended after the
            // subtitle.
            if (item.iconRes == -1) binding.artImage.visibility = View.GONE
            else {
                binding.durationText.append("  \u2022  ")
                binding.artImage.visibility = View.VISIBLE
                binding.artImage.setImageResource(item.iconRes)
            }
        }
        binding.playPauseButton.requestFocus()
        binding.titleText.setOnFocusChangeListener { view, hasFocus -> onFocusChanged(view, hasFocus) }
    }

    fun hideControls() {
        binding.controlsLayout.animation?.cancel()
        binding.controlsLayout.animate().cancel()
        binding.root.isFocusable = false
        // Shifts the row up by its own height; before layout the height is 0, so the row does not
        // move.
        binding.root.translationY = -(binding.root.height.toFloat())
        binding.controlsLayout.alpha = 0f
    }

    fun focusPlayButton() {
        binding.playPauseButton.requestFocus()
    }

    fun showControls() {
        // The fade-in waits 300 ms and then runs for 300 ms; focusability and focus return only
        // when it actually starts.
        binding.root.translationY = 0f
        binding.controlsLayout.animate()
            .alpha(1f)
            .setInterpolator(DecelerateInterpolator())
            .setStartDelay(300)
            .setDuration(300)
            .withStartAction { onAnimationStart() }
            .start()
    }
}
