// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: its video renderer base
// with the decoder hooks the SDK's video renderer overrides (codec limits, codec media format, codec
// permission) and its constructor, which also took a DRM session manager. It is 2.14.2's
// MediaCodecVideoRenderer: the hooks are its getCodecMaxValues, getMediaFormat and shouldInitCodec.
// 2.14.2 renderers take no DRM session manager (the media source does), so that argument is not used; nor is
// the fork's second decoder fallback flag (to a non-secure decoder), which 2.14.2 lacks. The first is 2.14.2's
// enableDecoderFallback.
package exoplayerfork.drm;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Handler;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public class BaseVideoRenderer extends MediaCodecVideoRenderer {

    public BaseVideoRenderer(Context context, MediaCodecAdapter.Factory codecAdapterFactory,
                             MediaCodecSelector mediaCodecSelector, long allowedJoiningTimeMs,
                             com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager,
                             Object unused, boolean playClearSamplesWithoutKeys, boolean enableDecoderFallback,
                             boolean enableUnsecureDecoderFallback, Handler eventHandler,
                             VideoRendererEventListener eventListener, int maxDroppedFramesToNotify) {
        super(context, codecAdapterFactory, mediaCodecSelector, allowedJoiningTimeMs, enableDecoderFallback, eventHandler,
                eventListener, maxDroppedFramesToNotify);
    }

    protected CodecMaxValues computeCodecMaxValues(MediaCodecInfo codecInfo, Format format, Format[] streamFormats) {
        return super.getCodecMaxValues(codecInfo, format, streamFormats);
    }

    @Override
    protected final CodecMaxValues getCodecMaxValues(MediaCodecInfo codecInfo, Format format, Format[] streamFormats) {
        return computeCodecMaxValues(codecInfo, format, streamFormats);
    }

    protected MediaFormat createMediaFormat(Format format, String codecMimeType, CodecMaxValues codecMaxValues,
                                            float codecOperatingRate, boolean deviceNeedsNoPostProcessWorkaround,
                                            int tunnelingAudioSessionId) {
        return super.getMediaFormat(format, codecMimeType, codecMaxValues, codecOperatingRate,
                deviceNeedsNoPostProcessWorkaround, tunnelingAudioSessionId);
    }

    @Override
    protected final MediaFormat getMediaFormat(Format format, String codecMimeType, CodecMaxValues codecMaxValues,
                                               float codecOperatingRate, boolean deviceNeedsNoPostProcessWorkaround,
                                               int tunnelingAudioSessionId) {
        return createMediaFormat(format, codecMimeType, codecMaxValues, codecOperatingRate,
                deviceNeedsNoPostProcessWorkaround, tunnelingAudioSessionId);
    }

    protected boolean isCodecAllowed(MediaCodecInfo codecInfo) {
        return super.shouldInitCodec(codecInfo);
    }

    @Override
    protected final boolean shouldInitCodec(MediaCodecInfo codecInfo) {
        return isCodecAllowed(codecInfo);
    }
}
