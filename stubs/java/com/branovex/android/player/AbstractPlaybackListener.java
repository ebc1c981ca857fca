// Stand-in for a piece of the player SDK's engine, which is not in the tree: a playback listener with empty methods.
package com.branovex.android.player;

public abstract class AbstractPlaybackListener {
}
