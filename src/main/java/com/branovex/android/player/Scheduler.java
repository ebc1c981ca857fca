/*
 * Decides, from buffered time and allocated bytes, whether media loading should continue and
 * whether playback may start. It converts the millisecond settings of a BufferConfiguration into
 * microseconds. It keeps a loading flag with hysteresis between a low and a high buffer mark, and
 * holds priority 0 in a PriorityTaskManager while that flag is set. Each change of the flag is
 * logged and, when listeners were given, reported to them; the reset methods release the priority
 * if it is held and may clear the allocator.
 */
package com.branovex.android.player;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.branovex.android.PlayerSDK;
import com.google.android.exoplayer2.source.TrackGroupArray;
import common.TimeConversions;
import common.TimeFormat;
import com.google.android.exoplayer2.util.Log;
import selection.TrackSelections;
import support.PipelineStages;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

import java.util.concurrent.TimeUnit;

class Scheduler implements com.google.android.exoplayer2.K_2 {
    /**
     * One above Long.MIN_VALUE; marks an unknown position when f builds its log line.
     */
    private static final long TIME_UNSET = -9223372036854775807L;
    private static final int BUFFER_STATE_NORMAL = 1;
    private static final int BUFFER_STATE_LOW = 2;

    /**
     * Its allocated byte total drives the size threshold, and c sets its target size.
     */
    private final DefaultAllocator allocator;
    private final PlayerListeners listeners;
    private final PriorityTaskManager priorityControl;

    private int targetBufferBytes;
    private long minBufferUs;
    private long maxBufferUs;
    private long minPlaybackStartUs;
    private long minRebufferStartUs;
    private boolean prioritizeTimeOverSizeThresholds;
    private boolean prioritised;
    private boolean drainWhileCharging;
    /**
     * The current loading decision; priority 0 is held in priorityControl exactly while this is
     * true.
     */
    private boolean loading;
    private long backBufferDurationUs;

    private IntentFilter batteryFilter;

    Scheduler(BufferConfiguration configuration) {
        this(configuration, null);
    }

    Scheduler(BufferConfiguration configuration, PlayerListeners listeners) {
        // The segment size comes from the first configuration only; applyConfiguration does not
        // change it later.
        this.allocator = new DefaultAllocator(true, configuration.bufferSegmentSize);
        this.listeners = listeners;
        this.priorityControl = new PriorityTaskManager();
        applyConfiguration(configuration);
    }

    /**
     * Can be called again to change thresholds, but the allocator's target size only follows on
     * the next call to c. Multiplying by 1000L keeps the math in long; for example, minBufferMs
     * 15000 becomes 15,000,000 us.
     */
    public void applyConfiguration(BufferConfiguration configuration) {
        this.targetBufferBytes = configuration.bufferSizeBytes;
        this.minBufferUs = configuration.minBufferMs * 1000L;
        this.maxBufferUs = configuration.maxBufferMs * 1000L;
        this.minPlaybackStartUs = configuration.minPlaybackStartMs * 1000L;
        this.minRebufferStartUs = configuration.minRebufferStartMs * 1000L;
        this.prioritizeTimeOverSizeThresholds = configuration.prioritizeTimeOverSizeThresholds;
        this.prioritised = configuration.prioritised;
        this.drainWhileCharging = configuration.drainWhileCharging;
        this.backBufferDurationUs = configuration.backBufferDurationMs * 1000L;
    }

    /**
     * Returns 0 above maxBufferUs, BUFFER_STATE_LOW below minBufferUs, and BUFFER_STATE_NORMAL
     * between them with both ends included. Worked with min 15 s and max 50 s: 60 s gives 0, 10 s
     * gives 2 and 30 s gives 1.
     */
    private int bufferStateFor(long bufferedDurationUs) {
        return bufferedDurationUs > maxBufferUs ? 0
                : (bufferedDurationUs < minBufferUs ? 2 : 1);
    }

    /**
     * Releases priority 0 only when it is held, which keeps add and remove balanced; resetData
     * also resets the allocator.
     */
    private void resetLoading(boolean resetData) {
        if (loading) {
            priorityControl.remove(0);
        }
        loading = false;
        if (resetData) {
            allocator.reset();
        }
    }

    /**
     * Clears the loading flag but keeps allocated data; g and i clear both.
     */
    @Override
    public void a() {
        resetLoading(false);
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public void c(com.google.android.exoplayer2.U_2[] renderers, TrackGroupArray trackGroups, TrackSelections trackSelections) {
        // Applies the configured byte target to the allocator on every call, so it picks up values
        // set by applyConfiguration since the last call.
        allocator.setTargetBufferSize(targetBufferBytes);
    }

    @Override
    public long d() {
        return backBufferDurationUs;
    }

    /**
     * The threshold is minRebufferStartUs when isPlaying and minPlaybackStartUs otherwise; zero or
     * less means no wait. Otherwise the result is true once the buffered duration reaches the
     * threshold or, when size thresholds count, once the allocator holds targetBufferBytes.
     * Worked: a threshold of 2,500,000 us with 1,000,000 us buffered gives false unless that byte
     * target is met. playbackSpeed is not used.
     */
    @Override
    public boolean e(long bufferedDurationUs, float playbackSpeed, boolean isPlaying) {
        long minStartPositionUs;
        if (isPlaying) {
            minStartPositionUs = minRebufferStartUs;
        } else {
            minStartPositionUs = minPlaybackStartUs;
        }
        return minStartPositionUs <= 0
                || bufferedDurationUs >= minStartPositionUs
                || (!prioritizeTimeOverSizeThresholds && allocator.getTotalBytesAllocated() >= targetBufferBytes);
    }

    @Override
    public boolean f(long playbackPositionUs, long bufferedPositionUs, long loadingPositionUs, int pipelineStage, float playbackSpeed) {
        // The buffer state is computed from the position that getNextLoadPositionUs returns.
        final long nextLoadPositionUs = getNextLoadPositionUs(playbackPositionUs, bufferedPositionUs, loadingPositionUs);
        final int bufferState = bufferStateFor(nextLoadPositionUs);
        final boolean targetReached = this.allocator.getTotalBytesAllocated() >= targetBufferBytes;
        final boolean wasLoading = loading;

        // Inside the normal band, when drainWhileCharging is off and isOnBatteryLow returns true,
        // loading is forced on. The decision below then keeps it on until the byte target is met
        // or the state leaves the band.
        if (bufferState == BUFFER_STATE_NORMAL) {
            // bufferState is within min ... max
            if (!drainWhileCharging && isOnBatteryLow()) {
                // While charging or without a battery: keep filling.
                loading = true;
            }
        }

        // Primary decisioning, gets loading state from buffer state.
        if (prioritizeTimeOverSizeThresholds) {
            // Time mode: always load below the low mark and never above the high mark; in between,
            // keep loading only if already loading and the byte target is not met. Worked with min
            // 15 s and max 50 s: at 30 s while loading with bytes under target it goes on, it
            // stops once the target is met, and it resumes only below 15 s.
            loading = (bufferState == BUFFER_STATE_LOW || (bufferState == BUFFER_STATE_NORMAL && loading && !targetReached));
        } else {
            // Size mode: meeting the byte target stops loading even below the low mark, but any
            // value under minPlaybackStartUs forces loading regardless of bytes or state; && binds
            // before ||.
            loading = !targetReached && (bufferState == BUFFER_STATE_LOW || (bufferState == BUFFER_STATE_NORMAL && loading))
                    || (nextLoadPositionUs < minPlaybackStartUs);
        }

        // Priority 0 is added or removed only on a change, so it is never held twice.
        if (loading != wasLoading) {
            if (loading) {
                priorityControl.add(0);
            } else {
                priorityControl.remove(0);
            }
        }

        if (loading != wasLoading) {
            // Guards against a zero byte target; the fraction can exceed 1 when more is allocated
            // than the target.
            final float loadedFraction = targetBufferBytes != 0 ? allocator.getTotalBytesAllocated() / (float) targetBufferBytes : 0;
            String state = loading ? "fill" : "drain";
            String pos = TimeFormat.formatTime(TimeConversions.usToMs(playbackPositionUs), false, true);
            // Unset positions are shown as 0 instead of being converted.
            String buffer = TimeFormat.formatTime(bufferedPositionUs != TIME_UNSET ? TimeConversions.usToMs(bufferedPositionUs) : 0, false, true);
            String loadPos = TimeFormat.formatTime(loadingPositionUs != TIME_UNSET ? TimeConversions.usToMs(loadingPositionUs) : 0, false, true);
            String bMin = TimeFormat.formatDuration(minBufferUs, TimeUnit.MICROSECONDS);
            String bMax = TimeFormat.formatDuration(maxBufferUs, TimeUnit.MICROSECONDS);
            Log.d("LoadControl", String.format("Loading state changed to '%s'. C:%s A:%s V:%s Low:%s High:%s Playback:%s Speed:%s Load:%s",
                    state, pos, buffer, loadPos, bMin, bMax, PipelineStages.describe(pipelineStage), playbackSpeed, loadedFraction));
            if (this.listeners != null) {
                this.listeners.notifyLoadingChanged(loading, playbackPositionUs, bufferedPositionUs, loadingPositionUs, bufferState == BUFFER_STATE_LOW, loadedFraction);
            }
        }

        return loading;
    }

    @Override
    public void g() {
        resetLoading(true);
    }

    @Override
    public Allocator h() {
        return allocator;
    }

    @Override
    public void i() {
        resetLoading(true);
    }

    public long getMaxBufferUs() {
        return maxBufferUs;
    }

    public long getMinBufferUs() {
        return minBufferUs;
    }

    int getTargetBufferBytes() {
        return targetBufferBytes;
    }

    /**
     * registerReceiver with a null receiver returns the sticky battery intent without registering
     * anything, and the filter is built once and reused. The result is true when no battery is
     * present or the status is charging or full, and false otherwise, including when no intent is
     * returned.
     */
    boolean isOnBatteryLow() {
        if (batteryFilter == null) {
            batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        }
        Intent batteryStatus = PlayerSDK.getContext().registerReceiver(null, batteryFilter);

        if (batteryStatus != null) {
            boolean present = batteryStatus.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);
            if (!present) {
                return true; // No battery present.
            }
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                return true;
            }
        }
        return false;
    }

    // Returns the first position, capped by the buffered and loading positions when prioritised.
    long getNextLoadPositionUs(long playbackPositionUs, long bufferedPositionUs, long preferredQueueSize) {
        // Worked: prioritised, with buffered 8,000,000, a third argument of 6,000,000 and playback
        // 10,000,000, gives 6,000,000. When both optional values are unset, or when not
        // prioritised, the result is playbackPositionUs.
        long p;
        if (prioritised) {
            if (bufferedPositionUs != TIME_UNSET && preferredQueueSize != TIME_UNSET) {
                p = Math.min(bufferedPositionUs, preferredQueueSize);
            } else if (bufferedPositionUs == TIME_UNSET) {
                p = preferredQueueSize != TIME_UNSET ? preferredQueueSize : Long.MAX_VALUE;
            } else {
                p = bufferedPositionUs;
            }
        } else {
            p = Long.MAX_VALUE;
        }
        return Math.min(playbackPositionUs, p);
    }
}
