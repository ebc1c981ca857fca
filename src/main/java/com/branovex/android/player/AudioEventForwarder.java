/*
 * Adapts ExoPlayer's audio renderer callbacks to a PlayerListeners target by passing each
 * callback's arguments, unchanged and synchronously, to one notify method on that target.
 */
package com.branovex.android.player;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;

public class AudioEventForwarder implements AudioRendererEventListener {

    /**
     * Receives every forwarded event; it is used without a null check, so it must be non-null
     * before any callback arrives.
     */
    private final PlayerListeners target;

    public AudioEventForwarder(PlayerListeners target) {
        this.target = target;
    }

    @Override
    public void onAudioInputFormatChanged(Format inputFormat) {
        target.notifyVideoDecoderInputFormatChanged(inputFormat);
    }

    @Override
    public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        target.notifyAudioUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
    }

    // ExoPlayer 2.14.2's AudioRendererEventListener has no session id callback (the player's
    // AudioListener reports it).
    public void onAudioSessionId(int audioSessionId) {
        target.notifyAudioSessionId(audioSessionId);
    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {
        // Audio disable is reported through the generic decoder notification, so the target gets
        // no audio-specific signal here.
        target.notifyDecoderDisabled(counters);
    }

    @Override
    public void onAudioEnabled(DecoderCounters counters) {
        // Like disable, enable reuses the generic decoder notification and passes along the
        // renderer's DecoderCounters.
        target.notifyDecoderEnabled(counters);
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        // Decoder name and both timings are forwarded as received, with no conversion of units.
        target.notifyDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
    }
}
