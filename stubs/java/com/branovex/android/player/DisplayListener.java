// Stand-in for a piece of the player SDK's engine, which is not in the tree: the listener for display changes.
package com.branovex.android.player;

public interface DisplayListener {
}
