// Stand-in for NPAW's analytics plugin (com.npaw), which is not served: ties the adapters and
// options of one video together.
package com.npaw.analytics.video;

import com.npaw.analytics.video.ads.AdAdapter;
import com.npaw.analytics.video.player.PlayerAdapter;
import com.npaw.core.options.AnalyticsOptions;

public class VideoAdapter {
    private final AnalyticsOptions analyticsOptions;
    private final VideoOptions options;
    private final PlayerAdapter<?> playerAdapter;
    private final AdAdapter<?> adAdapter;

    VideoAdapter(AnalyticsOptions analyticsOptions, VideoOptions options, PlayerAdapter<?> playerAdapter, AdAdapter<?> adAdapter) {
        this.analyticsOptions = analyticsOptions;
        this.options = options;
        this.playerAdapter = playerAdapter;
        this.adAdapter = adAdapter;
        if (playerAdapter != null) playerAdapter.attach(this);
        if (adAdapter != null) adAdapter.attach(this);
    }

    public AnalyticsOptions getAnalyticsOptions() { return analyticsOptions; }
    public VideoOptions getOptions() { return options; }
    public PlayerAdapter<?> getPlayerAdapter() { return playerAdapter; }
    public AdAdapter<?> getAdAdapter() { return adAdapter; }

    public static class Builder {
        private final AnalyticsOptions analyticsOptions;
        private VideoOptions options = new VideoOptions();
        private PlayerAdapter<?> playerAdapter;
        private AdAdapter<?> adAdapter;

        public Builder(AnalyticsOptions analyticsOptions) { this.analyticsOptions = analyticsOptions; }

        public Builder setOptions(VideoOptions options) { this.options = options; return this; }
        public Builder setPlayerAdapter(PlayerAdapter<?> playerAdapter) { this.playerAdapter = playerAdapter; return this; }
        public Builder setAdAdapter(AdAdapter<?> adAdapter) { this.adAdapter = adAdapter; return this; }
        public VideoAdapter build() { return new VideoAdapter(analyticsOptions, options, playerAdapter, adAdapter); }
    }
}
