/*
 * Supplies renderers for unencrypted audio and video through a factory that builds a MediaCodec
 * audio renderer and a VideoTrackRenderer. Each builder reads the controller's PlayerConfig; when
 * there is no controller or no config, it falls back to PlayerSDK flags and turns codec-queueing
 * synchronization on. createRenderer checks supports first. It then passes the controller's
 * context, renderer factory, main handler and a new event forwarder into the matching builder and
 * wraps the result in a RendererHolder.
 */
package com.branovex.android.player;

import android.content.Context;
import android.os.Handler;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter;
import exoplayerfork.video.VideoRendererListener;

public class DefaultRendererPlugin implements TrackRendererPlugin {

    @Override
    public TrackRendererPlugin.RendererFactory getRendererFactory() {
        // Each call returns a new factory, and the factory keeps no state of its own.
        return new DefaultRendererFactory();
    }

    class DefaultRendererFactory implements TrackRendererPlugin.RendererFactory {

        /**
         * Sync is true when the controller, its config or its bufferConfiguration is missing.
         * Without a config, the decoder fallback flag is taken from PlayerSDK.enableSeeking as it
         * stands.
         */
        private com.google.android.exoplayer2.audio.MediaCodecAudioRenderer createAudioRenderer(Context context, com.google.android.exoplayer2.mediacodec.MediaCodecSelector mediaCodecSelector, Handler eventHandler, com.google.android.exoplayer2.audio.AudioRendererEventListener eventListener, PlayerController playerController) {
            PlayerConfig config = null;
            boolean shouldSync = true;
            if (playerController != null) {
                config = playerController.getPlayerConfig();
                if (config != null) {
                    shouldSync = config.bufferConfiguration != null ? config.bufferConfiguration.audioFeedAlignedWithVideo : true;
                }
            }

            // The sink gets no audio processors.
            com.google.android.exoplayer2.audio.MediaCodecAudioRenderer audioRenderer = new com.google.android.exoplayer2.audio.MediaCodecAudioRenderer(context, MediaCodecAdapter.Factory.DEFAULT, mediaCodecSelector,
                    config != null ? config.audioDecoderFallback : PlayerSDK.enableSeeking,
                    eventHandler, eventListener,
                    new DefaultAudioSink(SharedPlayerHolder.getInstance(context).getState(), new AudioProcessor[]{}, false));

            audioRenderer.experimentalSetSynchronizeCodecInteractionsWithQueueingEnabled(shouldSync);
            return audioRenderer;
        }

        /**
         * Follows the audio builder: pushBlackScreen defaults to false and sync to true. Without a
         * config, the two fallback flags come from PlayerSDK.enableAbr and PlayerSDK.enableDrm.
         * The other arguments, 5000L and PlayerSDK.maxConcurrentDownloads among them, are passed
         * through unchanged.
         */
        private VideoTrackRenderer createVideoRenderer(Context context, com.google.android.exoplayer2.mediacodec.MediaCodecSelector mediaCodecSelector, Handler eventHandler, VideoRendererListener eventListener, PlayerController playerController) {
            PlayerConfig config = null;
            boolean pushBlackScreen = false;
            boolean sync = true;
            if (playerController != null) {
                config = playerController.getPlayerConfig();
                if (config != null) {
                    pushBlackScreen = config.pushBlackScreenOnDispose;
                    sync = config.bufferConfiguration != null ? config.bufferConfiguration.videoFeedAlignedWithAudio : true;
                }
            }
            VideoTrackRenderer videoRenderer = new VideoTrackRenderer(context, MediaCodecAdapter.Factory.DEFAULT, mediaCodecSelector, 5000L,
                    null, true, eventHandler, eventListener, PlayerSDK.maxConcurrentDownloads, pushBlackScreen,
                    config != null ? config.videoDecoderFallback : PlayerSDK.enableAbr,
                    config != null ? config.unsecureDecoderFallback : PlayerSDK.enableDrm);
            videoRenderer.experimentalSetSynchronizeCodecInteractionsWithQueueingEnabled(sync);
            return videoRenderer;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }

        @Override
        public boolean supports(Type type, DrmConfiguration drmConfiguration) {
            // Any non-null DRM configuration makes this false, even for Audio or Video; every
            // other type is always false.
            return (type == Type.Audio || type == Type.Video) && drmConfiguration == null;
        }

        @Override
        public RendererHolder createRenderer(Type type, PlayerController playerController, DrmConfiguration drmConfiguration) {
            // Returns null for any unsupported type or DRM setup, Subtitle included. Unlike the
            // two builders, this path needs a non-null playerController, because it reads the
            // context, renderer factory and handler from it.
            if (!supports(type, drmConfiguration)) {
                return null;
            }
            switch (type) {
                case Audio: {
                    final com.google.android.exoplayer2.audio.MediaCodecAudioRenderer renderer = createAudioRenderer(playerController.getAppContext(), playerController.getRendererFactory(),
                            playerController.getMainHandler(), new AudioEventForwarder(playerController.getEventDispatcher()), playerController);
                    // Neither renderer type passes a second component to the holder.
                    return new RendererHolder(renderer, null);
                }
                case Video: {
                    final VideoTrackRenderer renderer = createVideoRenderer(playerController.getAppContext(), playerController.getRendererFactory(), playerController.getMainHandler(),
                            new VideoRendererEventForwarder(playerController.getEventDispatcher()), playerController);
                    return new RendererHolder(renderer, null);
                }
            }
            return null;
        }
    }
}
