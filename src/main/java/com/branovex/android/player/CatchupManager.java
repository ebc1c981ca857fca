/*
 * Keeps playback of a live stream close to its end in two ways, both through the controller's
 * seekToCatchup. Once startWatching runs for a live stream, checkLiveEdge repeats every 500 ms on
 * the handler. Each run measures how far the position trails the configured end time, then either
 * seeks or sets a trickplay speed override, and ends that override once the gap falls back to the
 * lower threshold. Separately, a download listener reacts to retryable HTTP load errors by seeking
 * a fixed distance behind the duration, counting these seeks inside a time window and reporting an
 * error once the count reaches the load's retryCount. stopWatching halts both the polling and the
 * listener.
 */
package com.branovex.android.player;

import android.os.Handler;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.exceptions.DownloadException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.util.Map;

class CatchupManager {
    private static final String LOG_TAG = "CatchupManager";
    /**
     * One above Long.MIN_VALUE, so any real clock reading compares greater than it; the error
     * window uses it to mean that no window is open.
     */
    private static final long TIME_UNSET = -9223372036854775807L;

    private final PlayerController playerController;
    private final Handler handler;

    /**
     * Start of the current error window in wall-clock ms, or TIME_UNSET when none is open.
     */
    private long lastCatchupTimeMs = TIME_UNSET;
    /**
     * End of that window; errors that arrive before it count against seekRetryCount.
     */
    private long catchupDeadlineMs = TIME_UNSET;

    /**
     * True from startWatching on a live stream until stopWatching; each poll reposts itself only
     * while this holds.
     */
    private boolean isWatching;
    /**
     * Seeks counted in the current error window; reset to zero whenever a new window opens.
     */
    private int seekRetryCount = 0;
    /**
     * Set only when this class installs its own trickplay override, so endSpeedup calls
     * clearTrickplayOverride only after this class has set one.
     */
    private boolean isSpeedingUp;

    /**
     * Registers the listener at construction, so load errors are handled even before startWatching
     * is called.
     */
    CatchupManager(PlayerController playerController, Handler handler) {
        this.playerController = playerController;
        this.handler = handler;
        this.isWatching = false;
        this.isSpeedingUp = false;
        // The listener field is set by its initializer before this body runs, so it is not null
        // here. stopWatching removes it, and startWatching adds it back.
        playerController.addDownloadEventListener(downloadListener);
    }

    // On HTTP load errors of media segments, seek back towards the live edge. Retries are allowed
    // within a time window; once they are used up inside it, an error is reported.
    private DownloadEventListener downloadListener = new LoadEventAdapter() {
        @Override
        public void onLoadError(DataSpec dataSpecRequest, int dataType, int trackType, int trackSelectionReason,
                Format trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
                long loadDurationMs, long totalBytesLoaded, int bytesLoaded, int retryCount, Map headers, DownloadException exception) {
            if (playerController != null) {
                CatchupConfiguration catchupConfiguration = playerController.getLiveConfiguration().catchupConfiguration;
                // Seeks only when catchup is configured with seekOnDownloadError, the error passes
                // isRetryableHttpError and the stream has a positive duration; the next test also
                // needs a positive lowerTimeThresholdMs, dataType 1 and trackType 0. Every other
                // load error is ignored here.
                if (catchupConfiguration != null && catchupConfiguration.seekOnDownloadError && isRetryableHttpError(exception)
                        && playerController.getExoPlayer().getDuration() > 0) {
                    if (catchupConfiguration.lowerTimeThresholdMs > 0L && dataType == 1 && trackType == 0) {
                        long now = System.currentTimeMillis();
                        // Counted before the window test; when the window has expired, the reset
                        // below sets it back to zero, so the error that opens a window counts as
                        // zero.
                        seekRetryCount++;
                        // On the first error catchupDeadlineMs is TIME_UNSET, so this is false and
                        // the window opens below. Worked: with retryCount 3, the opening error
                        // seeks with count 0, the next two errors in the window seek with counts 1
                        // and 2, and the fourth reaches 3 and reports the failure.
                        if (now < catchupDeadlineMs) {
                            if (seekRetryCount < retryCount) {
                                playerController.seekToCatchup(playerController.getExoPlayer().getDuration() - catchupConfiguration.lowerTimeThresholdMs, CatchupConfiguration.Type.SEEK);
                            } else {
                                // Report the failure to catch up.
                                BranovexPlayerException failure = new BranovexPlayerException(2, 24, "Exceeded Maximum Segment Retry Attempts while Seek Catchup");
                                // The controller's reportError is its own: the same three steps.
                                playerController.getEventDispatcher().notifyFatalError(failure);
                                // The window stays open after the report; only an error that
                                // arrives after the deadline clears it.
                                playerController.resetState();
                                playerController.getEventDispatcher().notifyError(failure);
                            }
                        } else {
                            // Clear out counters.
                            lastCatchupTimeMs = catchupDeadlineMs = TIME_UNSET;
                            // Reached on the very first error and again whenever now passes the
                            // deadline; lastCatchupTimeMs becomes TIME_UNSET, so the block below
                            // opens a fresh window.
                            seekRetryCount = 0;
                        }
                        // For the first time always start the time.
                        if (lastCatchupTimeMs == TIME_UNSET) {
                            lastCatchupTimeMs = now;
                            // Window length is the largest of the three segment timeouts times
                            // retryCount, plus 15000 ms; the cast widens that largest timeout to
                            // long before the multiply. Worked: timeouts of 8000, 8000 and 10000
                            // ms with retryCount 3 give a deadline of now + 10000 × 3 + 15000,
                            // which is now + 45000 ms.
                            catchupDeadlineMs = lastCatchupTimeMs + (long) Math.max(Math.max(playerController.getNetworkConfiguration().segmentsReadTimeoutMs,
                                    playerController.getNetworkConfiguration().segmentsConnectionTimeoutMs), playerController.getNetworkConfiguration().segmentsCallTimeoutMs) * retryCount + 15000;
                            // The target is lowerTimeThresholdMs behind the duration; a 120000 ms
                            // duration with a 5000 ms threshold seeks to 115000.
                            playerController.seekToCatchup(playerController.getExoPlayer().getDuration() - catchupConfiguration.lowerTimeThresholdMs, CatchupConfiguration.Type.SEEK);
                        }
                    }
                }
            }
        }
    };

    /**
     * Posted with a 500 ms delay; checkLiveEdge reposts it at its end while isWatching holds, and
     * that repost is what makes the poll loop.
     */
    private final Runnable catchupRunnable = new Runnable() {
        @Override
        public void run() {
            checkLiveEdge();
        }
    };

    /**
     * True only for a non-null exception that has a message, a status code of -1 and an
     * HttpDataSourceException as its cause; any other status code counts as not retryable.
     */
    private boolean isRetryableHttpError(DownloadException e) {
        if (e == null) {
            return false;
        } else if (e.getMessage() == null) {
            return false;
        } else if (e.getStatusCode() != -1) {
            return false;
        } else {
            if (e.getCause() instanceof HttpDataSource.HttpDataSourceException) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns without reposting when the controller has no player. isWatching stays true in that
     * case, so startWatching alone does not restart the loop; stopWatching must run first.
     */
    private void checkLiveEdge() {
        final com.google.android.exoplayer2.ExoPlayer player = playerController.getExoPlayer();
        if (player == null) {
            return;
        }

        CatchupConfiguration catchupConfig = playerController.getLiveConfiguration().catchupConfiguration;
        // Test for catchup not being configured or enabled.
        if (catchupConfig == null || catchupConfig.type == CatchupConfiguration.Type.NONE) {
            // Test if speedup was rather disabled while speedup being active.
            endSpeedup();
            if (isWatching) {
                handler.postDelayed(catchupRunnable, 500);
            }
            return; // => No Catchup.
        }

        // Inactive state test.
        PlayerController.State state = playerController.getPlaybackState();
        // Only Playing, Buffering and Pausing allow catchup; any other state ends a running
        // speedup and skips the measurement, but polling goes on.
        if (state != PlayerController.State.Playing && state != PlayerController.State.Buffering && state != PlayerController.State.Pausing) {
            // Not being in a catchup compatible state.
            endSpeedup();
        } else {
            long endTimeMs;
            // Any time reference other than these two gives 0, which falls into the warning-only
            // branch below.
            if (catchupConfig.timeReference == CatchupConfiguration.TimeReference.BUFFER_AHEAD) {
                endTimeMs = player.getBufferedPosition();
            } else if (catchupConfig.timeReference == CatchupConfiguration.TimeReference.MEDIA_END) {
                endTimeMs = player.getDuration();
            } else {
                endTimeMs = 0;
            }

            long currentPositionMs = player.getCurrentPosition();
            // Both values must be positive; otherwise only the warning is logged and nothing
            // changes this round.
            if (currentPositionMs > 0 && endTimeMs > 0) {
                // diff = endTimeMs - currentTimeMs
                long diff = endTimeMs - currentPositionMs;
                if (diff > 0) {
                    // The two thresholds form a hysteresis: catchup starts only once the gap
                    // exceeds upperTimeThresholdMs, and a speedup runs until the gap is at or
                    // below lowerTimeThresholdMs. Worked: upper 8000, lower 3000, end 30000 and
                    // position 20000 give a gap of 10000, so catchup starts.
                    if (diff > catchupConfig.upperTimeThresholdMs) {
                        // Perform catchup with configured type, either seek or speedup.
                        applySeekOrSpeedup(catchupConfig, endTimeMs, currentPositionMs);
                    } else if (diff <= catchupConfig.lowerTimeThresholdMs && isSpeedingUpActive()) {
                        // Deactivate speedup when just getting close to this point again.
                        endSpeedup();
                    }
                    // Runs on every poll with a positive gap, whatever the time reference is, and
                    // uses the duration rather than endTimeMs.
                    applySpeedupFallback(catchupConfig, player.getDuration(), currentPositionMs);
                } else {
                    // Position at or beyond the end time: no catchup.
                    endSpeedup();
                }
            } else {
                Log.w(LOG_TAG, "Position is Negative in Catchup Manager -- Avoiding doing anything!! ");
            }
        }

        if (isWatching) {
            handler.postDelayed(catchupRunnable, 500);
        }
    }

    /**
     * Acts only for SPEED catchup with a nonzero fallbackTimeThresholdMs: when the position trails
     * the duration by more than that threshold, it seeks to that point instead of relying on
     * speedup. Worked: duration 60000 and fallback 20000 seek to 40000 from position 35000, and do
     * nothing at 45000.
     */
    private void applySpeedupFallback(CatchupConfiguration catchupConfig, long totalDuration, long currentPositionMs) {
        if (catchupConfig.type == CatchupConfiguration.Type.SPEED &&
                catchupConfig.fallbackTimeThresholdMs != 0) {
            long position = totalDuration - catchupConfig.fallbackTimeThresholdMs;
            if (currentPositionMs < position) {
                Log.i(LOG_TAG, "Performing live edge catchup: Speedup (fallback seek)");
                playerController.seekToCatchup(position, CatchupConfiguration.Type.SPEED);
            }
        }
    }

    /**
     * Returns while a seek is in progress, so one poll cannot start a second seek on top of it.
     */
    private void applySeekOrSpeedup(CatchupConfiguration catchupConfig, long endTimeMs, long currentPositionMs) {
        // try to catch up with whatever method was configured.
        if (playerController.isSeeking()) {
            return;
        }
        if (endTimeMs < catchupConfig.lowerTimeThresholdMs + currentPositionMs) {
            // Already within the target distance to the end time.
            return;
        }

        // The distance that shrinks the gap to lowerTimeThresholdMs; the guard above keeps it from
        // going below zero. Worked: end 30000, lower 3000 and position 20000 give 7000, so the
        // seek target is 27000, which is the end minus the lower threshold.
        long mutation = endTimeMs - catchupConfig.lowerTimeThresholdMs - currentPositionMs;
        if (catchupConfig.type == CatchupConfiguration.Type.SEEK) {
            if (mutation > 0) {
                Log.i(LOG_TAG, "Performing live edge catchup: Seeking");
                long safety = currentPositionMs + mutation;
                playerController.seekToCatchup(safety, CatchupConfiguration.Type.SEEK);
            }
        } else if (catchupConfig.type == CatchupConfiguration.Type.SPEED) {
            // A speedup that is already running is left alone; it stays on until endSpeedup is
            // called.
            if (!isSpeedingUpActive()) {
                TrickplayConfiguration trickplayConfiguration = new TrickplayConfiguration.Builder()
                        .setKeepAudioEnabled(true)
                        .setSpeed(catchupConfig.speedCoefficient)
                        .setSpeedupMode(TrickplayConfiguration.SpeedupMode.DECODER)
                        .setPreferTrickPlayTracks(false)
                        .build();
                Log.i(LOG_TAG, "Performing live edge catchup: Speedup");
                this.isSpeedingUp = true;

                playerController.setTrickplayOverride(trickplayConfiguration);
            }
        }
    }

    public boolean isSpeedingUpActive() {
        return isSpeedingUp;
    }

    /**
     * Removing before adding stops a repeated call, or a call after the constructor's
     * registration, from adding the listener a second time. The isWatching guard keeps a single
     * poll chain, because each run reposts itself and a second post would double the rate.
     * Non-live streams get the listener but no polling.
     */
    synchronized void startWatching() {
        playerController.removeDownloadEventListener(downloadListener);
        playerController.addDownloadEventListener(downloadListener);
        if (playerController.isLive() && !isWatching) {
            Log.i(LOG_TAG, "Start watching for catchup");
            isWatching = true;
            handler.postDelayed(catchupRunnable, 500);
        }
    }

    /**
     * removeCallbacks drops a pending poll, and isWatching false stops checkLiveEdge from
     * reposting; a running speedup is not ended here.
     */
    synchronized void stopWatching() {
        isWatching = false;
        handler.removeCallbacks(catchupRunnable);
        playerController.removeDownloadEventListener(downloadListener);
    }

    /**
     * This can be called internally or externally to stop speedup if its in progress.
     */
    public void endSpeedup() {
        // Does nothing unless this class turned speedup on, so the calls made on every poll clear
        // the override only once.
        if (isSpeedingUpActive()) {
            Log.i(LOG_TAG, "Speedup completed. Disabling Trickplay");
            this.isSpeedingUp = false;
            playerController.clearTrickplayOverride();
        }
    }
}
