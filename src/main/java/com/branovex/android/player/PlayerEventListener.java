package com.branovex.android.player;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride;

import java.util.List;

import tracks.AdsInfo;
import tracks.SubtitleTrack;

/**
 * Event listener interface.
 *
 * @see PlayerEventAdapter
 */
public interface PlayerEventListener {
    /**
     * The player is going to be released.
     */
    void onRelease();

    /**
     * Video size change event.
     *
     * @param width                 new video width
     * @param height                new video height
     * @param pixelWidthHeightRatio new pixel-ratio
     */
    void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);

    /**
     * A selection override changed.
     *
     * @param selectionOverride the selected override
     * @param enabled           true if the selection changed to 'enabled', false otherwise
     */
    void onSelectionChanged(SelectionOverride selectionOverride, boolean enabled);

    /**
     * The player state has changed
     *
     * @param newState the new state
     */
    void onStateChanged(PlayerController.State newState);

    /**
     * Event that is fired on a seek
     *
     * @param targetPositionMs the seek position in milliseconds
     */
    void onSeekTo(long targetPositionMs);

    /**
     * Gets an event when the active playback position has changed
     *
     * @param currentPositionMs current playback position
     */
    void onPlaybackPositionChanged(long currentPositionMs);

    /**
     * Gets an event when the volume changes.
     *
     * @param volume volume
     */
    void onVolumeChanged(float volume);

    /**
     * Gets called when the playback progresses.
     *
     * @param currentPositionMillis    playback position in ms
     * @param bufferedPositionMillis Buffered until in ms
     */
    void onProgress(long currentPositionMillis, long bufferedPositionMillis);

    /**
     * Gets called when the buffer updates.
     *
     * @param bitrate current total bitrate
     */
    void onBufferUpdate(long bitrate);

    /**
     * Notification about recoverable errors.
     *
     * @param error the error
     */
    void onRecoverableError(BranovexPlayerException error);

    /**
     * Called in case of an error.
     *
     * @param error the error
     */
    void onError(BranovexPlayerException error);

    /**
     * Playback started.
     */
    void onPlaybackStarted();

    /**
     * Playback ended.
     */
    void onPlaybackEnded();

    /**
     * Tracks for the player were changed.
     *
     * @param tracks the new set of tracks
     */
    void onTracksChanged(List tracks);

    /**
     * The subtitle cues changed.
     */
    void onCuesChanged(List cues);

    /**
     * The buffered position changed.
     */
    void onBufferedPositionChanged(long bufferedPositionUs);

    /**
     * The display the video is shown on changed.
     */
    void onDisplayChanged(DisplayInfo displayInfo, boolean status);

    /**
     * The player was prepared.
     */
    void onPlayerPrepared();

    /**
     * The duration of the current window is known or changed.
     */
    void onDurationChanged(long durationMs);

    /**
     * The seekable range changed.
     */
    void onSeekRangeChanged(long startMs, long endMs);

    /**
     * A seek was processed by the player.
     */
    void onSeekProcessed();

    /**
     * Trickplay started at the given speed.
     */
    void onTrickplayStarted(float speed);

    /**
     * Trickplay stopped.
     */
    void onTrickplayStopped();

    /**
     * The list of tracks changed.
     */
    void onTrackListChanged();

    /**
     * The selected subtitle track changed (null when none).
     */
    void onSubtitleTrackChanged(SubtitleTrack track);

    /**
     * The video qualities left after filtering.
     */
    void onVideoQualitiesFiltered(List qualities);

    /**
     * The ad group of the current period changed (null when none).
     */
    void onAdGroupChanged(AdsInfo adGroup);

    /**
     * The ads of the content changed.
     */
    void onAdsInfoChanged(AdsInfo adsInfo);
}
