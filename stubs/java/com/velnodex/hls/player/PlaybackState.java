// Stand-in for a piece of the ad SDK that is not in the tree: the playback states a player reports
// to an ad analytics session.
package com.velnodex.hls.player;

public enum PlaybackState {
    INITIALISING,
    PLAYING,
    PAUSED,
    STOPPED,
    BUFFERING_START,
    BUFFERING_END,
    PLAYHEAD_UPDATE
}
