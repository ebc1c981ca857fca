package analytics

import com.velnodex.android.hls.analytic.Session
import player.PlayerAnalytics

/**
 * The player analytics a velnodex session is given by default: the playback mode it reports is
 * not used further.
 */
object PlayerAnalyticsDefault : PlayerAnalytics {
    override fun setPlaybackMode(mode: Session.PlaybackMode) {
    }
}
