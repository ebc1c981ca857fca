/*
 * Source plugin that accepts only stream type 3 and answers it with a progressive media source,
 * plus one video, one audio and one subtitle renderer. createMediaSource reads the URL from the
 * PlayerConfig and wires the source's events back to the PlayerController through its main
 * handler. createTrackRenderers delegates each renderer to a fresh BasePlayerModelBuilder.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import java.util.ArrayList;
import java.util.List;

final class HlsSourceProvider implements SourceFactoryPlugin {

    @Override
    public boolean isSupported(int streamType, DrmConfiguration drmConfiguration) {
        // 3 is the progressive (MP4) stream type
        return streamType == 3;
    }

    /**
     * Data sources come from the controller's factory for argument 1, and samples are parsed by
     * the default extractor set, which detects the container format from the stream bytes.
     */
    @Override
    public com.google.android.exoplayer2.source.MediaSource createMediaSource(PlayerConfig playerConfig, boolean trackAnalytics, PlayerController playerController) {
        com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory factory = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(playerController.getDataSourceFactory(1), new DefaultExtractorsFactory());

        // This version's NetworkConfiguration has no source options and its controller no
        // per-type track configs or factory observer; the controller seeks to positionToPlay
        // itself, which 2.14.2's factory has no setting for.
        factory.setTag(playerConfig);
        com.google.android.exoplayer2.source.MediaSource hlsMediaSource = factory.createMediaSource(Uri.parse(playerConfig.url));
        // The forwarder is attached with the controller's main handler, so load and format events
        // reach the controller on that handler's thread rather than on the loading thread.
        hlsMediaSource.addEventListener(playerController.getMainHandler(), new MediaSourceEventForwarder(playerController));
        return hlsMediaSource;
    }

    /**
     * Renderers are added in the fixed order video, audio, subtitle. Any BranovexPlayerException
     * from the builder propagates, and no partial list is returned.
     */
    @Override
    public List createTrackRenderers(PlayerController playerController, DrmConfiguration drmConfiguration) throws BranovexPlayerException {
        BasePlayerModelBuilder playerModelBuilder = new BasePlayerModelBuilder();
        List trackRenderers = new ArrayList<>();
        TrackRendererPlugin.RendererHolder videoTrackRenderer = playerModelBuilder.buildTrackRenderer(playerController, drmConfiguration, TrackRendererPlugin.Type.Video);
        trackRenderers.add(videoTrackRenderer);
        TrackRendererPlugin.RendererHolder audioTrackRenderer = playerModelBuilder.buildTrackRenderer(playerController, drmConfiguration, TrackRendererPlugin.Type.Audio);
        trackRenderers.add(audioTrackRenderer);
        TrackRendererPlugin.RendererHolder subtitlesTrackRenderer = playerModelBuilder.buildTrackRenderer(playerController, drmConfiguration, TrackRendererPlugin.Type.Subtitle);
        trackRenderers.add(subtitlesTrackRenderer);
        return trackRenderers;
    }
}
