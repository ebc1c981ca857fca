/*
 * Wraps a TvControlsBinding in a leanback playback row view holder and binds the TvControls once,
 * at construction. The segment state is a DefaultLiveSegmentState over the same binding, and split
 * state is off.
 */
package dk.tv2.tv2playtv.recovery.playback

import androidx.leanback.widget.PlaybackRowPresenter
import databinding.TvControlsBinding
import dk.tv2.tv2playtv.playback.controls.TvControls

class RecoveryTvControlsViewHolder constructor(
    private val binding: TvControlsBinding,
    controls: TvControls,
    subtitlesClickedListener: () -> Unit = {},
    broadcastsClickedListener: () -> Unit = {}
) : PlaybackRowPresenter.ViewHolder(binding.root) {
    init {
        controls.bind(
            segmentState = DefaultLiveSegmentState(binding),
            splitState = false,
            onSkipClicked = subtitlesClickedListener,
            onTimeBarScrolled = broadcastsClickedListener
        )
    }
}
