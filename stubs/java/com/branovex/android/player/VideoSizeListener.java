// Stand-in for a piece of the player SDK's engine, which is not in the tree: the listener for video size changes.
package com.branovex.android.player;

public interface VideoSizeListener {
    void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
}
