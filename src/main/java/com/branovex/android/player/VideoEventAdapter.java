/*
 * Gives empty bodies for the video enabled, decoder-initialized, input-format, dropped-frames,
 * surface-change and disabled callbacks of VideoRendererListener2, so subclasses override only
 * what they need.
 */
package com.branovex.android.player;

import android.view.Surface;

import com.google.android.exoplayer2.Format;

public abstract class VideoEventAdapter implements VideoRendererListener2 {
    @Override
    public void onVideoEnabled(com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {

    }

    /**
     * Dropped-frame reports are ignored unless overridden.
     */
    @Override
    public void onDroppedFrames(int count, long elapsedMs) {

    }

    @Override
    public void onVideoSurfaceChanged(Surface mSurface) {

    }

    @Override
    public void onVideoDisabled(com.google.android.exoplayer2.decoder.DecoderCounters counters) {

    }
}
