/*
 * Maps the views of an inflated LiveProgressBinding onto the ControlsBinding slots for the non-VOD
 * layout. Unlike the full layout it fills playVodButton and playVodTextView, so the view holder's
 * focus listener shows and hides that text on this layout. The start-over, rewind and fast-forward
 * slots are not overridden and come from the base class.
 */
package app.playback3

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.LiveProgressBinding
import dk.tv2.tv2playtv.utils.widget.TvLiveProgressBar

class SimpleControlsHolder(binding: LiveProgressBinding) : ControlsBinding() {

    override val root: ConstraintLayout = binding.root
    override val playStopButton: ImageButton = binding.rewindButton
    override val playVodButton: ImageButton = binding.forwardButton
    override val playVodTextView: TextView = binding.startTimeText
    override val subtitlesToggle: ImageView = binding.iconImage
    override val subtitlesText: TextView = binding.liveLabel
    override val broadcastsSelector: ImageView = binding.logoImage
    override val broadcastSelectorText: TextView = binding.titleText
    override val liveProgress: TvLiveProgressBar = binding.liveProgressBar
    override val contentProviderLogo: ImageView = binding.channelImage
    override val programTime: TextView = binding.endTimeText
    override val programTitle: TextView = binding.currentTimeText
}
