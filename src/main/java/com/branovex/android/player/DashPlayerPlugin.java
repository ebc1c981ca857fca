package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.dash.DashMediaSource;

import java.util.ArrayList;
import java.util.List;

import defaults.Defaults;
import dashmanifest.UtcTimingSource;
import com.google.android.exoplayer2.util.Log;

public final class DashPlayerPlugin implements SourceFactoryPlugin {
    @Override
    public boolean isSupported(int type, DrmConfiguration drmConfiguration) {
        // DASH content type
        return type == 0;
    }

    @Override
    public com.google.android.exoplayer2.source.MediaSource createMediaSource(PlayerConfig config, boolean enableHooks, PlayerController controller) {
        LiveConfiguration inputConfig = config.liveConfiguration;
        if (inputConfig == null) {
            inputConfig = Defaults.DEFAULT_LIVE_CONFIGURATION;
        }

        final com.google.android.exoplayer2.source.MediaSource mediaSource;
        DashMediaSource.Factory dashMediaSourceFactory;


        long durationUs = (config.subtitleSubSampleType == 2) ? Long.MAX_VALUE : 0;

        int targetOffsetMs = inputConfig.liveEdgeLatencyMs;

        boolean mergeVideoTracks = config.mergeVideoTracks;
        com.google.android.exoplayer2.source.dash.c_2.a_2 dashChunkSourceFactory = new com.google.android.exoplayer2.source.dash.c_2.a_2(controller.getDataSourceFactory(1));
        long livePresentationDelayMs = inputConfig.availabilityStartTimeOffsetOverwriteMs;

        long timeSyncSafetyMs = inputConfig.timesyncSafetyMs;
        dashMediaSourceFactory = new DashMediaSource.Factory(dashChunkSourceFactory, controller.getDataSourceFactory(0), inputConfig.snapToSegmentStart, timeSyncSafetyMs);
        dashMediaSourceFactory.k(config.networkConfiguration.connection.build());
        dashMediaSourceFactory.m(config.networkConfiguration.retry.build());
        dashMediaSourceFactory.o(config);

        controller.resetSourceState();
        controller.resetDrmState();
        dashMediaSourceFactory.n(controller.getDrmSessionManager());

        dashMediaSourceFactory.h(targetOffsetMs);


        long minManifestCheckIntervalUs = inputConfig.minManifestUpdatePeriodMs;
        dashMediaSourceFactory.j(new DashManifestParser(PlayerSDK.enableWidevine, mergeVideoTracks, minManifestCheckIntervalUs, livePresentationDelayMs, durationUs));


        CustomUtcTimingElement customUtcTimingElement = inputConfig.customUtcTimingElement;
        if (customUtcTimingElement != null) {
            dashMediaSourceFactory.d(new UtcTimingSource(customUtcTimingElement.schemeIdUri, customUtcTimingElement.value), customUtcTimingElement.force);
        }

        int notifyManifestIntervalMs = inputConfig.notifyManifestIntervalMs;
        if (notifyManifestIntervalMs > 0) {
            dashMediaSourceFactory.l(notifyManifestIntervalMs);
        }
        dashMediaSourceFactory.c(config.clipPeriods);

        dashMediaSourceFactory.f(config.forceInStreamDrmInitData);

        dashMediaSourceFactory.g(false);

        dashMediaSourceFactory.e(config.enableWorkaroundEveryVideoFrameIsSyncFrame);

        if (config.positionToPlay != 0) {
            dashMediaSourceFactory.q(config.positionToPlay);
        }

        dashMediaSourceFactory.p(controller.getTrackChangeHandler(TrackRendererPlugin.Type.Video));
        dashMediaSourceFactory.b(controller.getTrackChangeHandler(TrackRendererPlugin.Type.Audio));

        if (enableHooks) {
            controller.getDashEventHook().apply(dashMediaSourceFactory);
        }

        mediaSource = dashMediaSourceFactory.a(Uri.parse(config.url), durationUs);
        mediaSource.e(controller.getPlaybackHandler(), new MediaSourceEventForwarder(controller));

        return mediaSource;
    }

    @Override
    public List<TrackRendererPlugin.RendererHolder> createTrackRenderers(PlayerController controller, DrmConfiguration drmConfiguration) throws BranovexPlayerException {
        BasePlayerModelBuilder builder = new BasePlayerModelBuilder();
        List<TrackRendererPlugin.RendererHolder> renderers = new ArrayList<>();

        renderers.add(builder.buildTrackRenderer(controller, drmConfiguration, TrackRendererPlugin.Type.Video));
        renderers.add(builder.buildTrackRenderer(controller, drmConfiguration, TrackRendererPlugin.Type.Audio));
        renderers.add(builder.buildTrackRenderer(controller, drmConfiguration, TrackRendererPlugin.Type.Subtitle));

        try {
            renderers.add(builder.buildTrackRenderer(controller, drmConfiguration, TrackRendererPlugin.Type.Image));
        } catch (BranovexPlayerException e) {
            Log.w("DashPlayerPlugin", e.getMessage() + " Maybe you forgot to register the thumbnails plugin!");
        }

        MetadataRenderer metaRenderer = new MetadataRenderer(new MetadataForwarder(controller), controller.getPlaybackHandler().getLooper());
        renderers.add(new TrackRendererPlugin.RendererHolder(metaRenderer, null));

        return renderers;
    }
}
