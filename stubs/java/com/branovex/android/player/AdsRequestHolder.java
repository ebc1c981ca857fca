// Stand-in for a piece of the player SDK's engine, which is not in the tree: the holder of the ads request of a playback.
package com.branovex.android.player;

import com.google.android.exoplayer2.Timeline;

import ads.AdsLoader;
import tracks.AdsInfo;

public class AdsRequestHolder {
    public interface Callback {
    }

    private AdsLoader adsLoader;
    private final Callback callback;
    private AdsInfo adsInfo = new AdsInfo();
    private Timeline timeline;
    private boolean startPositionMarked;

    public AdsRequestHolder(AdsLoader adsLoader, Callback callback) {
        this.adsLoader = adsLoader;
        this.callback = callback;
    }

    public void markStartPosition() {
        startPositionMarked = true;
    }

    public void reset() {
        adsLoader = null;
        adsInfo = new AdsInfo();
        timeline = null;
        startPositionMarked = false;
    }

    public AdsInfo getAdsInfo() {
        return adsInfo;
    }

    public void onTimelineChanged(Timeline timeline) {
        this.timeline = timeline;
    }
}
