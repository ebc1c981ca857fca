// Stand-in for a piece of the player SDK's engine, which is not in the tree: the callback for playback on an external
// display.
package com.branovex.android.player;

public interface ExternalPlaybackCallback {
}
