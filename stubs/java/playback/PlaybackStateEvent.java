// Stand-in for a piece of the ad SDK that is not in the tree: one playback state report (state,
// playhead in ms); an ignored event is dropped by the session.
package playback;

import com.velnodex.hls.player.PlaybackState;

public class PlaybackStateEvent {
    private final PlaybackState state;
    private final long playhead;
    private final boolean ignored;

    public PlaybackStateEvent(PlaybackState state, long playhead, boolean ignored) {
        this.state = state;
        this.playhead = playhead;
        this.ignored = ignored;
    }

    public PlaybackStateEvent(PlaybackState state, long playhead) {
        this(state, playhead, false);
    }

    public PlaybackState getState() {
        return state;
    }

    public long getPlayhead() {
        return playhead;
    }

    public boolean isIgnored() {
        return ignored;
    }
}
