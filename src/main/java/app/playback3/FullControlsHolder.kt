package app.playback3

import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.LiveControlsBinding
import dk.tv2.tv2playtv.utils.widget.TvLiveProgressBar

/**
 * VOD layout adding start over, rewind and forward. playVodButton and playVodTextView are not
 * overridden, so the holder's null-safe calls on them may do nothing here.
 */
class FullControlsHolder(binding: LiveControlsBinding) : ControlsBinding() {

    override val root: ConstraintLayout = binding.root

    override val playStopButton: ImageButton = binding.playStopButton

    override val startOverButton: Button = binding.startOverButton
    override val fastRewindButton: Button = binding.fastRewindButton

    override val fastForwardButton: Button = binding.fastForwardButton

    override val subtitlesToggle: ImageView = binding.subtitlesToggle
    override val subtitlesText: TextView = binding.subtitlesText
    override val broadcastsSelector: ImageView = binding.broadcastsSelector
    override val broadcastSelectorText: TextView = binding.broadcastSelectorText
    override val liveProgress: TvLiveProgressBar = binding.liveProgress
    override val contentProviderLogo: ImageView = binding.contentProviderLogo
    override val programTime: TextView = binding.programTime
    override val programTitle: TextView = binding.programTitle
}
