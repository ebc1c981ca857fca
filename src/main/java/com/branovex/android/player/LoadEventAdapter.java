/*
 * Supplies empty bodies for the load-started, load-completed, load-error, upstream-discard and
 * downstream-format callbacks of DownloadEventListener. A subclass overrides only the events it
 * cares about, and the rest are ignored.
 */
package com.branovex.android.player;

import com.branovex.android.player.exceptions.DownloadException;
import com.google.android.exoplayer2.Format;

import java.util.Map;

public abstract class LoadEventAdapter implements DownloadEventListener {
    @Override
    public void onLoadStarted(com.google.android.exoplayer2.upstream.DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, int deliveryType, int retryCount, Map responseHeaders) {

    }

    @Override
    public void onLoadCompleted(com.google.android.exoplayer2.upstream.DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, long loadDurationMs, long bytesLoaded, long elapsedRealtimeMs, int deliveryType, int retryCount, Map responseHeaders) {

    }

    /**
     * The only callback here that also receives the DownloadException of the failed load.
     */
    @Override
    public void onLoadError(com.google.android.exoplayer2.upstream.DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, long loadDurationMs, long bytesLoaded, long elapsedRealtimeMs, int deliveryType, int retryCount, Map responseHeaders, DownloadException error) {

    }

    /**
     * Carries only the track type and the discarded media range, with no DataSpec.
     */
    @Override
    public void onUpstreamDiscarded(int trackType, long mediaStartTimeMs, long mediaEndTimeMs) {

    }

    /**
     * Takes the same parameters as onLoadCompleted.
     */
    @Override
    public void onDownstreamFormatChanged(com.google.android.exoplayer2.upstream.DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, long loadDurationMs, long bytesLoaded, long elapsedRealtimeMs, int deliveryType, int retryCount, Map responseHeaders) {

    }
}
