/*
 * IOException that wraps a download failure and adds the track type, request URI, HTTP status code
 * and response body found in the wrapped throwable's cause chain. create looks up ExoPlayer's
 * HttpDataSourceException and InvalidResponseCodeException through Throwables.findCause, and
 * fromRendererException also looks up a RendererStreamException to supply the track type.
 * BranovexPlayerException.fromDownloadException reads these fields through the getters.
 */
package com.branovex.android.player.exceptions;

import util.TrackTypeMapper;

import util.Throwables;

import android.net.Uri;

import exoplayerfork.RendererStreamException;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;

public class DownloadException extends IOException {

    private final int trackType;
    private final Uri uri;
    private final int statusCode;
    private final byte[] responseBody;
    private final String customMessage;

    /**
     * The wrapped throwable must be non-null, because its message and stack trace are read here.
     * Copying its stack trace makes logs point at where the original was thrown rather than where
     * it was wrapped.
     */
    private DownloadException(int trackType, String customMessage, Uri uri, int statusCode, byte[] responseBody, Throwable original) {
        super(original.getMessage(), original);
        final StackTraceElement[] stackTrace = original.getStackTrace();
        setStackTrace(stackTrace);
        this.trackType = trackType;
        this.customMessage = customMessage;
        this.uri = uri;
        this.statusCode = statusCode;
        this.responseBody = responseBody;
    }

    /**
     * When no InvalidResponseCodeException is found, the status is -1 and the body is null. When
     * no HttpDataSourceException is found, the URI is null.
     */
    public static DownloadException create(int trackType, Throwable throwable) {
        final HttpDataSource.HttpDataSourceException httpDataSourceException = Throwables.findCause(throwable, HttpDataSource.HttpDataSourceException.class);
        final Uri uri = httpDataSourceException != null ? httpDataSourceException.dataSpec.uri : null;
        final HttpDataSource.InvalidResponseCodeException invalidResponseCodeException = Throwables.findCause(throwable, HttpDataSource.InvalidResponseCodeException.class);
        final int responseCode;
        final String message;
        final byte[] responseBody;

        if (invalidResponseCodeException != null) {
            responseCode = invalidResponseCodeException.responseCode;
            responseBody = invalidResponseCodeException.responseBody;
        } else {
            responseCode = -1;
            responseBody = null;
        }
        // A custom message needs both a URI and a status: a 404 with a known URI becomes "Response
        // code 404 for uri " plus the URI; otherwise getMessage falls back to the wrapped
        // throwable's message.
        if (uri != null && responseCode != -1) {
            message = "Response code " + responseCode + " for uri " + uri;
        } else {
            message = null;
        }

        return new DownloadException(trackType, message, uri, responseCode, responseBody, throwable);
    }

    /**
     * The track type is the mapped renderer track type when a RendererStreamException is present,
     * and -1 when none is found.
     */
    public static DownloadException fromRendererException(Throwable e) {
        // Find the responsible renderer exception
        final RendererStreamException rendererException = Throwables.findCause(e, RendererStreamException.class);
        final DownloadException error;
        if (rendererException != null) {
            error = DownloadException.create(TrackTypeMapper.map(rendererException.trackType), e);
        } else {
            error = DownloadException.create(-1, e);
        }
        return error;
    }

    public byte[] getResponseBody() {
        return responseBody;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getTrackType() {
        return trackType;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    // Prefer the custom message when one was built
    public String getMessage() {
        if (customMessage != null) {
            return customMessage;
        }
        return super.getMessage();
    }
}
