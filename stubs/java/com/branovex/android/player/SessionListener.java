// Stand-in for a piece of the player SDK's engine, which is not in the tree: the listener for session changes.
package com.branovex.android.player;

import tracks.Manifest;

public interface SessionListener {
    void onTracksChanged(Manifest manifest);
}
