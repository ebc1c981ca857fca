package app.analytics

import app.player2.Player
import com.google.android.exoplayer2.Timeline
import com.velnodex.android.hls.analytic.SessionLive
import com.velnodex.hls.player.PlaybackState

/**
 * Component that receives player events from the media player and dispatches corresponding ones to
 * the registered analytics sessions.
 */
class PlaybackAnalyticsListener(
        private val playerStateSource: w5.d_2<u5.a_2> = w5.d_2()) : Player.Listener, Player.FormatListener {

    private var lastPlayhead: Int = 0
    private var firstPosition: Long = 0
    private var lastPosition: Long = 0

    fun attachSession(session: SessionLive) {
        session.M(playerStateSource)
    }

    fun reset() {
        playerStateSource.g()
    }


    override fun onFormatChanged(timeline: Timeline) {
        val window = Timeline.Window()
        val windowCount = timeline.p()
        // An empty timeline leaves both positions unchanged.
        if (windowCount > 0) {
            timeline.getWindow(0, window)
            // Set only once while still zero, so a window value of 0 leaves it open for the next
            // change.
            if (firstPosition == 0L) {
                firstPosition = window.e
            }
            lastPosition = window.e
        }
    }

    override fun onBufferingFinished() {
        playerStateSource.d(
                u5.a_2(PlaybackState.BUFFERING_END, lastPlayhead, false)
        )
    }

    override fun onBufferingStarted() {
        playerStateSource.d(
                u5.a_2(PlaybackState.BUFFERING_START, lastPlayhead, false)
        )
    }

    override fun onFinished() {
        playerStateSource.d(
                u5.a_2(PlaybackState.STOPPED, lastPlayhead, false)
        )
        // After a stop, later events carry 0 and the next update is measured from 0.
        lastPlayhead = 0
    }

    override fun onPausing() {
        playerStateSource.d(
                u5.a_2(PlaybackState.PAUSED, lastPlayhead, false)
        )
    }

    override fun onPlaybackPositionChanged(positionUs: Long) {
        // Playhead is the position plus how far the first timeline window has shifted since it was
        // first seen. For example, first 1000, last 4000 and position 500 give 3500.
        val currentPlayhead = (positionUs + (lastPosition - firstPosition)).toInt()

        // Reports only after a move of 900 or more, or any move backwards. With the last report at
        // 1000, 1899 is skipped and 1900 is sent.
        if (currentPlayhead - lastPlayhead >= 900 || currentPlayhead < lastPlayhead) {
            lastPlayhead = currentPlayhead
            playerStateSource.d(
                    u5.a_2(PlaybackState.PLAYHEAD_UPDATE, currentPlayhead, false)
            )
        }
    }

    override fun onPlaying() {
        playerStateSource.d(u5.a_2(PlaybackState.PLAYING, lastPlayhead, false))
    }

    companion object
}
