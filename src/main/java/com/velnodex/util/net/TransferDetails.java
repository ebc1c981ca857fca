/*
 * Record of one proxied transfer, holding the URL, type, HTTP status, error code, body size,
 * elapsed time and playlist details, which the proxy passes to its listeners. Helpers derive the
 * throughput and an error flag from these values.
 */
package com.velnodex.util.net;

import com.velnodex.util.Constant;

public class TransferDetails {

    public enum Type {
        MASTER_PLAYLIST, MEDIA_PLAYLIST, SEGMENT, UNKNOWN
    }

    public enum ContentValidation {
        NO_ERROR, // 0
        NON_NUMERIC_MSN, // 1
        NON_NUMERIC_DSN, // 2
        EXT_INF_MISSING, // 3
        KEY_REGEX, // 4
        KEY_URL_REGEX, // 5
        URL_REGEX // 6
    }

    private final long elapsedMillis;
    private final int level;
    private final int mediaSequenceNumber;
    private final int segmentCount;
    private final int size;
    private final int status;
    private final String url;
    private final Type type;
    private final int targetDuration;
    private final ContentValidation contentValidation;

    private Constant.ResponseErrorCode errorCode;

    public TransferDetails(String url, Type type, int status, Constant.ResponseErrorCode errorCode, int size, long elapsedMillis, int level, int mediaSequenceNumber, int segmentCount, int targetDuration, ContentValidation contentValidation) {
        this.elapsedMillis = elapsedMillis;
        this.level = level;
        this.mediaSequenceNumber = mediaSequenceNumber;
        this.segmentCount = segmentCount;
        this.size = size;
        this.status = status;
        this.errorCode = errorCode;
        this.targetDuration = targetDuration;
        this.type = type;
        this.url = url;
        this.contentValidation = contentValidation;
    }

    /**
     * Matches substrings of the lower-cased Content-Type. Either HLS playlist MIME type gives
     * MEDIA_PLAYLIST, and anything else, including an empty string, gives SEGMENT, so
     * MASTER_PLAYLIST and UNKNOWN are never returned here; a null argument throws.
     */
    static Type typeFromContentType(String str) {
        str = str.toLowerCase();
        if (str.contains("application/x-mpegurl")) {
            return Type.MEDIA_PLAYLIST;
        } else if (str.contains("application/vnd.apple.mpegurl")) {
            return Type.MEDIA_PLAYLIST;
        } else if (str.contains("video/mp2t")) {
            return Type.SEGMENT;
        }
        return Type.SEGMENT;
    }

    public long getBitsPerSecond() {
        // Bytes per millisecond times 8000 gives bits per second, and the long literal keeps
        // size*8000 from overflowing int; e.g. 125000 bytes in 500 ms gives 2000000. Zero elapsed
        // time returns 0 instead of dividing by zero.
        return elapsedMillis == 0 ? 0 : size * 8000L / elapsedMillis;
    }

    public Constant.ResponseErrorCode getErrorCode() {
        return errorCode;
    }

    public int getStatus() {
        return status;
    }

    public boolean isError() {
        // Statuses 200 to 399 count as success, so a redirect is not an error here, while the -1
        // used for failed or unparsed requests is; any error code other than NONE also makes the
        // transfer an error.
        return status < 200 || status >= 400 || errorCode != Constant.ResponseErrorCode.NONE;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TransferDetails [url: ").append(url).append(", type: ").append(type).append(", status: ").append(status).append(", size: ").append(size).append(", elapsed: ").append(elapsedMillis).append(", bps: ").append(getBitsPerSecond()).append(", level: ").append(level).append(", mediaSequenceNumber: ").append(mediaSequenceNumber).append(", segmentCount:").append(segmentCount).append(", ErrorCode: ").append(errorCode)
                .append(", targetDuration: ").append(targetDuration).append(", contentValidation: ").append(contentValidation).append("]");
        return sb.toString();
    }

}
