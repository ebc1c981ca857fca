/*
 * Adapter that passes each video renderer callback straight to the matching notify method on a
 * PlayerListeners instance, with no filtering or threading of its own.
 */
package com.branovex.android.player;

import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;

import exoplayerfork.video.VideoRendererListener;

public class VideoRendererEventForwarder implements VideoRendererListener {

    private final PlayerListeners target;

    public VideoRendererEventForwarder(PlayerListeners target) {
        this.target = target;
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        target.notifyVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public void onVideoSurfaceChanged(Surface surface) {
        target.notifyVideoSurfaceChanged(surface);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The unapplied rotation is not forwarded. Only width, height and pixel aspect ratio reach
        // the listeners.
        target.notifyVideoSizeChanged(width, height, pixelWidthHeightRatio);
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        target.notifyVideoFormatChanged(format);
    }

    @Override
    public void onVideoEnabled(DecoderCounters c) {
        target.notifyVideoDecoderEnabled(c);
    }

    @Override
    public void onVideoDisabled(DecoderCounters c) {
        target.notifyVideoDecoderDisabled(c);
    }

    @Override
    public void onDroppedFrames(int i, long l) {
        target.notifyDroppedFrames(i, l);
    }
}
