// Stand-in for the native CDN delivery SDK (jericho/maestro bridge API), which is not served: the quality-of-service figures the player reports to the engine.
package io.dravoza.jericho.bridge;

public class QosEngine {
    private int errorCount;
    private int trackSwitchCount;
    private int frameDropCount;
    private String playbackState;

    public synchronized void playerError() {
        errorCount++;
    }

    public synchronized void playerTrackSwitch() {
        trackSwitchCount++;
    }

    public synchronized void playerFrameDrop() {
        frameDropCount++;
    }

    public synchronized void playerStateChange(String state) {
        playbackState = state;
    }

    public synchronized int getErrorCount() {
        return errorCount;
    }

    public synchronized int getTrackSwitchCount() {
        return trackSwitchCount;
    }

    public synchronized int getFrameDropCount() {
        return frameDropCount;
    }

    public synchronized String getPlaybackState() {
        return playbackState;
    }
}
