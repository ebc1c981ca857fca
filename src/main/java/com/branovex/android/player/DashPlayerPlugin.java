/*
 * Plugin that builds a DASH media source and the renderer list for playback. createMediaSource
 * reads the live settings (with defaults), retry policies and manifest options from PlayerConfig
 * into a DashMediaSource.Factory, then builds the source from config.url. createTrackRenderers
 * asks a BasePlayerModelBuilder for video, audio, subtitle and optional image renderers and
 * appends a metadata renderer.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import exoplayerfork.source.dash.DashMediaSource;

import java.util.ArrayList;
import java.util.List;

import defaults.Defaults;
import com.google.android.exoplayer2.source.dash.manifest.UtcTimingElement;
import com.google.android.exoplayer2.util.Log;

public final class DashPlayerPlugin implements SourceFactoryPlugin {
    /**
     * Only the content type decides support. The DRM configuration is not consulted.
     */
    @Override
    public boolean isSupported(int type, DrmConfiguration drmConfiguration) {
        // DASH content type
        return type == 0;
    }

    @Override
    public com.google.android.exoplayer2.source.MediaSource createMediaSource(PlayerConfig config, boolean enableHooks, PlayerController controller) {
        LiveConfiguration inputConfig = config.liveConfiguration;
        // When the config has no live settings, the defaults are used so that every inputConfig
        // read below has a value.
        if (inputConfig == null) {
            inputConfig = Defaults.DEFAULT_LIVE_CONFIGURATION;
        }

        final com.google.android.exoplayer2.source.MediaSource mediaSource;
        DashMediaSource.Factory dashMediaSourceFactory;


        // A subtitle sub-sample type of 2 passes Long.MAX_VALUE to the manifest parser, and any
        // other value passes 0.
        long durationUs = (config.subtitleSubSampleType == 2) ? Long.MAX_VALUE : 0;

        int targetOffsetMs = inputConfig.liveEdgeLatencyMs;

        boolean mergeVideoTracks = config.mergeVideoTracks;
        // Segments are fetched through the controller's data source factory 1, and the manifest
        // below through factory 0.
        com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.Factory dashChunkSourceFactory = new com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.Factory(controller.getDataSourceFactory(1));
        // This value goes into the manifest parser's live presentation delay argument.
        long livePresentationDelayMs = inputConfig.availabilityStartTimeOffsetOverwriteMs;

        long timeSyncSafetyMs = inputConfig.timesyncSafetyMs;
        dashMediaSourceFactory = new DashMediaSource.Factory(dashChunkSourceFactory, controller.getDataSourceFactory(0), inputConfig.snapToSegmentStart, timeSyncSafetyMs);
        // Manifest loads and segment loads each get their own retry policy from the network
        // configuration.
        dashMediaSourceFactory.setManifestLoadErrorHandlingPolicy(config.networkConfiguration.manifestRetryConfiguration.toLoadErrorPolicy());
        dashMediaSourceFactory.setSegmentLoadErrorHandlingPolicy(config.networkConfiguration.segmentsRetryConfiguration.toLoadErrorPolicy());
        // Attaches the whole PlayerConfig as the source's tag.
        dashMediaSourceFactory.setTag(config);

        // DRM sessions are the renderers' here (TrackRendererFactory): the source takes none.

        dashMediaSourceFactory.setTargetLiveOffsetMs(targetOffsetMs);


        long minManifestCheckIntervalUs = inputConfig.minManifestUpdatePeriodMs;
        // The global Widevine flag is read when the source is built, so later changes do not
        // affect this source.
        dashMediaSourceFactory.setManifestParser(new DashManifestParser(PlayerSDK.enableWidevine, mergeVideoTracks, minManifestCheckIntervalUs, livePresentationDelayMs, durationUs));


        CustomUtcTimingElement customUtcTimingElement = inputConfig.customUtcTimingElement;
        // A custom UTC timing element replaces the timing source only when one is configured, and
        // its force flag is passed along.
        if (customUtcTimingElement != null) {
            dashMediaSourceFactory.setUtcTimingElement(new UtcTimingElement(customUtcTimingElement.schemeIdUri, customUtcTimingElement.value), customUtcTimingElement.force);
        }

        int notifyManifestIntervalMs = inputConfig.notifyManifestIntervalMs;
        // Zero or a negative interval leaves the factory's own setting unchanged.
        if (notifyManifestIntervalMs > 0) {
            dashMediaSourceFactory.setManifestNotifyIntervalMs(notifyManifestIntervalMs);
        }
        dashMediaSourceFactory.setClipPeriods(config.clipPeriods);

        dashMediaSourceFactory.setForceInStreamDrmInitData(config.forceInStreamDrmInitData);

        dashMediaSourceFactory.setEveryVideoFrameIsSyncFrame(config.enableWorkaroundEveryVideoFrameIsSyncFrame);

        // The controller seeks to positionToPlay itself; this version's controller has no per-type
        // track change handlers or DASH event hook to hand the factory.
        mediaSource = dashMediaSourceFactory.createMediaSource(Uri.parse(config.url));
        // Source events are posted on the controller's main handler to a
        // MediaSourceEventForwarder.
        mediaSource.addEventListener(controller.getMainHandler(), new MediaSourceEventForwarder(controller));

        return mediaSource;
    }

    @Override
    public List<TrackRendererPlugin.RendererHolder> createTrackRenderers(PlayerController controller, DrmConfiguration drmConfiguration) throws BranovexPlayerException {
        // Renderers are added in call order: video, audio, subtitle, then image if available, then
        // metadata.
        BasePlayerModelBuilder builder = new BasePlayerModelBuilder();
        List<TrackRendererPlugin.RendererHolder> renderers = new ArrayList<>();

        renderers.add(builder.buildTrackRenderer(controller, drmConfiguration, TrackRendererPlugin.Type.Video));
        renderers.add(builder.buildTrackRenderer(controller, drmConfiguration, TrackRendererPlugin.Type.Audio));
        renderers.add(builder.buildTrackRenderer(controller, drmConfiguration, TrackRendererPlugin.Type.Subtitle));

        // Only the image renderer is optional. Its failure is logged and the list continues
        // without it, while a failure for video, audio or subtitle propagates to the caller.
        try {
            renderers.add(builder.buildTrackRenderer(controller, drmConfiguration, TrackRendererPlugin.Type.Image));
        } catch (BranovexPlayerException e) {
            Log.w("DashPlayerPlugin", e.getMessage() + " Maybe you forgot to register the thumbnails plugin!");
        }

        // The metadata renderer reports to a MetadataForwarder on the main handler's looper and is
        // wrapped with a null second argument.
        MetadataRenderer metaRenderer = new MetadataRenderer(new MetadataForwarder(controller), controller.getMainHandler().getLooper());
        renderers.add(new TrackRendererPlugin.RendererHolder(metaRenderer, null));

        return renderers;
    }
}
