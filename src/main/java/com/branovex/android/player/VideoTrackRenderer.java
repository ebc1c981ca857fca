/*
 * Video renderer that bends the base renderer's codec choices to global PlayerSDK switches.
 * computeCodecMaxValues and isCodecAllowed read the license and dummy-surface modes, and
 * createMediaFormat can ask the codec to push blank buffers on shutdown. canReuseCodec forces or
 * blocks codec reuse across format changes. On matching devices with verbose logging on, it also
 * tracks the largest reference frame count seen across calls and refuses reuse when a new format
 * needs more.
 */
package com.branovex.android.player;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;

import com.branovex.android.PlayerSDK;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Log;
import exoplayerfork.drm.BaseVideoRenderer;
import exoplayerfork.video.VideoRendererListener;
import exoplayerfork.drm.NalUnitParser;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

public class VideoTrackRenderer extends BaseVideoRenderer {

    // Highest number of reference frames seen so far, -1 until known.
    private int referenceFrames = -1;
    /**
     * Computed once per renderer from Build fields and never updated afterwards.
     */
    private boolean needsCodecWorkaround = isWorkaroundDevice();

    /**
     * True when the device name matches either of two names, ignoring case, or when the lowercased
     * hardware name equals either of two names.
     */
    private boolean isWorkaroundDevice() {
        boolean isHwp7 = Build.DEVICE.equalsIgnoreCase("hwp7");
        boolean isHwAleH = Build.DEVICE.equalsIgnoreCase("hwALE-H");
        boolean isQualcomm = false;
        if (Build.HARDWARE.toLowerCase().equals("qcom") || Build.HARDWARE.toLowerCase().equals("qualcomm")) {
            isQualcomm = true;
        }
        return isHwp7 || isHwAleH || isQualcomm;
    }
    /**
     * Scans each initialization buffer for start-code-delimited NAL units and returns the
     * reference frame count of the first sequence parameter set it finds, moving to the next
     * buffer when one has none. Returns -1 for a null format, absent or empty initialization data,
     * or no SPS at all.
     */
    private int getMaxReferenceFrames(Format format) {
        if (format == null || format.initializationData == null || format.initializationData.size() == 0) {
            return -1;
        } else {
            for (byte[] nal : format.initializationData) {
                int length = nal.length;
                boolean[] state = new boolean[3];
                int index = 0;
                int headerLength = 3;
                do {
                    index = NalUnitParser.findNalUnit(nal, index, length, state);
                    // Reaching the buffer length means there is no further start code, so this
                    // buffer is finished.
                    if (index == length) {
                        break;
                    }

                    // NAL unit type 7 is a sequence parameter set
                    if (NalUnitParser.getNalUnitType(nal, index) == 7) {
                        // Parsing starts headerLength bytes past the start-code position that
                        // findNalUnit returned.
                        return NalUnitParser.parseSps(nal, index + headerLength, length).maxNumRefFrames;
                    }
                    // Stepping past this start code makes the next findNalUnit search move on
                    // instead of finding the same unit again.
                    index += headerLength;
                } while (true);
            }
        }
        return -1;
    }

    private final boolean pushBlankBuffers;

    public VideoTrackRenderer(Context context, com.google.android.exoplayer2.mediacodec.MediaCodecAdapter.Factory codecAdapterFactory, com.google.android.exoplayer2.mediacodec.MediaCodecSelector mediaCodecSelector, long allowedJoiningTimeMs, com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys, Handler eventHandler, VideoRendererListener eventListener, int maxDroppedFrameCountToNotify, boolean pushBlankBuffers, boolean tunneling, boolean asyncQueueingEnabled) {
        // Forwards the arguments in the base constructor's order, with null for the sixth one.
        super(context, codecAdapterFactory, mediaCodecSelector, allowedJoiningTimeMs, drmSessionManager, null, playClearSamplesWithoutKeys, tunneling, asyncQueueingEnabled, eventHandler, eventListener, maxDroppedFrameCountToNotify);
        this.pushBlankBuffers = pushBlankBuffers;
    }

    @Override
    protected CodecMaxValues computeCodecMaxValues(com.google.android.exoplayer2.mediacodec.MediaCodecInfo codecInfo, Format format, Format[] streamFormats) {
        CodecMaxValues maxValues = super.computeCodecMaxValues(codecInfo, format, streamFormats);
        // With license checks skipped, width and height stay as the base computed them and the
        // third value is replaced by -1.
        if (PlayerSDK.skipLicenseCheck) {
            return new CodecMaxValues(maxValues.width, maxValues.height, -1);
        } else {
            return maxValues;
        }
    }

    @Override
    protected MediaFormat createMediaFormat(Format format, String codecMimeType, CodecMaxValues codecMaxValues, float codecOperatingRate, boolean deviceNeedsNoPostProcessWorkaround, int tunnelingAudioSessionId) {
        MediaFormat format1 = super.createMediaFormat(format, codecMimeType, codecMaxValues, codecOperatingRate, deviceNeedsNoPostProcessWorkaround, tunnelingAudioSessionId);
        // Adds the platform MediaFormat key that asks the codec to output blank frames when it
        // shuts down. The resulting format is logged either way.
        if (pushBlankBuffers) {
            format1.setInteger("push-blank-buffers-on-shutdown", 1);
        }
        Log.i("VideoTrackRenderer", "Media Format use to configure codec: " + format1.toString());
        return format1;
    }


    @Override
    protected DecoderReuseEvaluation canReuseCodec(com.google.android.exoplayer2.mediacodec.MediaCodecInfo codecInfo, Format oldFormat, Format newFormat) {
        boolean canReuse = true;
        // Mode 1 and the default case both allow reuse, and mode 2 forbids it; mode 1 differs from
        // the default only in its log line.
        switch (PlayerSDK.fastBitrateSwitchMode) {
            case 1:
                Log.i("VideoTrackRenderer", "Force enabled fast bitrate switching");
                canReuse = true;
                break;

            case 2:
                Log.i("VideoTrackRenderer", "Force disabled fast bitrate switching");
                canReuse = false;
                break;

            default:
                break;
        }

        // When the chosen setting disagrees with the codec's adaptive flag, an equivalent
        // MediaCodecInfo is rebuilt with !canReuse as forceDisableAdaptive. For example, mode 2 on
        // an adaptive codec yields a non-adaptive copy, and the checks below and the base call
        // then see that copy.
        if (canReuse != codecInfo.adaptive) {
            codecInfo = com.google.android.exoplayer2.mediacodec.MediaCodecInfo.newInstance(
                    codecInfo.name,
                    codecInfo.mimeType,
                    codecInfo.codecMimeType,
                    codecInfo.capabilities,
                    codecInfo.hardwareAccelerated,
                    codecInfo.softwareOnly,
                    codecInfo.vendor,

                    !canReuse,
                    codecInfo.secure);
        }

        // Reference-frame tracking runs only when verbose logging is on and the device matched at
        // construction.
        if (PlayerSDK.verbose && needsCodecWorkaround) {
            if (referenceFrames < 0) {
                // Seeded once from the old format. It stays -1 if that format has no SPS, so the
                // first parsable new format counts as an increase.
                referenceFrames = getMaxReferenceFrames(oldFormat);
            }
            if (newFormat != null && oldFormat != null) {
                int maxReferenceFrames = getMaxReferenceFrames(newFormat);
                if (maxReferenceFrames >= 0) {
                    // The stored value only grows. For example, with 2 stored, a new format with 4
                    // sets it to 4 and refuses reuse; a later switch to 3 keeps 4 and falls
                    // through to the base check.
                    boolean increased = maxReferenceFrames > referenceFrames;
                    referenceFrames = Math.max(referenceFrames, maxReferenceFrames);
                    if (increased) {
                        Log.i("VideoTrackRenderer", "Do not keep codec, reason: number of reference frames increased to "+referenceFrames);
                        return new DecoderReuseEvaluation(codecInfo.name, oldFormat, newFormat, DecoderReuseEvaluation.REUSE_RESULT_NO, DecoderReuseEvaluation.DISCARD_REASON_APP_OVERRIDE);
                    }
                }
            }
        }
        return super.canReuseCodec(codecInfo, oldFormat, newFormat);
    }

    @Override
    protected boolean isCodecAllowed(com.google.android.exoplayer2.mediacodec.MediaCodecInfo codecInfo) {
        // Mode 0 defers to the base check, mode 2 rejects every codec, and any other value accepts
        // every codec without consulting the base check.
        int mode = PlayerSDK.dummySurfaceMode;
        if (mode == 0) {
            return super.isCodecAllowed(codecInfo);
        }
        return mode != 2;
    }

}
