// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: the abstract player
// listener its player hands events to. This one is a 2.14.2 Player.EventListener: each 2.14.2
// event calls the callback that stands for it here, so a subclass added with Player.addListener
// gets the modified engine's callbacks. Every callback does nothing unless overridden.
package exoplayerfork;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import playback.PlaybackParams;

public abstract class PlayerEventListener implements Player.EventListener {

    /** Whether playback has started since the player last went idle or got new media. */
    private boolean started;

    // The modified engine's callbacks.

    /** Track groups known before selection; 2.14.2 has no such event and never calls it. */
    public void onTracksAvailable(TrackGroupArray trackGroups, TrackSelectionArray selections) {
    }

    public void onPlayerStateChange(boolean playWhenReady, int playbackState) {
    }

    public void onRepeatModeChange(int repeatMode) {
    }

    public void onPlayWhenReadyChange(boolean playWhenReady) {
    }

    public void onPlaybackParamsChange(PlaybackParams params) {
    }

    public void onSeekDone() {
    }

    public void onLoadingChange(boolean isLoading) {
    }

    public void onDiscontinuity(int reason) {
    }

    public void onPlaybackError(ExoPlaybackException error) {
    }

    /** Playback of the current media has started (once until the player is idle or gets new media). */
    public void onPlaybackStarted() {
    }

    public void onTrackSelectionChange(TrackGroupArray trackGroups, TrackSelectionArray selections) {
    }

    public void onTimelineChange(Timeline timeline, int reason) {
    }

    public void onShuffleModeChange(boolean shuffleModeEnabled) {
    }

    // 2.14.2's events.

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        if (reason == Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED) {
            started = false;
        }
        onTimelineChange(timeline, reason);
    }

    @Override
    public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        onTrackSelectionChange(trackGroups, trackSelections);
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        onLoadingChange(isLoading);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        onPlayerStateChange(playWhenReady, playbackState);
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_IDLE) {
            started = false;
        }
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        onPlayWhenReadyChange(playWhenReady);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying && !started) {
            started = true;
            onPlaybackStarted();
        }
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        onRepeatModeChange(repeatMode);
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        onShuffleModeChange(shuffleModeEnabled);
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        onPlaybackError(error);
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        onDiscontinuity(reason);
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        onPlaybackParamsChange(new PlaybackParams(playbackParameters.speed, playbackParameters.pitch, false,
                playbackParameters.speed, playbackParameters.speed));
    }

    @Override
    public final void onSeekProcessed() {
        onSeekDone();
    }
}
