/*
 * Turns media player callbacks into PlaybackStateEvent dispatches on one event source that
 * attached live sessions receive. Format changes record the start time of the timeline's first
 * window twice: the first non-zero value seen, and the latest value. Position updates add the gap
 * between those two times to the player position to get a playhead, and send it only when it moves
 * far enough. Playing, paused, buffering and stopped events reuse the last playhead that was sent.
 */
package app.analytics

import app.player2.Player
import com.google.android.exoplayer2.Timeline
import com.velnodex.android.hls.analytic.LiveSession as SessionLive
import com.velnodex.hls.player.PlaybackState

/**
 * Component that receives player events from the media player and dispatches corresponding ones to
 * the registered analytics sessions.
 */
class PlaybackAnalyticsListener(
        private val playerStateSource: callback.EventSource<playback.PlaybackStateEvent> = callback.EventSource()) : Player.Listener, Player.FormatListener {

    private var lastPlayhead: Int = 0
    private var firstPosition: Long = 0
    private var lastPosition: Long = 0

    fun attachSession(session: SessionLive) {
        // Every attached session gets this same source, so each dispatch below reaches all of
        // them.
        session.setPlaybackSource(playerStateSource)
    }

    fun reset() {
        playerStateSource.clear()
    }


    override fun onFormatChanged(timeline: Timeline) {
        val window = Timeline.Window()
        val windowCount = timeline.getWindowCount()
        if (windowCount > 0) {
            timeline.getWindow(0, window)
            // Zero means "not yet recorded", so only the first non-zero window start is kept as
            // the baseline.
            if (firstPosition == 0L) {
                firstPosition = window.windowStartTimeMs
            }
            lastPosition = window.windowStartTimeMs
        }
    }

    override fun onBufferingFinished() {
        playerStateSource.dispatch(
                playback.PlaybackStateEvent(PlaybackState.BUFFERING_END, lastPlayhead.toLong(), false)
        )
    }

    override fun onBufferingStarted() {
        playerStateSource.dispatch(
                playback.PlaybackStateEvent(PlaybackState.BUFFERING_START, lastPlayhead.toLong(), false)
        )
    }

    override fun onFinished() {
        playerStateSource.dispatch(
                playback.PlaybackStateEvent(PlaybackState.STOPPED, lastPlayhead.toLong(), false)
        )
        // Later state events report 0 until the next playhead update.
        lastPlayhead = 0
    }

    override fun onPausing() {
        playerStateSource.dispatch(
                playback.PlaybackStateEvent(PlaybackState.PAUSED, lastPlayhead.toLong(), false)
        )
    }

    override fun onPlaybackPositionChanged(positionUs: Long) {
        // Example: firstPosition 1000, lastPosition 4000 and positionUs 500 give a playhead of 500
        // + 3000 = 3500.
        val currentPlayhead = (positionUs + (lastPosition - firstPosition)).toInt()

        // Sends only after a forward move of at least 900 or any backward move. With lastPlayhead
        // 1000, a value of 1899 is skipped, while 1900 or 800 is sent.
        if (currentPlayhead - lastPlayhead >= 900 || currentPlayhead < lastPlayhead) {
            lastPlayhead = currentPlayhead
            playerStateSource.dispatch(
                    playback.PlaybackStateEvent(PlaybackState.PLAYHEAD_UPDATE, currentPlayhead.toLong(), false)
            )
        }
    }

    override fun onPlaying() {
        playerStateSource.dispatch(playback.PlaybackStateEvent(PlaybackState.PLAYING, lastPlayhead.toLong(), false))
    }

    companion object
}
