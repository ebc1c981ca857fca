package com.branovex.android.player;

import android.os.Bundle;

import com.branovex.subtitles.presentation.SubtitlesStyle;
import exoplayerfork.upstream.BaseUrlSelector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.net.ssl.SSLSocketFactory;

import com.google.android.exoplayer2.util.Log;
import session.SessionManager;

/**
 * Binds a PlayerHost's controller to the host's lifecycle. The release work runs at most once per
 * instance.
 */
public class PlayerLifecycleDelegate {

    public static final PlaybackOptions DEFAULT_OPTIONS = new PlaybackOptions.Builder().build();

    private final Collection listeners;
    private final PlayerHost playerView;
    private boolean released;

    /**
     * Kept from the released player controller until this delegate is detached.
     */
    private SSLSocketFactory sslSocketFactory;
    private BaseUrlSelector.Factory sourceSelector;
    private SessionManager sessionManager;

    private Bundle savedState;

    private PlaybackOptions options;
    SubtitlesStyle subtitlesStyle;

    public PlayerLifecycleDelegate(PlayerHost playerView) {
        if (playerView == null) {
            throw new NullPointerException("NULL player view not permitted!");
        }
        this.playerView = playerView;
        listeners = new ArrayList();
        // Default options: startPlaying false, trickplayEnabled true.
        options = DEFAULT_OPTIONS;
    }

    private PlayerController savePlayerState() {
        Log.i("PlayerLifecycle", "Saving player state");

        Bundle savedState = new Bundle();
        PlayerController playerController = playerView.getPlayerController();
        // The stored state is replaced only when saveOpenState succeeds. Otherwise the previous saved
        // state is kept.
        if (playerController.saveOpenState(savedState)) {
            this.savedState = savedState;
        }

        if (options.trickplayEnabled) {
            savedState.putBoolean("INTENT_TRICKPLAY_ENABLED", true);
        }
        if (options.startPlaying) {
            savedState.putBoolean("INTENT_START_PLAYING", true);
        }

        // The subtitle style is kept so it outlives the controller released afterwards.
        subtitlesStyle = playerController.getSubtitlesStyle();
        return playerController;
    }

    void onDetach() {
        // Detaching always releases without background playback. The references kept by release
        // are then dropped.
        release(false);

        // we always clear all kept references
        sourceSelector = null;
        sslSocketFactory = null;
        if (sessionManager != null) {
            // The session manager is kept by release and is released only here.
            sessionManager.release();
            sessionManager = null;
        }

        // fails if any listener was registered
        Iterator it = listeners.iterator();
        if (it.hasNext()) {
            it.next();
            throw null;
        }
        listeners.clear();
    }

    /**
     * Releases the resource of this player.
     *
     * @param finish whether playback continues in the background; the player is only released when it does not.
     */
    public void release(boolean finish) {
        if (released) {
            // the method can be called multiple times, however, we ensure that the player stays valid
            // for the whole lifecycle
            return;
        }

        // fails if any listener was registered
        Iterator it = listeners.iterator();
        if (it.hasNext()) {
            it.next();
            throw null;
        }

        Log.i("PlayerLifecycle", "Release [background playback: " + finish + "]");
        // The flag is set before any work, so a re-entrant call returns early.
        released = true;
        savePlayerState();
        // With background playback the controller stays alive; only its state is saved.
        if (!finish) {
            PlayerController playerController = playerView.getPlayerController();
            playerController.stop();
            playerController.releasePlayer();
            // These are read after releasePlayer but before releaseResources and destroy. They are
            // kept until onDetach.
            this.sourceSelector = playerController.getSourceSelector();
            this.sslSocketFactory = playerController.getSslSocketFactory();
            this.sessionManager = playerController.getSessionManager();

            playerController.releaseResources();
            playerController.destroy();
        } else {
            released = false;
        }

        Iterator afterIt = listeners.iterator();
        if (afterIt.hasNext()) {
            afterIt.next();
            throw null;
        }
    }

    public static final class PlaybackOptions {

        public final boolean startPlaying;

        public final boolean trickplayEnabled;

        private PlaybackOptions(Builder builder) {
            this.startPlaying = builder.startPlaying;
            this.trickplayEnabled = builder.trickplayEnabled;
        }

        /**
         * Builder for the playback options
         */
        public static final class Builder {

            private boolean startPlaying = false;

            private boolean trickplayEnabled = true;

            public PlaybackOptions build() {
                return new PlaybackOptions(this);
            }
        }

    }

}
