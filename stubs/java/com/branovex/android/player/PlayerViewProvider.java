// Stand-in for a piece of the player SDK's engine, which is not in the tree: the view the controller renders into.
package com.branovex.android.player;

public interface PlayerViewProvider {
}
