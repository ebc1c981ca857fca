package subtitles2

import com.branovex.android.player.PlayerView

import subtitles.SubtitleSelector
import subtitles.SubtitleStyle

import tracks.SubtitleTrack

class SubtitleTrackSelector constructor(private val playerView: PlayerView,
                                        private val style: SubtitleStyle = SubtitlesStyler) : SubtitleSelector {

    override fun enable() {
        // Prefer a closed-caption track, else the first track with a language set
        playerView.playerController.getSubtitleTrackList().let {
            // The language fallback applies only when no label contains "CC". If neither search
            // matches, setSubtitleTrack is not called and no style is applied.
            it.find { it.isClosedCaptionTrack }
                    ?: playerView.playerController.getSubtitleTrackList().find { it.getLanguage() != null }
        }?.let {
            playerView.playerController.setSubtitleTrack(it)
            // Styling happens only after a track has been passed to setSubtitleTrack.
            applyStyle()
        }
    }

    override fun disable() {
        // With a closed-caption track present, switch to the first other track; otherwise clear the track
        playerView.playerController.getSubtitleTrackList().let {
            // The result is null both when no label contains "CC" and when every element has one,
            // and setSubtitleTrack then receives null.
            it.find { it.isClosedCaptionTrack }?.let {
                playerView.playerController.getSubtitleTrackList().find { !it.isClosedCaptionTrack }
            }
        }.let {
            playerView.playerController.setSubtitleTrack(it)
        }
    }

    private val SubtitleTrack.isClosedCaptionTrack: Boolean
        get() {
            // This is a case-sensitive substring match: "English CC" counts, but "cc" does not.
            this.getLabel().let { label: String ->
                return label.contains("CC")
            }
        }

    private fun applyStyle() {
        style.apply(playerView)
    }

    companion object
}
