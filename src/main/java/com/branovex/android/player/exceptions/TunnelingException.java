/*
 * Checked exception that records why tunneled playback could not be used, as one of three Reason
 * values. Instances come only from create, and reasonToString or getReasonName turn the reason
 * into a prefixed name for reporting.
 */
package com.branovex.android.player.exceptions;

public class TunnelingException extends Exception {

    public static enum Reason {
        API_MISMATCH,
        NO_VIDEO_CODEC,
        NO_AUDIO_CODEC,
    }

    public final Reason reason;

    private TunnelingException(Reason reason, String msg) {
        super(msg);
        this.reason = reason;
    }

    public static TunnelingException create(Reason reason, String msg) {
        return new TunnelingException(reason, msg);
    }

    /**
     * Each enum value gets a REASON_ prefixed name; only a null reason reaches the UNKNOWN result.
     */
    public static String reasonToString(Reason reason) {
        if (reason == Reason.API_MISMATCH) {
            return "REASON_API_MISMATCH";
        } else if (reason == Reason.NO_VIDEO_CODEC) {
            return "REASON_NO_VIDEO_CODEC";
        } else if (reason == Reason.NO_AUDIO_CODEC) {
            return "REASON_NO_AUDIO_CODEC";
        }
        return "UNKNOWN";
    }

    public String getReasonName() {
        return reasonToString(reason);
    }
}
