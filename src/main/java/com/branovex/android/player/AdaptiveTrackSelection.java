/*
 * Chooses which video track of an ExoPlayer track group to load, handing the choice to one
 * strategy picked from the ABR configuration, optionally wrapped by a trickplay strategy. Each
 * updateSelectedTrack call gets a fresh Selection from the strategy, moves it off blocklisted or
 * disabled tracks, logs it and reports it to the controller's listeners. evaluateQueueSize may
 * reselect early and drop queued chunks; it then leaves reselectPending set so the next update
 * reuses that choice instead of asking the strategy again. The C-ABR strategy feeds player and
 * buffer state into an external algorithm and can abort a running download from bandwidth samples,
 * handing the target index to its next selection. SelectionContext supplies configuration from the
 * controller or from defaults, and the factory passes one bandwidth estimator on to each selection
 * it creates.
 */
package com.branovex.android.player;

import android.os.SystemClock;

import com.branovex.abr.gen.BitrateInfo;
import com.branovex.abr.gen.CommonAbr;
import com.branovex.abr.gen.Configuration;
import com.branovex.abr.gen.State;
import com.branovex.android.PlayerSDK;
import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;

import bandwidth.BandwidthEstimator;
import bandwidth.DefaultBandwidthEstimator;
import chunk.ChunkIterator;
import chunk.QueuedChunk;
import defaults.Defaults;
import com.google.android.exoplayer2.util.Log;
import selection.TrackSelectionBase;
import stream.MediaStream;
import com.google.android.exoplayer2.util.Util;
import util.StringUtils;
import util.TimeUtils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Track indices follow the group's order, where index 0 is the highest quality and length - 1 the
 * lowest, as the C-ABR index translation and the initial-selection cases below rely on.
 */
class AdaptiveTrackSelection extends TrackSelectionBase {

    /**
     * Shared with the factory that created this selection, so every selection from one factory
     * reads the same controller and configuration.
     */
    private final SelectionContext context;
    /**
     * One flag per track, checked by isDisabledTrack; an index outside this array also counts as
     * disabled.
     */
    private final boolean[] disabledTracks;
    /**
     * Starts equal to the number of tracks; evaluateQueueSize treats a non-zero value that differs
     * from tracks.length as blocked tracks.
     */
    private int trackCount;
    /**
     * Set by tryAbort when blocklisting succeeds, and cleared by evaluateQueueSize once it has cut
     * the queue at a chunk of a blocklisted track.
     */
    private boolean abortRequested;
    /**
     * Index -1 means nothing chosen yet; the constructor replaces this with a real selection.
     */
    private Selection currentSelection = new Selection(-1, 0, "", -1L);
    /**
     * True after evaluateQueueSize made a fresh selection, telling updateSelectedTrack to keep it
     * rather than call the strategy again.
     */
    private boolean reselectPending = false;
    private final AbrStrategy strategy;

    /**
     * The strategy is chosen from abrConfiguration.method: 4 gives CabrStrategy, 3 FlipStrategy, 2
     * IteratingStrategy and any other value BandwidthStrategy.
     */
    private AdaptiveTrackSelection(TrackGroup group, int[] tracks, SelectionContext context, BandwidthEstimator bandwidthMeter) {
        super(group, tracks);
        this.context = context;
        this.disabledTracks = new boolean[tracks.length];
        this.trackCount = tracks.length;
        final AbrConfiguration abrConfiguration = context.getAbrConfiguration();
        AbrStrategy target;
        switch (abrConfiguration.method) {
            case 4:
                target = new CabrStrategy(this, bandwidthMeter);
                break;
            case 3:
                target = new FlipStrategy(this);
                break;
            case 2:
                target = new IteratingStrategy(this);
                break;
            default:
                target = new BandwidthStrategy(this, bandwidthMeter);
        }

        // With trickplay active the chosen strategy is wrapped, and the start selection comes from
        // the trickplay rules, so manual and keep-initial settings are not applied here.
        final TrickplayConfiguration trickplayConfiguration = context.getTrickplayConfiguration();
        if (trickplayConfiguration != null) {
            TrickplayStrategy trickplayStrategy = new TrickplayStrategy(this, trickplayConfiguration, target);
            this.strategy = trickplayStrategy;
            // Ensure we pick our trickplay quality track already from start
            this.currentSelection = trickplayStrategy.createTrickplaySelection();
        } else {
            this.strategy = target;

            // Set an initial selection based on config values
            if (abrConfiguration.manualSelection != null) {
                // Reason 2 marks the selection as manual; updateSelectedTrack and
                // evaluateQueueSize then leave it unchanged. A format that matches no track yields
                // index -1 here.
                this.currentSelection = new Selection(findManualTrackIndex(abrConfiguration), 2, "", -1);
            }

            // Covers both no manual format and a manual format that matched nothing;
            // Long.MIN_VALUE as the time and null iterators give the strategy no timing or segment
            // data for this first pick.
            if (currentSelection.index < 0) {
                this.currentSelection = target.selectTrack(0, 0, Long.MIN_VALUE, null);
            }

            // Relabelling the start selection with reason 2 freezes it, because
            // updateSelectedTrack returns early for reason 2 while keepInitialSelection is set.
            if (abrConfiguration.keepInitialSelection) {
                this.currentSelection = currentSelection.withReason(2, "Keep-Initial");
            }
        }
    }

    /**
     * A negative value is how strategies mark an initial or manual selection, so the log then
     * shows the configured maximum initial bitrate instead of an estimate.
     */
    private static String formatEstimate(long estimateBps, AbrConfiguration configuration) {
        final String result;
        if (estimateBps < 0) {
            result = StringUtils.formatBandwidth(configuration.maxInitialBitrate) + " (Initial)";
        } else {
            result = StringUtils.format(Locale.ENGLISH, "%s (Effective: %s Fraction: %.2f)", StringUtils.formatBandwidth((long) (estimateBps * (1.0 - configuration.bandwidthFraction + 1.0))), StringUtils.formatBandwidth(estimateBps), configuration.bandwidthFraction);
        }
        return result != null ? result : "UNKNOWN";
    }

    /**
     * Capacity and the load control's min and max buffer are microsecond values shown as
     * durations; without load-control stats only the capacity appears.
     */
    private static String formatCapacity(long capacity, BufferLoadControl bufferStats) {
        if (bufferStats != null) {
            return String.format("C:%s|Min:%s|Max:%s",
                    StringUtils.formatDuration(capacity, TimeUnit.MICROSECONDS),
                    StringUtils.formatDuration(bufferStats.getMinBufferUs(), TimeUnit.MICROSECONDS),
                    StringUtils.formatDuration(bufferStats.getMaxBufferUs(), TimeUnit.MICROSECONDS));
        }
        return String.format("C:%s", StringUtils.formatDuration(capacity, TimeUnit.MICROSECONDS));
    }

    /**
     * Returns the first track whose width, height, bitrate, codecs and frame rate equal the
     * configured manual format, or -1 after logging a warning when none does.
     */
    private int findManualTrackIndex(AbrConfiguration configuration) {
        if (configuration.manualSelection == null) {
            return -1;
        }

        for (int i = 0; i < length; i++) {
            final Format format = getFormat(i);
            if (isSameFormat(configuration.manualSelection, format)) {
                return i;
            }
        }

        Log.w("VideoTrackSelection", "No format matches manual format selection: " + describeFormat(configuration.manualSelection));
        return -1;
    }

    /**
     * Builds a one-line summary such as "1280x720 @ <bitrate> <codecs> 25.00 fps" for logs, using
     * ENGLISH so the decimal point does not depend on the device locale.
     */
    private static String describeFormat(Format format) {
        if (format == null) {
            return "Format{null}";
        }

        final String result = StringUtils.format(Locale.ENGLISH, "%dx%d @ %s %s %.2f fps", format.width, format.height, StringUtils.formatBitrate(format.bitrate), format.codecs, format.frameRate);
        return result != null ? result : "";
    }

    /**
     * Lets the factory take over this selection's bandwidth estimator; strategies that keep none
     * return null here.
     */
    private BandwidthEstimator getSourceFactory() {
        return this.strategy.getSource();
    }

    @Override
    public Object getSelectionData() {
        return null;
    }

    @Override
    public void o() {
        // Unused.
    }

    /**
     * The strategy hooks run after the base class, letting a strategy register its estimator with
     * the controller's bandwidth proxy while enabled.
     */
    @Override
    public void enable() {
        super.enable();
        this.strategy.onEnable();
    }

    /**
     * Mirrors enable: the strategy takes its estimator back off the controller's bandwidth proxy.
     */
    @Override
    public void disable() {
        super.disable();
        this.strategy.onDisable();
    }

    @Override
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List chunkQueue, ChunkIterator[] chunkIterators) {
        // In manual selection always keep the selection as is but update the bandwidth/capacity statistics
        AbrConfiguration config = context.getAbrConfiguration();
        // A manual or kept-initial selection is never replaced; only the log line and the listener
        // notification run, with the live bandwidth estimate instead of a strategy value.
        if (currentSelection.reason == 2 && (config.manualSelection != null || config.keepInitialSelection)) {
            logSelection(bufferedDurationUs);
            if (context.controller != null) {
                final long bandwidthEstimate = context.controller.getBandwidthEstimate();
                final PlayerListeners listeners = context.controller.getEventDispatcher();
                listeners.notifyTrackSelection(context.controller, currentSelection.index, 2, "Manual Selection", bufferedDurationUs, bandwidthEstimate);
            }
            return;
        }

        final long nowMs = SystemClock.elapsedRealtime();
        // When evaluateQueueSize has just reselected, that result is kept so the strategy is not
        // asked twice for the same decision.
        if (!reselectPending) {
            currentSelection = strategy.selectTrack(playbackPositionUs, bufferedDurationUs, nowMs, chunkIterators);
        }

        // Example: with tracks 0..3 and track 2 blocklisted, the first loop steps down to 1; if 0,
        // 1 and 2 were all unusable it would search up from 2 and find 3. If no usable track
        // exists in either direction, the strategy's choice stays as is.
        if (isBlocklisted(currentSelection.index, nowMs) || isDisabledTrack(currentSelection.index)) {
            // Look for the nearest track that is neither blocklisted nor disabled, lower indices first
            int newTrackIndex = currentSelection.index;

            while (newTrackIndex >= 0 && (isBlocklisted(newTrackIndex, nowMs) || isDisabledTrack(newTrackIndex))) {
                newTrackIndex--;
            }

            if (newTrackIndex < 0) {
                newTrackIndex = currentSelection.index;
                while (newTrackIndex < length() && (isBlocklisted(newTrackIndex, nowMs) || isDisabledTrack(newTrackIndex))) {
                    newTrackIndex++;
                }
            }

            if (newTrackIndex >= 0 && newTrackIndex < length()) {
                // The reason is taken from the original track index, and the strategy's bandwidth
                // value carries over unchanged.
                currentSelection = new Selection(newTrackIndex, getReasonForTrack(currentSelection.index), "Current selection blocklisted switch from " + currentSelection.index + " to " + newTrackIndex, currentSelection.durationUs);
            }
        }

        logSelection(bufferedDurationUs);

        if (context.controller != null) {
            final PlayerListeners listeners = context.controller.getEventDispatcher();
            final long duration = currentSelection.durationUs;
            // The last argument is the strategy's bandwidth value, or the configured maximum
            // initial bitrate when the selection marked it as unknown with a negative number.
            listeners.notifyTrackSelection(context.controller, currentSelection.index, currentSelection.reason, currentSelection.reasonText, bufferedDurationUs, duration < 0 ? config.maxInitialBitrate : duration);
        }
    }

    private void logSelection(long bufferedDurationUs) {
        final AbrConfiguration configuration = context.getAbrConfiguration();
        final BufferLoadControl bufferStats = context.getBufferStats();
        // Fields in order: trigger and reason text, buffered capacity, allocator fill, estimate,
        // the quality increase and decrease thresholds, selected index out of track count, and the
        // selected format.
        Log.i("VideoTrackSelection", StringUtils.format(Locale.ENGLISH, "Track selection [T: %s (%s)] [BT: %s] [BM: %s] [BE: %s] [SB: %s/%s] [I: %d/%d] [F: %s]", Defaults.triggerName(currentSelection.reason), currentSelection.reasonText,
                formatCapacity(bufferedDurationUs, bufferStats),
                formatBufferStats(bufferStats), formatEstimate(currentSelection.durationUs, configuration),
                StringUtils.formatDuration(configuration.minDurationForQualityIncreaseUs, TimeUnit.MICROSECONDS), StringUtils.formatDuration(configuration.maxDurationForQualityDecreaseUs, TimeUnit.MICROSECONDS),
                currentSelection.index, tracks.length,
                describeFormat(getSelectedFormat())
        ));
    }

    /**
     * Compares only width, height, bitrate, codecs and frame rate, so formats differing in other
     * fields still match; neither argument may be null.
     */
    static boolean isSameFormat(Format a, Format b) {
        return a.width == b.width
                && a.height == b.height
                && a.bitrate == b.bitrate
                && Util.areEqual(a.codecs, b.codecs)
                && a.frameRate == b.frameRate;
    }

    /**
     * Returns false when the format is not in this group. An already blocklisted track returns
     * true without being blocklisted again; otherwise the blocklist result is both returned and
     * kept in abortRequested for evaluateQueueSize.
     */
    boolean tryAbort(Format format, long durationMs, int state) {
        int index = indexOf(format);
        if (index == -1) {
            return false;
        }
        final long nowMs = SystemClock.elapsedRealtime();
        final boolean blocklisted = isBlocklisted(index, nowMs);
        if (!blocklisted) {
            // Only if the track is not yet blocklisted
            return abortRequested = blocklist(index, durationMs, state);
        }

        return true;
    }

    /**
     * Out-of-range indices, including -1, count as disabled so the fallback search in
     * updateSelectedTrack steps past them.
     */
    boolean isDisabledTrack(int index) {
        if (index < 0 || index >= disabledTracks.length) {
            return true;
        }
        return disabledTracks[index];
    }

    /**
     * Only relevant while the current reason is 2: then any format that is null, comes with
     * another reason, or differs from the selected format counts as a mismatch. Under any other
     * reason this is always false.
     */
    boolean isManualMismatch(Format format, int selectionReason) {
        if (getSelectionReason() == 2) {
            if (format != null && selectionReason == 2) {
                return !Util.areEqual(format, getSelectedFormat());
            }
            return true;
        }

        return false;
    }

    /**
     * Shows allocated bytes as a share of the target buffer size, for example 3 MB allocated of a
     * 6 MB target gives "50.00%", plus both byte counts; without an allocator the result is empty.
     */
    private static String formatBufferStats(BufferLoadControl bufferStats) {
        String result = null;
        if (bufferStats != null && bufferStats.getAllocator() != null) {
            final int target = bufferStats.getTargetBufferSize();
            result = StringUtils.format(Locale.ENGLISH, "%.2f%% C:%s|T:%s", ((double) bufferStats.getAllocator().getTotalBytesAllocated() / (double) target * 100), StringUtils.formatBytes(bufferStats.getAllocator().getTotalBytesAllocated()), StringUtils.formatBytes(target));
        }
        return result != null ? result : "";
    }

    @Override
    public int getSelectionReason() {
        return currentSelection.reason;
    }

    /**
     * Returns how many queued chunks to keep. Synchronized because it both reads and replaces
     * currentSelection and reselectPending.
     */
    @Override
    public synchronized int evaluateQueueSize(long playbackPositionUs, List queue) {
        if (queue.isEmpty() || currentSelection.reason == 2) {
            // No queue reductions for an empty queue or a manual selection
            reselectPending = false;
            return queue.size();
        }

        AbrConfiguration configuration = context.getAbrConfiguration();
        float playbackSpeed = context.getPlaybackSpeed();
        int queueSize = queue.size();
        // Media time from the playback position to the end of the last queued chunk, scaled by
        // playback speed, gives the buffered duration used for the checks below.
        long bufferedDurationUs = Util.getMediaDurationForPlayoutDuration(((QueuedChunk) queue.get(queueSize - 1)).endTimeUs - playbackPositionUs, playbackSpeed);

        // Low-resolution chunks are only worth discarding when enough media is buffered to retain
        // after the discard.
        boolean checkForSd = bufferedDurationUs >= configuration.minDurationToRetainAfterDiscardUs;
        boolean trackBlocked = trackCount != 0 && trackCount != this.tracks.length;
        // Only check if we have a case where we either identify SD tracks, have blocked tracks or an abort was requested
        if (checkForSd || trackBlocked || abortRequested) {

            // The fresh selection is stored and reselectPending set, so the following
            // updateSelectedTrack keeps it instead of selecting again.
            currentSelection = strategy.selectTrack(playbackPositionUs, bufferedDurationUs, SystemClock.elapsedRealtime(), null);
            reselectPending = true;
            Format currentFormat = getFormat(currentSelection.index);
            if (currentSelection.reason != 2) {
                for (int i = 0; i < queueSize; i++) {
                    QueuedChunk chunk = (QueuedChunk) queue.get(i);
                    Format format = chunk.trackFormat;
                    // Only chunks that start after the playback position can be discarded; the
                    // returned index is how many chunks from the head are kept.
                    if (playbackPositionUs < chunk.startTimeUs) {
                        int track = indexOf(format);

                        // Drop chunks of a disabled track as soon as another track is usable
                        if (trackBlocked && track != -1 && isDisabledTrack(track)) {
                            long time = SystemClock.elapsedRealtime();
                            for (int j = 0; j < disabledTracks.length; j++) {
                                if (!disabledTracks[j] && !isBlocklisted(j, time)) {
                                    Log.d("VideoTrackSelection", "Disabled track: reduced queue size from " + queueSize + " to " + i);
                                    return i;
                                }
                            }
                        }

                        // An abort request cuts the queue at the first upcoming chunk of a
                        // blocklisted track and is consumed by clearing abortRequested.
                        if (track != -1 && abortRequested) {
                            long time = SystemClock.elapsedRealtime();
                            if (isBlocklisted(track, time)) {
                                abortRequested = false;
                                return i;
                            }
                        }

                        // Example: with 10 s to retain, a 640x360 chunk starting 12 s ahead with a
                        // lower bitrate than a 1280x720 current format is dropped along with every
                        // chunk after it. Formats with unknown size (-1) are never dropped here.
                        if (checkForSd && trackCount > 1
                                && Util.getMediaDurationForPlayoutDuration(chunk.startTimeUs - playbackPositionUs, playbackSpeed) >= configuration.minDurationToRetainAfterDiscardUs
                                && format.bitrate < currentFormat.bitrate && format.height !=
                                -1 && format.height < 720 && format.width != -1 && format.width < 1280 && format.height < currentFormat.height) {
                            Log.d("VideoTrackSelection", "SD track: reduced queue size from " + queueSize + " to " + i);
                            return i;
                        }
                    }
                }
            }
        } else {
            // Without any reason to reselect, a stale pending flag is cleared so
            // updateSelectedTrack asks the strategy again.
            reselectPending = false;
        }
        return queueSize;
    }

    @Override
    public int getSelectedIndex() {
        return currentSelection.index;
    }

    /**
     * Immutable result of a strategy: track index, numeric reason, text for logs, and in the last
     * field the bandwidth value the strategy used, or a negative number when there was none.
     */
    private static class Selection {

        private final int index;
        private final int reason;
        private final String reasonText;
        private final long durationUs;

        private Selection(int index, int reason, String reasonText, long durationUs) {
            this.index = index;
            this.reason = reason;
            this.reasonText = reasonText;
            this.durationUs = durationUs;
        }

        /**
         * Keeps index and bandwidth value and only replaces the reason, as used to freeze the
         * start selection.
         */
        Selection withReason(int reason, String reasonText) {
            return new Selection(index, reason, reasonText, durationUs);
        }
    }

    /**
     * Inner class so strategies can read the enclosing selection's current state and context
     * directly; owner refers to the same selection.
     */
    private abstract class AbrStrategy {

        AdaptiveTrackSelection owner;

        AbrStrategy(AdaptiveTrackSelection owner) {
            this.owner = owner;
        }

        /**
         * Check if the current download should be aborted.
         *
         * @return true if the current download should be aborted.
         */
        abstract boolean shouldAbort(long playbackRate, long bufferedDurationUs, long downloadedBytes);

        /**
         * Return a new selection.
         *
         * @param playbackPositionUs The current playback position in microseconds.
         * @param bufferedDurationUs The duration of media that's currently buffered.
         * @param nowMs              Current elapsed realtime in milliseconds.
         * @param iterators The current chunk iterators.
         * @return The new selection.
         */
        abstract Selection selectTrack(long playbackPositionUs, long bufferedDurationUs, long nowMs, ChunkIterator[] iterators);

        /**
         * Default hooks do nothing; strategies with their own estimator override them to attach it
         * to the controller's bandwidth proxy.
         */
        void onEnable() {
        }

        void onDisable() {
        }

        /**
         * Null means the strategy keeps no estimator of its own.
         */
        BandwidthEstimator getSource() {
            return null;
        }
    }

    private class BandwidthStrategy extends AbrStrategy {

        private final BandwidthEstimator delegate;

        /**
         * The estimator is picked in priority order: one already attached to the controller's
         * bandwidth proxy, then a passed DelegatingPlaybackSource, otherwise a new one built from
         * the configured percentile weight and initial bitrate.
         */
        BandwidthStrategy(AdaptiveTrackSelection owner, BandwidthEstimator bandwidthMeter) {
            super(owner);
            if (context.controller != null && context.controller.getBandwidthProxy().getDelegate() != null) {
                this.delegate = context.controller.getBandwidthProxy().getDelegate();
            } else if (bandwidthMeter instanceof DelegatingPlaybackSource) {
                delegate = bandwidthMeter;
            } else {
                this.delegate = new DelegatingPlaybackSource(new DefaultBandwidthEstimator.Builder(PlayerSDK.getContext())
                        .setPercentileWeight(context.getAbrConfiguration().percentileWeight)
                        .setInitialBitrateEstimate(context.getAbrConfiguration().maxInitialBitrate).build(), context.controller, context.getAbrConfiguration().useCMSD);
            }
        }

        @Override
        public Selection selectTrack(long playbackPositionUs, long bufferedDurationUs, long nowMs, ChunkIterator[] iterators) {
            int selectedIndex = currentSelection.index;
            AbrConfiguration configuration = owner.context.getAbrConfiguration();

            // An estimate equal to the configured maximum initial bitrate is taken to mean no real
            // measurement exists yet.
            long bandwidth = delegate.getBitrateEstimate();

            String reasonText = "Bandwidth Based";
            boolean initial = bandwidth == configuration.maxInitialBitrate;
            if (!initial) {
                // Only measured estimates are scaled by the fraction; for example 4 Mbps with
                // fraction 0.75 leaves 3 Mbps.
                long effectiveBandwidth = (long) (bandwidth * configuration.bandwidthFraction);
                bandwidth = effectiveBandwidth;
            }

            if (initial || configuration.keepInitialSelection) {
                final int initialIndex = configuration.initialTrackSelection;
                // -1000 selects the last, lowest-quality track and -2000 track 0; other negative
                // values fall through to bandwidth-based selection.
                if (initialIndex == -1000) {
                    return new Selection(owner.tracks.length - 1, 1, "Manual initial Lowest Quality", -1);
                } else if (initialIndex == -2000) {
                    return new Selection(0, 1, "Manual initial Highest Quality", -1);
                } else if (initialIndex >= 0) {
                    return new Selection(initialIndex, 1, "Manual initial Index " + configuration.initialTrackSelection, -1);
                }
            }

            // Pick the first track whose bitrate at the current playback speed fits the bandwidth, else the last one
            float playbackSpeed = owner.context.getPlaybackSpeed();
            int candidate = 0;
            for (int i = 0; i < owner.length; i++) {
                // Example: bitrates 5, 3 and 1 Mbps at speed 1.0 with 3 Mbps available give index
                // 1; at speed 2.0 only the 1 Mbps track fits (2 Mbps) and index 2 is chosen. If
                // none fits, the last track is kept.
                if (Math.round(owner.getFormat(i).bitrate * playbackSpeed) <= bandwidth) {
                    candidate = i;
                    break;
                }
                candidate = i;
            }

            if (selectedIndex >= 0) {
                Format currentFormat = owner.getFormat(selectedIndex);
                Format selectedFormat = owner.getFormat(candidate);

                // Hysteresis: a step up waits until enough is buffered, and a step down is skipped
                // while the buffer is already large; the current index is kept in both cases.
                if (selectedFormat.bitrate > currentFormat.bitrate && bufferedDurationUs < configuration.minDurationForQualityIncreaseUs) {
                    return new Selection(selectedIndex, 3, "Unchanged because Buffer < Min-Duration-For-Quality-Increase", bandwidth);
                } else if (selectedFormat.bitrate < currentFormat.bitrate && bufferedDurationUs >= configuration.maxDurationForQualityDecreaseUs) {
                    return new Selection(selectedIndex, 3, "Unchanged because Buffer >= Max-Duration-For-Quality-Decrease", bandwidth);
                }
            }

            // Reason 1 marks an initial-estimate choice with a negative bandwidth value; measured
            // choices use reason 3 with the scaled bandwidth.
            return new Selection(candidate, !initial ? 3 : 1, reasonText, initial ? -1 : bandwidth);
        }

        @Override
        boolean shouldAbort(long playbackRate, long bufferedDurationUs, long downloadedBytes) {
            return false;
        }

        @Override
        void onDisable() {
            // A BandwidthMeterWrapper is never attached to or detached from the proxy.
            if (!(delegate instanceof BandwidthMeterWrapper)) {
                if (context.controller != null) {
                    context.controller.getBandwidthProxy().setDelegate(null);
                }
            }
        }

        @Override
        void onEnable() {
            if (!(delegate instanceof BandwidthMeterWrapper)) {
                if (context.controller != null) {
                    context.controller.getBandwidthProxy().setDelegate(delegate);
                }
            }
        }

        @Override
        BandwidthEstimator getSource() {
            return this.delegate;
        }

    }

    private class CabrStrategy extends AbrStrategy {

        /**
         * Supplies both the bitrate estimate and the raw samples passed to the external algorithm.
         */
        private final AdaptiveBandwidthMeter cabrSource;
        /**
         * Null when initialisation failed, in which case selectTrack always returns track 0.
         */
        private CommonAbr abrAlgorithm;
        /**
         * Despite the name, filled with the chunk length in microseconds divided by 1000.
         */
        long segmentDurationSec = 0;
        /**
         * Target index in C-ABR order set by shouldAbort; -1 means no pending abort. The next
         * selectTrack applies and clears it.
         */
        private long abortIndex = -1;
        /**
         * Shared algorithm input and output, updated under this strategy's lock by selectTrack and
         * shouldAbort.
         */
        private State state = new State();

        CabrStrategy(AdaptiveTrackSelection owner, BandwidthEstimator bandwidthMeter) {
            super(owner);

            // CABR tells lowest quality as index 0 but ExoPlayer tells it the other way around
            for (int i = owner.length - 1; i >= 0; i--) {
                state.addFormat(toCabrFormat(owner.getFormat(i)));
            }

            if (bandwidthMeter instanceof AdaptiveBandwidthMeter) {
                this.cabrSource = (AdaptiveBandwidthMeter) bandwidthMeter;
            } else {
                this.cabrSource = new AdaptiveBandwidthMeter.Builder()
                        .setDefaultBitrateEstimate(context.getAbrConfiguration().maxInitialBitrate)
                        .setEstimateFraction(context.getAbrConfiguration().bandwidthFraction)
                        .setPercentileWeight(context.getAbrConfiguration().percentileWeight)
                        .setPercentile(context.getAbrConfiguration().percentile)
                        .setBytesThreshold(context.getAbrConfiguration().bytesThreshold)
                        .setTimeThreshold(context.getAbrConfiguration().timeThresholdMs)
                        .setMinSampledBytes(context.getAbrConfiguration().minSampledBytes)
                        .setPlayerController(context.controller)
                        .setEstimateListener(new AdaptiveBandwidthMeter.EstimateListener() {
                            @Override
                            public void onBandwidthSample(long elapsedMs, long bytes, long bitrateEstimate) {
                                final AbrConfiguration configuration = context.getAbrConfiguration();
                                if (currentSelection.reason == 2 && configuration != null && configuration.manualSelection != null) {
                                    return;
                                }

                                // Samples go to the selection's outer strategy, which may be a
                                // trickplay wrapper, and a positive answer aborts the current load
                                // on the player's stream.
                                if (strategy.shouldAbort(bitrateEstimate, bytes, elapsedMs)) {
                                    if (context.exoPlayer != null) {
                                        MediaStream stream = context.exoPlayer.getStream();
                                        if (stream != null) {
                                            stream.abortLoading();
                                        }
                                    }
                                }
                            }
                        })
                        .setCmsdEnabled(context.getAbrConfiguration().useCMSD)
                        .build();
            }

            this.abrAlgorithm = new CommonAbr();
            Configuration configuration = new Configuration();
            configuration.set("minDurationQualityIncreaseMs", String.valueOf(TimeUtils.usToMs(context.getAbrConfiguration().minDurationForQualityIncreaseUs)));
            configuration.set("maxDurationQualityDecreaseMs", String.valueOf(TimeUtils.usToMs(context.getAbrConfiguration().maxDurationForQualityDecreaseUs)));
            configuration.set("abortedDownloadPenalty", "0.2");
            configuration.set("abortedDownloadRecovery", "0.05");
            configuration.set("bufferDegradationPenalty", String.valueOf(context.getAbrConfiguration().degradationPenalty));
            configuration.set("bufferDegradationRecovery", String.valueOf(context.getAbrConfiguration().degradationRecovery));
            configuration.set("bufferDegradationSampleSize", String.valueOf(context.getAbrConfiguration().minDegradationSamples));
            configuration.set("bufferDegregationSlope", "-0.05");
            configuration.set("bandwidthFractionWhenBelowMinDuration", "1.0");
            configuration.set("permitMultipleAborts", "false");
            // A false result from init leaves the strategy running without the algorithm instead
            // of failing construction.
            if (!this.abrAlgorithm.init("NBA", configuration)) {
                Log.e("VideoTrackSelection", "Can't create common NBA algorithm, the ABR will not work");
                this.abrAlgorithm = null;
            }
        }

        @Override
        BandwidthEstimator getSource() {
            return this.cabrSource;
        }

        @Override
        public Selection selectTrack(long playbackPositionUs, long bufferedDurationUs, long nowMs, ChunkIterator[] iterators) {
            if (abrAlgorithm == null) {
                return new Selection(0, 0, "No C-ABR library loaded", -1);
            }

            BitrateInfo info = cabrSource.getBitrateInfo();

            // Example: with 5 tracks and initialTrack 1, C-ABR state index becomes 3 and the
            // player index stays 1; an index past the end keeps the player index but sets state
            // index 0.
            if (info.isInitial() || context.getAbrConfiguration().keepInitialSelection) {
                synchronized (this) {
                    final int initialTrack = context.getAbrConfiguration().initialTrackSelection;
                    if (initialTrack == -1000) {
                        state.setCurrentIndex(0);
                        return new Selection(owner.tracks.length - 1, 1, "Manual initial Lowest Quality", -1);
                    } else if (initialTrack == -2000) {
                        state.setCurrentIndex(owner.tracks.length - 1);
                        return new Selection(0, 1, "Manual initial Highest Quality", -1);
                    } else if (initialTrack >= 0) {
                        if (initialTrack < owner.tracks.length) {
                            // CABR tells lowest quality as index 0 but ExoPlayer tells it the other way around
                            state.setCurrentIndex(owner.tracks.length - 1 - initialTrack);
                        } else {
                            Log.w("VideoTrackSelection", "Can not translate initial track selection " + initialTrack + " to valid format. Using index 0 for internal selection");
                            state.setCurrentIndex(0);
                        }
                        return new Selection(initialTrack, 1, "Manual initial Index " + initialTrack, -1);
                    }
                }
            }

            final long effectiveBandwidth = cabrSource.getBitrateEstimate();

            // Read once outside the lock and again inside, so only one caller applies a pending
            // abort. A change of index counts as a switch, and the abort result uses reason 10100.
            if (abortIndex >= 0) {
                synchronized (this) {
                    long localAbortIndex = abortIndex;
                    if (localAbortIndex >= 0) {
                        if (localAbortIndex != state.getCurrentIndex()) {
                            state.setSwitchCount(state.getSwitchCount() + 1);
                        }
                        state.setPreviousIndex(state.getCurrentIndex());
                        state.setCurrentIndex((int) localAbortIndex);
                        abortIndex = -1;
                        return new Selection(translateIndex(localAbortIndex), 10100, "C-ABR " + state.getTrigger(), effectiveBandwidth);
                    }
                }
            }

            // Feed segment duration
            if (iterators != null) {
                // The first iterator that advances and has non-negative start and end times sets
                // the segment duration; later iterators are ignored.
                for (ChunkIterator iterator : iterators) {
                    if (iterator != null) {
                        if (iterator.next()) {
                            long startTime = iterator.getChunkStartTimeUs();
                            long endTime = iterator.getChunkEndTimeUs();
                            if (startTime >= 0 && endTime >= 0) {
                                segmentDurationSec = (endTime - startTime) / 1000L;
                                break;
                            }
                        }
                    }
                }
            }

            boolean nearLiveEdge = false;
            boolean isActive = true;
            long liveLatency = 0;
            boolean buffering = false;

            synchronized (this) {
                PlayerController controller = context.controller;
                if (controller != null) {
                    nearLiveEdge = controller.isNearLiveEdge();
                    liveLatency = controller.getLiveLatencyUs() / 1000L;
                    // Only pausing or playing counts as active; buffering also forces the buffer
                    // level to zero below.
                    isActive = controller.getPlayerState() == PlayerController.State.Pausing || controller.getPlayerState() == PlayerController.State.Playing;
                    buffering = controller.getPlayerState() == PlayerController.State.Buffering;
                }

                state.setNearLiveEdge(nearLiveEdge);
                state.setPlaybackSpeed(context.getPlaybackSpeed());
                state.setBufferCapacity(context.getBufferConfiguration().bufferCapacity);
                state.setLiveLatencyMs(liveLatency);
                state.setSafeBufferSizeMs(TimeUtils.usToMs(context.getAbrConfiguration().safeBufferSizeUs));
                state.setSegmentDuration(segmentDurationSec);
                state.setDownloadTimeFactor(context.getAbrConfiguration().downloadTimeFactor);

                state.setTimestampMs(nowMs);
                state.setPlaybackPositionMs(TimeUtils.usToMs(playbackPositionUs));
                // The previous buffer level must be saved before the new level is written, so the
                // algorithm can see the change between calls.
                state.setPreviousBufferLevel(state.getBufferLevel());
                state.setActive(isActive);

                if (buffering) {
                    state.setBufferLevelMs(0);
                } else {
                    state.setBufferLevelMs(TimeUtils.usToMs(bufferedDurationUs));
                }

                state.setMeasurementState(cabrSource.getMeasurementState());

                // The result is a C-ABR index despite the variable name; it is recorded in the
                // state and translated back before returning.
                long targetBitrate = abrAlgorithm.selectIndex(state, cabrSource.getSamples());

                if (iterators == null) {
                    state.setDownloadedBytes(0);
                }

                // Sample count is reset after each decision; downloaded bytes only when no
                // iterators were passed.
                state.setSampleCount(0);

                if (targetBitrate != state.getCurrentIndex()) {
                    state.setSwitchCount(state.getSwitchCount() + 1);
                }

                state.setPreviousIndex(state.getCurrentIndex());
                state.setCurrentIndex((int) targetBitrate);

                // While the estimate is still initial the reason is 1 and the bandwidth value -1,
                // otherwise reason 3 with the current estimate.
                return new Selection(translateIndex(targetBitrate), info.isInitial() ? 1 : 3, "C-ABR " + state.getTrigger(), info.isInitial() ? -1 : effectiveBandwidth);
            }
        }

        /**
         * Only bitrate, width and height go to the algorithm.
         */
        private com.branovex.abr.gen.Format toCabrFormat(Format format) {
            com.branovex.abr.gen.Format cabrFormat = new com.branovex.abr.gen.Format();
            cabrFormat.setBitrate(format.bitrate);
            cabrFormat.setHeight(format.height);
            cabrFormat.setWidth(format.width);
            return cabrFormat;
        }

        /**
         * Example: with 4 tracks, C-ABR index 0 maps to 3 and 3 maps to 0; a negative index falls
         * back to the last track and a too-large one to track 0.
         */
        private int translateIndex(long cabrIndex) {
            // CABR tells lowest quality as index 0 but ExoPlayer tells it the other way around
            if (cabrIndex < 0) {
                Log.w("VideoTrackSelection", "Can not translate index " + cabrIndex + " to format. Using highest quality index " + (owner.length - 1));
                return owner.length - 1;
            } else if (cabrIndex >= owner.length) {
                Log.w("VideoTrackSelection", "Can not translate index " + cabrIndex + " to format. Using lowest quality index 0");
                return 0;
            }
            return (owner.length - 1) - ((int) cabrIndex);
        }

        @Override
        boolean shouldAbort(long playbackRate, long bufferedDurationUs, long downloadedBytes) {
            // Holds the controller's local buffer duration in microseconds, not a bandwidth; a
            // negative value skips the check.
            long localBandwidth = 0;
            if (context.controller != null) {
                localBandwidth = context.controller.getLocalBufferDurationUs();
                if (localBandwidth < 0L) {
                    // Skip the abort check while the local value is unknown
                    return false;
                }
            }

            synchronized (this) {
                boolean nearLiveEdge = false;
                long liveLatency = 0;
                if (context.controller != null) {
                    nearLiveEdge = context.controller.isNearLiveEdge();
                    liveLatency = context.controller.getLiveLatencyUs() / 1000L;
                }

                state.setNearLiveEdge(nearLiveEdge);
                state.setPlaybackSpeed(context.getPlaybackSpeed());
                state.setBufferCapacity(context.getBufferConfiguration().bufferCapacity);
                state.setLiveLatencyMs(liveLatency);
                state.setSafeBufferSizeMs(TimeUtils.usToMs(context.getAbrConfiguration().safeBufferSizeUs));
                state.setSegmentDuration(segmentDurationSec);
                state.setDownloadTimeFactor(context.getAbrConfiguration().downloadTimeFactor);

                final long now = SystemClock.elapsedRealtime();
                state.setTimestampMs(now);
                state.setPreviousBufferLevel(state.getBufferLevel());

                if (context.controller != null) {
                    state.setPlaybackPositionMs(TimeUtils.usToMs(context.controller.getPlaybackPositionUs()));
                    state.setBufferLevelMs(TimeUtils.usToMs(localBandwidth));
                }

                state.setMeasurementState(cabrSource.getMeasurementState());

                int currentIndex = state.getCurrentIndex();
                long targetBitrate;
                if (abrAlgorithm != null) {
                    // Without the algorithm the current index is kept, so no abort is ever
                    // requested.
                    targetBitrate = abrAlgorithm.checkAbort(state, cabrSource.getSamples(), playbackRate, bufferedDurationUs, downloadedBytes);
                } else {
                    targetBitrate = currentIndex;
                }

                String trigger = state.getTrigger();
                // An abort is only accepted with a trigger reason; the target is stored for the
                // next selectTrack, and any other outcome clears a pending target.
                if (targetBitrate != currentIndex && trigger != null) {
                    Log.w("VideoTrackSelection", "Abort download with trigger " + trigger + " buffer " + state.getBufferLevel() + " local " + localBandwidth + " Estimate: " + StringUtils.formatBandwidth(cabrSource.getCurrentEstimate()));
                    abortIndex = targetBitrate;
                    return true;
                } else if (targetBitrate != currentIndex && trigger == null) {
                    Log.w("VideoTrackSelection", "Ignoring abort request without a trigger reason. The abort wanted to switch from " + currentIndex + " to " + targetBitrate);
                }
                abortIndex = -1;
            }
            return false;
        }

        @Override
        void onDisable() {
            if (context.controller != null) {
                context.controller.getBandwidthProxy().setDelegate(null);
            }
        }

        @Override
        void onEnable() {
            if (context.controller != null) {
                context.controller.getBandwidthProxy().setDelegate(cabrSource);
            }
        }

    }

    private class IteratingStrategy extends AbrStrategy {

        /**
         * Starts at -1 so the first call wraps to the last track.
         */
        int cursor = -1;

        IteratingStrategy(AdaptiveTrackSelection owner) {
            super(owner);
        }

        @Override
        public Selection selectTrack(long playbackPositionUs, long bufferedDurationUs, long nowMs, ChunkIterator[] iterators) {
            if (--cursor < 0) {
                cursor = owner.tracks.length - 1;
            }
            return new Selection(cursor, 3, "Iterating", 0);
        }

        @Override
        boolean shouldAbort(long playbackRate, long bufferedDurationUs, long downloadedBytes) {
            return false;
        }

    }

    private class FlipStrategy extends AbrStrategy {

        int lastIndex = -1;

        FlipStrategy(AdaptiveTrackSelection owner) {
            super(owner);
        }

        @Override
        public Selection selectTrack(long playbackPositionUs, long bufferedDurationUs, long nowMs, ChunkIterator[] iterators) {
            if (lastIndex == -1 || lastIndex == 0) {
                lastIndex = owner.length - 1;
            } else {
                lastIndex = 0;
            }
            return new Selection(lastIndex, 3, "Flip", 0);
        }

        @Override
        boolean shouldAbort(long playbackRate, long bufferedDurationUs, long downloadedBytes) {

            return false;
        }

    }

    private class TrickplayStrategy extends AbrStrategy {

        /**
         * Decides between a fixed trickplay track and delegating to the regular strategy.
         */
        private final TrickplayConfiguration trickplayConfiguration;
        private AbrStrategy delegate;
        private final BandwidthEstimator source;
        private Selection cachedSelection;

        TrickplayStrategy(AdaptiveTrackSelection owner, TrickplayConfiguration trickplayConfiguration, AbrStrategy delegate) {
            super(owner);
            this.trickplayConfiguration = trickplayConfiguration;

            // Use the regular algorithm only for a bitrate limit without an explicit trickplay track
            if (trickplayConfiguration.maxTrackBitrate != 0
                    && trickplayConfiguration.maxTrackBitrate != Integer.MAX_VALUE
                    && trickplayConfiguration.trickplayTrack == null) {
                this.delegate = delegate;
            } else {
                this.delegate = null;
            }

            // Taken from the wrapped strategy even when it is not kept as delegate, so the factory
            // still receives its estimator.
            this.source = delegate.getSource();
        }

        @Override
        BandwidthEstimator getSource() {
            return source;
        }

        @Override
        public Selection selectTrack(long playbackPositionUs, long bufferedDurationUs, long nowMs, ChunkIterator[] iterators) {
            // Without a delegate the first computed selection is cached and returned on every
            // later call.
            if (delegate == null) {
                if (cachedSelection == null) {
                    cachedSelection = createTrickplaySelection();
                }

                return cachedSelection;
            } else {
                return delegate.selectTrack(playbackPositionUs, bufferedDurationUs, nowMs, iterators);
            }
        }

        /**
         * A configured trickplay track wins if one of the group's formats matches it. Otherwise
         * maxBitrate 0 picks the last track, Integer.MAX_VALUE track 0, and any other limit the
         * first track at or below it, else the last one; for example 5, 3 and 1 Mbps with a 2 Mbps
         * limit give index 2.
         */
        Selection createTrickplaySelection() {
            final int count = owner.length();
            int selectedTrack = -1;

            if (trickplayConfiguration.trickplayTrack != null) {
                final Format track = trickplayConfiguration.trickplayTrack.getFormat();
                for (int i = 0; i < count; i++) {
                    final Format format = owner.getFormat(i);
                    if (isSameFormat(track, format)) {
                        selectedTrack = i;
                        break;
                    }
                }
            }

            if (selectedTrack == -1) {
                final int maxBitrate = trickplayConfiguration.maxTrackBitrate;
                if (maxBitrate == 0) {
                    selectedTrack = count - 1;
                } else if (maxBitrate == Integer.MAX_VALUE) {
                    selectedTrack = 0;
                } else {
                    for (int i = 0; i < count; i++) {
                        final int bitrate = owner.getFormat(i).bitrate;
                        if (bitrate <= trickplayConfiguration.maxTrackBitrate) {
                            selectedTrack = i;
                            break;
                        }
                        selectedTrack = i;
                    }
                }
            }

            // Reason 4 with a negative bandwidth value; the result also fills the cache used by
            // selectTrack.
            cachedSelection = new Selection(selectedTrack, 4, "Trickplay selection", -1L);

            return cachedSelection;
        }

        @Override
        boolean shouldAbort(long playbackRate, long bufferedDurationUs, long downloadedBytes) {
            if (delegate != null) {
                return delegate.shouldAbort(playbackRate, bufferedDurationUs, downloadedBytes);
            }
            return false;
        }

        @Override
        void onDisable() {
            if (delegate != null) {
                delegate.onDisable();
            }
        }

        @Override
        void onEnable() {
            if (delegate != null) {
                delegate.onEnable();
            }
        }

    }

    /**
     * With a controller every getter reads the controller's live values, so configuration changes
     * are seen on the next call; without one, defaults built here are used.
     */
    private static class SelectionContext {

        private final PlayerController controller;
        private final com.google.android.exoplayer2.U_2 exoPlayer;
        private final BufferLoadControl bufferStats;
        private final AbrConfiguration abrConfiguration;
        private final BufferConfiguration bufferConfiguration;

        private SelectionContext(PlayerController controller, com.google.android.exoplayer2.U_2 exoPlayer) {
            this.controller = controller;
            this.exoPlayer = exoPlayer;
            // The default objects exist only when there is no controller; otherwise these fields
            // are null and never read.
            if (controller == null) {
                this.bufferStats = new BufferLoadControl(new BufferConfiguration());
                this.abrConfiguration = new AbrConfiguration.AbrConfigurationBuilder().build();
                this.bufferConfiguration = new BufferConfiguration.BufferConfigurationBuilder().build();
            } else {
                this.bufferStats = null;
                this.abrConfiguration = null;
                this.bufferConfiguration = null;
            }
        }

        AbrConfiguration getAbrConfiguration() {
            return controller != null ? controller.getAbrConfiguration() : abrConfiguration;
        }

        BufferConfiguration getBufferConfiguration() {
            return controller != null ? controller.getBufferConfiguration() : bufferConfiguration;
        }

        BufferLoadControl getBufferStats() {
            return controller != null ? controller.getBufferLoadControl() : bufferStats;
        }

        /**
         * Without a controller playback is taken as normal speed 1.0.
         */
        float getPlaybackSpeed() {
            return controller != null ? controller.getPlaybackSpeedRaw() : 1.0f;
        }

        /**
         * Trickplay configuration is returned only while the controller reports trickplay as
         * enabled, which decides whether new selections get a TrickplayStrategy.
         */
        TrickplayConfiguration getTrickplayConfiguration() {
            if (controller == null) {
                return null;
            } else {
                return controller.isTrickplayEnabled() ? controller.getTrickplayConfiguration() : null;
            }
        }

    }

    public static final class VideoTrackSelectionFactory implements TrackSelection.Factory {

        private final SelectionContext context;
        /**
         * Estimator passed into the next selection; after each creation it becomes that
         * selection's own estimator, which is null for strategies without one.
         */
        private BandwidthEstimator source;

        VideoTrackSelectionFactory(PlayerController controller, com.google.android.exoplayer2.U_2 exoPlayer) {
            context = new SelectionContext(controller, exoPlayer);
        }

        /**
         * A non-null meter from the caller replaces the kept estimator before construction.
         */
        private AdaptiveTrackSelection createSelection(TrackGroup trackGroup, BandwidthEstimator bandwidthMeter, int... tracks) {
            if (bandwidthMeter != null) {
                this.source = bandwidthMeter;
            }
            AdaptiveTrackSelection selection = new AdaptiveTrackSelection(trackGroup, tracks, context, this.source);
            this.source = selection.getSourceFactory();
            return selection;
        }

        @Override
        public TrackSelection[] createTrackSelections(TrackSelection.Definition[] definitions, BandwidthEstimator bandwidthMeter) {
            return TrackSelectionUtil.createTrackSelectionsForDefinitions(definitions, new TrackSelectionUtil.AdaptiveTrackSelectionFactory() {
                @Override
                public TrackSelection createAdaptiveTrackSelection(TrackSelection.Definition definition) {
                    return createSelection(definition.group, bandwidthMeter, definition.tracks);
                }
            });
        }

        /**
         * No meter is passed, so the selection gets the estimator kept from the previous creation.
         */
        public AdaptiveTrackSelection createTrackSelection(TrackGroup trackGroup, int... tracks) {
            return createSelection(trackGroup, null, tracks);
        }

    }

}
