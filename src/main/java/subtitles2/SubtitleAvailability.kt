package subtitles2

import com.branovex.android.player.PlayerView

import subtitles.SubtitleChecker

class SubtitleAvailability constructor(private val view: PlayerView) : SubtitleChecker {

    override fun hasSubtitles(): Boolean {
        // An empty K1() gives false.
        return view.playerController.K1().any {
            it.n() != null
        }
    }
}
