// Stand-in for a piece of the player SDK's engine, which is not in the tree: an extension attached to a playback.
package com.branovex.android.player;

public interface PlaybackExtension {
}
