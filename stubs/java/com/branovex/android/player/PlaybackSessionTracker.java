// Stand-in for a piece of the player SDK's engine, which is not in the tree: the playback session tracking component.
package com.branovex.android.player;

public class PlaybackSessionTracker {
}
