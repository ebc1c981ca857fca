package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import hls.DefaultHlsFactory;

import java.util.ArrayList;
import java.util.List;

final class HlsSourceProvider implements SourceFactoryPlugin {

    @Override
    public boolean isSupported(int streamType, DrmConfiguration drmConfiguration) {
        // 3 is the HLS stream type
        return streamType == 3;
    }

    @Override
    public com.google.android.exoplayer2.source.MediaSource createMediaSource(PlayerConfig playerConfig, boolean trackAnalytics, PlayerController playerController) {
        // Data sources come from the controller's factory for type 1.
        com.google.android.exoplayer2.source.n_2.a_2 factory = new com.google.android.exoplayer2.source.n_2.a_2(playerController.getDataSourceFactory(1), new DefaultHlsFactory());

        factory.c(playerConfig.networkConfiguration.sourceOptions.getValue());
        factory.e(playerController.getTrackTypeConfig(TrackRendererPlugin.Type.Video));
        factory.b(playerController.getTrackTypeConfig(TrackRendererPlugin.Type.Audio));

        // Set start position
        if (playerConfig.positionToPlay != 0) {
            // A start position of 0 is never passed to the factory.
            factory.f(playerConfig.positionToPlay);
        }

        if (trackAnalytics) {
            // The observer sees the factory before the player config is applied and the source is
            // built.
            playerController.getMediaSourceObserver().onHlsFactoryCreated(factory);
        }

        factory.d(playerConfig);
        com.google.android.exoplayer2.source.MediaSource hlsMediaSource = factory.a(Uri.parse(playerConfig.url));
        // Source events are delivered on the controller's handler.
        hlsMediaSource.e(playerController.getMainHandler(), new PlayerMediaSourceListener(playerController));
        return hlsMediaSource;
    }

    @Override
    public List createTrackRenderers(PlayerController playerController, DrmConfiguration drmConfiguration) throws BranovexPlayerException {
        BasePlayerModelBuilder playerModelBuilder = new BasePlayerModelBuilder();
        List trackRenderers = new ArrayList<>();
        // Renderers are added in video, audio, subtitle order, so list positions follow that
        // order.
        TrackRendererPlugin.RendererHolder videoTrackRenderer = playerModelBuilder.buildTrackRenderer(playerController, drmConfiguration, TrackRendererPlugin.Type.Video);
        trackRenderers.add(videoTrackRenderer);
        TrackRendererPlugin.RendererHolder audioTrackRenderer = playerModelBuilder.buildTrackRenderer(playerController, drmConfiguration, TrackRendererPlugin.Type.Audio);
        trackRenderers.add(audioTrackRenderer);
        TrackRendererPlugin.RendererHolder subtitlesTrackRenderer = playerModelBuilder.buildTrackRenderer(playerController, drmConfiguration, TrackRendererPlugin.Type.Subtitle);
        trackRenderers.add(subtitlesTrackRenderer);
        return trackRenderers;
    }
}
