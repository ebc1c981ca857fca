package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import defaults.Defaults;
import com.google.android.exoplayer2.upstream.DataSource;
import io.http.HttpDataSourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Source plugin that builds HLS media sources and the fixed set of renderers used to play them.
 */
public final class HlsMediaSourceProvider implements SourceFactoryPlugin {

    @Override
    public boolean isSupported(int drmCapabilities, DrmConfiguration drmConfiguration) {
        // Supported only when drmCapabilities is exactly 1; the DRM configuration argument is not
        // consulted.
        return drmCapabilities == 1;
    }

    @Override
    public com.google.android.exoplayer2.source.MediaSource createMediaSource(PlayerConfig playerConfig, boolean allowVideo, PlayerController playerController) {
        // Both branches apply the same settings in the same order through different builders, so a
        // change to one usually belongs in the other. Only this branch notifies hlsSourceListener.
        if (PlayerSDK.stateFlag.enabled) {
            // Data source factories 0 and 1 go to the selector, which picks between them per
            // request data type.
            com.google.android.exoplayer2.source.hls.h_2.c_2 sourceBuilder = new com.google.android.exoplayer2.source.hls.h_2.c_2(new HlsDataSourceSelector(playerController.getDataSourceFactory(0), playerController.getDataSourceFactory(1)));
            sourceBuilder.c(com.google.android.exoplayer2.source.hls.g_2.a);
            sourceBuilder.f(playerConfig.networkConfiguration.playlistLoadConfiguration.createPolicy());
            sourceBuilder.h(playerConfig.networkConfiguration.segmentLoadConfiguration.createPolicy());
            // A null live configuration falls back to Defaults.DEFAULT_LIVE_CONFIGURATION, so the four
            // live settings below are always applied.
            final LiveConfiguration liveConfiguration = playerConfig.liveConfiguration != null ? playerConfig.liveConfiguration :
                    Defaults.DEFAULT_LIVE_CONFIGURATION;
            sourceBuilder.e(liveConfiguration.liveEdgeOffset);
            sourceBuilder.d(liveConfiguration.liveWindowOffset);
            sourceBuilder.k(liveConfiguration.liveSyncEnabled);
            sourceBuilder.g(liveConfiguration.minSpeed, liveConfiguration.maxSpeed);
            // A position of 0 leaves the start position unset on the builder rather than passing
            // 0.
            if (playerConfig.initialPosition != 0) {
                sourceBuilder.j(playerConfig.initialPosition);
            }
            // The configurator gets the builder only when video is allowed. It runs after the
            // network and live settings, so it can override them, and the two calls below run
            // after it.
            if (allowVideo) {
                playerController.getMediaSourceFactoryConfigurator().configure(sourceBuilder);
            }
            sourceBuilder.i(playerConfig);
            sourceBuilder.b(playerConfig.useSessionKeys);
            // The controller is told before the source is built, not after.
            playerController.beforeMediaSourceCreated();
            // Uri.parse does not validate the string, so a malformed contentUrl is not rejected
            // here.
            com.google.android.exoplayer2.source.hls.h_2 hlsSource = sourceBuilder.a(Uri.parse(playerConfig.contentUrl));
            // Source events are posted on the controller's handler and forwarded to the
            // controller.
            hlsSource.e(playerController.getMainHandler(), new MediaSourceEventForwarder(playerController));
            playerController.hlsSourceListener.onSourceCreated();
            // The cache is created once and stored on the controller, so later sources built by
            // the same controller share it.
            HlsClearKeyCache hlsClearKeyCache = playerController.getHlsClearKeyCache();
            if (hlsClearKeyCache == null) {
                hlsClearKeyCache = new MemoryHlsClearKeyCache();
                playerController.setHlsClearKeyCache(hlsClearKeyCache);
            }
            hlsSource.T(hlsClearKeyCache.getHlsKeyCallback());
            return hlsSource;


        } else {
            // Same sequence as the branch above, using HlsMediaSource.Factory.
            final HlsMediaSource.Factory hlsMediaSourceFactory = new
                    HlsMediaSource.Factory(new HlsDataSourceSelector(playerController.getDataSourceFactory(0),
                    playerController.getDataSourceFactory(1)));

            hlsMediaSourceFactory.c(com.google.android.exoplayer2.source.hls.g_2.a);
            hlsMediaSourceFactory.f(playerConfig.networkConfiguration.playlistLoadConfiguration.createPolicy());
            hlsMediaSourceFactory.h(playerConfig.networkConfiguration.segmentLoadConfiguration.createPolicy());
            final LiveConfiguration liveConfiguration = playerConfig.liveConfiguration != null ? playerConfig.liveConfiguration :
                    Defaults.DEFAULT_LIVE_CONFIGURATION;
            hlsMediaSourceFactory.e(liveConfiguration.liveEdgeOffset);
            hlsMediaSourceFactory.d(liveConfiguration.liveWindowOffset);
            hlsMediaSourceFactory.k(liveConfiguration.liveSyncEnabled);
            hlsMediaSourceFactory.g(liveConfiguration.minSpeed, liveConfiguration.maxSpeed);
            if (playerConfig.initialPosition != 0) {
                hlsMediaSourceFactory.j(playerConfig.initialPosition);
            }
            if (allowVideo) {
                playerController.getMediaSourceFactoryConfigurator().configure(hlsMediaSourceFactory);
            }
            hlsMediaSourceFactory.i(playerConfig);
            hlsMediaSourceFactory.b(playerConfig.useSessionKeys);
            playerController.beforeMediaSourceCreated();
            final HlsMediaSource hlsMediaSource = hlsMediaSourceFactory.a(Uri.parse(playerConfig.contentUrl));
            hlsMediaSource.e(playerController.getMainHandler(), new MediaSourceEventForwarder(playerController));
            // Reuses the controller's cache, or creates and stores one on first use.
            HlsClearKeyCache hlsClearKeyCache = playerController.getHlsClearKeyCache();
            if (hlsClearKeyCache == null) {
                hlsClearKeyCache = new MemoryHlsClearKeyCache();
                playerController.setHlsClearKeyCache(hlsClearKeyCache);
            }
            hlsMediaSource.y(hlsClearKeyCache.getHlsKeyCallback());
            return hlsMediaSource;

        }
    }

    /**
     * The list order is always video, audio, subtitle, then metadata. An exception from any
     * buildTrackRenderer call propagates and no list is returned.
     */
    @Override
    public List<TrackRendererPlugin.RendererHolder> createTrackRenderers(
            PlayerController playerController, DrmConfiguration drmConfiguration) throws BranovexPlayerException {
        BasePlayerModelBuilder rendererFactory = new BasePlayerModelBuilder();

        List<TrackRendererPlugin.RendererHolder> rendererHolderList = new ArrayList<>();
        rendererHolderList.add(rendererFactory.buildTrackRenderer(playerController, drmConfiguration,
                TrackRendererPlugin.Type.Video));
        rendererHolderList.add(rendererFactory.buildTrackRenderer(playerController, drmConfiguration,
                TrackRendererPlugin.Type.Audio));
        rendererHolderList.add(rendererFactory.buildTrackRenderer(playerController, drmConfiguration,
                TrackRendererPlugin.Type.Subtitle));
        // Runs on the looper of the controller's handler. It has no track index, hence the null in
        // its holder.
        MetadataRenderer metadataRenderer =
                new MetadataRenderer(new MetadataForwarder(playerController), playerController.getMainHandler().getLooper());
        rendererHolderList.add(new TrackRendererPlugin.RendererHolder(metadataRenderer, null));
        return rendererHolderList;
    }

    /**
     * Routes each request to one of the two factories by data type. Both factories are fixed at
     * construction.
     */
    private static class HlsDataSourceSelector implements com.google.android.exoplayer2.source.hls.f_2 {
        private final HttpDataSourceFactory primaryFactory;
        private final HttpDataSourceFactory fallbackFactory;

        HlsDataSourceSelector(HttpDataSourceFactory primaryFactory,
                              HttpDataSourceFactory fallbackFactory) {
            this.primaryFactory = primaryFactory;
            this.fallbackFactory = fallbackFactory;
        }

        @Override
        public DataSource a(int dataType) {
            // Data type 4 is served by the primary factory, all others by the fallback factory
            if (dataType == 4) {
                return primaryFactory.createDataSource();
            }
            return fallbackFactory.createDataSource();
        }
    }
}
