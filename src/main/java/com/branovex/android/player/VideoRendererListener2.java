/*
 * Video renderer callbacks: decoder initialization with its timestamp and duration, surface and
 * input format changes, enable and disable with decoder counters, and dropped frames.
 */
package com.branovex.android.player;

import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;

public interface VideoRendererListener2 {
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs);

    public void onVideoSurfaceChanged(Surface surface);

    public void onVideoInputFormatChanged(Format format);

    public void onVideoEnabled(DecoderCounters c);

    public void onVideoDisabled(DecoderCounters c);

    public void onDroppedFrames(int i, long l);
}
