/*
 * Callbacks for each stage of a media load: start, completion, error, discard of upstream data and
 * a change of downstream format. All except the discard share the request DataSpec, the data and
 * track types, the track format and a media time range. Timing, size, status and headers are added
 * as the load goes on.
 */
package com.branovex.android.player;

import com.branovex.android.player.exceptions.DownloadException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.util.Map;

public interface DownloadEventListener {
    /**
     * Carries start and end segment indices instead of timing or byte counts.
     */
    void onLoadStarted(
            DataSpec dataSpecRequest,
            int dataType,
            int trackType,
            int trackSelectionReason,
            Format trackFormat,
            long mediaStartTimeMs,
            long mediaEndTimeMs,
            int mediaStartSegment,
            int mediaEndSegmentExclusive,
            Map headers);

    void onLoadCompleted(
            DataSpec dataSpecRequest,
            int dataType,
            int trackType,
            int trackSelectionReason,
            Format trackFormat,
            long mediaStartTimeMs,
            long mediaEndTimeMs,
            long elapsedRealtimeMs,
            long loadDurationMs,
            long bytesLoaded,
            int statusCode,
            int responseContentLength,
            Map headers);

    /**
     * Has the same fields as onLoadCompleted plus the failure; CatchupManager reads this callback
     * to decide on a catchup seek.
     */
    void onLoadError(
            DataSpec dataSpecRequest,
            int dataType,
            int trackType,
            int trackSelectionReason,
            Format trackFormat,
            long mediaStartTimeMs,
            long mediaEndTimeMs,
            long elapsedRealtimeMs,
            long loadDurationMs,
            long bytesLoaded,
            int statusCode,
            int responseContentLength,
            Map headers,
            DownloadException error);

    /**
     * Carries only the track type and the discarded media time range.
     */
    void onUpstreamDiscarded(
            int trackType,
            long mediaStartTimeMs,
            long mediaEndTimeMs);

    void onDownstreamFormatChanged(
            DataSpec dataSpecRequest,
            int dataType,
            int trackType,
            int trackSelectionReason,
            Format trackFormat,
            long mediaStartTimeMs,
            long mediaEndTimeMs,
            long elapsedRealtimeMs,
            long loadDurationMs,
            long bytesLoaded,
            int statusCode,
            int responseContentLength,
            Map headers);
}
