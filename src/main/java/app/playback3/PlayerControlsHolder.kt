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
 * these views without knowing the layout. currentTimeView maps to binding.currentTime despite the
 * different name.
 */
class PlayerControlsHolder(binding: FullPlayerControlsBinding) : ControlsBinding() {

    override val rootLayout: FrameLayout = binding.root
    override val playPauseButton: ImageButton = binding.playPauseButton
    override val seekBar: TVSeekBar = binding.seekBar
    override val fastForwardButton: Button = binding.fastForwardButton
    override val fastRewindButton: Button = binding.fastRewindButton
    override val subtitlesToggle: ImageView = binding.subtitlesToggle
    override val subtitlesText: TextView = binding.subtitlesText
    override val totalTime: TextView = binding.totalTime
    override val currentTimeView: TextView = binding.currentTime
    override val parentalRatingImageView: ImageView = binding.parentalRatingImageView
    override val subHeaderTextView: TextView = binding.subHeaderTextView
    override val headerTextView: TextView = binding.headerTextView
    override val thumbsImageView: ImageView = binding.thumbsImageView
}
