package app.playback3

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.ui.binding.FullPlayerControlsBinding
import dk.tv2.tv2playtv.utils.widget.TVSeekBar

/**
 * Adapts the generated layout binding to ControlsBinding, so the controls presenter can drive
 * these views without knowing the layout. currentTimeView maps to binding.currentTimeText despite the
 * different name.
 */
class PlayerControlsHolder(binding: FullPlayerControlsBinding) : ControlsBinding() {

    override val rootLayout: FrameLayout = binding.root
    override val playPauseButton: ImageButton = binding.playPauseButton
    override val seekBar: TVSeekBar = binding.progressBar
    override val fastForwardButton: Button = binding.previousButton
    override val fastRewindButton: Button = binding.nextButton
    override val subtitlesToggle: ImageView = binding.qualityIcon
    override val subtitlesText: TextView = binding.endTimeText
    override val totalTime: TextView = binding.subtitleText
    override val currentTimeView: TextView = binding.currentTimeText
    override val parentalRatingImageView: ImageView = binding.artImage
    override val subHeaderTextView: TextView = binding.durationText
    override val headerTextView: TextView = binding.titleText
    override val thumbsImageView: ImageView = binding.castIcon
}
