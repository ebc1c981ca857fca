/*
 * Warning-level (severity 1) player error raised by a track filter, keeping the filter's reason
 * code. The fixed cause message "FilterException" is what getDetailMessage returns for it.
 */
package com.branovex.android.player.exceptions;

public class FilterException extends BranovexPlayerException {
    public final int reason;

    private FilterException(int reason, int type, String msg) {
        super(1, type, msg, null, "FilterException");
        this.reason = reason;
    }

    public static FilterException create(int filterType, int reason, String msg) {
        // Maps video, audio and text filters to the matching unsupported-type error
        final int type;
        switch (filterType) {
            case 0:
                type = 27;
                break;
            case 1:
                type = 26;
                break;
            case 2:
                type = 28;
                break;
            default:
                // An unknown filter kind gets type 0, which errorTypeToString names UNKNOWN.
                type = 0;
        }
        return new FilterException(reason, type, msg);
    }
}
