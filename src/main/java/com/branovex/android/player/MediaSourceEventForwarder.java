/*
 * Turns ExoPlayer media source callbacks into calls on the controller's event dispatcher and its
 * format-change handlers. Load callbacks map the track type with TrackTypeMapper and pass the
 * request, load data and headers along. Errors are wrapped in a DownloadException unless they
 * signal regained connectivity. Downstream format changes go to the controller's video, audio or
 * subtitle handler by raw track type; formats of track type 0 are first cut down to the codecs for
 * which trackTypeOf gives 2.
 */
package com.branovex.android.player;

import com.branovex.android.network.ConnectivityRegainedException;
import com.branovex.android.player.exceptions.DownloadException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import util.TrackTypeMapper;
import mediautil.MimeTypeUtils;

import java.io.IOException;

public class MediaSourceEventForwarder implements MediaSourceEventListener {
    private final PlayerController playerController;

    public MediaSourceEventForwarder(PlayerController playerController) {
        this.playerController = playerController;
    }

    // Keeps only the video codecs of the format.
    private Format stripUnsupportedCodecs(Format format) {
        // Works on a comma-separated codecs string. Worked: "avc1.4d401f, mp4a.40.2" splits into
        // two entries, and if only the first gives track type 2, codecs becomes "avc1.4d401f".
        String codecs = format.codecs;
        if (codecs != null) {
            // The pattern splits on commas with any surrounding whitespace, and also drops
            // whitespace at the end of the string.
            String[] codecArray = codecs.split("(\\s*,\\s*)|(\\s*$)");
            StringBuilder builder = new StringBuilder();
            for (String codec : codecArray) {
                if (MimeTypeUtils.trackTypeOf(codec) == 2) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(codec);
                }
            }
            codecs = builder.toString();
        }
        // No codecs, or none kept, returns the original format unchanged with every field intact.
        if (codecs == null || codecs.isEmpty()) {
            return format;
        } else {
            final String mime = MimeTypeUtils.mimeTypeOf(codecs);
            // Builds a new video format with a MIME type derived from the kept codecs; only the
            // fields listed here are copied, so the rest of the original format is not carried
            // over.
            return Format.createVideoSampleFormat(format.id, mime, codecs, format.bitrate, format.maxInputSize, format.width, format.height, format.frameRate, format.initializationData, format.drmInitData);
        }
    }

    // s, H and J have no callback in ExoPlayer 2.14.2's MediaSourceEventListener; nothing calls them.
    public void s(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

    }

    // ExoPlayer 2.14.2's LoadEventInfo carries no response code or retry count: -1 and 0 are passed.
    @Override
    public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // The track type is mapped through TrackTypeMapper before dispatch, unlike the raw type
        // used in onDownstreamFormatChanged.
        playerController.getEventDispatcher().notifyMediaLoadStarted(loadEventInfo.dataSpec, TrackTypeMapper.map(mediaLoadData.trackType), mediaLoadData.dataType, loadEventInfo.bytesLoaded,
                mediaLoadData.trackSelectionReason, mediaLoadData.trackFormat, mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs, loadEventInfo.elapsedRealtimeMs, loadEventInfo.loadDurationMs, -1, 0,
                loadEventInfo.responseHeaders);
    }

    @Override
    public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        playerController.getEventDispatcher().notifyMediaLoadFinished(loadEventInfo.dataSpec, TrackTypeMapper.map(mediaLoadData.trackType), mediaLoadData.dataType, loadEventInfo.bytesLoaded,
                mediaLoadData.trackSelectionReason, mediaLoadData.trackFormat, mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs, loadEventInfo.elapsedRealtimeMs, loadEventInfo.loadDurationMs, -1, 0, loadEventInfo.responseHeaders);
    }

    @Override
    public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // A cancelled load is dispatched through notifyMediaFormatChanged, without the byte count
        // or the timing fields.
        playerController.getEventDispatcher().notifyMediaFormatChanged(loadEventInfo.dataSpec, TrackTypeMapper.map(mediaLoadData.trackType), mediaLoadData.dataType,
                mediaLoadData.trackSelectionReason, mediaLoadData.trackFormat, mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs, -1, 0, loadEventInfo.responseHeaders);
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        // Discarded upstream data is dispatched through notifyMediaLoadCompleted with only the
        // mapped track type and the time range.
        playerController.getEventDispatcher().notifyMediaLoadCompleted(TrackTypeMapper.map(mediaLoadData.trackType),
                mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs);
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        // Switches on the raw trackType, not on the TrackTypeMapper value that the load callbacks
        // use.
        switch (mediaLoadData.trackType) {
            case 0:
                Format format = mediaLoadData.trackFormat;
                // The null check is needed here because stripUnsupportedCodecs reads
                // format.codecs; the other cases pass the format on as it is, even when null.
                if (format != null) {
                    playerController.onVideoFormatChanged(stripUnsupportedCodecs(format), mediaLoadData.trackSelectionReason, mediaLoadData.mediaStartTimeMs);
                }
                break;
            case 1:
                playerController.onAudioFormatChanged(mediaLoadData.trackFormat, mediaLoadData.trackSelectionReason, mediaLoadData.mediaStartTimeMs);
                break;
            case 2:
                playerController.onVideoFormatChanged(mediaLoadData.trackFormat, mediaLoadData.trackSelectionReason, mediaLoadData.mediaStartTimeMs);
                break;
            case 3:
                playerController.onSubtitleFormatChanged(mediaLoadData.trackFormat, mediaLoadData.trackSelectionReason, mediaLoadData.mediaStartTimeMs);
                break;
            default:
                // Other track types are ignored.
        }
    }

    public void H(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

    }

    public void J(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

    }

    @Override
    public void onLoadError(int windowIndex,
                  MediaSource.MediaPeriodId mediaPeriodId,
                  LoadEventInfo loadEventInfo,
                  MediaLoadData mediaLoadData,
                  IOException error,
                  boolean wasCanceled) {
        // Errors of this type are dropped without any dispatch.
        if (error instanceof ConnectivityRegainedException) {
            return;
        }
        // The mapped type is both dispatched and handed to DownloadException.create; wasCanceled
        // is not used.
        int type = TrackTypeMapper.map(mediaLoadData.trackType);
        playerController.getEventDispatcher().notifyMediaLoadError(loadEventInfo.dataSpec, type, mediaLoadData.dataType, loadEventInfo.bytesLoaded,
                mediaLoadData.trackSelectionReason, mediaLoadData.trackFormat, mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs, loadEventInfo.elapsedRealtimeMs, loadEventInfo.loadDurationMs,
                -1, 0, loadEventInfo.responseHeaders, DownloadException.create(type, error));
    }
}
