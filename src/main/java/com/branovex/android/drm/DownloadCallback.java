package com.branovex.android.drm;

import com.branovex.android.player.exceptions.DownloadException;

/**
 * Receives download outcomes: per-track errors, completion and cancellation.
 */
public interface DownloadCallback {
    /**
     * Invoked when an error occurs during a download.
     *
     * @param renderer      The index of the renderer
     * @param trackIndex    The index in the renderer
     * @param exception     the download exception
     */
    void onDownloadError(int renderer, int trackIndex, DownloadException exception);

    /**
     * Gets called if a download is completed
     */
    void onCompleted();

    /**
     * Gets called if a download is cancelled
     */
    void onCancelled();
}
