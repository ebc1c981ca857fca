// Stand-in for a piece of the player SDK's engine, which is not in the tree: a track group index with a track index.
package com.branovex.android.player;

public class GroupTrackIndex {
    public final int groupIndex;
    public final int trackIndex;

    public GroupTrackIndex(int groupIndex, int trackIndex) {
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }
}
