/*
 * Feeds content playback from a PlayerController into the analytics plugin's player adapter. Four
 * inner listeners registered on the player collect data. PlayerEventListener routes state changes
 * to onStateChanged and reports errors. VideoFormatListener records throughput, media URL,
 * bitrates, codecs and audio language. RenderListener counts dropped frames, and TrackListener
 * updates the subtitle and language options. The getters answer the plugin's queries from those
 * cached fields or from the player, and fall back to the base class value when a field is unset or
 * not positive. resetState clears the cached fields; it runs in the constructor, on the Finished
 * state and when the session starts again.
 */
package com.branovex.sdk.valnora;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Util;

import android.net.Uri;
import android.view.Surface;

import com.branovex.android.drm.Drm;
import com.branovex.android.player.VideoRendererListener;
import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.android.player.TrackChangeListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Log;
import com.npaw.NpawPlugin;
import com.npaw.analytics.video.VideoAdapter;
import com.npaw.analytics.video.VideoOptions;
import com.npaw.analytics.video.player.PlayerAdapter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tracks.AudioTrack;
import tracks.TextTrack;
import tracks.VideoTrack;

/**
 * Adapter for BranoVex PlayerController SDK
 */
class BranovexAdapter extends PlayerAdapter<PlayerController> {

    /**
     * Selects which VideoOptions field updateOption compares and writes.
     */
    private enum OptionsKey {
        ContentLanguage,
        ContentSubtitles
    }

    private final NpawPlugin plugin;

    /**
     * Null until registerListeners creates them, and set back to null by unregisterListeners, so a
     * later registration adds fresh instances.
     */
    private VideoFormatListener videoFormatListener;
    private PlayerEventListener playerEventListener;
    private RenderListener renderListener;
    private TrackListener trackListener;

    /**
     * Holds the URI of the last load with priority 1 or 2 seen by onLoadCompleted; getUrlToParse
     * prefers it over the base value.
     */
    private String mediaUrl;
    private String audioCodec;
    private String videoCodec;
    /**
     * These three are reset to the base class values by resetState, not to null, so the getters
     * fall back to the base values until real data arrives.
     */
    private Long audioBitrate;
    private Long videoBitrate;
    private Long throughput;
    /**
     * Sum of all counts from RenderListener.onDroppedFrames since the last resetState.
     */
    private int droppedFrames;
    /**
     * When false, only non-fatal errors from onRecoverableError are held back; fatal errors from onError are still
     * reported.
     */
    private final boolean reportErrors;

    public BranovexAdapter(NpawPlugin plugin, PlayerController player, boolean reportErrors) {
        super(player);
        this.plugin = plugin;
        this.reportErrors = reportErrors;
        // State is cleared before the listeners are attached, so callbacks never see values left
        // from an earlier view.
        resetState();
        registerListeners();
    }

    /**
     * fireStart is sent only while shouldAutoPlay() is true. The Playing state calls fireStart directly,
     * without this check.
     */
    private void fireStartIfReady() {
        if (getPlayer().shouldAutoPlay()) {
            fireStart();
        }
    }

    /**
     * Resolves the DRM name from the current video quality, else the first listed quality, else
     * the player config. It returns null when there is no player, no config, no resolved Drm, or a
     * Drm outside the four mapped cases.
     */
    private String getDrmType() {
        PlayerController player = getPlayer();
        if (player == null) {
            return null;
        }

        Drm resolvedDrm;
        VideoTrackQuality quality = player.getCurrentVideoQuality();
        if (quality == null) {
            //No track selected so guess from possible tracks
            List<VideoTrackQuality> tracks = player.getVideoQualities();
            // An empty list leaves quality null, which sends the lookup on to the player config.
            if (!tracks.isEmpty()) {
                quality = tracks.get(0);
            }
        }
        if (quality != null) {
            resolvedDrm = quality.getDrm();
        } else {
            //No track available, fall back to the player config
            PlayerConfig playerConfig = player.getPlayerConfig();
            if (playerConfig == null) {
                return null;
            }
            // A null drmConfiguration counts the same as no DRM.
            resolvedDrm = playerConfig.drmConfiguration != null ? playerConfig.drmConfiguration.getResolvedDrm() : null;
        }
        String rv = null;
        if (resolvedDrm != null) {
            // The switch has no default, so any other Drm value leaves rv null and fireStart sets
            // no DRM option.
            switch (resolvedDrm) {
                case Widevine:
                    rv = "Widevine";
                    break;
                case Playready:
                    rv = "PlayReady";
                    break;
                case Oma:
                    rv = "OMA";
                    break;
                case Clearkey:
                    rv = "ClearKey";
                    break;
            }
        }
        return rv;
    }

    /**
     * The ad adapter is cast to BranovexAdAdapter, so the video adapter must have been built with
     * one, as createAdapters does.
     */
    private void stopAdBreakIfActive() {
        // Close a still open ad break once content is playing
        if (!BranovexAnalyticsSession.isAdPlaying(getPlayer())) {
            // getVideoAdapter is null until the plugin has built a video with this adapter; the
            // break check is skipped until then.
            VideoAdapter durationVideoAdapter = getVideoAdapter();
            if (durationVideoAdapter != null) {
                BranovexAdAdapter adAdapter = (BranovexAdAdapter) durationVideoAdapter.getAdAdapter();
                if (adAdapter.isAdBreakActive()) {
                    adAdapter.fireAdBreakStop();
                }
            }
        }
    }

    /**
     * Writes only when Util.areEqual does not hold for the stored and the new value, so repeated track
     * callbacks don't rewrite the same option.
     */
    private void updateOption(OptionsKey key, String value) {
        // Only the field that key names is touched; each key has its own equality check, so a null
        // value matches a stored null.
        VideoOptions opts = getVideoAdapter().getOptions();
        if (key == OptionsKey.ContentLanguage) {
            if (Util.areEqual(opts.getContentLanguage(), value)) return;
            opts.setContentLanguage(value);
        } else if (key == OptionsKey.ContentSubtitles) {
            if (Util.areEqual(opts.getContentSubtitles(), value)) return;
            opts.setContentSubtitles(value);
        }
    }

    //Skips join event while ads are playing
    @Override
    public void fireJoin(Map params) {
        // Only fire a join when we're not playing ads
        if (!BranovexAnalyticsSession.isAdPlaying(getPlayer())) {
            super.fireJoin(params);
        }
    }

    /**
     * Fills DRM, subtitle and language options only where they are still null, so values set
     * earlier by the app or by the track callbacks are kept. For example, with no text track
     * callback yet, subtitles become "Disabled" until onTextTrackChanged replaces them.
     */
    @Override
    public void fireStart(Map params) {
        // Set player options
        VideoOptions opts = getVideoAdapter().getOptions();
        // getDrmType runs only while no DRM option is set; once one is stored, later starts keep
        // it.
        if (opts.getContentDrm() == null) {
            String drmType = getDrmType();
            if (drmType != null) {
                Log.d("BranovexAdapter", "Setting drm: " + drmType);
                opts.setContentDrm(drmType);
            }
        }
        if (opts.getContentSubtitles() == null) {
            // Default to disabled
            opts.setContentSubtitles("Disabled");
        }
        if (opts.getContentLanguage() == null) {
            // Default to disabled
            opts.setContentLanguage("Disabled");
        }
        super.fireStart(params);
    }

    @Override
    public String getAdapterVersion() {
        return "7.2.38" + "-android-sdk-" + getPlayerVersion() + "-branoVex";
    }

    @Override
    public String getAudioCodec() {
        return audioCodec;
    }

    //Prefer the video bitrate, then the audio bitrate
    @Override
    public Long getBitrate() {
        if (videoBitrate != null && videoBitrate > 0) {
            return videoBitrate;
        }

        if (audioBitrate != null && audioBitrate > 0) {
            return audioBitrate;
        }
        return super.getBitrate();
    }

    @Override
    public Integer getDroppedFrames() {
        // A count of zero means no frames were reported since resetState, so the base value is
        // returned.
        return droppedFrames > 0 ? droppedFrames : super.getDroppedFrames();
    }

    /**
     * Live content reports -1. A negative player duration falls back to the base value. Otherwise
     * microseconds are truncated to whole seconds, so 90,500,000 µs gives 90.0.
     */
    @Override
    public Double getDuration() {
        if ((getPlayer() != null)) {
            Boolean isLive = isLive();
            if (isLive != null && isLive) {
                return -1D;
            }

            long durationUs = getPlayer().getDuration();
            if (durationUs < 0) {
                //Can't give a valid duration
                return super.getDuration();
            }
            return (double) TimeUnit.SECONDS.convert(durationUs, TimeUnit.MICROSECONDS);
        }
        return super.getDuration();
    }

    @Override
    public Double getFramesPerSecond() {
        if (getPlayer() != null) {
            VideoTrackQuality quality = getPlayer().getCurrentVideoQuality();
            // A frame rate of exactly -1.0 falls back to the base value instead of being reported.
            if (quality != null && quality.getFrameRate() != -1.0F) {
                return (double) quality.getFrameRate();
            }
        }
        return super.getFramesPerSecond();
    }

    @Override
    public Double getLatency() {
        if (getPlayer() != null) {
            long liveEdgeMs = getPlayer().getLiveEdgeMs(false);
            // Skipped when getLiveEdgeMs(false) equals Long.MIN_VALUE + 1.
            if (liveEdgeMs != C.TIME_UNSET) {
                // Distance from the live edge in seconds; for example, an edge at 120,000 ms and a
                // position at 115,500 ms gives 4.5.
                return (liveEdgeMs - getPlayer().getPositionMs()) / 1000d;
            }
        }
        return super.getLatency();
    }

    @Override
    public Double getPlayRate() {
        if (getPlayer() != null) {
            // Reports 0 while pausing, whatever getPlaybackSpeedRaw() returns.
            if (getPlayer().getPlaybackState() == PlayerController.State.Pausing) {
                return 0d;
            }
            return (double) getPlayer().getPlaybackSpeedRaw();
        }
        return super.getPlayRate();
    }

    @Override
    public String getPlayerName() {
        return "BranovexPlayer";
    }

    @Override
    public String getPlayerVersion() {
        return "4.2.83";
    }

    @Override
    public Double getPlayhead() {
        PlayerController player = getPlayer();

        if (player == null || getPlayer().isLive()) {
            //No playhead is reported for live content
            return super.getPlayhead();
        }

        long playhead = getPlayer().getCurrentPositionMs();
        return (double) TimeUnit.SECONDS.convert(playhead, TimeUnit.MICROSECONDS);
    }

    @Override
    public String getRendition() {
        if (getPlayer() != null) {
            VideoTrackQuality quality = getPlayer().getCurrentVideoQuality();
            if (quality != null) {
                // The formatted text is built by ValnoraAnalyticsPlugin from the current quality's
                // width, height and bitrate.
                return ValnoraAnalyticsPlugin.formatResolutionBitrate(quality.getWidth(), quality.getHeight(), quality.getBitrate());
            }
        }
        return super.getRendition();
    }

    @Override
    public String getResource() {
        if (getPlayer() != null) {
            String resource = getPlayer().getContentUrl();
            if (resource != null) {
                return resource;
            }
        }
        return super.getResource();
    }

    @Override
    public Long getThroughput() {
        return throughput != null && throughput > 0 ? throughput : super.getThroughput();
    }

    @Override
    public String getUrlToParse() {
        return mediaUrl == null ? super.getUrlToParse() : mediaUrl;
    }

    @Override
    public String getVideoCodec() {
        return videoCodec;
    }

    @Override
    public Boolean isLive() {
        if (getPlayer() != null) {
            return getPlayer().isLive();
        }
        return super.isLive();
    }

    /**
     * Handle and report on playback states
     *
     * @param state new State
     */
    public void onStateChanged(PlayerController.State state) {
        Log.d("BranovexAdapter", "onStateChanged: " + state);
        switch (state) {
            case Preparing:
                // Preparing and Buffering may open the view early, but only when the player
                // autoplays.
                fireStartIfReady();
                break;
            case Buffering:
                fireStartIfReady();
                fireBufferBegin();
                break;
            case Playing:
                // Unlike the other states this does not check shouldAutoPlay(). fireJoin is dropped while an
                // ad plays (see fireJoin).
                fireStart();
                fireJoin();
                fireSeekEnd();
                fireBufferEnd();
                fireResume();
                break;
            case Pausing:
                fireStartIfReady();
                fireSeekEnd();
                fireBufferEnd();
                firePause();
                break;
            case Finished:
                // The view is stopped before the cached fields are cleared, so the stop event can
                // still read this view's bitrate and codecs.
                fireStop();
                resetState();
                break;
        }
    }

    @Override
    public void registerListeners() {
        super.registerListeners();

        PlayerController player = getPlayer();
        if (player != null) {
            if (videoFormatListener == null) {
                videoFormatListener = new VideoFormatListener();
                // Added twice, as load and bitrate listener. unregisterListeners removes it from
                // both, so keep the pairs matched.
                player.addDownloadEventListener(videoFormatListener);
                player.addAdListener(videoFormatListener);
            }
            if (playerEventListener == null) {
                playerEventListener = new PlayerEventListener();
                player.addPositionListener(playerEventListener);
            }
            if (renderListener == null) {
                renderListener = new RenderListener();
                player.addRenderListener(renderListener);
            }
            if (trackListener == null) {
                trackListener = new TrackListener();
                player.addQualityListener(trackListener);
            }
        }
    }

    /**
     * After this, the getters fall back to the base values, because mediaUrl is null,
     * droppedFrames is zero and the bitrates and throughput are the base values.
     */
    void resetState() {
        videoBitrate = super.getBitrate();
        audioBitrate = super.getBitrate();
        throughput = super.getThroughput();
        droppedFrames = 0;
        audioCodec = null;
        videoCodec = null;
        mediaUrl = null;
    }

    @Override
    public void unregisterListeners() {
        super.unregisterListeners();
        if (getPlayer() != null) {
            if (videoFormatListener != null) {
                getPlayer().removeDownloadEventListener(videoFormatListener);
                getPlayer().removeAdListener(videoFormatListener);
                videoFormatListener = null;
            }
            if (playerEventListener != null) {
                getPlayer().removePositionListener(playerEventListener);
                playerEventListener = null;
            }
            if (renderListener != null) {
                getPlayer().removeRenderListener(renderListener);
                renderListener = null;
            }
            if (trackListener != null) {
                getPlayer().removeQualityListener(trackListener);
                trackListener = null;
            }
        }
    }

    /**
     * Keeps the plugin's subtitle and language options in step with track selection through
     * updateOption, which skips values that did not change.
     */
    class TrackListener implements TrackChangeListener {

        @Override
        public void onTextTrackChanged(TextTrack textTrack) {
            // A null text track means subtitles are off, which is reported as "Disabled", the same
            // default fireStart uses.
            String sub = textTrack == null ? "Disabled" : textTrack.getLanguage();
            updateOption(OptionsKey.ContentSubtitles, sub);
        }

        @Override
        public void onAudioTrackChanged(AudioTrack audioTrack) {
            // Only the null case is handled here. The language of a real audio track comes from
            // the audio format change in VideoFormatListener.onAudioBitrateChanged.
            if (audioTrack == null) {
                updateOption(OptionsKey.ContentLanguage, "Disabled");
            }
        }

        @Override
        public void onVideoTrackChanged(VideoTrack videoTrack) {
        }

        @Override
        public void onVideoQualityChanged(VideoTrackQuality quality, int reason, String trickPlayIndicator, long mday, long wclock) {
        }
    }

    /**
     * Counts dropped frames for getDroppedFrames; for example, callbacks with 3 and then 2 leave
     * droppedFrames at 5 until resetState.
     */
    class RenderListener extends com.branovex.android.player.VideoEventAdapter {

        @Override
        public void onVideoSurfaceChanged(Surface surface) {
            Log.d("BranovexAdapter", "onRenderedFirstFrame");
        }

        @Override
        public void onDroppedFrames(int count, long elapsedMs) {
            Log.d("BranovexAdapter", "onDroppedFrames: " + count);
            droppedFrames += count;
        }
    }

    class PlayerEventListener extends com.branovex.android.player.PlayerEventAdapter {

        /**
         * Position updates are used as proof that content is running. In Playing or Pausing the
         * view may start, an ad break still open is closed, and then the join is sent; the join is
         * dropped while an ad plays.
         */
        @Override
        public void onPlaybackPositionChanged(long positionUs) {
            //Trigger start/join once the position starts updating
            PlayerController player = getPlayer();
            if (player == null) {
                return;
            }
            PlayerController.State state = player.getPlaybackState();
            if (state == PlayerController.State.Playing || state == PlayerController.State.Pausing) {
                fireStartIfReady();
                stopAdBreakIfActive();
                fireJoin();
            }
        }

        @Override
        public void onRecoverableError(BranovexPlayerException error) {
            Log.d("BranovexAdapter", "onError: " + error);
            // Notify Valnora of errors
            if (error.getSeverity() != 1) {
                return;
            }
            // Recoverable errors go out through fireError, not fireFatalError, and only when
            // reportErrors is set.
            if (reportErrors) {
                String errorType = BranovexPlayerException.errorTypeToString(error.getType());
                fireError(Integer.toString(error.getType()), errorType, error.getDetailMessage(), error);
            }
        }

        @Override
        public void onError(BranovexPlayerException error) {
            Log.d("BranovexAdapter", "onFatalErrorOccurred: " + error);
            // Only severity 2 is handled here. It is reported even when reportErrors is false.
            if (error.getSeverity() != 2) {
                return;
            }
            // Error types 21 and 20 are not reported
            if (error.getType() == 21 || error.getType() == 20) {
                return;
            }
            // The type number becomes the error code string, and its name from errorTypeToString
            // goes with it as the message.
            String errorType = BranovexPlayerException.errorTypeToString(error.getType());
            fireFatalError(Integer.toString(error.getType()), errorType, error.getDetailMessage(), error);
        }

        @Override
        public void onStateChanged(PlayerController.State state) {
            // Delegates to the outer onStateChanged, so state handling lives in one method.
            BranovexAdapter.this.onStateChanged(state);
        }

        @Override
        public void onSeekTo(long positionUs) {
        }
    }

    class VideoFormatListener extends com.branovex.android.player.LoadEventAdapter implements VideoRendererListener {
        @Override
        public void onLoadCompleted(DataSpec request, int priority, int type, int aggHash, Format f, long startTimeMs, long endTimeMs, long elapsedMs, long bytes, long loadDurationMs, int paused, int s, Map params) {
            // Bits per second are bytes times 8 over seconds; for example, 1,000,000 bytes in 2000
            // ms gives 4,000,000. The loadDurationMs > 0 check keeps the division from running on
            // zero.
            if (type == 0 && priority == 1 && loadDurationMs > 0) {
                //Throughput in bits per second
                throughput = (long) (8L * bytes / (loadDurationMs / 1000.0));
            }

            if (priority == 1 || priority == 2) {
                Uri uri = request.uri;
                if (uri != null) {
                    // Each matching load overwrites the URL, so getUrlToParse reports the most
                    // recent one.
                    mediaUrl = uri.toString();
                }
            }
        }

        @Override
        public void onVideoTrackQualityChanged(Format format, int i, long l, VideoTrackQuality videoTrackQuality) {
            Log.d("BranovexAdapter", "onVideoFormatChange");
            // When format.width and format.height are both 0, the base bitrate is kept instead of format.bitrate.
            if (format.width == 0 && format.height == 0) {
                // Can't set bitrate when width and height are not set/known
                videoBitrate = BranovexAdapter.super.getBitrate();
            } else {
                videoBitrate = (long) format.bitrate;
            }
            // The codec string is stored in both branches, even when the bitrate falls back.
            videoCodec = format.codecs;
        }

        @Override
        public void onTextFormatChanged(Format format, int i, long l) {

        }

        @Override
        public void onAudioBitrateChanged(Format format, int i, long l) {
            Log.d("BranovexAdapter", "onAudioFormatChange");
            audioBitrate = (long) format.bitrate;
            audioCodec = format.codecs;
            // The language comes from an AudioTrack built around this format; updateOption skips
            // it when it is unchanged, so repeated callbacks write nothing.
            updateOption(OptionsKey.ContentLanguage, new AudioTrack(null, format).getLanguage());
        }
    }
}
