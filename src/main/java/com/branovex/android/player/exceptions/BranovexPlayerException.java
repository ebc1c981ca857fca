/*
 * Player error carrying a severity (0 INFO, 1 WARNING, 2 ERROR) and an int type code, plus a
 * Bundle of extra data that always gains "severity" and "code" entries. Factory methods turn
 * ExoPlayer HTTP failures, DownloadException and DashPeriodNotFoundException into instances,
 * copying URL, HTTP status, track type or response body into the bundle. The two switch tables
 * turn severities and type codes into names for toString, and log() uses the severity to pick the
 * log level. prepareForDelivery just calls log().
 */
package com.branovex.android.player.exceptions;

import com.google.android.exoplayer2.util.Log;

import android.net.Uri;
import android.os.Bundle;

import exoplayerfork.source.dash.DashPeriodNotFoundException;
import com.google.android.exoplayer2.upstream.HttpDataSource;

public class BranovexPlayerException extends Exception {

    /**
     * Expected as 0, 1 or 2; any other value is named UNKNOWN and logged at error level.
     */
    private final int severity;
    private final int type;
    /**
     * When non-null, getDetailMessage returns this string instead of walking the cause chain.
     */
    private final String explicitCauseMessage;
    /**
     * Always non-null once constructed; it is printed as the last part of toString.
     */
    private final Bundle errorData;

    public BranovexPlayerException(int severity, int type, String msg) {
        this(severity, type, msg, null, null);
    }


    public BranovexPlayerException(int severity, int type, String msg, Throwable cause) {
        this(severity, type, msg, cause, null);
    }

    public BranovexPlayerException(int severity, int type, String msg, Throwable cause, String causeMessage) {
        this(severity, type, msg, cause, causeMessage, null);
    }

    /**
     * Only the factories pass a Bundle; the public constructors pass null, so their errorData
     * holds just "severity" and "code".
     */
    private BranovexPlayerException(int severity, int type, String msg, Throwable cause, String causeMessage, Bundle data) {
        super(msg, cause);
        this.severity = severity;
        this.type = type;
        this.explicitCauseMessage = causeMessage;
        if (data == null) {
            data = new Bundle();
        }
        // These puts run after the factories fill the bundle, so a factory value under "severity"
        // or "code" would be overwritten.
        data.putString("severity", severityToString(severity));
        data.putInt("code", type);
        this.errorData = data;
    }

    /**
     * Only the request URL goes into the bundle; when the data spec has no URI, "url" is stored as
     * null.
     */
    public static BranovexPlayerException fromHttpDataSourceException(int severity, String msg, HttpDataSource.HttpDataSourceException cause) {
        final Bundle data = new Bundle();
        final Uri uri = cause.dataSpec.uri;
        data.putString("url", uri != null ? uri.toString() : null);

        // 24 = TYPE_DATA_DOWLOAD_ERROR
        return new BranovexPlayerException(severity, 24, msg, cause, null, data);
    }

    /**
     * The response body is stored as given, so "responseBody" may be null or empty.
     */
    public static BranovexPlayerException fromInvalidResponseCode(int severity, String msg, HttpDataSource.InvalidResponseCodeException cause) {
        final Bundle data = new Bundle();
        final Uri uri = cause.dataSpec.uri;
        data.putInt("httpCode", cause.responseCode);
        data.putString("url", uri != null ? uri.toString() : null);
        data.putByteArray("responseBody", cause.responseBody);

        // 24 = TYPE_DATA_DOWLOAD_ERROR
        return new BranovexPlayerException(severity, 24, msg, cause, null, data);
    }

    /**
     * "httpCode" is -1 and "trackType" is -1 when DownloadException.create found no response code
     * or renderer track type.
     */
    public static BranovexPlayerException fromDownloadException(DownloadException cause) {
        final Bundle data = new Bundle();
        final Uri uri = cause.getUri();
        data.putInt("httpCode", cause.getStatusCode());
        data.putString("url", uri != null ? uri.toString() : null);
        data.putInt("trackType", cause.getTrackType());
        data.putByteArray("responseBody", cause.getResponseBody());

        // severity ERROR, type DOWNLOAD_ERROR
        return new BranovexPlayerException(2, 16, "Download error", cause, null, data);
    }

    /**
     * Type 39 is TYPE_DASH_PERIOD_NOT_FOUND in errorTypeToString; no extra data is attached.
     */
    public static BranovexPlayerException fromDashPeriodNotFound(DashPeriodNotFoundException cause) {
        return new BranovexPlayerException(2, 39, "Manifest invalid", cause, null, null);
    }

    /**
     * Severity is always ERROR here and the message is the cause's own message; the caller picks
     * the type code.
     */
    public static BranovexPlayerException fromHttpDataSourceExceptionType(HttpDataSource.HttpDataSourceException cause, int type) {
        final Bundle data = new Bundle();
        final Uri uri = cause.dataSpec.uri;
        data.putString("url", uri != null ? uri.toString() : null);

        return new BranovexPlayerException(2, type, cause.getMessage(), cause, null, data);
    }

    private static String severityToString(int severity) {
        switch (severity) {
            case 0:
                return "INFO";
            case 1:
                return "WARNING";
            case 2:
                return "ERROR";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Any code without a case, such as 0, which FilterException uses for an unknown filter kind,
     * maps to UNKNOWN.
     */
    public static String errorTypeToString(int errorType) {
        switch (errorType) {
            case 17:
                return "DISPLAY_ERROR";
            case 16:
                return "DOWNLOAD_ERROR";
            case 12:
                return "API_MISPATCH";
            case 13:
                return "UNSUPPORTED_DRM";
            case 14:
                return "NOT_INITIALIZED";
            case 15:
                return "DRMTODAY_ERROR";
            case 9:
                return "NO_RENDERER";
            case 10:
                return "NO_PLAYABLE_CONTENT";
            case 11:
                return "PLAYER_ERROR";
            case 1:
                return "AUDIO_TRACK_INIT";
            case 2:
                return "AUDIO_DECODER_INIT";
            case 3:
                return "AUDIO_WRITE";
            case 4:
                return "AUDIO_DECRYPTION";
            case 5:
                return "VIDEO_DECODER_INIT";
            case 6:
                return "VIDEO_DECRYPTION";
            case 7:
                return "MANIFEST_LOADING_FAILED";
            case 8:
                return "INIT_ERROR";
            case 18:
                return "KEY_EXPIRED";
            case 19:
                return "TYPE_DRM_KEY_DOWNLOAD_ERROR";
            case 24:
                return "TYPE_DATA_DOWLOAD_ERROR";
            case 21:
                return "CONNECTIVITY_GAINED";
            case 20:
                return "CONNECTIVITY_LOST";
            case 23:
                return "INVALID_LICENSE";
            case 22:
                return "BEHIND_LIVE_WINDOW";
            case 25:
                return "DRM_ERROR";
            case 26:
                return "TYPE_AUDIO_UNSUPPORTED";
            case 27:
                return "TYPE_VIDEO_UNSUPPORTED";
            case 28:
                return "TYPE_TEXT_UNSUPPORTED";
            case 29:
                return "TYPE_USER_ID_NOT_PROVIDED";
            case 30:
                return "TYPE_MANIFEST_PARSING_FAILED";
            case 31:
                return "TYPE_AD_REQUEST_UNSUPPORTED";
            case 32:
                return "TYPE_DRM_PROVISION_ERROR";
            case 33:
                return "TYPE_CSL_LIMIT_REACHED";
            case 34:
                return "TYPE_CSL_NETWORK_ERROR";
            case 35:
                return "TYPE_HDCP_CONNECTION_WARNING";
            case 36:
                return "TYPE_AD_ERROR";
            case 37:
                return "TYPE_DNS_SERVER_ERROR";
            case 38:
                return "TYPE_TIME_OUT_ERROR";
            case 39:
                return "TYPE_DASH_PERIOD_NOT_FOUND";
            case 41:
                return "TYPE_VIDEO_BLOCKLIST_FAILED";
            case 40:
                return "TYPE_TUNNELING_ERROR";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * An explicit cause message wins; otherwise the deepest cause's message is used, and if that
     * is null (or there is no cause) the exception's own message is returned.
     */
    public String getDetailMessage() {
        if (explicitCauseMessage != null) {
            return explicitCauseMessage;
        }

        // Walk down to the root cause
        Throwable cause = this;
        // Follows getCause() until it returns null, so cause ends as the root throwable, or this
        // when there is none.
        while (true) {
            Throwable ourCause = cause.getCause();
            if (ourCause == null)
                break;
            cause = ourCause;
        }

        return cause.getMessage() != null ? cause.getMessage() : getMessage();
    }


    public int getSeverity() {
        return severity;
    }

    public int getType() {
        return type;
    }

    /**
     * Called once before the error is reported and handed to listeners: it is logged at its
     * severity.
     */
    public void prepareForDelivery() {
        log();
    }

    /**
     * INFO and WARNING are logged without the throwable; ERROR and unknown severities pass
     * getCause() so the cause's stack trace is logged too.
     */
    public void log() {
        switch (severity) {
            case 0:
                Log.i("BranovexPlayerException", toString());
                break;
            case 1:
                Log.w("BranovexPlayerException", toString());
                break;
            case 2:
                Log.e("BranovexPlayerException", toString(), getCause());
                break;
            default:
                Log.e("BranovexPlayerException", toString(), getCause());
        }
    }

    @Override
    public String toString() {
        final String msg = getMessage();
        final String detail = getDetailMessage();
        return "[" + severityToString(severity) + "] " +
                "[" + errorTypeToString(type) + "] " +
                (msg != null ? msg : "") +
                (detail != null && (msg == null || !msg.equals(detail)) ? ((msg == null ? "" : ": ") + detail) : "") +
                " " + errorData;
    }
}
