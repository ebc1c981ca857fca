// Stand-in for a piece of the player SDK's engine, which is not in the tree: the track selector the controller
// configures. It holds the options it is given; the selection itself is the library's DefaultTrackSelector.
package com.branovex.android.player;

import android.graphics.Point;

import com.branovex.android.drm.DrmKeyListener;
import com.branovex.android.drm.KeyStatus;
import com.branovex.android.player.exceptions.DownloadException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.List;

import hls.HlsManifestInfo;
import tracks.AudioTrack;
import tracks.SubtitleTrack;
import tracks.TrackCollection;
import tracks.VideoTrack;

public class ExtendedTrackSelector extends DefaultTrackSelector implements DrmKeyListener {
    public interface KeyStatusProvider {
        KeyStatus getKeyStatus(java.util.UUID uuid, int rendererIndex);

        int getLiveOffset();
    }

    public interface Callback {
        void onVideoQualitiesFiltered(List qualities);

        void onRendererMissing(int rendererType);

        void onTrackFiltered(int type, int reason);

        void onDrmTracksAvailable(Selection selection);

        void onTracksSelected(Selection selection);
    }

    public static class Selection {
        public TrackCollection tracks = new TrackCollection();
        public Object periodUid;
        public boolean isTransient;
        public VideoTrack videoTrack;
        public AudioTrack audioTrack;
        public SubtitleTrack subtitleTrack;
    }

    private final SelectorHosts.ControllerHost host;
    private final KeyStatusProvider keyStatusProvider;
    private final Callback callback;
    private final PlayerConfig config;
    private List<Integer> disabledRenderers;
    private GroupTrackIndex audioOverride;
    private GroupTrackIndex subtitleOverride;
    private String preferredAudioLanguage;
    private String preferredTextLanguage;
    private VideoFilterConfiguration videoFilter;
    private VideoFilterConfiguration videoFilterOverride;
    private Format videoFormat;
    private SubtitleTrack subtitleTrack;
    private int codecFilter;
    private boolean hdContentRestricted;
    private TrickplayConfiguration trickplayConfiguration;
    private int[] trackIndices;
    private List trackLanguages;
    private int selectionFlags;
    private List<SubtitleTrack> sideloadedSubtitles;
    private int videoGroupIndex;
    private Point viewportSize;

    public ExtendedTrackSelector(SelectorHosts.ControllerHost host, KeyStatusProvider keyStatusProvider,
                                 Callback callback, PlayerConfig config) {
        this.host = host;
        this.keyStatusProvider = keyStatusProvider;
        this.callback = callback;
        this.config = config;
    }

    public static void updateTracksFromManifest(HlsManifestInfo manifest, Timeline timeline, TrackCollection tracks) {
    }

    public void setDisabledRenderers(List<Integer> disabledRenderers) {
        this.disabledRenderers = disabledRenderers;
    }

    public void setAudioOverride(GroupTrackIndex audioOverride) {
        this.audioOverride = audioOverride;
    }

    public void setSubtitleOverride(GroupTrackIndex subtitleOverride) {
        this.subtitleOverride = subtitleOverride;
    }

    public void setPreferredAudioLanguage(String language) {
        this.preferredAudioLanguage = language;
    }

    public void setPreferredTextLanguage(String language) {
        this.preferredTextLanguage = language;
    }

    public void applyPendingSelection(List pendingSelection) {
    }

    public void setVideoFilter(VideoFilterConfiguration videoFilter, VideoFilterConfiguration override) {
        this.videoFilter = videoFilter;
        this.videoFilterOverride = override;
    }

    public void onVideoFormatChanged(Format format) {
        this.videoFormat = format;
    }

    public void selectSubtitleTrack(SubtitleTrack track) {
        this.subtitleTrack = track;
    }

    public void setCodecFilter(int codecFilter) {
        this.codecFilter = codecFilter;
    }

    public void setHdContentRestricted(boolean restricted) {
        this.hdContentRestricted = restricted;
    }

    public void setTrickplayConfiguration(TrickplayConfiguration trickplayConfiguration) {
        this.trickplayConfiguration = trickplayConfiguration;
    }

    public void setTrackIndices(int[] trackIndices) {
        this.trackIndices = trackIndices;
    }

    public void setTrackLanguages(List trackLanguages) {
        this.trackLanguages = trackLanguages;
    }

    public void setSelectionFlags(int selectionFlags) {
        this.selectionFlags = selectionFlags;
    }

    public void setSideloadedSubtitles(List<SubtitleTrack> subtitles) {
        this.sideloadedSubtitles = subtitles;
    }

    public void setVideoGroupIndex(int videoGroupIndex) {
        this.videoGroupIndex = videoGroupIndex;
    }

    public void setViewportSize(Point viewportSize) {
        this.viewportSize = viewportSize;
    }

    @Override
    public void onKeysLoaded() {
    }

    @Override
    public void onSessionAcquired() {
    }

    @Override
    public void onError(int errorType, int code, DownloadException exception) {
    }
}
