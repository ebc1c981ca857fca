/*
 * Maps the views of an inflated LiveControlsBinding onto the ControlsBinding slots for the VOD
 * layout, which PlaybackControlsPresenter picks when isVod is true. Each slot is filled once, at
 * construction. playVodButton and playVodTextView are not overridden, so on this layout they come
 * from ControlsBinding itself.
 */
package app.playback3

import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.LiveControlsBinding
import dk.tv2.tv2playtv.utils.widget.TvLiveProgressBar

class FullControlsHolder(binding: LiveControlsBinding) : ControlsBinding() {

    override val root: ConstraintLayout = binding.root

    override val playStopButton: ImageButton = binding.playPauseButton

    /**
     * The start-over, rewind and fast-forward slots take the binding's tertiary, secondary and
     * primary buttons, in that order.
     */
    override val startOverButton: Button = binding.tertiaryButton
    override val fastRewindButton: Button = binding.secondaryButton

    override val fastForwardButton: Button = binding.primaryButton

    override val subtitlesToggle: ImageView = binding.iconImage
    override val subtitlesText: TextView = binding.subtitleText
    override val broadcastsSelector: ImageView = binding.logoImage
    override val broadcastSelectorText: TextView = binding.titleText
    override val liveProgress: TvLiveProgressBar = binding.liveProgressBar
    override val contentProviderLogo: ImageView = binding.channelImage
    override val programTime: TextView = binding.startTimeText
    override val programTitle: TextView = binding.endTimeText
}
