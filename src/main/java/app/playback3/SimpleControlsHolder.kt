package app.playback3

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.LiveProgressBinding
import dk.tv2.tv2playtv.utils.widget.TvLiveProgressBar

/**
 * Live layout without start over, rewind or forward. Those members are not overridden here, so
 * they keep ControlsBinding's values. Each view below maps one-to-one from the inflated binding.
 */
class SimpleControlsHolder(binding: LiveProgressBinding) : ControlsBinding() {

    override val root: ConstraintLayout = binding.root
    override val playStopButton: ImageButton = binding.playStopButton
    override val playVodButton: ImageButton = binding.playVodButton
    override val playVodTextView: TextView = binding.playVodTextView
    override val subtitlesToggle: ImageView = binding.subtitlesToggle
    override val subtitlesText: TextView = binding.subtitlesText
    override val broadcastsSelector: ImageView = binding.broadcastsSelector
    override val broadcastSelectorText: TextView = binding.broadcastSelectorText
    override val liveProgress: TvLiveProgressBar = binding.liveProgress
    override val contentProviderLogo: ImageView = binding.contentProviderLogo
    override val programTime: TextView = binding.programTime
    override val programTitle: TextView = binding.programTitle
}
