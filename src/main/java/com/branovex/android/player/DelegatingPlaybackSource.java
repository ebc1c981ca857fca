/*
 * Bandwidth meter that keeps the CmsdAwareBandwidthMeter base behaviour but takes its estimate,
 * listener registry and session state from a wrapped BandwidthEstimator.
 */
package com.branovex.android.player;

import android.os.Handler;

import bandwidth.BandwidthEstimator;
import bandwidth.BandwidthProvider;
import bandwidth.SessionState;

/**
 * Delegates the calls to a {@link BandwidthEstimator}.
 */
class DelegatingPlaybackSource extends CmsdAwareBandwidthMeter {

    private final BandwidthEstimator delegate;

    DelegatingPlaybackSource(BandwidthEstimator delegate, PlayerController mPlayerController, boolean enableEndToEndDelay) {
        super(mPlayerController, enableEndToEndDelay);

        this.delegate = delegate;
    }

    @Override
    public void release() {
        // Releases the base meter first and then the delegate.
        super.release();

        delegate.release();
    }

    @Override
    public void addListener(Handler eventHandler, BandwidthProvider.Listener bitrateListener) {
        delegate.addListener(eventHandler, bitrateListener);
    }

    @Override
    public void removeListener(BandwidthProvider.Listener bitrateListener) {
        delegate.removeListener(bitrateListener);
    }

    @Override
    public SessionState getSessionState() {
        return delegate.getSessionState();
    }

    @Override
    protected long computeBandwidth() {
        // The estimate is the delegate's current value; no computation happens here.
        return delegate.getBandwidthEstimate();
    }
}
