/*
 * Implements PlayerEventListener with an empty body for every callback, so a listener subclass
 * overrides only the events it handles. The class is abstract yet declares no abstract methods, so
 * it can only be used by extending it.
 */
package com.branovex.android.player;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride;

import java.util.List;

import tracks.AdsInfo;
import tracks.SubtitleTrack;

public abstract class PlayerEventAdapter implements PlayerEventListener {
    /**
     * Raw List: the element type isn't fixed by this signature, so overrides must cast.
     */
    @Override
    public void onTracksChanged(List tracks) {

    }

    @Override
    public void onPlaybackStarted() {

    }

    /**
     * Fatal errors are silently ignored unless this is overridden.
     */
    @Override
    public void onError(BranovexPlayerException error) {

    }

    @Override
    public void onBufferUpdate(long bitrate) {

    }

    /**
     * Recoverable and fatal errors arrive through separate callbacks; overriding one does not
     * cover the other.
     */
    @Override
    public void onRecoverableError(BranovexPlayerException error) {

    }

    @Override
    public void onProgress(long currentPositionMillis, long bufferedMillis) {

    }

    @Override
    public void onVolumeChanged(float volume) {

    }

    @Override
    public void onPlaybackPositionChanged(long currentPositionMs) {

    }

    @Override
    public void onSeekTo(long targetPositionMs) {

    }

    @Override
    public void onStateChanged(PlayerController.State newState) {

    }

    @Override
    public void onSelectionChanged(SelectionOverride selectionOverride, boolean enabled) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {

    }

    @Override
    public void onPlaybackEnded() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onCuesChanged(List cues) {

    }

    @Override
    public void onBufferedPositionChanged(long bufferedPositionUs) {

    }

    @Override
    public void onDisplayChanged(DisplayInfo displayInfo, boolean status) {

    }

    @Override
    public void onPlayerPrepared() {

    }

    @Override
    public void onDurationChanged(long durationMs) {

    }

    @Override
    public void onSeekRangeChanged(long startMs, long endMs) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTrickplayStarted(float speed) {

    }

    @Override
    public void onTrickplayStopped() {

    }

    @Override
    public void onTrackListChanged() {

    }

    /**
     * Left empty, so a subclass that tracks subtitles must also handle a null track itself.
     */
    @Override
    public void onSubtitleTrackChanged(SubtitleTrack track) {

    }

    @Override
    public void onVideoQualitiesFiltered(List qualities) {

    }

    /**
     * An override should expect null here as well as an ad group.
     */
    @Override
    public void onAdGroupChanged(AdsInfo adGroup) {

    }

    @Override
    public void onAdsInfoChanged(AdsInfo adsInfo) {

    }
}
