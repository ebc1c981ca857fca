/*
 * Sits between data sources and a replaceable BandwidthMeter. It acts as the sources'
 * TransferListener and forwards transfer events to the wrapped meter's own listener. Bandwidth
 * samples from the wrapped meter are re-dispatched to listeners added on the wrapper.
 * activeSources records sources whose start reached the wrapped meter, so byte and end events for
 * other sources are dropped. setBandwidthMeter can swap the meter at any time, moving the sample
 * subscription and clearing activeSources. The transfer callbacks and the swap are synchronized on
 * the same instance, so they never interleave.
 */
package com.branovex.android.player;

import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

import bandwidth.SharedBandwidthMeter;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

public class BandwidthMeterWrapper implements BandwidthMeter, TransferListener {


    /**
     * Thread on which each wrapped meter delivers samples to eventListener; it is handed to every
     * meter in setBandwidthMeter.
     */
    private final Handler handler;
    /**
     * Listeners added on the wrapper itself; they keep their registration across meter swaps
     * because only eventListener moves between meters.
     */
    private final BandwidthMeter.EventListener.EventDispatcher listeners;
    private BandwidthMeter bandwidthMeter;
    /**
     * DataSources whose start was forwarded to the current meter; membership uses the sources'
     * equals and hashCode.
     */
    private final Set activeSources;
    private boolean debugLogging;

    BandwidthMeterWrapper(Handler handler) {
        this.handler = handler;
        this.listeners = new BandwidthMeter.EventListener.EventDispatcher();
        this.activeSources = new HashSet();
        this.debugLogging = false;
    }

    @Override
    public synchronized void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        // With no meter, or a meter without a transfer listener, the start is dropped and the
        // source is not recorded, so its later byte and end events are ignored too.
        if (bandwidthMeter != null) {
            TransferListener listener = bandwidthMeter.getTransferListener();
            if (listener != null) {
                if (debugLogging) {
                    Log.d("BandwidthMeterWrapper", "onTransferStart: src=" + source
                            + ", dataSpec=" + dataSpec + ", isNetwork=" + isNetwork);
                }
                listener.onTransferStart(source, dataSpec, isNetwork);
                // The source is recorded only after the start was forwarded, which keeps the meter
                // from receiving bytes for a transfer it never saw begin.
                activeSources.add(source);
            }
        }
    }

    @Override
    public synchronized void onBytesTransferred(DataSource source,
                                                DataSpec dataSpec, boolean isNetwork, int bytesTx) {
        // if the source wasn't registered with onTransferStart, we ignore updates.
        if (!activeSources.contains(source)) {
            return;
        }

        if (bandwidthMeter != null) {
            TransferListener listener = bandwidthMeter.getTransferListener();
            if (listener != null) {
                if (debugLogging) {
                    Log.d("BandwidthMeterWrapper", "onBytesTransferred: src=" + source
                            + ", dataSpec=" + dataSpec + ", isNetwork=" + isNetwork
                            + ", bytesTx=" + bytesTx);
                }
                listener.onBytesTransferred(source, dataSpec, isNetwork, bytesTx);
            }
        }
    }

    @Override
    public void addEventListener(Handler eventHandler, BandwidthMeter.EventListener eventListener) {
        listeners.addListener(eventHandler, eventListener);
    }

    @Override
    public void removeEventListener(BandwidthMeter.EventListener eventListener) {
        listeners.removeListener(eventListener);
    }

    public BandwidthMeter getWrappedMeter() {
        return bandwidthMeter;
    }

    @Override
    public TransferListener getTransferListener() {
        return this;
    }

    @Override
    public synchronized void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        // Uses the same gate as onBytesTransferred, so a transfer that started on a meter swapped
        // out since then ends silently.
        if (!activeSources.contains(source)) {
            return;
        }

        if (bandwidthMeter != null) {
            TransferListener listener = bandwidthMeter.getTransferListener();
            if (listener != null) {
                if (debugLogging) {
                    Log.d("BandwidthMeterWrapper", "onTransferEnd: src=" + source
                            + ", dataSpec=" + dataSpec + ", isNetwork=" + isNetwork);
                }
                listener.onTransferEnd(source, dataSpec, isNetwork);
                // The source leaves the set only when the end was forwarded, so repeated ends for
                // the same source reach the meter once.
                activeSources.remove(source);
            }
        }
    }

    @Override
    public long getBitrateEstimate() {
        // The field is read once into a local so the null check and the call use the same meter
        // even if a swap runs concurrently; with no meter the estimate is 0.
        BandwidthMeter meter = bandwidthMeter;
        return meter != null ? meter.getBitrateEstimate() : 0;
    }

    @Override
    public synchronized void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        // Not gated by activeSources, because initializing comes before onTransferStart has
        // recorded the source.
        if (bandwidthMeter != null) {
            TransferListener listener = bandwidthMeter.getTransferListener();
            if (listener != null) {
                if (debugLogging) {
                    Log.d("BandwidthMeterWrapper", "onTransferInitializing: src=" + source + ", dataSpec=" + dataSpec + ", isNetwork=" + isNetwork);
                }
                listener.onTransferInitializing(source, dataSpec, isNetwork);
            }
        }
    }

    /**
     * Order matters: the old meter loses the sample listener and its registration, the source set
     * is cleared, and only then is the new meter registered and subscribed. Passing null detaches
     * the wrapper entirely.
     */
    public synchronized void setBandwidthMeter(final BandwidthMeter bandwidthMeter) {
        if (this.bandwidthMeter != null) {
            this.bandwidthMeter.removeEventListener(eventListener);
            if (this.bandwidthMeter instanceof SharedBandwidthMeter) {
                // unregister with the old BW meter
                ((SharedBandwidthMeter) this.bandwidthMeter).unregister();
            }
        }

        // Transfers begun on the old meter must never report bytes or an end to the new meter,
        // which never saw them start.
        activeSources.clear();
        this.bandwidthMeter = bandwidthMeter;

        if (bandwidthMeter != null) {
            if (bandwidthMeter instanceof SharedBandwidthMeter) {
                // register with the new BW meter
                ((SharedBandwidthMeter) bandwidthMeter).register();
            }
            bandwidthMeter.addEventListener(handler, eventListener);
        }
    }


    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * setBandwidthMeter first subscribes it.
     */
    private final BandwidthMeter.EventListener eventListener = new BandwidthMeter.EventListener() {
        @Override
        public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
            listeners.bandwidthSample(elapsedMs, bytes, bitrate);
        }
    };
}
