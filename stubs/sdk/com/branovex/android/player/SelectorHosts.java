// Stand-in for a piece of the player SDK's engine, which is not in the tree: the hosts through which the track selector
// reaches the controller.
package com.branovex.android.player;

import com.google.android.exoplayer2.BaseRenderer;

public class SelectorHosts {
    public static class ControllerHost {
        private final PlayerController controller;
        private final BaseRenderer videoRenderer;

        public ControllerHost(PlayerController controller, BaseRenderer videoRenderer) {
            this.controller = controller;
            this.videoRenderer = videoRenderer;
        }

        public PlayerController getController() {
            return controller;
        }

        public BaseRenderer getVideoRenderer() {
            return videoRenderer;
        }
    }
}
