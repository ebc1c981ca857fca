// Stand-in for a piece of the player SDK's engine, which is not in the tree: the media source listener that reports to
// the controller.
package com.branovex.android.player;

import com.google.android.exoplayer2.source.MediaSourceEventListener;

public class PlayerMediaSourceListener implements MediaSourceEventListener {
    private final PlayerController controller;

    public PlayerMediaSourceListener(PlayerController controller) {
        this.controller = controller;
    }
}
