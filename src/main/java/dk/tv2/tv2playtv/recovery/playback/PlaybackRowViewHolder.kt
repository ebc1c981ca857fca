/*
 * Wraps the inflated floating button layout as a leanback playback row holder. At construction it
 * binds those views to the controls presenter through ControlsViewHolder.
 */
package dk.tv2.tv2playtv.recovery.playback

import androidx.leanback.widget.PlaybackRowPresenter
import app.controls.PlayerControlsPresenter
import app.ui.binding.FloatingButtonBinding

class PlaybackRowViewHolder(
    private val binding: FloatingButtonBinding,
    controls: PlayerControlsPresenter,
    subtitlesClickedListener: () -> Unit = {},
    broadcastsClickedListener: () -> Unit = {},
) : PlaybackRowPresenter.ViewHolder(binding.root) {

    // Both click listeners default to no-ops, so the presenter's constructor call wires no
    // subtitle or channel action.
    init {
        controls.bind(
            binding = ControlsViewHolder(binding),
            bound = false,
            subtitlesClickedListener = subtitlesClickedListener,
            channelsClickedListener = broadcastsClickedListener
        )
    }
}
