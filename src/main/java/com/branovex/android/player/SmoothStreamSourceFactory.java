/*
 * Builds Smooth Streaming media sources and the renderer list that plays them. createMediaSource
 * puts the controller's data source factories, the network retry policies and the live target
 * offset into an SsMediaSource factory. It then attaches a MediaSourceEventForwarder so that load
 * events reach the event dispatcher. createTrackRenderers asks BasePlayerModelBuilder for a video,
 * an audio and a subtitle renderer, in that order.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import exoplayerfork.source.smoothstreaming.SsMediaSource;
import defaults.Defaults;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for creating Smooth Streaming sources.
 */
class SmoothStreamSourceFactory implements SourceFactoryPlugin {
    @Override
    public boolean isSupported(int type, DrmConfiguration drmConfiguration) {
        // Only type 2 is accepted, and the DRM configuration is not consulted.
        return type == 2;
    }

    @Override
    public com.google.android.exoplayer2.source.MediaSource createMediaSource(PlayerConfig config, boolean managed, PlayerController playerController) {
        // Chunk data comes from data source factory 1 and the manifest from factory 0.
        SsMediaSource.Factory factory =
                new SsMediaSource.Factory(
                        new com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource.Factory(playerController.getDataSourceFactory(1)),
                        playerController.getDataSourceFactory(0));
        factory.setManifestLoadErrorHandlingPolicy(config.networkConfiguration.manifestRetryConfiguration.toLoadErrorPolicy());
        factory.setSegmentLoadErrorHandlingPolicy(config.networkConfiguration.segmentsRetryConfiguration.toLoadErrorPolicy());
        // A null liveConfiguration falls back to the default configuration's liveEdgeLatencyMs.
        factory.setTargetLiveOffsetMs((config.liveConfiguration != null ? config.liveConfiguration : Defaults.DEFAULT_LIVE_CONFIGURATION).liveEdgeLatencyMs);
        // This version's PlayerConfig has no presentation delay, and its controller no source
        // factory customizer or before-creation step: the factory keeps its own delay.
        factory.setTag(config);
        final com.google.android.exoplayer2.source.MediaSource source = factory.createMediaSource(Uri.parse(config.url));
        // Forwarded events are delivered on the controller's main handler.
        source.addEventListener(playerController.getMainHandler(), new MediaSourceEventForwarder(playerController));
        return source;
    }

    @Override
    public List createTrackRenderers(PlayerController playerController, DrmConfiguration drmConfiguration) throws BranovexPlayerException {
        final BasePlayerModelBuilder df = new BasePlayerModelBuilder();
        List renderers = new ArrayList<>();
        // Each result is added as it is returned, with no null check.
        renderers.add(df.buildTrackRenderer(playerController, drmConfiguration, TrackRendererPlugin.Type.Video));
        renderers.add(df.buildTrackRenderer(playerController, drmConfiguration, TrackRendererPlugin.Type.Audio));
        renderers.add(df.buildTrackRenderer(playerController, drmConfiguration, TrackRendererPlugin.Type.Subtitle));
        return renderers;
    }
}
