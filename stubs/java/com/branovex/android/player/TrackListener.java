// Stand-in for a piece of the player SDK's engine, which is not in the tree: the listener for track changes.
package com.branovex.android.player;

import java.util.List;

import tracks.Manifest;

public interface TrackListener {
    void onTracksAvailable(List tracks, Manifest.Entry entry);
}
