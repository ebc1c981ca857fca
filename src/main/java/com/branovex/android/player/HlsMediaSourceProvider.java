/*
 * Builds the HLS media source and the renderer list for a player controller. createMediaSource
 * wires the controller's two data source factories into a selector, applies retry policies and
 * live settings from the PlayerConfig, then attaches an event forwarder and a clear key callback.
 * The key cache is created on first use and stored on the controller, so later sources built for
 * that controller share it. createTrackRenderers returns video, audio, subtitle and metadata
 * renderers in that order.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import exoplayerfork.source.hls.HlsMediaSource;

import defaults.Defaults;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.ArrayList;
import java.util.List;

public final class HlsMediaSourceProvider implements SourceFactoryPlugin {

    @Override
    public boolean isSupported(int drmCapabilities, DrmConfiguration drmConfiguration) {
        // Support depends only on drmCapabilities being exactly 1; the DRM configuration argument
        // is not read.
        return drmCapabilities == 1;
    }

    @Override
    public com.google.android.exoplayer2.source.MediaSource createMediaSource(PlayerConfig playerConfig, boolean allowVideo, PlayerController playerController) {
        // This version's PlayerSDK has no switch to the modified engine's other HLS source, nor its
        // controller the listener that source notified: the HlsMediaSource path is the one built.
            final HlsMediaSource.Factory hlsMediaSourceFactory = new
                    HlsMediaSource.Factory(new HlsDataSourceSelector(playerController.getDataSourceFactory(0),
                    playerController.getDataSourceFactory(1)));

            hlsMediaSourceFactory.setExtractorFactory(com.google.android.exoplayer2.source.hls.HlsExtractorFactory.DEFAULT);
            // Playlist and segment requests get separate retry policies, each converted from its
            // own retry configuration in the network settings.
            hlsMediaSourceFactory.setPlaylistLoadErrorHandlingPolicy(playerConfig.networkConfiguration.manifestRetryConfiguration.toLoadErrorPolicy());
            hlsMediaSourceFactory.setSegmentLoadErrorHandlingPolicy(playerConfig.networkConfiguration.segmentsRetryConfiguration.toLoadErrorPolicy());
            // A missing live configuration falls back to the shared default, so liveEdgeLatencyMs
            // below is always read from a non-null object.
            final LiveConfiguration liveConfiguration = playerConfig.liveConfiguration != null ? playerConfig.liveConfiguration :
                    Defaults.DEFAULT_LIVE_CONFIGURATION;
            hlsMediaSourceFactory.setTargetLiveOffsetMs(liveConfiguration.liveEdgeLatencyMs);
            // This version's LiveConfiguration has no live window offset or live sync switch, its
            // PlayerConfig no session key setting and its controller no factory configurator or
            // before-creation step; the controller seeks to positionToPlay itself.
            hlsMediaSourceFactory.setLivePlaybackSpeed(playerConfig.speedLowerBound, playerConfig.speedUpperBound);
            // Tagging the source with playerConfig lets the config be read back from the source's
            // tag.
            hlsMediaSourceFactory.setTag(playerConfig);
            final HlsMediaSource hlsMediaSource = hlsMediaSourceFactory.createMediaSource(Uri.parse(playerConfig.url));
            // Source events are posted through the controller's main handler and passed on to the
            // controller by the forwarder.
            hlsMediaSource.addEventListener(playerController.getMainHandler(), new MediaSourceEventForwarder(playerController));
            HlsClearKeyCache hlsClearKeyCache = playerController.getHlsClearKeyCache();
            // The cache is created lazily and stored on the controller, so every source built
            // later for the same controller reuses it instead of starting with an empty one.
            if (hlsClearKeyCache == null) {
                hlsClearKeyCache = new MemoryHlsClearKeyCache();
                playerController.setHlsClearKeyCache(hlsClearKeyCache);
            }
            // Hooks the source's key requests to the shared cache's callback.
            hlsMediaSource.setKeyCallback(hlsClearKeyCache.getHlsKeyCallback());
            return hlsMediaSource;
    }

    @Override
    public List<TrackRendererPlugin.RendererHolder> createTrackRenderers(
            PlayerController playerController, DrmConfiguration drmConfiguration) throws BranovexPlayerException {
        // A fresh builder is used per call; the video, audio and subtitle holders come from it, in
        // that order.
        BasePlayerModelBuilder rendererFactory = new BasePlayerModelBuilder();

        List<TrackRendererPlugin.RendererHolder> rendererHolderList = new ArrayList<>();
        rendererHolderList.add(rendererFactory.buildTrackRenderer(playerController, drmConfiguration,
                TrackRendererPlugin.Type.Video));
        rendererHolderList.add(rendererFactory.buildTrackRenderer(playerController, drmConfiguration,
                TrackRendererPlugin.Type.Audio));
        rendererHolderList.add(rendererFactory.buildTrackRenderer(playerController, drmConfiguration,
                TrackRendererPlugin.Type.Subtitle));
        // The metadata renderer reports through a MetadataForwarder on the main handler's looper;
        // its holder has no track index.
        MetadataRenderer metadataRenderer =
                new MetadataRenderer(new MetadataForwarder(playerController), playerController.getMainHandler().getLooper());
        rendererHolderList.add(new TrackRendererPlugin.RendererHolder(metadataRenderer, null));
        // Any exception from the builder propagates before this list is returned, so callers get
        // either all four holders or none.
        return rendererHolderList;
    }

    /**
     * Routes each HLS data type to one of two factories, which are the controller's factories 0
     * and 1 as passed in createMediaSource.
     */
    private static class HlsDataSourceSelector implements com.google.android.exoplayer2.source.hls.HlsDataSourceFactory {
        private final DataSource.Factory primaryFactory;
        private final DataSource.Factory fallbackFactory;

        HlsDataSourceSelector(DataSource.Factory primaryFactory,
                              DataSource.Factory fallbackFactory) {
            this.primaryFactory = primaryFactory;
            this.fallbackFactory = fallbackFactory;
        }

        @Override
        public DataSource createDataSource(int dataType) {
            // Data type 4 is served by the primary factory, all others by the fallback factory
            if (dataType == 4) {
                return primaryFactory.createDataSource();
            }
            return fallbackFactory.createDataSource();
        }
    }
}
