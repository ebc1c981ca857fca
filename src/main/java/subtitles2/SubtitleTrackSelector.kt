package subtitles2

import com.branovex.android.player.PlayerView

import subtitles.SubtitleSelector
import subtitles.SubtitleStyle

import z2.e_2

class SubtitleTrackSelector constructor(private val playerView: PlayerView,
                                        private val style: SubtitleStyle = SubtitlesStyler) : SubtitleSelector {

    override fun enable() {
        // Prefer a closed-caption track, else the first track with n() set
        playerView.playerController.K1().let {
            // The n() fallback applies only when no m() label contains "CC". If neither search
            // matches, V3 is not called and no style is applied.
            it.find { it.isClosedCaptionTrack }
                    ?: playerView.playerController.K1().find { it.n() != null }
        }?.let {
            playerView.playerController.V3(it)
            // Styling happens only after a track has been passed to V3.
            applyStyle()
        }
    }

    override fun disable() {
        // With a closed-caption track present, switch to the first other track; otherwise clear the track
        playerView.playerController.K1().let {
            // The result is null both when no label contains "CC" and when every element has one,
            // and V3 then receives null.
            it.find { it.isClosedCaptionTrack }?.let {
                playerView.playerController.K1().find { !it.isClosedCaptionTrack }
            }
        }.let {
            playerView.playerController.V3(it)
        }
    }

    private val e_2.isClosedCaptionTrack: Boolean
        get() {
            // This is a case-sensitive substring match: "English CC" counts, but "cc" does not.
            this.m().let { label: String ->
                return label.contains("CC")
            }
        }

    private fun applyStyle() {
        style.apply(playerView)
    }

    companion object
}
