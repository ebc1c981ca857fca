// Stand-in for a piece of the player SDK's engine, which is not in the tree: the listener for playback state changes.
package com.branovex.android.player;

public interface PlaybackListener {
}
