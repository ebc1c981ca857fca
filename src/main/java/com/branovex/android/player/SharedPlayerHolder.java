/*
 * Lazily creates one AudioCapabilitiesReceiver on the first getInstance call, seeds the cached
 * capabilities from its registration, and serves them through getState. Later calls reuse that
 * instance and ignore their context argument.
 */
package com.branovex.android.player;

import android.content.Context;

import com.branovex.android.PlayerSDK;

import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver;

/**
 * Process-wide holder of one AudioCapabilitiesReceiver. It registers itself as the monitor's listener, so the
 * cached state follows every update the monitor pushes.
 */
public class SharedPlayerHolder implements AudioCapabilitiesReceiver.Listener {

    private static SharedPlayerHolder instance;
    private AudioCapabilities state;
    private AudioCapabilitiesReceiver player;

    private SharedPlayerHolder(Context context) {
        if (context == null) {
            // A null context falls back to the SDK's context. Either way, only the application
            // context reaches the receiver, so the shared receiver does not hold the caller's
            // component.
            context = PlayerSDK.getContext();
        }
        player = new AudioCapabilitiesReceiver(context.getApplicationContext(), this);
        // register returns the current capabilities, so getState has a value before any change
        // callback arrives.
        state = player.register();
    }

    public static SharedPlayerHolder getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPlayerHolder(context);
        }
        return instance;
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities state) {
        this.state = state;
    }

    public AudioCapabilities getState() {
        return state;
    }


}
