/*
 * Declares every view that a player controls layout may supply, each as an open nullable property
 * that defaults to null, so one presenter can work against several layouts through a single type.
 * A property that no subclass overrides reads as null rather than failing, so callers reach each
 * view through a null check or safe call.
 */
package app.playback3

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import dk.tv2.tv2playtv.utils.widget.TVSeekBar
import dk.tv2.tv2playtv.utils.widget.TvLiveProgressBar

/**
 * The views a player controls layout offers to the controls presenter. Each holder overrides the
 * views its layout has; the others stay null.
 */
abstract class ControlsBinding {
    /**
     * root and rootLayout differ only in view type: ConstraintLayout against FrameLayout.
     */
    open val root: ConstraintLayout? = null
    open val rootLayout: FrameLayout? = null
    open val playPauseButton: ImageButton? = null
    open val playStopButton: ImageButton? = null
    open val playVodButton: ImageButton? = null
    open val playVodTextView: TextView? = null
    open val startOverButton: Button? = null
    open val fastRewindButton: Button? = null
    open val fastForwardButton: Button? = null
    open val seekBar: TVSeekBar? = null
    open val subtitlesToggle: ImageView? = null
    open val subtitlesText: TextView? = null
    open val broadcastsSelector: ImageView? = null
    open val broadcastSelectorText: TextView? = null
    open val liveProgress: TvLiveProgressBar? = null
    open val contentProviderLogo: ImageView? = null
    open val programTime: TextView? = null
    open val programTitle: TextView? = null
    open val totalTime: TextView? = null
    open val currentTimeView: TextView? = null
    open val parentalRatingImageView: ImageView? = null
    open val subHeaderTextView: TextView? = null
    open val headerTextView: TextView? = null
    open val thumbsImageView: ImageView? = null
    open val seekHintImage: ImageView? = null
    /**
     * seekProgressGroup and seekControls are typed as plain View, so a holder can back them with
     * any view or view group.
     */
    open val seekProgressGroup: View? = null
    open val seekControls: View? = null
}
