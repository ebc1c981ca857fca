// Stand-in for NPAW's analytics plugin (com.npaw), which is not served: the event calls are a
// plain sink that records nothing.
package com.npaw.analytics.video;

import java.util.Map;

/**
 * Every fire method here has an empty body, so no event is sent, whereas NPAW's plugin turns these
 * calls into analytics events.
 */
public abstract class BaseAdapter<T> {
    private T player;
    private VideoAdapter videoAdapter;

    protected BaseAdapter(T player) { this.player = player; }

    public T getPlayer() { return player; }
    public void setPlayer(T player) { this.player = player; }
    public VideoAdapter getVideoAdapter() { return videoAdapter; }
    public void attach(VideoAdapter videoAdapter) { this.videoAdapter = videoAdapter; }

    public void registerListeners() {}
    public void unregisterListeners() {}

    public void fireStart() { fireStart(null); }
    public void fireStart(Map<String, String> params) {}
    public void fireJoin() { fireJoin(null); }
    public void fireJoin(Map<String, String> params) {}
    public void firePause() {}
    public void fireResume() {}
    public void fireBufferBegin() {}
    public void fireBufferEnd() {}
    public void fireSeekBegin() {}
    public void fireSeekEnd() {}
    public void fireStop() { fireStop(null); }
    public void fireStop(Map<String, String> params) {}
    public void fireError() {}
    public void fireError(String code, String message) {}
    public void fireError(String code, String message, String metadata, Throwable exception) {}
    public void fireFatalError(String code, String message, String metadata, Throwable exception) {}
}
