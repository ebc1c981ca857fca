// Stand-in for NPAW's analytics plugin (com.npaw), which is not served.
package com.npaw.analytics.video.ads;

import com.npaw.analytics.video.BaseAdapter;
import java.util.Map;

/**
 * The ad break calls do nothing here, whereas NPAW's plugin reports each ad break start and stop.
 */
public abstract class AdAdapter<T> extends BaseAdapter<T> {
    public enum AdPosition { PRE, MID, POST, UNKNOWN }

    protected AdAdapter(T player) { super(player); }

    public void fireAdBreakStart() { fireAdBreakStart(null); }
    public void fireAdBreakStart(Map<String, String> params) {}
    public void fireAdBreakStop() { fireAdBreakStop(null); }
    public void fireAdBreakStop(Map<String, String> params) {}

    public String getAdapterVersion() { return null; }
    public String getPlayerVersion() { return null; }
    public String getResource() { return null; }
    public String getTitle() { return null; }
    public Double getDuration() { return null; }

    public String getAdCreativeId() { return null; }
    public Integer getGivenAds() { return null; }
    public Boolean getIsAdSkippable() { return null; }
    public Boolean getIsAudioEnabled() { return null; }
    public AdPosition getPosition() { return AdPosition.UNKNOWN; }
}
