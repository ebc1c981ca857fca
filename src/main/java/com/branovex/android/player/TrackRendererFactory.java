/*
 * Base factory that builds an audio or video renderer for a player, taking settings from the
 * controller's PlayerConfig when present and from PlayerSDK defaults otherwise. createRenderer
 * first asks the subclass whether the track type and DRM configuration are supported, then obtains
 * a DRM session from the subclass. It finally wires the controller's context, codec selector, main
 * handler and an event forwarder into the new renderer. Subclasses decide support and DRM handling
 * through the two abstract methods.
 */
package com.branovex.android.player;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter;
import exoplayerfork.video.VideoRendererListener;

abstract class TrackRendererFactory implements TrackRendererPlugin.RendererFactory {

    private BaseRenderer createAudioRenderer(final Context context,
                                             final MediaCodecSelector mediaCodecSelector,
                                             final DrmSessionManager sessionManager,
                                             final DrmConfiguration mConfig,
                                             Handler mainHandler,
                                             AudioRendererEventListener mAudioRendererEventListener,
                                             PlayerController controller) {
        boolean smoothBuffering = true;
        boolean seeking = PlayerSDK.enableSeeking;
        if (controller != null) {
            PlayerConfig config = controller.getPlayerConfig();
            if (config != null) {
                smoothBuffering = config.bufferConfiguration != null ? config.bufferConfiguration.audioFeedAlignedWithVideo : true;
                // The config replaces the PlayerSDK default, and this flag is passed in the
                // decoder-fallback position of the MediaCodecAudioRenderer constructor.
                seeking = config.audioDecoderFallback;
            }
        }
        // The audio sink uses the shared holder's state for this context, no extra audio
        // processors, and false for float output.
        MediaCodecRenderer out = new MediaCodecAudioRenderer(context, MediaCodecAdapter.Factory.DEFAULT, mediaCodecSelector,
                seeking, mainHandler, mAudioRendererEventListener,
                 new DefaultAudioSink(SharedPlayerHolder.getInstance(context).getState(),
                        new AudioProcessor[0], false));
        // Applies the aligned-feed setting, which is true when no buffer configuration is present.
        out.experimentalSetSynchronizeCodecInteractionsWithQueueingEnabled(smoothBuffering);
        return out;
    }

    private BaseRenderer createVideoRenderer(final Context context,
                                             final MediaCodecSelector mediaCodecSelector,
                                             final DrmSessionManager sessionManager,
                                             final DrmConfiguration drmConfiguration,
                                             Handler mainHandler,
                                             VideoRendererListener mVideoRendererEventListener,
                                             PlayerController controller) {
        boolean useOmaxDecoder = false;
        boolean abr = PlayerSDK.enableAbr;
        boolean strictLicense = PlayerSDK.strictLicense;
        boolean smoothBuffering = true;
        if (controller != null) {
            PlayerConfig config = controller.getPlayerConfig();
            if (config != null) {
                // Each PlayerSDK default is replaced by a config field; without a controller or
                // config, the SDK values and true for smooth buffering stay.
                useOmaxDecoder = config.pushBlackScreenOnDispose;
                abr = config.videoDecoderFallback;
                smoothBuffering = config.bufferConfiguration != null ? config.bufferConfiguration.videoFeedAlignedWithAudio : true;
                strictLicense = config.unsecureDecoderFallback;
            }
        }

        // The sixth argument is true when there is no DRM configuration or it names an offline id;
        // PlayerSDK.maxConcurrentDownloads and the three values gathered above follow, in that
        // order.
        MediaCodecRenderer out = new VideoTrackRenderer(context, MediaCodecAdapter.Factory.DEFAULT, mediaCodecSelector, 5000L,
                sessionManager, drmConfiguration == null || drmConfiguration.offlineId != null, mainHandler, mVideoRendererEventListener,
                PlayerSDK.maxConcurrentDownloads, useOmaxDecoder, abr, strictLicense);

        out.experimentalSetSynchronizeCodecInteractionsWithQueueingEnabled(smoothBuffering);
        return out;
    }

    /**
     * For example requireApiLevel(23) on an API 21 device throws with the message "Expected
     * Android API 23 but found 21"; equal or higher levels pass.
     */
    void requireApiLevel(int api) throws BranovexPlayerException {
        if (Build.VERSION.SDK_INT < api) {
            throw new BranovexPlayerException(2,
                    12, "Expected Android API " + api + " but found " + Build.VERSION.SDK_INT, null);
        }

    }

    /**
     * Called once for each createRenderer call that passes supports, before the track type is
     * switched on.
     */
    protected abstract DrmSessionManager createDrmSession(PlayerController controller, DrmConfiguration config, TrackRendererPlugin.Type trackType) throws BranovexPlayerException;

    @Override
    public abstract boolean supports(TrackRendererPlugin.Type trackType, DrmConfiguration config);

    @Override
    public TrackRendererPlugin.RendererHolder createRenderer(
            TrackRendererPlugin.Type type,
            PlayerController mParentPlayer,
            DrmConfiguration drmConfig) throws BranovexPlayerException {
        // Unsupported combinations return null rather than throwing.
        if (supports(type, drmConfig)) {
            // The session is created before the switch, so it is requested even for types that end
            // with null.
            DrmSessionManager sessionManager = createDrmSession(mParentPlayer, drmConfig, type);
            switch (type) {
                case Audio: {
                    AudioEventForwarder eventForwarder = new AudioEventForwarder(mParentPlayer.getEventDispatcher());
                    // The controller's renderer factory serves as the MediaCodecSelector, and the
                    // holder's second slot is left null.
                    return new TrackRendererPlugin.RendererHolder(createAudioRenderer(mParentPlayer.getAppContext(),
                            mParentPlayer.getRendererFactory(), sessionManager, drmConfig, mParentPlayer.getMainHandler(), eventForwarder, mParentPlayer), null);
                }
                case Video: {
                    VideoRendererEventForwarder eventForwarder = new VideoRendererEventForwarder(mParentPlayer.getEventDispatcher());
                    return new TrackRendererPlugin.RendererHolder(createVideoRenderer(mParentPlayer.getAppContext(),
                            mParentPlayer.getRendererFactory(), sessionManager, drmConfig, mParentPlayer.getMainHandler(), eventForwarder, mParentPlayer), null);
                }
                // Types other than Audio and Video fall through to the null return.
                default:
                    break;
            }
        }
        return null;
    }
}
