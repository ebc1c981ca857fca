// Stand-in for a piece of the player SDK's engine, which is not in the tree: the playback session tracking component.
package com.branovex.android.player;

public class PlaybackSessionTracker implements StreamingEventListener {
    private final Object customData;
    private final String apiUrl;
    private final PlayerController controller;
    private boolean invalidated;

    public PlaybackSessionTracker(Object customData, String apiUrl, PlayerController controller) {
        this.customData = customData;
        this.apiUrl = apiUrl;
        this.controller = controller;
    }

    public void invalidate() {
        invalidated = true;
    }
}
