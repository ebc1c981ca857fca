// Stand-in for NPAW's analytics plugin (com.npaw), which is not served.
package com.npaw.analytics.video.player;

import com.npaw.analytics.video.BaseAdapter;

public abstract class PlayerAdapter<T> extends BaseAdapter<T> {
    protected PlayerAdapter(T player) { super(player); }

    public String getAdapterVersion() { return null; }
    public String getPlayerVersion() { return null; }
    public String getResource() { return null; }
    public String getTitle() { return null; }
    public Double getDuration() { return null; }

    public Boolean isLive() { return null; }
    public Long getThroughput() { return null; }
    public String getRendition() { return null; }
    public Long getBitrate() { return null; }
    public Double getPlayhead() { return null; }
    public String getPlayerName() { return null; }
    public Double getFramesPerSecond() { return null; }
    public Integer getDroppedFrames() { return null; }
    public Double getLatency() { return null; }
    public Double getPlayRate() { return null; }
    public String getAudioCodec() { return null; }
    public String getVideoCodec() { return null; }
    public String getUrlToParse() { return null; }
}
