/*
 * Checked exception that records a blocklisting: an int reason code, the affected Format and a
 * duration in milliseconds, all held in public final fields. The constructor is private, so
 * instances come only from the static create factory.
 */
package com.branovex.android.player.exceptions;

import com.google.android.exoplayer2.Format;

public class BlocklistException extends Exception {
    public final int reason;
    public final Format format;
    public final long durationMs;

    private BlocklistException(int reason, String msg, Format format, long durationMs) {
        super(msg);
        this.reason = reason;
        this.format = format;
        this.durationMs = durationMs;
    }

    public static BlocklistException create(int reason, String msg, Format format, long durationMs) {

        return new BlocklistException(reason, msg, format, durationMs);
    }
}
