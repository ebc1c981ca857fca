package player;

import com.velnodex.android.hls.analytic.Session;

/** The player side of an ad analytics session: told the session's playback mode. */
public interface PlayerAnalytics {
    void setPlaybackMode(Session.PlaybackMode mode);
}
