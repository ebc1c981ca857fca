/*
 * Reports whether the player's subtitle track list holds any track that has a language set.
 */
package subtitles2

import com.branovex.android.player.PlayerView

import subtitles.SubtitleChecker

class SubtitleAvailability constructor(private val view: PlayerView) : SubtitleChecker {

    override fun hasSubtitles(): Boolean {
        // An empty track list gives false.
        return view.playerController.subtitleTrackList.any {
            // A list made up only of tracks with a null language gives false.
            it.language != null
        }
    }
}
