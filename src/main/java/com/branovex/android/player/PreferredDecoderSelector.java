/*
 * Narrows the decoder list the player receives for a MIME type to a single preferred decoder when
 * a preference matches. setPreferredDecoders turns a list of MediaCodecInfo entries into a video
 * preference, an audio preference and a per-MIME-type map. b asks MediaCodecUtil.n for candidates
 * and lets selectPreferredDecoder pick a named one. In decoderMode 1 it then keeps only video
 * candidates whose k(format) returns true.
 */
package com.branovex.android.player;

import com.branovex.android.PlayerSDK;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

import com.google.android.exoplayer2.util.Log;
import support.MimeTypeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Decoder selector that allows to specify preferred decoders.
 */
public class PreferredDecoderSelector implements MediaCodecSelector {
    private String preferredVideoDecoder;
    private String preferredAudioDecoder;
    private HashMap mimeTypeToDecoder;
    /**
     * Starts from the static PlayerSDK.logLevel read when the selector is created. Only the value
     * 1 turns on video filtering in b, and setDecoderMode replaces it.
     */
    private int decoderMode = PlayerSDK.logLevel;

    /**
     * Matches on the exact name field and returns null when nothing matches or the list is empty.
     * The list must hold MediaCodecInfo entries, since each is cast.
     */
    private MediaCodecInfo findDecoderByName(List decoders, String codecName) {
        for (MediaCodecInfo decoder : (List<MediaCodecInfo>) decoders) {
            if (codecName.equals(decoder.name)) {
                return decoder;
            }
        }
        return null;
    }

    /**
     * The video preference wins for video MIME types, then the audio preference for audio ones,
     * and otherwise the map is looked up by the stream's MIME type. So a video stream with no
     * video preference can still use a map entry for its type.
     */
    private MediaCodecInfo selectPreferredDecoder(List decoders, String mimeType) {
        final String preferredDecoder;
        if (preferredVideoDecoder != null && MimeTypeUtils.isVideo(mimeType)) {
            preferredDecoder = preferredVideoDecoder;
        } else if (preferredAudioDecoder != null && MimeTypeUtils.isAudio(mimeType)) {
            preferredDecoder = preferredAudioDecoder;
        } else {
            preferredDecoder = mimeTypeToDecoder != null ? (String) mimeTypeToDecoder.get(mimeType) : null;
        }
        MediaCodecInfo selectedDecoderInfo = null;
        if (preferredDecoder != null) {
            selectedDecoderInfo = findDecoderByName(decoders, preferredDecoder);

            // Let's try to find a non secure decoder for secure decoder names
            if (selectedDecoderInfo == null) {
                // Example: a preference of foo.decoder.secure that is not in the list is retried
                // as foo.decoder. lastIndexOf must be above 0, so a name that begins with .secure
                // is not stripped.
                final int secureDecoderSuffixIndex = preferredDecoder.lastIndexOf(".secure");
                if (secureDecoderSuffixIndex > 0) {
                    final String nonSecureDecoderName = preferredDecoder.substring(0, secureDecoderSuffixIndex);
                    selectedDecoderInfo = findDecoderByName(decoders, nonSecureDecoderName);
                }
            }


        }
        Log.d("MediaCodecSelector", "Preferred decoder " + preferredDecoder + ", mimetype " + mimeType +
                ", selected " + (selectedDecoderInfo != null ? selectedDecoderInfo.a : null));
        return selectedDecoderInfo;
    }
    
    @Override
    public MediaCodecInfo a() throws MediaCodecUtil.DecoderQueryException {
        return MediaCodecUtil.s();
    }

    @Override
    public List b(String mimeType, Format format, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
        List decoderInfos =
                MediaCodecUtil.n(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
        // When a preference resolves, the list becomes a fixed-size list of that one decoder, so
        // the filter below checks only it.
        if (decoderInfos != null && !decoderInfos.isEmpty()) {
            MediaCodecInfo preferredDecoder = selectPreferredDecoder(decoderInfos, mimeType);
            if (preferredDecoder != null) {
                decoderInfos = Arrays.asList(preferredDecoder);
            }
            if (MimeTypeUtils.isVideo(mimeType) && decoderMode == 1) {
                // Keep only the decoders that support the given format
                List reordered = new ArrayList();

                // With a null format nothing is added, so the result is empty and the warning
                // below is logged.
                if (format != null) {
                    for (int i = 0; i < decoderInfos.size(); i++) {
                        if (((MediaCodecInfo) decoderInfos.get(i)).k(format)) {
                            reordered.add(decoderInfos.get(i));
                        }
                    }
                }
                decoderInfos = reordered;
            }
        }

        if (decoderInfos == null || decoderInfos.isEmpty()) {
            Log.w("MediaCodecSelector",
                    "Not found codec for stream mimetype = " + mimeType + ", format = " + format + ", secure = " + requiresSecureDecoder);
        }

        // Never returns null; when MediaCodecUtil.n gave null, callers get an empty list.
        return decoderInfos == null ? Collections.emptyList() : decoderInfos;
    }


    /**
     * Replaces every earlier preference, because both fields are reset and the map cleared before
     * the new list is read, so an empty list removes all preferences. Each entry's codecName acts
     * as the key (video, audio or a MIME type) and its mimeType as the decoder name. Later entries
     * override earlier ones, and a null mimeType removes a map key. decoders must not be null.
     */
    public void setPreferredDecoders(List decoders) {
        this.preferredVideoDecoder = null;
        this.preferredAudioDecoder = null;
        if (mimeTypeToDecoder != null) {
            mimeTypeToDecoder.clear();
        }
        if (!decoders.isEmpty()) {
            if (mimeTypeToDecoder == null) {
                mimeTypeToDecoder = new HashMap();
            }
            for (Object decoder : decoders) {
                MediaCodecInfo decoderAndMode = (MediaCodecInfo) decoder;
                // Handle media mimetype
                if ("video".equals(decoderAndMode.codecName)) {
                    this.preferredVideoDecoder = decoderAndMode.mimeType;
                } else if ("audio".equals(decoderAndMode.codecName)) {
                    this.preferredAudioDecoder = decoderAndMode.mimeType;
                } else {
                    // Handle other use cases (text, meta, etc..)
                    String mimeType = decoderAndMode.mimeType;
                    if (mimeType == null) {
                        mimeTypeToDecoder.remove(decoderAndMode.codecName);
                    } else {
                        mimeTypeToDecoder.put(decoderAndMode.codecName, mimeType);
                    }
                }
            }
        }
    }

    public void setDecoderMode(int decoderMode) {
        this.decoderMode = decoderMode;
    }
}
