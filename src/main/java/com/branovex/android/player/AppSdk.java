/*
 * Estimates network bandwidth from the transfers of loads the player reports, and feeds throughput
 * samples into a DefaultBandwidthMeter. The download listener registered in startListening adds an
 * ActiveTransfer, keyed by uri, position and length, when a qualifying load starts. It removes
 * that entry when the load completes, fails or is canceled. The TransferListener callbacks act
 * only on network transfers found in that map: bytes accumulate per transfer and become a sample
 * once a time or byte threshold is crossed, and any remainder is flushed at transfer end. Each
 * sample updates the meter and notifies registered BandwidthMeter listeners, while threshold
 * samples also report progress to the optional EstimateListener; instances come only from Builder.
 */
package com.branovex.android.player;

import android.net.Uri;
import android.os.Handler;

import com.branovex.abr.gen.BitrateInfo;
import com.branovex.abr.gen.Configuration;
import com.branovex.abr.gen.DefaultBandwidthMeter;
import com.branovex.android.player.exceptions.DownloadException;
import com.google.android.exoplayer2.Format;

import java.util.HashMap;
import java.util.Map;

import support.Clock;
import support.ListenerSet;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

final class AppSdk extends CmsdAwareBandwidthMeter implements BandwidthMeter, TransferListener {

    /**
     * Time from a tracked transfer's start to its latest onTransferEnd, overwritten by each such
     * end and read through getLastLoadDurationMs; it is 0 until the first one.
     */
    private long lastLoadDurationMs;

    /**
     * Progress callback made from onBytesTransferred each time a threshold sample is taken; it
     * carries cumulative figures for the transfer, not the size of the single sample.
     */
    interface EstimateListener {
        /**
         * Notified after a bandwidth sample was taken for a transfer.
         * @param duration time since the transfer started.
         * @param bytesTransferred how many bytes were transferred since the transfer started.
         * @param length the requested length of the transfer.
         */
        void onBandwidthSample(long duration, long bytesTransferred, long length);
    }

    /**
     * Keeps the sample history and produces the value returned by getBandwidthEstimate and
     * computeBandwidth, configured from the Builder's settings.
     */
    private final DefaultBandwidthMeter bandwidthMeter;
    /**
     * Holds the listeners added through addEventListener together with their Handlers;
     * notifyListeners sends every sample to them.
     */
    private final ListenerSet eventDispatcher;
    /**
     * Pending byte count that forces a sample even before timeThreshold milliseconds have passed;
     * the Builder default is 3 MiB.
     */
    private final int bytesThreshold;
    /**
     * Milliseconds since the last sample after which the next byte callback takes a new sample;
     * the Builder default is 1500.
     */
    private final int timeThreshold;
    private final EstimateListener estimateListener;
    private final Clock clock;
    private final PlayerController playerController2;
    /**
     * Maps each ActiveTransfer key to itself, so a lookup with a freshly built key returns the
     * stored instance with its timing and byte counters.
     */
    private final Map activeTransfers = new HashMap();

    /**
     * Registered with the player controller in startListening, this listener decides which
     * transfers are measured, since the transfer callbacks ignore any DataSpec that is not in
     * activeTransfers.
     */
    private DownloadEventListener loadListener = new LoadEventAdapter() {
        @Override
        public void onLoadStarted(DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format format, long mediaStartTimeUs, long mediaEndTimeUs, int segmentType, int retryCount, Map requestHeaders) {
            // Only loads with trackType 0 or -1 and dataType 1 are tracked; other loads transfer
            // without producing samples.
            if (trackType == 0 || trackType == -1) {
                if (dataType == 1) {
                    ActiveTransfer transfer = new ActiveTransfer(dataSpec);
                    // The start time is taken here and refreshed by onTransferStart, so durations
                    // run from whichever of the two happened last.
                    transfer.startTimeMs = clock.now();
                    transfer.lastSampleTimeMs = transfer.startTimeMs;
                    activeTransfers.put(transfer, transfer);
                }
            }
        }

        @Override
        public void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format format, long mediaStartTimeUs, long mediaEndTimeUs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, int segmentType, int retryCount, Map responseHeaders) {
            // Removal uses a key rebuilt from the DataSpec and matches through equals; a load that
            // was never tracked leaves the map unchanged.
            activeTransfers.remove(new ActiveTransfer(dataSpec));
        }

        @Override
        public void onLoadError(DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format format, long mediaStartTimeUs, long mediaEndTimeUs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, int segmentType, int retryCount, Map requestHeaders, DownloadException exception) {
            activeTransfers.remove(new ActiveTransfer(dataSpec));
        }

        @Override
        public void onLoadCanceled(DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format format, long mediaStartTimeUs, long mediaEndTimeUs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, int segmentType, int retryCount, Map responseHeaders) {
            activeTransfers.remove(new ActiveTransfer(dataSpec));
        }
    };

    /**
     * Map key plus per-load counters. Identity is uri, position and length only, so the mutable
     * timing and byte fields can change while the entry stays findable.
     */
    private static class ActiveTransfer {
        private final Uri uri;
        private final long position;
        private final long length;
        private long startTimeMs;
        private long lastSampleTimeMs;
        private long bytesTransferred;
        private long bytesSinceSample;

        ActiveTransfer(DataSpec dataSpec) {
            // Keys are built from the original DataSpec when one exists, so callbacks that receive
            // a derived spec still reach the entry created when the load started.
            if (dataSpec.getOriginal() != null) {
                dataSpec = dataSpec.getOriginal();
            }
            this.uri = dataSpec.uri;
            this.position = dataSpec.position;
            this.length = dataSpec.length;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ActiveTransfer that = (ActiveTransfer) o;
            return position == that.position && length == that.length && uri.equals(that.uri);
        }

        @Override
        public int hashCode() {
            // Combines the same three fields that equals compares, so equal keys hash alike.
            int result = 17;
            result = 31 * result + uri.hashCode();
            result = 31 * result + (int) position;
            result = 31 * result + (int) length;
            return result;
        }
    }

    private AppSdk(Configuration config, int bytesThreshold, int timeThreshold,
                   EstimateListener listener, PlayerController playerController,
                   boolean cmsdAwareBandwidth) {
        super(playerController, cmsdAwareBandwidth);
        this.bandwidthMeter = new DefaultBandwidthMeter(config);
        this.estimateListener = listener;
        this.playerController2 = playerController;
        this.eventDispatcher = new ListenerSet();
        this.bytesThreshold = bytesThreshold;
        this.timeThreshold = timeThreshold;
        this.clock = Clock.SYSTEM;
    }

    /**
     * Reads the meter's estimate after the new sample was added, so listeners get the updated
     * value; elapsed time is narrowed to int to fit the listener's signature.
     */
    private void notifyListeners(final long elapsedMs, final long bytes) {
        final long bitrate = getBandwidthEstimate();
        eventDispatcher.invoke(new ListenerSet.Event<BandwidthMeter.EventListener>() {
            @Override
            public void invoke(BandwidthMeter.EventListener listener) {
                listener.onBandwidthSample((int) elapsedMs, bytes, bitrate);
            }
        });
    }

    /**
     * Every sample passes through here: the meter receives bytes and elapsed milliseconds, then
     * the listeners are notified; both callers pass done as false.
     */
    private void updateEstimate(long timeMs, long bytes, boolean done) {
        bandwidthMeter.addSample(bytes, timeMs, done);
        notifyListeners(timeMs, bytes);
    }

    @Override
    public void startListening() {
        // The superclass call handles CMSD registration. The map is cleared only when a controller
        // exists, which drops loads left over from an earlier listening period.
        super.startListening();
        PlayerController playerController = this.playerController2;
        if (playerController != null) {
            playerController.addDownloadEventListener(loadListener);
            activeTransfers.clear();
        }
    }

    @Override
    public synchronized void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        if (!isNetwork) {
            return; // We want Upstream only
        }

        // Resets both times when the network transfer begins, so the gap between load start and
        // actual transfer is not counted as transfer time.
        ActiveTransfer transfer = (ActiveTransfer) activeTransfers.get(new ActiveTransfer(dataSpec));
        if (transfer != null) {
            transfer.startTimeMs = clock.now();
            transfer.lastSampleTimeMs = transfer.startTimeMs;
        }
    }

    @Override
    public synchronized void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        if (!isNetwork) {
            return; // We want Upstream only
        }

        ActiveTransfer transfer = (ActiveTransfer) activeTransfers.get(new ActiveTransfer(dataSpec));
        if (transfer!=null) {
            long now = clock.now();
            long timeSinceLastSampleMs = now - transfer.lastSampleTimeMs;
            // Flushes the bytes received since the last threshold sample. It is skipped when no
            // time has passed or nothing is pending, so no zero-duration sample is made. Example:
            // 200000 bytes over 400 ms become one final sample.
            if (timeSinceLastSampleMs > 0 && transfer.bytesSinceSample > 0) {
                updateEstimate(timeSinceLastSampleMs, transfer.bytesSinceSample, false);
            }

            // Measured from the latest start time, whether that was set at load start or at
            // transfer start.
            lastLoadDurationMs = now - transfer.startTimeMs;
        }
    }

    @Override
    public synchronized long computeBandwidth() {
        return getBandwidthEstimate();
    }

    @Override
    public synchronized void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytes) {
        if (!isNetwork) {
            return; // We want Upstream only
        }
        ActiveTransfer transfer = (ActiveTransfer) activeTransfers.get(new ActiveTransfer(dataSpec));
        if (transfer != null) {
            // bytesTransferred stays cumulative for the EstimateListener, while bytesSinceSample
            // holds only the part not yet sampled.
            transfer.bytesTransferred += bytes;
            transfer.bytesSinceSample += bytes;

            long now = clock.now();
            long timeSinceLastSampleMs = now - transfer.lastSampleTimeMs;
            // A sample is taken when either threshold is reached. Example with the defaults: 1 MiB
            // arriving 1600 ms after the last sample triggers a sample of 1048576 bytes over 1600
            // ms, and 3145728 bytes within 500 ms trigger one as well.
            if (timeSinceLastSampleMs >= timeThreshold || transfer.bytesSinceSample >= bytesThreshold) {
                updateEstimate(timeSinceLastSampleMs, transfer.bytesSinceSample, false);
                // Resetting the pending count and the sample time starts the next interval from
                // now.
                transfer.bytesSinceSample = 0;
                transfer.lastSampleTimeMs = now;
                if (estimateListener!=null) {
                    // The listener gets totals since start, for example 4000 ms and all bytes so
                    // far, plus the requested length from the DataSpec.
                    long duration = now - transfer.startTimeMs;
                    estimateListener.onBandwidthSample(duration, transfer.bytesTransferred, transfer.length);
                }
            }
        }
    }

    /**
     * Nothing is recorded at initialization; timing begins at load start or transfer start.
     */
    @Override
    public void onTransferInitialized(DataSource source, DataSpec dataSpec, boolean isNetwork) {

    }

    @Override
    public void addEventListener(Handler eventHandler, BandwidthMeter.EventListener eventListener) {
        eventDispatcher.add(eventHandler, eventListener);
    }

    @Override
    public void removeEventListener(BandwidthMeter.EventListener eventListener) {
        eventDispatcher.remove(eventListener);
    }

    @Override
    public void stopListening() {
        // Removes the load listener; any entries still in activeTransfers stay until the next
        // startListening clears them.
        super.stopListening();
        PlayerController playerController = this.playerController2;
        if (playerController != null) {
            playerController.removeDownloadEventListener(loadListener);
        }
    }

    /**
     * Meter-only estimate that ignores any CMSD value; the inherited getBitrateEstimate is the
     * method that prefers CMSD.
     */
    public long getBandwidthEstimate() {
        return bandwidthMeter.getBitrateEstimate();
    }

    @Override
    public TransferListener getTransferListener() {
        // Samples exist only if data sources report to this object, because the meter itself is
        // the transfer listener.
        return this;
    }

    /**
     * build passes the two thresholds, the listener, the controller and the CMSD flag straight to
     * the constructor, and stores the remaining settings in a Configuration for
     * DefaultBandwidthMeter.
     */
    public static final class Builder {
        private EstimateListener estimateListener;
        /**
         * Defaults: 3145728 bytes or 1500 ms per sample, 256 KiB minSampledBytes and a starting
         * estimate of 500000.
         */
        private int bytesThreshold = 3 * 1024 * 1024;
        private int timeThreshold = 1500;
        private int percentileWeight = 2000;
        private float percentile = 0.5f;
        private float alpha = .4f;
        private long minSampledBytes = 256 * 1024;
        private long defaultBitrateEstimate = 500000L;
        private float estimateFraction = 1.0f;
        private PlayerController playerController;
        private boolean cmsdEnabled = false;

        public AppSdk build() {
            // Each value is stored with String.valueOf, so percentile 0.5f becomes "0.5"; a new
            // Configuration is made per build, so built meters do not share settings.
            Configuration config = new Configuration();
            config.set("percentileWeight", String.valueOf(percentileWeight));
            config.set("percentile", String.valueOf(percentile));
            config.set("alpha", String.valueOf(alpha));
            config.set("minSampledBytes", String.valueOf(minSampledBytes));
            config.set("defaultBitrateEstimate", String.valueOf(defaultBitrateEstimate));
            config.set("estimateFraction", String.valueOf(estimateFraction));
            return new AppSdk(config, bytesThreshold, timeThreshold, estimateListener, playerController, cmsdEnabled);
        }

        public Builder setBytesThreshold(int bytesThreshold) {
            this.bytesThreshold = bytesThreshold;
            return this;
        }

        public Builder setDefaultBitrateEstimate(long defaultBitrateEstimate) {
            this.defaultBitrateEstimate = defaultBitrateEstimate;
            return this;
        }

        public Builder setEstimateListener(EstimateListener listener) {
            this.estimateListener = listener;
            return this;
        }

        public Builder setEstimateFraction(float estimateFraction) {
            this.estimateFraction = estimateFraction;
            return this;
        }

        public Builder setMinSampledBytes(long minSampledBytes) {
            this.minSampledBytes = minSampledBytes;
            return this;
        }

        public Builder setPercentile(float percentile) {
            this.percentile = percentile;
            return this;
        }

        public Builder setPercentileWeight(int percentileWeight) {
            this.percentileWeight = percentileWeight;
            return this;
        }

        public Builder setPlayerController(PlayerController playerController) {
            this.playerController = playerController;
            return this;
        }

        public Builder setTimeThreshold(int timeThresholdMs) {
            this.timeThreshold = timeThresholdMs;
            return this;
        }

        public Builder setCmsdEnabled(boolean enabled) {
            this.cmsdEnabled = enabled;
            return this;
        }
    }

    public DefaultBandwidthMeter getBandwidthMeter() {
        return bandwidthMeter;
    }

    public BitrateInfo getBitrateInfo() {
        // Delegates to the meter alone, so CMSD values never appear here.
        return this.bandwidthMeter.getBitrateInfo();
    }

    public long getLastLoadDurationMs() {
        return lastLoadDurationMs;
    }
}
