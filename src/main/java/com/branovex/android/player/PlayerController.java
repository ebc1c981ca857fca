/*
 * Runs one playback session at a time on an ExoPlayer instance. A PlayerConfig, built from a
 * Bundle or passed in directly, is accepted under a one-permit semaphore, stored as the current
 * config and offered to the plugin hooks. An AsyncTask then waits for SDK init before the
 * main-thread part builds renderers, an ExtendedTrackSelector and the player. Player callbacks
 * come in through an inner listener and become State transitions, position, timeline and track
 * events, or a chain of cause lookups that each map a failure to a numbered
 * BranovexPlayerException. Play, pause and seek go through a swappable PlaybackMode, so trickplay
 * by repeated seeks or by raised speed can wrap the default behaviour and later hand control back.
 * releaseResources tears the session down in a fixed order, while saveOpenState and
 * buildPlayerConfig capture the live state so playback can be reopened after a DRM fallback or an
 * HDCP, HDMI or display change.
 */
package com.branovex.android.player;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.media.MediaCodec;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;

import com.branovex.LicenseLoader;
import com.branovex.analytics.AnalyticsMetaData;
import com.branovex.android.PlayerSDK;
import com.branovex.android.adverts.AdRequest;
import com.branovex.android.drm.BranovexMediaDrm;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmKeyListener;
import com.branovex.android.drm.DrmSessionProvider;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmTodayException;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.drm.KeyStatus;
import com.branovex.android.drm.KeyStore2;
import com.branovex.android.drm.ProvisioningManager;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.exceptions.DownloadException;
import com.branovex.android.player.exceptions.FilterException;
import com.branovex.android.player.models.SideloadedTrack;
import com.branovex.android.player.models.ThumbnailDataTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.subtitles.presentation.SubtitlesStyle;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import exoplayerfork.source.ManifestFallbackException;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import exoplayerfork.source.dash.DashPeriodNotFoundException;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import exoplayerfork.upstream.BaseUrlSelector;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

import ads.AdsListener;
import ads.AdsLoader;
import ads.AdsProviders;
import ads.AdsState;
import analytics.AnalyticsSession;
import analytics.CompositeAnalyticsSession;
import diagnostics.Diagnostics;
import com.google.android.exoplayer2.upstream.DataSource;
import io.http.DataRequest;
import io.http.RequestModifier;
import datasource.SourceSwitchListener;
import io.http.ModifyingDataSourceFactory;
import defaults.Defaults;
import hd.HdContentFilter;
import hls.HlsManifestInfo;
import mediautil.MimeTypeUtils;
import mediautil.Utils;
import playback.GlobalOptions;
import playback.PlaybackParams;
import playback.PlaybackStats;
import playback.TimeConversion;
import session.SessionManager;
import subtitles.SubtitleStyleTarget;
import subtitles.SubtitleViewStyleTarget;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import tracks.AdsInfo;
import tracks.AudioTrack;
import tracks.BaseTrack;
import tracks.SubtitleTrack;
import tracks.TrackCollection;
import tracks.VideoTrack;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import urlparams.UrlTrackParams;
import util.IoUtils;
import com.google.android.exoplayer2.util.Log;
import util.Strings;
import util.Throwables;
import util.TimeUtils;

/**
 * Holds one open session at a time. Most fields are per-session state that releaseResources
 * resets. Others outlive a release and are only dropped by destroy: the plugin hooks, the listener
 * lists, the HDMI receiver and the tried-DRM set. The AtomicReference holders are read by the
 * background open task, by the player callbacks and by the public getters.
 */
public class PlayerController {

    private static final String TAG = "PlayerController";

    /**
     * Read once when the class is initialised, so later changes to PlayerSDK.disableHdmiDetection
     * do not reach this process. It gates both the HDMI plug receiver and the HDCP recovery branch
     * of handleCryptoError.
     */
    private static final boolean hdmiSupported = !PlayerSDK.disableHdmiDetection;

    /**
     * Last surface given to setVideoSurface. When a view is set, releaseResources either has the
     * view release it or, if the config preserves surfaces, carries it over as pendingSurface for
     * the next open.
     */
    private Surface playerSurface;
    private exoplayerfork.audio.AudioFocusManager audioFocusManager;
    /**
     * Fixed to request focus; getFocusPolicy hands out this single instance.
     */
    private final FocusPolicy focusPolicy = new FocusPolicy(true);
    private boolean viewVisible;
    private SessionManager sessionManager;
    private CodecSelector rendererFactory;
    private BroadcastReceiver hdmiReceiver;
    private TrickplayConfiguration trickplayOverride;
    private ExternalPlaybackCallback customListener;
    /**
     * Bundle captured by onDisplayChanged the first time a display is refused. While it is
     * non-null, a reopen is owed once an allowed display is reported, and later refusals do not
     * overwrite it.
     */
    private Bundle savedDisplayState;
    private boolean noRendererFlag;
    /**
     * False after each openConfig until the track selector reports its first non-transient
     * selection. From then on, buildPlayerConfig saves a missing video, audio or subtitle track as
     * -1 rather than falling back to the config's index.
     */
    private boolean analyticsSuppressed;
    /**
     * Set by setPosition when the analytics session was told about a seek. onStateTransition
     * clears it and reports the seek as completed once playback reaches Playing or Pausing.
     */
    private boolean analyticsPendingStart;
    /**
     * True from the moment an ad reaches ExoPlayer's ended state until the content seek after it
     * settles. While it is set, onPlayerStateChanged does not forward player states into
     * playbackState.
     */
    private boolean seekPending;
    /**
     * Makes sure the single seek to just before the buffered position is issued only once per ad
     * end.
     */
    private boolean wasAtEnd;
    /**
     * Null until play or pause is called. After that it wins over config.startPlaying in
     * shouldAutoPlay. releaseResources sets it back to null.
     */
    private Boolean playWhenReadyOverride;
    /**
     * Loaded from config.trickplayEnabled. When true, applyTrickplayMode installs a trickplay mode
     * and hands the configuration to the track selector.
     */
    private boolean trickplayActive;
    /**
     * Set when HDCP recovery has saved the session. HDMI broadcasts are then delayed by
     * PlayerSDK.hdmiReopenDelayMs, and the next Connected event reopens pendingHdmiBundle.
     */
    private boolean hdmiResumePending;
    /**
     * Set when handleCryptoError starts a recovery and cleared once playback reaches Pausing or
     * Playing. While it is set, any further crypto error restarts recovery, even if the HDCP level
     * has not changed.
     */
    private boolean hdcpRecovering;
    /**
     * Last HDCP level seen from a renderer DRM provider. It starts as null, so the first crypto
     * error that finds a level counts as a change.
     */
    private String hdcpLevel;
    /**
     * Open state saved for the reopen that follows an HDCP recovery. It is consumed by the next
     * HDMI Connected event.
     */
    private Bundle pendingHdmiBundle;
    private AnalyticsMetaData analyticsMetaData;
    private SubtitlesStyle subtitlesStyle;
    /**
     * Request modifier for the current config. It is swapped on each open so headers and query
     * parameters from an earlier config do not carry over.
     */
    private QueryParamsInjector queryParamsInjector;
    /**
     * Style target for the text renderer, found in startPlayerBackend. setSubtitlesStyle pushes
     * the stored style to it, and releaseResources drops it.
     */
    private SubtitleStyleTarget subtitleRenderer;
    protected com.google.android.exoplayer2.source.MediaSource mediaSource;
    /**
     * The current* track fields are what the getters and buildPlayerConfig report. The previous*
     * fields exist only so onTracksSelected can fire change events for real changes.
     */
    private VideoTrack currentVideoGroup;
    private boolean seeking;
    private VideoTrack previousVideoGroup;
    private AudioTrack currentAudioGroup;
    private AudioTrack previousAudioGroup;
    /**
     * Audio group held while a trickplay mode has disabled the audio renderers. buildPlayerConfig
     * prefers it over currentAudioGroup so a saved config keeps the audio choice.
     */
    private AudioTrack savedAudioGroup;
    /**
     * Display route callback. OpenPlayerTask registers it once per controller unless bit 8 is set
     * in secondaryDisplay, and destroy unregisters it.
     */
    private DisplayMonitor.Callback routeCallback;
    private SubtitleTrack currentSubtitleTrack;
    private SubtitleTrack previousSubtitleTrack;
    private boolean looping;
    private LiveConfiguration liveConfiguration;
    /**
     * The open in flight. releaseResources cancels it so its main-thread step stops instead of
     * building a player for a released session.
     */
    OpenPlayerTask openTask;
    private PlayerViewProvider playerView;
    private VideoFilterConfiguration videoFilterOverride;
    /**
     * Selection handed to the next track selector in startPlayerBackend and then cleared, so it is
     * used at most once.
     */
    private List pendingTrackSelection;
    private BaseUrlSelector.Factory internalSourceSelector;
    /**
     * Surface waiting for a player: either set before one existed, or preserved across a release.
     * startPlayerBackend attaches it right after building the player.
     */
    private Surface pendingSurface;
    private final PlayerEventListener exoPlayerListener = new PlayerEventListener();
    private State playbackState = State.Idle;
    private int hdContentFilter = PlayerSDK.defaultHdContentFilter;
    /**
     * Holds the audio volume rather than a speed: it is loaded from config.audioVolume and saved
     * back as audioVolume. applyPlaybackSpeed multiplies it by the audio focus multiplier before
     * sending it to the audio renderers.
     */
    private float playbackSpeed = 1.0F;
    /**
     * The constructor replaces this initial value with PlayerSDK.defaultSecondaryDisplay. Bit 8 of
     * the value stops the open task from registering a display route callback.
     */
    private int secondaryDisplay = 1;
    /**
     * 0 means the analytics session starts as soon as the backend is prepared. 1 defers it until
     * play, or until a seek from Finished while the player wants to play. Loaded from
     * config.analyticsStartState and set back to 0 by resetState.
     */
    private int sessionState = 0;
    private HdmiState hdmiState = HdmiState.Unknown;
    /**
     * The speed last reported to listeners. setPlaybackSpeedInternal compares against it so each
     * change fires exactly one event.
     */
    private float currentSpeed = 1.0F;
    private float requestedSpeed = 1.0F;
    /**
     * Despite its name, it holds the current period index last reported to timeline listeners; -1
     * means nothing has been reported. updateSegmentInfo compares against it to spot period
     * changes.
     */
    private int lastWindowIndex = -1;
    /**
     * One instance for the controller's lifetime. setBufferConfiguration copies values into it,
     * and getBufferAdapter builds its load control around this same object.
     */
    private final BufferConfiguration bufferConfiguration = new BufferConfiguration();
    private NetworkConfiguration networkConfiguration = Defaults.DEFAULT_NETWORK_CONFIGURATION;
    private TrickplayConfiguration trickplayConfiguration = new TrickplayConfiguration();
    /**
     * Runs on the main handler and calls updatePositionTimer with the state at run time, so it
     * only reposts itself while the state is still Playing.
     */
    private final Runnable updatePositionRunnable = new Runnable() {
        @Override
        public void run() {
            updatePositionTimer(getPlaybackState());
        }
    };
    private VideoFilterConfiguration videoFilter = PlayerSDK.defaultVideoFilter;
    /**
     * Keeps the view registration thread to one start per open. openConfig clears it.
     */
    private boolean viewLoaderStarted = false;
    private boolean audioOffloadDisabled = false;
    private final Context appContext;
    private final Handler mainHandler;
    /**
     * Single permit that serialises opening and releasing. openConfig takes it without waiting and
     * prepareBackend gives it back before the async step. onPostExecute takes it again, and
     * startPlayerBackend releases it once the player is built. releaseResources holds it for the
     * whole teardown, so a release waits for an open step in progress.
     */
    private final Semaphore playerLock;
    protected final PlayerListeners eventDispatcher;
    private AtomicReference<ExtendedTrackSelector> trackSelectorRef;
    private List<com.google.android.exoplayer2.Renderer> trackRenderers;
    private TrackCollection subtitleTracks;
    /**
     * Built with an empty callback. It tracks ad info and the start-position mark for the current
     * session and is reset on release.
     */
    private final AdsRequestHolder adsRequestHolder;
    /**
     * Cached HTTP data source factory. It is built on first use by getHttpDataSourceFactory and
     * dropped only by destroy.
     */
    private AtomicReference<DefaultDataSourceFactory> licenseLoaderRef;
    private AtomicReference<SSLSocketFactory> sslSocketFactoryRef;
    private AtomicReference<AdsLoader> adsRequestRef;
    private AtomicReference<PlaybackSessionTracker> sessionRef;
    private AtomicReference<AnalyticsSession> analyticsPlugin;
    private final AtomicReference<BufferLoadControl> bufferAdapterRef;
    private final AtomicReference<AbrConfiguration> abrConfigRef;
    private AtomicReference<com.google.android.exoplayer2.ExoPlayer> exoPlayerRef;
    protected AtomicReference<PlayerConfig> currentConfig;
    /**
     * DRM session providers registered for the current session. Their order decides which one
     * findDrmPlugin and getDrmSessionId return. releaseResources closes and clears them.
     */
    protected final List<DrmSessionProvider> drmPlugins;
    /**
     * Video DRMs that have already failed. The set survives release and reopen, so a chain of
     * fallbacks never retries one of them. Only destroy clears it.
     */
    private Set<Drm> drmFallbackTried;
    /**
     * Hooks created once in the constructor. They receive open, configure and destroy calls, and
     * getComponent looks them up.
     */
    private final List<PlayerPlugin.PluginHooks> components;
    /**
     * Holds request modifiers: QueryParamsInjector and anything added through addAnalyticsListener
     * or addRequestInterceptor. It is copy-on-write so data sources can iterate it while callers
     * add or remove entries.
     */
    private final List<RequestModifier> analyticsListeners;
    /**
     * Holds the response modifiers added through addResponseModifier, passed to each data source
     * factory beside the request modifiers.
     */
    private final List audioListeners;
    private final AdsController adsController;
    private final PositionUpdater positionUpdater;
    private final EmptyHolder emptyHolder;
    /**
     * Subtitle views keyed by the caller's view id. startPlayerBackend looks one up when a text
     * renderer is not itself a style target.
     */
    private SparseArray<View> subtitleViews;
    /**
     * The active play, pause and seek strategy. It is swapped by applyTrickplayMode and replaced
     * with a fresh default mode on every open.
     */
    private PlaybackMode playbackMode;
    private HlsClearKeyCache hlsClearKeyCache;
    /**
     * Bandwidth meter handed to each new player. releaseResources detaches its inner meter.
     */
    private final BandwidthMeterWrapper exoMediaSourceHolder;
    /**
     * Starts watching on each non-empty timeline update and stops in releaseResources.
     */
    private final CatchupManager scheduler;

    /**
     * Only builds empty holders and the plugin hooks; no player exists until a config is opened.
     * The HDMI receiver is registered here, so it stays active from construction until destroy,
     * across sessions.
     */
    public PlayerController(Context ctx) {
        appContext = ctx.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        playerLock = new Semaphore(1);
        eventDispatcher = new PlayerListeners(mainHandler);
        trackSelectorRef = new AtomicReference<>();
        trackRenderers = new ArrayList<>();
        subtitleTracks = new TrackCollection();
        adsRequestHolder = new AdsRequestHolder(null, new AdsRequestHolder.Callback() {
        });
        licenseLoaderRef = new AtomicReference<>();
        sslSocketFactoryRef = new AtomicReference<>();
        adsRequestRef = new AtomicReference<>();
        sessionRef = new AtomicReference<>();
        analyticsPlugin = new AtomicReference<>();
        bufferAdapterRef = new AtomicReference<>();
        abrConfigRef = new AtomicReference<>();
        exoPlayerRef = new AtomicReference<>();
        currentConfig = new AtomicReference<>();
        // Overrides the field initialiser with the SDK-wide default.
        secondaryDisplay = PlayerSDK.defaultSecondaryDisplay;
        drmPlugins = new ArrayList<>();
        drmFallbackTried = new HashSet<>();
        components = new ArrayList<>();
        analyticsListeners = new CopyOnWriteArrayList<>();
        audioListeners = new CopyOnWriteArrayList<>();
        adsController = new AdsController();
        positionUpdater = new PositionUpdater();
        emptyHolder = new EmptyHolder();
        subtitleViews = new SparseArray<>();
        playbackMode = new DefaultPlaybackMode();
        exoMediaSourceHolder = new BandwidthMeterWrapper(mainHandler);
        scheduler = new CatchupManager(this, mainHandler);
        // A hook factory that returns null or throws is logged and skipped, so one bad plugin
        // cannot stop the controller from being built.
        for (PlayerPlugin componentFactory : PlayerSDK.getPlayerControllerPlugins()) {
            try {
                PlayerPlugin.PluginHooks component = componentFactory.createHooks(this);
                if (component == null) {
                    Log.i(TAG, "Component is null: " + componentFactory.getClass().getName());
                    continue;
                }
                components.add(component);
            } catch (Exception e) {
                Log.e(TAG, "Error while creating player controller component for "
                        + String.valueOf(componentFactory.getClass()) + ": " + e.getMessage(), e);
            }
        }
        // Registered after every field is set, because an HDMI broadcast may arrive at any time
        // from here on.
        registerHdmiReceiver();
    }

    /**
     * The video codec filter goes to both the codec selector and the track selector. The codec
     * option only reaches a CodecSelector; any other MediaCodecSelector gets nothing here.
     */
    private void applyRendererOptions(ExtendedTrackSelector trackSelector,
                                      com.google.android.exoplayer2.mediacodec.MediaCodecSelector rendererFactory,
                                      PlayerConfig config) {
        if (rendererFactory instanceof CodecSelector) {
            CodecSelector codecSelector = (CodecSelector) rendererFactory;
            codecSelector.setCodecFilter(config.videoCodecFilter);
            codecSelector.setCodecOption(config.codecOption);
        }
        trackSelector.setCodecFilter(config.videoCodecFilter);
    }

    private void setSelectorFlag(ExtendedTrackSelector trackSelector, boolean restricted) {
        trackSelector.setHdContentRestricted(restricted);
    }

    /**
     * A running trickplay override, set by setTrickplayOverride, wins over the configured
     * trickplay settings until clearTrickplayOverride.
     */
    private TrickplayConfiguration getTrickplayEffective() {
        TrickplayConfiguration trickplay = trickplayOverride;
        if (trickplay != null) {
            return trickplay;
        }
        return trickplayConfiguration;
    }

    /**
     * Session tracking runs only when the config asks for it and contentType is 0, the value the
     * registration thread labels "dash". One tracker is made and reused while those conditions
     * hold. Turning tracking off detaches it as a state listener.
     */
    private void updateSessionPlugin(PlayerConfig config) {
        if (config.playbackSessionTracking && config.contentType == 0) {
            if (sessionRef.get() == null) {
                NetworkConfiguration network = config.networkConfiguration;
                PlaybackSessionTracker sessionPlugin = new PlaybackSessionTracker(network.sessionCustomData,
                        network.sessionApiUrl, this);
                addStateListener(sessionPlugin);
                sessionRef.set(sessionPlugin);
            }
        } else {
            PlaybackSessionTracker sessionPlugin = sessionRef.get();
            if (sessionPlugin != null) {
                removeStateListener(sessionPlugin);
                sessionRef.set(null);
            }
        }
    }

    /**
     * Maps ExoPlayer's STATE_IDLE, STATE_BUFFERING, STATE_READY and STATE_ENDED (1 to 4). The
     * ready state splits on playWhenReady: for example, (3, false) gives Pausing. Unknown values
     * are logged and treated as Idle.
     */
    private static State mapExoState(int exoState, boolean playWhenReady) {
        switch (exoState) {
            case 1:
                return State.Idle;
            case 2:
                return State.Buffering;
            case 3:
                return playWhenReady ? State.Playing : State.Pausing;
            case 4:
                return State.Finished;
            default:
                Log.e(TAG, "Unknown ExoPlayer state: " + exoState);
                return State.Idle;
        }
    }

    /**
     * Position of the current period inside the current window. For example, a window whose first
     * period is 4, while playing period 6, gives 2. The track selector reads it through
     * getLiveOffset.
     */
    private static int computeLiveOffset(com.google.android.exoplayer2.ExoPlayer exoPlayer) {
        com.google.android.exoplayer2.Timeline timeline = exoPlayer.getCurrentTimeline();
        int windowIndex = exoPlayer.getCurrentWindowIndex();
        com.google.android.exoplayer2.Timeline.Window window = new com.google.android.exoplayer2.Timeline.Window();
        timeline.getWindow(windowIndex, window);
        return exoPlayer.getCurrentPeriodIndex() - window.firstPeriodIndex;
    }

    /**
     * Chooses the mode from the trickplay state. With neither trickplayActive nor an override, the
     * default mode is restored. Otherwise SEEK and DECODER pick the seek-stepping or
     * speed-changing mode, and other speedup modes keep the current one. A new mode is only built
     * when the type differs, so repeated calls reuse the running mode.
     */
    private void applyTrickplayMode() {
        TrickplayConfiguration trickplay = getTrickplayEffective();

        PlaybackMode newMode = null;
        if (!trickplayActive && !hasTrickplay()) {
            if (!(playbackMode instanceof DefaultPlaybackMode)) {
                newMode = new DefaultPlaybackMode();
            }
        } else {
            switch (trickplay.speedupMode) {
                case SEEK:
                    if (!(playbackMode instanceof SeekTrickplay)) {
                        newMode = new SeekTrickplay(playbackMode);
                    }
                    break;
                case DECODER:
                    if (!(playbackMode instanceof SpeedTrickplay)) {
                        newMode = new SpeedTrickplay(playbackMode);
                    }
                    break;
                default:
                    break;
            }
        }

        if (newMode != null) {
            // The old mode is detached non-finally so it can resume playback or save the audio
            // group before the new mode attaches and takes over.
            playbackMode.detach(this, false);
            playbackMode = newMode;
            newMode.attach(this);
        }

        ExtendedTrackSelector trackSelector = trackSelectorRef.get();
        if (trackSelector != null) {
            // Only an enabled trickplay config reaches the selector. An override alone changes the
            // mode but passes null here.
            trackSelector.setTrickplayConfiguration(trickplayActive ? trickplay : null);
        }

        // Always runs, so even an unchanged mode picks up a new speed or audio setting. The
        // default mode resets the speed to 1 here.
        playbackMode.applyTrickplay(trickplay);
    }

    /**
     * Despite its name, it returns the HDCP level of the first renderer DRM provider, or null when
     * none is registered.
     */
    private String getDrmSessionId() {
        if (drmPlugins.size() > 0) {
            for (DrmSessionProvider drmPlugin : drmPlugins) {
                if (drmPlugin instanceof RendererDrmSessionProvider) {
                    return ((RendererDrmSessionProvider) drmPlugin).getHdcpLevel();
                }
            }
        }
        return null;
    }

    /**
     * Allowed transitions: Idle only to Preparing, and Preparing to anything except Playing.
     * Buffering, Pausing and Playing can go to each other, to Idle or to Finished, and Finished to
     * anything except Preparing. For example, Idle to Buffering is rejected and logged by
     * setPlaybackState.
     */
    private boolean isValidTransition(State oldState, State newState) {
        switch (oldState) {
            case Idle:
                return newState == State.Preparing;
            case Preparing:
                return newState == State.Idle
                        || newState == State.Buffering
                        || newState == State.Pausing
                        || newState == State.Finished;
            case Buffering:
                return newState == State.Idle
                        || newState == State.Pausing
                        || newState == State.Playing
                        || newState == State.Finished;
            case Pausing:
                return newState == State.Idle
                        || newState == State.Buffering
                        || newState == State.Playing
                        || newState == State.Finished;
            case Playing:
                return newState == State.Idle
                        || newState == State.Buffering
                        || newState == State.Pausing
                        || newState == State.Finished;
            case Finished:
                return newState == State.Idle
                        || newState == State.Buffering
                        || newState == State.Pausing
                        || newState == State.Playing;
            default:
                return false;
        }
    }

    /**
     * With no video groups, audio-only content counts as playable. Otherwise at least one video
     * group must be both unrestricted and playable. onTracksSelected uses a false result to raise
     * an HDCP error.
     */
    private boolean hasPlayableTracks(TrackCollection trackSelection) {
        if (trackSelection.getVideoTracks().isEmpty()) {
            return true;
        }
        boolean playable = false;
        for (VideoTrack videoGroup : trackSelection.getVideoTracks()) {
            playable = !videoGroup.isRestricted() && videoGroup.isPlayable();
            if (playable) {
                break;
            }
        }
        return playable;
    }

    /**
     * Registers the subtitle entries of the config's sideloaded list first, then subtitle tracks
     * encoded in the URL parameters, all as sideloaded tracks. Other sideloaded types are not
     * handled here.
     */
    private void applySideloadedTracks(PlayerConfig config) {
        for (SideloadedTrack track : config.sideloadedTracks) {
            if (track.type == SideloadedTrack.Type.SUBTITLE) {
                addSubtitleTrackFields(track.url, track.mimeType, track.label, track.language);
            }
        }
        List<BaseTrack> urlTracks = UrlTrackParams.parse(config.url).getTracks();
        if (urlTracks != null) {
            for (BaseTrack track : urlTracks) {
                if (track instanceof SubtitleTrack) {
                    addSubtitleTrack((SubtitleTrack) track);
                }
            }
        }
    }

    /**
     * The SDK-wide key store. getDrmOffline uses it to check whether an offline licence id is
     * stored.
     */
    public static KeyStore2 getDrmProvider() {
        return PlayerSDK.drmProvider;
    }

    /**
     * True when a DRM provider (getDrmProvider) is installed, which licence renewal needs.
     */
    boolean hasDrmConfigurationProvider() {
        return getDrmProvider() != null;
    }

    /**
     * Called by a DRM session manager as it starts renewing a licence. The renewal request is made
     * by that manager with its current configuration.
     */
    void notifyRenewalNeeded() {
        Log.d(TAG, "DRM licence renewal started");
    }

    /**
     * A repeat of the current state returns without any event, and an invalid transition is logged
     * and dropped. onStateTransition runs before playbackState changes, so code it calls still
     * sees the old state through getPlaybackState.
     */
    private void setPlaybackState(State state) {
        State oldState = playbackState;
        if (oldState == state) {
            return;
        }
        if (isValidTransition(oldState, state)) {
            onStateTransition(playbackState, state);
            Log.d(TAG, "Playback state changed. Last: " + playbackState + " New: " + state);
            playbackState = state;
            // A seek counts as running only while the player buffers; reaching any other state
            // clears the flag read by isSeeking.
            seeking &= state == State.Buffering;
            notifyStateListeners(state);
        } else {
            Log.w(TAG, "Invalid playback state transition. Last: " + playbackState + " New: " + state);
        }
    }

    /**
     * Pausing and Finished report the position once. Playing reports it and re-arms a one-second
     * repeat. Positions here are ExoPlayer milliseconds, not the microseconds of
     * getCurrentPositionMs.
     */
    private void updatePositionTimer(State state) {
        com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
        if (!positionUpdater.isUpdating()) {
            switch (state) {
                case Pausing:
                case Finished:
                    eventDispatcher.notifyPositionChanged(exoPlayer != null ? exoPlayer.getCurrentPosition() : 0L);
                    break;
                case Playing:
                    eventDispatcher.notifyPositionChanged(exoPlayer != null ? exoPlayer.getCurrentPosition() : 0L);
                    // The earlier post is removed so repeated calls in Playing never leave two
                    // timers running.
                    mainHandler.removeCallbacks(updatePositionRunnable);
                    mainHandler.postDelayed(updatePositionRunnable, 1000L);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Listens for the HDMI audio plug broadcast. An extra of 1 means connected, any other value
     * except the -1 fallback means disconnected. Handling moves to the main handler, delayed only
     * while an HDCP resume is pending, so the display link can settle before reopening. The null
     * check keeps it to one receiver per controller.
     */
    private void registerHdmiReceiver() {
        hdmiState = HdmiState.Unknown;
        if (hdmiSupported && hdmiReceiver == null) {
            hdmiReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("android.media.action.HDMI_AUDIO_PLUG".equals(intent.getAction())) {
                        int state = intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1);
                        if (state != -1) {
                            final HdmiState newState = state == 1 ? HdmiState.Connected : HdmiState.Disconnected;
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onHdmiStateChanged(newState);
                                }
                            }, hdmiResumePending ? PlayerSDK.hdmiReopenDelayMs : 0L);
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.action.HDMI_AUDIO_PLUG");
            appContext.registerReceiver(hdmiReceiver, filter);
        }
    }

    /**
     * Starts the analytics session only when both a plugin and metadata exist. A plugin without
     * metadata is reported to the log and to Diagnostics, and no session starts.
     */
    private void initAnalyticsSession() {
        AnalyticsMetaData metaData = getAnalyticsMetaData();
        AnalyticsSession playbackMonitor = analyticsPlugin.get();
        if (metaData != null && playbackMonitor != null) {
            playbackMonitor.start(this, metaData);
        } else if (playbackMonitor != null) {
            Log.w(TAG,
                    "Analytics plugin registered, but not meta-data specified! Unable to initialize Analytics session!");
            Diagnostics.log(TAG,
                    "Analytics plugin registered, but not meta-data specified! Unable to initialize Analytics session!");
        }
    }

    /**
     * Clears the disabled-renderer list so audio plays again after a trickplay mode turned it off,
     * then forgets the saved group. The reset clears every disabled renderer, not only audio ones.
     */
    private void restoreSavedAudioGroup() {
        ExtendedTrackSelector trackSelector = trackSelectorRef.get();
        if (trackSelector == null) {
            return;
        }
        if (savedAudioGroup != null) {
            selectTracksOfType(trackSelector, trackRenderers, 1, true);
            savedAudioGroup = null;
        }
    }

    /**
     * Paired with registerHdmiReceiver. The state goes back to Unknown even without a receiver, so
     * a later disconnect is not mistaken for a change from Connected.
     */
    private void unregisterHdmiReceiver() {
        if (hdmiSupported) {
            BroadcastReceiver receiver = hdmiReceiver;
            if (receiver != null) {
                appContext.unregisterReceiver(receiver);
                hdmiReceiver = null;
            }
        }
        hdmiState = HdmiState.Unknown;
    }

    /**
     * With at least one subtitle, any subtitle entries already in the bundle's list are replaced
     * by the current sideloaded subtitles, and entries of other types stay. With none, the bundle
     * is left untouched, so older subtitle entries remain.
     */
    private void saveSideloadedTracks(Bundle bundle, List<SubtitleTrack> subtitles) {
        if (subtitles.size() > 0) {
            ArrayList<SideloadedTrack> tracks = bundle.getParcelableArrayList("INTENT_SIDELOADED_TRACKS_ARRAYLIST");
            if (tracks == null) {
                tracks = new ArrayList<>();
            } else {
                Iterator<SideloadedTrack> iterator = tracks.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().type == SideloadedTrack.Type.SUBTITLE) {
                        iterator.remove();
                    }
                }
            }
            for (SubtitleTrack subtitle : subtitles) {
                tracks.add(((SideloadedTrack.SubtitleBuilder) new SideloadedTrack.SubtitleBuilder()
                        .setUrl(subtitle.getUrl())).setMimeType(subtitle.getMimeType())
                        .setLanguage(subtitle.getLanguage())
                        .setLabel(subtitle.getTitle())
                        .build());
            }
            bundle.putParcelableArrayList("INTENT_SIDELOADED_TRACKS_ARRAYLIST", tracks);
        }
    }

    /**
     * The new collection is taken over as a whole, so what the track selector reported becomes the
     * controller's track list.
     */
    private void updateSubtitleTracks(TrackCollection newTracks) {
        // Sideloaded thumbnail tracks survive a new track selection
        for (ThumbnailDataTrack track : subtitleTracks.getThumbnailTracks()) {
            if (track.isSideloaded()) {
                newTracks.addThumbnailTrack(track);
            }
        }
        subtitleTracks = newTracks;
    }

    /**
     * Only hooks that take views are told. It runs after every change to the subtitle view map,
     * including the clear in destroy.
     */
    private void refreshComponentViews() {
        for (PlayerPlugin.PluginHooks component : components) {
            if (component instanceof PlayerPlugin.ViewPluginHooks) {
                ((PlayerPlugin.ViewPluginHooks) component).onViewsReady(this);
            }
        }
    }

    /**
     * Speed bounds come from the open config. Without one, the parameters carry the speed alone.
     */
    private PlaybackParams createPlaybackParams(float speed) {
        PlayerConfig config = currentConfig.get();
        if (config == null) {
            return new PlaybackParams(speed);
        }
        return new PlaybackParams(speed, 1.0F, false, config.speedLowerBound, config.speedUpperBound);
    }

    /**
     * Marks the track as sideloaded so saveOpenState writes it back and buildSideloadedSources
     * attaches it to the next media source.
     */
    private void addSubtitleTrack(SubtitleTrack track) {
        track.setSideloaded(true);
        subtitleTracks.addSideloadedSubtitle(track);
    }

    /**
     * -2 means the language preference is used. 0 or more sets a group override and -1
     * clears it. Other values leave the selector's audio override as it is.
     */
    private void applyMaxResolution(ExtendedTrackSelector trackSelector, PlayerConfig config) {
        int audioGroupIndex = config.audioTrackGroupIdx;
        if (audioGroupIndex != -2) {
            if (audioGroupIndex >= 0) {
                // For example, group 2 with audioTrackIdx 0 pins track 0 of group 2.
                trackSelector.setAudioOverride(new GroupTrackIndex(audioGroupIndex, config.audioTrackIdx));
            } else if (audioGroupIndex == -1) {
                trackSelector.setAudioOverride(null);
            }
        } else {
            trackSelector.setPreferredAudioLanguage(config.preferredAudioLanguage);
        }
    }

    /**
     * The fatal event fires before the reset and the plain error after it, so error listeners
     * already see the controller in Idle with analytics and HDMI recovery cleared.
     */
    private void reportError(BranovexPlayerException e) {
        eventDispatcher.notifyFatalError(e);
        resetState();
        eventDispatcher.notifyError(e);
    }

    /**
     * For contentType 3, labelled "mp4" by the registration thread, an empty index or language
     * list from the URL means no filter and is passed as null. Other content types pass empty
     * lists as they are. The sideloaded subtitles are handed over too, so the selector can offer
     * them.
     */
    private void applyTrackSelectionParams(ExtendedTrackSelector trackSelector, PlayerConfig config) {
        UrlTrackParams params = UrlTrackParams.parse(config.url);
        int[] trackIndices = params.trackIndices;
        List trackLanguages = params.getTrackLanguages();
        if (config.contentType == 3) {
            if (trackIndices != null && trackIndices.length == 0) {
                trackIndices = null;
            }
            if (trackLanguages != null && trackLanguages.size() == 0) {
                trackLanguages = null;
            }
        }
        trackSelector.setTrackIndices(trackIndices);
        trackSelector.setTrackLanguages(trackLanguages);
        trackSelector.setSelectionFlags(params.getSelectionFlags());
        trackSelector.setSideloadedSubtitles(subtitleTracks.getSideloadedSubtitles());
    }

    /**
     * Runs on the open task's background thread and replaces the DRM type values that openConfig
     * put into Diagnostics with the resolved video and audio DRMs and the device security level.
     * Only DrmTodayConfiguration has these values.
     */
    private static void logDrmInfo(PlayerConfig config) {
        DrmConfiguration drmConfiguration = config.drmConfiguration;
        if (drmConfiguration instanceof DrmTodayConfiguration) {
            DrmConfiguration drm = (DrmTodayConfiguration) drmConfiguration;
            Drm videoDrm = drm.getResolvedDrm();
            Drm audioDrm = drm.resolveAudioDrm();
            Diagnostics.put("CL-DRM-Type", videoDrm != null ? videoDrm.toString() : null);
            Diagnostics.put("CL-DRM-Audio-Type", audioDrm != null ? drm.resolveAudioDrm().toString() : null);
            Diagnostics.put("CL-DRM-Device-Level", drm.getSecurityLevel().toString());
        }
    }

    /**
     * Copies two SDK flags into process-wide options just before the player is built, so every new
     * player sees the current values.
     */
    private void initSdkSettings() {
        GlobalOptions.primaryFlag = PlayerSDK.primaryPlaybackFlag;
        GlobalOptions.secondaryFlag = PlayerSDK.secondaryPlaybackFlag;
    }

    /**
     * With HDMI detection on, a crypto error counts as an HDCP change when the provider's level
     * differs from the last one seen, or when a recovery is already running. If the session can be
     * saved, the controller releases and waits for the next HDMI Connected event to reopen, and
     * only a non-fatal HDCP error is sent. Otherwise it records the new level and falls through to
     * a decrypt error. Example: hdcpLevel null and provider level "HDCP_V1" gives a recovery.
     */
    private synchronized void handleCryptoError(MediaCodec.CryptoException e, Throwable cause, int rendererType) {
        if (hdmiSupported) {
            Log.d(TAG, "Crypto exception error code = " + e.getErrorCode());
            String newLevel = getDrmSessionId();
            Log.d(TAG, "HDCP level was " + hdcpLevel + " now " + newLevel
                    + ", HDMI state = " + hdmiState + ", recovering = " + hdcpRecovering);
            if (!Utils.areEqual(newLevel, hdcpLevel) || hdcpRecovering) {
                if (saveOpenState(pendingHdmiBundle = new Bundle())) {
                    hdmiResumePending = true;
                    hdcpRecovering = true;
                    eventDispatcher.notifyError(createHdcpError(e));
                    // Release without resetState, so hdmiResumePending and pendingHdmiBundle
                    // survive until the HDMI event uses them.
                    releaseResources();
                    return;
                }
                pendingHdmiBundle = null;
                updateHdcpLevel(newLevel);
            }
        }
        String errorString;
        int errorCode;
        // Track type 1 is ExoPlayer's audio type, found by getLiveSelectionIndex from the failing
        // renderer's format. It gives code 4. Video, unknown or -1 give code 6.
        if (rendererType == 1) {
            errorString = "Error decrypting audio data";
            errorCode = 4;
        } else {
            errorString = "Error decrypting video data";
            errorCode = 6;
        }
        reportError(new BranovexPlayerException(2, errorCode, errorString, e,
                e.getMessage() + " " + e.getErrorCode()));
    }

    /**
     * Connected reopens the bundle saved by HDCP recovery and clears the resume flag even when no
     * bundle was saved. Disconnected only pauses after a known Connected state, so the first
     * broadcast after registration never pauses.
     */
    private synchronized void onHdmiStateChanged(HdmiState newState) {
        Log.d(TAG, "HDMI state changed from " + hdmiState + " to " + newState);
        if (newState == HdmiState.Connected) {
            if (hdmiResumePending) {
                Bundle bundle = pendingHdmiBundle;
                if (bundle != null) {
                    openOnHdmiConnected(bundle, null);
                    pendingHdmiBundle = null;
                }
                hdmiResumePending = false;
            }
        } else if (newState == HdmiState.Disconnected && hdmiState == HdmiState.Connected) {
            PlayerConfig config = currentConfig.get();
            if (config != null && config.pauseOnHdmiDisconnected) {
                Log.d(TAG, "Pausing on HDMI disconnected");
                pausePlayback();
            }
        }
        hdmiState = newState;
    }

    /**
     * Looping restarts at 0 with no analytics seek notification, so analytics see one continuous
     * session.
     */
    private void onFinishedState(State state) {
        if (state == State.Finished && isLooping()) {
            setPosition(0L, false);
        }
    }

    private void reportLicenseError(DrmTodayException exception, Throwable cause) {
        reportError(new BranovexPlayerException(2, 15, "An error occurred during license acquisition", cause, null));
    }

    private AdsLoader createAdsLoader(AdRequest request) {
        if (AdsProviders.getAll().size() > 0) {
            throw new NullPointerException();
        }
        return null;
    }

    /**
     * Code 30 covers manifest parse failures found anywhere in the cause chain.
     */
    private void reportParserError(ParserException exception, Throwable cause) {
        reportError(new BranovexPlayerException(2, 30, "An error occurred while parsing the Manifest", cause, null));
    }

    private void applySelectionMode(ExtendedTrackSelector trackSelector, PlayerConfig config) {
        trackSelector.setVideoGroupIndex(config.videoTrackGroupIdx);
    }

    /**
     * Uses a snapshot config. Custom audio attributes are passed only when they differ from the
     * defaults; otherwise the manager gets null. The previous manager is released first so only
     * one stays bound to the player. It is called right after the player is stored so the new
     * manager wraps that player.
     */
    private void rebuildAudioFocus() {
        PlayerConfig config = buildPlayerConfig();
        AudioAttributes attributes;
        com.google.android.exoplayer2.audio.AudioAttributes audioAttributes;
        if (config != null && (attributes = config.audioAttributes) != null
                && !attributes.equals(Defaults.DEFAULT_AUDIO_ATTRIBUTES) && !audioOffloadDisabled) {
            audioAttributes = new com.google.android.exoplayer2.audio.AudioAttributes.Builder()
                    .setContentType(config.audioAttributes.getContentType())
                    .setFlags(config.audioAttributes.getFlags())
                    .setUsage(config.audioAttributes.getUsage())
                    .build();
        } else {
            audioAttributes = null;
        }
        if (audioFocusManager != null) {
            audioFocusManager.release();
        }
        audioFocusManager = new exoplayerfork.audio.AudioFocusManager(exoPlayerRef.get(), appContext,
                new AudioVolumeListener(), audioAttributes, null);
    }

    /**
     * Looked up in order: expired keys, then provisioning failure, then a media DRM failure that
     * may start a fallback reopen. If none matches or the fallback is refused, code 25 is
     * reported. A fallback that starts returns without reporting, because the reopen replaces the
     * session.
     */
    private void handleDrmSessionError(DrmSession.DrmSessionException exception, Throwable cause) {
        KeysExpiredException keysExpiredError = (KeysExpiredException) Throwables.findCause(exception.getCause(),
                KeysExpiredException.class);
        if (keysExpiredError != null) {
            reportKeysExpired(keysExpiredError, keysExpiredError);
            return;
        }
        Throwable provisionError = (ProvisioningManager.ProvisionException) Throwables.findCause(exception.getCause(),
                ProvisioningManager.ProvisionException.class);
        if (provisionError != null) {
            reportError(new BranovexPlayerException(2, 32,
                    "Error during provisioning: " + provisionError.getMessage(), provisionError, null));
            return;
        }
        BranovexMediaDrm.BranovexMediaDrmException mediaDrmError =
                (BranovexMediaDrm.BranovexMediaDrmException) Throwables.findCause(exception.getCause(),
                        BranovexMediaDrm.BranovexMediaDrmException.class);
        if (mediaDrmError != null && tryDrmFallback(mediaDrmError)) {
            return;
        }
        reportError(new BranovexPlayerException(2, 25, "An error occurred during license acquisition", cause, null));
    }

    /**
     * Registers key ids from the selection's DRM init data under the period uid. A provider of
     * type Other takes video and audio ids. A Video or Audio provider takes only its own type, and
     * only when PlayerSDK.perTrackTypeDrm is on. Video ids come from each quality, audio ids from
     * each audio group.
     */
    private void registerDrmTracks(ExtendedTrackSelector.Selection selection) {
        for (DrmSessionProvider plugin : drmPlugins) {
            if (plugin instanceof RendererDrmSessionProvider) {
                RendererDrmSessionProvider drm = (RendererDrmSessionProvider) plugin;
                if (drm.getRendererType() == TrackRendererPlugin.Type.Other
                        || drm.getRendererType() == TrackRendererPlugin.Type.Video && PlayerSDK.perTrackTypeDrm) {
                    for (VideoTrack group : selection.tracks.getVideoTracks()) {
                        for (VideoTrackQuality quality : group.getQualities()) {
                            if (quality.getDrmInitData() != null) {
                                for (int i = 0; i < quality.getDrmInitData().schemeDataCount; i++) {
                                    DrmInitData.SchemeData schemeData = quality.getDrmInitData().get(i);
                                    UUID[] keyIds = exoplayerfork.drm.DrmInitDataKeys.keyIds(schemeData);
                                    if (keyIds != null && keyIds.length != 0) {
                                        drm.registerKeyIds(selection.periodUid.toString(), exoplayerfork.drm.DrmInitDataKeys.keyIds(schemeData));
                                    }
                                }
                            }
                        }
                    }
                }
                // Skips the audio pass unless the provider is Other, or Audio with per-track-type
                // DRM on. For example, a Video provider always skips it.
                if (drm.getRendererType() != TrackRendererPlugin.Type.Other
                        && (drm.getRendererType() != TrackRendererPlugin.Type.Audio || !PlayerSDK.perTrackTypeDrm)) {
                    continue;
                }
                for (AudioTrack group : selection.tracks.getAudioTracks()) {
                    if (group.getDrmInitData() != null) {
                        for (int i = 0; i < group.getDrmInitData().schemeDataCount; i++) {
                            DrmInitData.SchemeData schemeData = group.getDrmInitData().get(i);
                            UUID[] keyIds = exoplayerfork.drm.DrmInitDataKeys.keyIds(schemeData);
                            if (keyIds != null && keyIds.length != 0) {
                                drm.registerKeyIds(selection.periodUid.toString(), exoplayerfork.drm.DrmInitDataKeys.keyIds(schemeData));
                            }
                        }
                    }
                }
            }
        }
    }

    private void reportKeysExpired(KeysExpiredException exception, Throwable cause) {
        reportError(new BranovexPlayerException(2, 18, "The current license key expired", cause, null));
    }

    /**
     * The exception's own cause is attached, not the wider cause passed in.
     */
    private void reportBehindLiveWindow(BehindLiveWindowException exception, Throwable cause) {
        reportError(new BranovexPlayerException(2, 22, "Playback position behind live window",
                exception.getCause(), null));
    }

    /**
     * Used for the group index of any track kind, including audio and subtitles in
     * buildPlayerConfig. A present track gives its own index. A missing one gives -1 once a
     * selection has happened, which applyMaxResolution and applyTrackOverrides read as clearing
     * the override. Before any selection the config's value is kept.
     */
    private int getVideoGroupIndex(BaseTrack group, int def) {
        if (group != null) {
            return group.getGroupIndex();
        }
        if (noRendererFlag) {
            return -1;
        }
        return def;
    }

    /**
     * Code 7, with the exception's message used as both text and detail.
     */
    private void reportManifestFallback(ManifestFallbackException exception, Throwable cause) {
        ManifestFallbackException.Type type = exception.type;
        if (type == ManifestFallbackException.Type.Parsing || type == ManifestFallbackException.Type.Restarting) {
            String manifestUrl = exception.manifestUrl;
        }
        reportError(new BranovexPlayerException(2, 7, exception.getMessage(), exception, exception.getMessage()));
    }

    /**
     * A repeat of the current speed is ignored so listeners see one event per change.
     */
    private void setPlaybackSpeedInternal(float speed) {
        if (currentSpeed != speed) {
            Log.d(TAG, "Setting playback speed: " + speed);
            currentSpeed = speed;
            eventDispatcher.notifySpeedChanged(speed);
        }
    }

    /**
     * Built but not reported here; callers send it through notifyError alone, with no reset.
     */
    private BranovexPlayerException createHdcpError(Throwable e) {
        return new BranovexPlayerException(1, 35, "HDCP Connection Error", e);
    }

    /**
     * Gives the index inside the group, used with getVideoGroupIndex to save a track as a
     * group-and-track pair. The same -1 and default rules apply.
     */
    private int getAudioGroupIndex(BaseTrack group, int def) {
        if (group != null) {
            return group.getTrackIndex();
        }
        if (noRendererFlag) {
            return -1;
        }
        return def;
    }

    private void reportDashPeriodError(DashPeriodNotFoundException exception, Throwable cause) {
        reportError(BranovexPlayerException.fromDashPeriodNotFound(exception));
    }

    /**
     * One single-sample source per sideloaded subtitle, with unknown duration. The format carries
     * the subtitle URL and title as metadata, so a selected text track can be traced back to its
     * entry.
     */
    private List<com.google.android.exoplayer2.source.MediaSource> buildSideloadedSources(List<SubtitleTrack> sideloadedSubtitles) {
        List<com.google.android.exoplayer2.source.MediaSource> tracks = new ArrayList<>();
        for (SubtitleTrack subtitle : sideloadedSubtitles) {
            Format format = Format.createTextSampleFormat(subtitle.getId(), subtitle.getMimeType(), 0, subtitle.getLanguage())
                    .copyWithMetadata(new Metadata(new TextTrackMetadata(subtitle.getUrl(), subtitle.getTitle())));
            tracks.add(new com.google.android.exoplayer2.source.SingleSampleMediaSource.Factory(getDataSourceFactory(1))
                    .createMediaSource(Uri.parse(subtitle.getUrl()), format, C.TIME_UNSET));
        }
        return tracks;
    }

    /**
     * While an ad plays, the player is prepared again and only a plain error is fired. There is no fatal event and
     * no reset, so the controller keeps its state. Otherwise, an unknown host gives 37, a socket
     * timeout gives 38, and every other case becomes a download error.
     */
    private void reportHttpError(HttpDataSource.HttpDataSourceException exception, Throwable cause) {
        if (exoPlayerRef.get().isPlayingAd()) {
            exoPlayerRef.get().prepare();
            BranovexPlayerException adsError = BranovexPlayerException.fromHttpDataSourceException(1, "An error happened during ads", exception);
            eventDispatcher.notifyError(adsError);
            return;
        }
        if (exception.getCause() instanceof UnknownHostException) {
            reportError(BranovexPlayerException.fromHttpDataSourceExceptionType(exception, 37));
        } else if (exception.getCause() instanceof SocketTimeoutException) {
            reportError(BranovexPlayerException.fromHttpDataSourceExceptionType(exception, 38));
        } else {
            // The renderer-level cause, not the HTTP exception, is turned into the download error.
            reportError(BranovexPlayerException.fromDownloadException(DownloadException.fromRendererException(cause)));
        }
    }

    /**
     * Fallback needs the SDK switch and a DrmTodayConfiguration that either asked for
     * BestAvailable or is already a fallback. The failing resolved DRM joins the tried set and the
     * best DRM outside that set is picked, with audio resolved against the same set. For example,
     * with Widevine failing, tried becomes {Widevine} and the next best other DRM is chosen. The
     * session is then reset and reopened from a snapshot that keeps position and tracks.
     */
    private boolean tryDrmFallback(BranovexMediaDrm.BranovexMediaDrmException e) {
        if (!PlayerSDK.drmFallbackEnabled) {
            Log.d(TAG, "DRM fallback is disabled");
            return false;
        }
        PlayerConfig config = buildPlayerConfig();
        if (config != null) {
            DrmConfiguration drmConfiguration = config.drmConfiguration;
            if (drmConfiguration instanceof DrmTodayConfiguration) {
                Drm configuredDrm = drmConfiguration.drm;
                Drm bestAvailable = Drm.BestAvailable;
                // A non-empty tried set means an earlier fallback already pinned a specific DRM,
                // so a failure of that DRM may fall back again.
                if (configuredDrm == bestAvailable || !drmFallbackTried.isEmpty()) {
                    Drm currentDrm = config.drmConfiguration.getResolvedDrm();
                    Drm audioDrm = config.drmConfiguration.resolveAudioDrm();
                    if (currentDrm == null) {
                        Log.d(TAG, "DRM can not be resolved");
                        return false;
                    }
                    drmFallbackTried.add(currentDrm);
                    Drm nextDrm = DrmUtils.selectBestDrmExcluding(drmFallbackTried);
                    if (nextDrm == null) {
                        Log.d(TAG, "DRM fallback not available");
                        return false;
                    }
                    DrmConfiguration oldDrmConfiguration = config.drmConfiguration;
                    Drm nextAudioDrm = DrmUtils.resolveDrmExcluding(nextDrm, bestAvailable, drmFallbackTried);
                    Log.d(TAG, "DRM fallback video: " + currentDrm + " to " + nextDrm
                            + ", audio: " + audioDrm + " to " + nextAudioDrm);
                    PlayerConfig newConfig = new PlayerConfig.PlayerConfigBuilder(config)
                            .drmConfiguration(new DrmTodayConfiguration.Builder((DrmTodayConfiguration) oldDrmConfiguration)
                                    .drm(nextDrm)
                                    .audioDrm(nextAudioDrm)
                                    .build())
                            .build();
                    // openConfig refuses while a config is stored, so the reset must come before
                    // the reopen.
                    resetState();
                    openPlayerConfig(newConfig);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Listeners hear the new state before a Finished state triggers the looping restart.
     */
    private void notifyStateListeners(State state) {
        eventDispatcher.notifyPlayerStateChanged(state);
        onFinishedState(state);
        Diagnostics.put("CL-Playback-State", state.toString());
    }

    /**
     * Without reset, every renderer of the given track type is disabled by index. For example,
     * renderers [video, audio, text] with type 1 give [1]. With reset, null clears every disabled
     * renderer.
     */
    private void selectTracksOfType(ExtendedTrackSelector trackSelector,
                                    List<com.google.android.exoplayer2.Renderer> renderers,
                                    int trackType,
                                    boolean reset) {
        List<Integer> indices;
        if (!reset) {
            indices = new ArrayList<>();
            for (int i = 0; i < renderers.size(); i++) {
                if (renderers.get(i).getTrackType() == trackType) {
                    indices.add(i);
                }
            }
        } else {
            indices = null;
        }
        trackSelector.setDisabledRenderers(indices);
    }

    /**
     * The registration thread starts on the first Buffering to Playing or Pausing step of each
     * open. The position timer follows every state. A pending seek is reported to analytics once
     * playback settles. Finished clears the period and ad group reported to timeline listeners.
     * HDCP recovery counts as over once playback reaches Pausing or Playing.
     */
    private void onStateTransition(State oldState, State newState) {
        if (oldState == State.Buffering && (newState == State.Playing || newState == State.Pausing)
                && !viewLoaderStarted) {
            PlayerConfig config = currentConfig.get();
            if (config != null) {
                viewLoaderStarted = true;
                new ViewRegistrationThread(this, config).start();
                Log.d(TAG, "View loader started");
            } else {
                Log.e(TAG, "Cannot start view loader with invalid playback state");
            }
        }
        updatePositionTimer(newState);
        AnalyticsSession analytics = analyticsPlugin.get();
        if ((newState == State.Playing || newState == State.Pausing) && analyticsPendingStart && analytics != null) {
            analyticsPendingStart = false;
            analytics.onSeekCompleted();
        }
        if (newState == State.Finished && !eventDispatcher.getTimelineListeners().isEmpty()) {
            lastWindowIndex = -1;
            eventDispatcher.notifyTimelineUpdated(null);
            eventDispatcher.fireAdGroupChanged(null);
        }
        if (hdcpRecovering) {
            hdcpRecovering = !(newState == State.Pausing || newState == State.Playing);
        }
    }

    /**
     * -2 means the language preference is used, and a null language clears the override. 0 or more
     * sets a group override. Any other value clears it, unlike the audio rule, where values below
     * -2 leave the override alone.
     */
    private void applyTrackOverrides(ExtendedTrackSelector trackSelector, PlayerConfig config) {
        int subtitleGroupIndex = config.subtitleTrackGroupIdx;
        if (subtitleGroupIndex != -2) {
            if (subtitleGroupIndex >= 0) {
                trackSelector.setSubtitleOverride(new GroupTrackIndex(subtitleGroupIndex, config.subtitleTrackIdx));
            } else {
                trackSelector.setSubtitleOverride(null);
            }
        } else {
            String language = config.preferredTextLanguage;
            if (language != null) {
                trackSelector.setPreferredTextLanguage(language);
            } else {
                trackSelector.setSubtitleOverride(null);
            }
        }
    }

    /**
     * Runs on the main thread from onPostExecute while holding playerLock, and releases it once
     * the player is stored. Order matters: the renderers are gathered, then the selector is built,
     * stored and configured, then the player is built with it, and only then is the media prepared
     * or the ad error reported.
     */
    private synchronized void startPlayerBackend(SourceFactoryPlugin plugin,
                                                 ReopenParams params,
                                                 List<TrackRendererPlugin.RendererHolder> renderers) {
        int skipAutoPlay = 0;
        BaseRenderer videoRenderer = null;
        for (int i = 0; i < renderers.size(); i++) {
            trackRenderers.add(renderers.get(i).renderer);
            // Track type 3 is text. The style target is the renderer itself, or a SubtitleView
            // registered under the holder's trackIndex.
            if (renderers.get(i).renderer.getTrackType() == 3) {
                TrackRendererPlugin.RendererHolder entry = renderers.get(i);
                BaseRenderer renderer = entry.renderer;
                if (renderer instanceof SubtitleStyleTarget) {
                    subtitleRenderer = (SubtitleStyleTarget) renderer;
                } else {
                    Integer viewId = entry.trackIndex;
                    if (viewId != null) {
                        View view = getSubtitleView(viewId);
                        if (view instanceof SubtitleView) {
                            subtitleRenderer = new SubtitleViewStyleTarget((SubtitleView) view);
                        }
                    }
                }
            } else if (renderers.get(i).renderer.getTrackType() == 2) {
                videoRenderer = renderers.get(i).renderer;
            }
        }
        // Reapplies the stored style to the style target just found, so a style set before the
        // open takes effect.
        setSubtitlesStyle(subtitlesStyle);
        PlayerConfig config = currentConfig.get();
        if (config != null) {
            SelectorHosts.ControllerHost hostAdapter = new SelectorHosts.ControllerHost(this, videoRenderer);
            ExtendedTrackSelector trackSelector = new ExtendedTrackSelector(hostAdapter,
                    new ExtendedTrackSelector.KeyStatusProvider() {
                        @Override
                        public KeyStatus getKeyStatus(UUID uuid, int rendererIndex) {
                            for (DrmSessionProvider plugin : drmPlugins) {
                                if (plugin instanceof RendererDrmSessionProvider) {
                                    RendererDrmSessionProvider drm = (RendererDrmSessionProvider) plugin;
                                    if (rendererIndex == 0 && (drm.getRendererType() == TrackRendererPlugin.Type.Video
                                            || drm.getRendererType() == TrackRendererPlugin.Type.Other)) {
                                        KeyStatus status = drm.getKeyStatus(uuid);
                                        if (status != KeyStatus.Unknown) {
                                            return status;
                                        }
                                    }
                                }
                            }
                            return KeyStatus.Unknown;
                        }

                        @Override
                        public int getLiveOffset() {
                            com.google.android.exoplayer2.ExoPlayer exoPlayer = exoPlayerRef.get();
                            if (exoPlayer == null) {
                                // -1 means there is no player to read a live offset from.
                                return -1;
                            }
                            return computeLiveOffset(exoPlayer);
                        }
                    },
                    new ExtendedTrackSelector.Callback() {
                        @Override
                        public void onVideoQualitiesFiltered(List qualities) {
                            eventDispatcher.fireVideoQualitiesFiltered(qualities);
                        }

                        @Override
                        public void onRendererMissing(int rendererType) {
                            eventDispatcher.notifyError(new BranovexPlayerException(1, 9,
                                    "No renderer found for content type: " + Defaults.rendererTypeName(rendererType),
                                    null, "FilterException"));
                        }

                        @Override
                        public void onTrackFiltered(int type, int reason) {
                            eventDispatcher.notifyError(FilterException.create(type, reason,
                                    Defaults.filterReasonName(reason)));
                        }

                        @Override
                        public void onDrmTracksAvailable(ExtendedTrackSelector.Selection selection) {
                            registerDrmTracks(selection);
                        }

                        @Override
                        public void onTracksSelected(ExtendedTrackSelector.Selection selection) {
                            // Transient selections are ignored, so listeners and saved indices
                            // only follow settled choices.
                            if (!selection.isTransient) {
                                noRendererFlag = true;
                                // Compared before updateSubtitleTracks replaces the collection;
                                // afterwards both would be the same object.
                                boolean subtitleTracksChanged = !subtitleTracks.equals(selection.tracks);
                                updateSubtitleTracks(selection.tracks);
                                currentVideoGroup = selection.videoTrack;
                                currentAudioGroup = selection.audioTrack;
                                currentSubtitleTrack = selection.subtitleTrack;
                                if (subtitleTracksChanged) {
                                    eventDispatcher.fireTrackListChanged();
                                }
                                if (!Utils.areEqual(previousVideoGroup, selection.videoTrack)) {
                                    eventDispatcher.notifyQualityTrackChanged(selection.videoTrack);
                                }
                                if (!Utils.areEqual(previousAudioGroup, selection.audioTrack)) {
                                    eventDispatcher.notifyPlaybackInfo(selection.audioTrack);
                                }
                                if (!Utils.areEqual(previousSubtitleTrack, selection.subtitleTrack)) {
                                    eventDispatcher.fireSubtitleTrackChanged(selection.subtitleTrack);
                                }
                                // No video selected and no playable group among the offered ones
                                // is reported as a non-fatal HDCP error, without a reset.
                                if (selection.videoTrack == null && !hasPlayableTracks(selection.tracks)) {
                                    eventDispatcher.notifyError(createHdcpError(null));
                                }
                                previousVideoGroup = selection.videoTrack;
                                previousAudioGroup = selection.audioTrack;
                                previousSubtitleTrack = selection.subtitleTrack;
                            }
                        }
                    }, config);
            // Stored before the setters below run, because setVideoFilter reaches the selector
            // only through trackSelectorRef.
            trackSelectorRef.set(trackSelector);
            trackSelector.setViewportSize(Utils.getDisplaySize(appContext));
            applyTrackSelectionParams(trackSelector, config);
            setSelectorFlag(trackSelector, isHdContentFiltered());
            applySelectionMode(trackSelector, config);
            setVideoFilter(videoFilter, videoFilterOverride);
            applyRendererOptions(trackSelector, getRendererFactory(), config);
            applyMaxResolution(trackSelector, config);
            applyTrackOverrides(trackSelector, config);
            // The pending selection is consumed by this selector and not reused on later opens.
            trackSelector.applyPendingSelection(pendingTrackSelection);
            pendingTrackSelection = null;
            initSdkSettings();
            PlayerViewProvider view = playerView;
            if (view != null) {
                view.onPlayerCreated();
            }
            com.google.android.exoplayer2.ExoPlayer exoPlayer = new com.google.android.exoplayer2.ExoPlayer.Builder(appContext,
                    trackRenderers.toArray(new com.google.android.exoplayer2.Renderer[trackRenderers.size()]))
                    .setTrackSelector(trackSelector)
                    .setLoadControl(getBufferAdapter())
                    .setBandwidthMeter(exoMediaSourceHolder)
                    .setLooper(Utils.getLooper())
                    .setUseLazyPreparation(config.useLazyPreparation)
                    .build();
            exoPlayerRef.set(exoPlayer);
            // Reapplied now that a player and selector exist, so the chosen mode and speed reach
            // them.
            setTrickplay(getTrickplayConfiguration());
            rebuildAudioFocus();
            exoPlayer.addListener(exoPlayerListener);
            // The selector is registered as a DRM key listener; releaseResources removes it
            // through unregisterDrm.
            addDrmCallback(trackSelector);
            Surface surface = pendingSurface;
            if (surface != null) {
                // A surface set before the player existed, or preserved by the last release, is
                // attached now.
                setVideoSurface(surface);
                pendingSurface = null;
            }
            // From here a release may proceed, so the steps below read the player through the
            // stored fields.
            playerLock.release();
            float volume = playbackSpeed;
            // The variable holds the volume. Only a non-default value needs sending, because the
            // renderers start at full volume.
            if (volume != 1.0F) {
                applyPlaybackSpeed(volume);
            }
            if (config.adRequest == null && config.advertsData == null) {
                mediaSource = createPrimarySource(plugin);
                // Audio focus is requested as buffering (state 2) before prepare, using the
                // player's current playWhenReady.
                audioFocusManager.updateAudioFocus(exoPlayer.getPlayWhenReady(), 2);
                exoPlayer.prepare(mediaSource);
                if (config.positionToPlay > 0L) {
                    adsRequestHolder.markStartPosition();
                    // positionToPlay is in microseconds and seekTo takes milliseconds: 5,000,000
                    // gives 5000.
                    exoPlayer.seekTo(TimeUtils.usToMs(config.positionToPlay));
                }
                // A reopen after HDMI reconnect does not autoplay when the config pauses on HDMI
                // disconnect, so playback stays paused as it was when the cable went.
                int reopened = config.pauseOnHdmiDisconnected && params != null && params.reopenedAfterHdmi ? 1 : skipAutoPlay;
                if (shouldAutoPlay() && reopened == 0) {
                    startPlayback();
                }
            } else {
                createAdsLoader(config.adRequest);
                setAdsRequest(null);
                // With an ad request or ad data, no media is prepared and code 31 is reported,
                // which resets the session.
                reportError(new BranovexPlayerException(2, 31, "Ad request is not supported", null, null));
            }
        }
    }

    /**
     * Gives the track type of the failing renderer's format, found from its sample MIME type, or
     * -1 when the format or MIME type is missing. handleCryptoError uses it to tell audio from
     * video.
     */
    private int getLiveSelectionIndex(ExoPlaybackException error) {
        Format rendererFormat = error.rendererFormat;
        if (rendererFormat == null) {
            return -1;
        }
        String mimeType = rendererFormat.sampleMimeType;
        if (mimeType == null) {
            return -1;
        }
        return MimeTypeUtils.getTrackType(mimeType);
    }

    public AudioTrack getCurrentAudioGroup() {
        return currentAudioGroup;
    }

    public TrickplayConfiguration getTrickplayConfiguration() {
        return trickplayConfiguration;
    }

    /**
     * Needs a URL or adverts data. Every hook except suppressed analytics ones gets onCreate with
     * the raw bundle before the config is built; hook failures are logged and do not stop the
     * open. Secondary display and HD filter fall back to the current values when the bundle lacks
     * them.
     */
    public void openBundle(Bundle bundle) {
        if (bundle == null
                || bundle.getString("INTENT_URL", "").isEmpty() && bundle.getParcelable("INTENT_ADVERTS_DATA") == null) {
            throw new IllegalArgumentException("Bundle is null or no content url has been provided");
        }
        for (PlayerPlugin.PluginHooks component : components) {
            if (component instanceof AnalyticsSession && analyticsSuppressed) {
                continue;
            }
            try {
                component.onCreate(this, bundle);
            } catch (Exception e) {
                Log.e(TAG,
                        "Error while delegating open bundle to player controller component for "
                                + String.valueOf(component.getClass()) + ": " + e.getMessage(), e);
            }
        }
        PlayerConfig playerConfig = new PlayerConfig.PlayerConfigBuilder(bundle).build();
        setSecondaryDisplay(bundle.getInt("INTENT_SECONDARY_DISPLAY", getSecondaryDisplay()));
        setHdContentFilter(bundle.getInt("INTENT_HD_CONTENT_FILTER", hdContentFilter));
        openPlayerConfig(playerConfig);
    }

    /**
     * The old injector is removed before the new one is added, so only one config's parameters go
     * into requests.
     */
    void replaceQueryParams(PlayerConfig config) {
        QueryParamsInjector injector = queryParamsInjector;
        if (injector != null) {
            removeAnalyticsListener(injector);
        }
        addAnalyticsListener(queryParamsInjector = new QueryParamsInjector(config));
    }

    public BandwidthMeterWrapper getBandwidthMeter() {
        return exoMediaSourceHolder;
    }

    public VideoFilterConfiguration getVideoFilterConfiguration() {
        return videoFilter;
    }

    public void openPlayerConfig(PlayerConfig playerConfig) {
        openConfig(playerConfig, null);
    }

    /**
     * Reads the estimate from the wrapper given to each player, so it persists between sessions.
     */
    public long getBitrateEstimate() {
        return exoMediaSourceHolder.getBitrateEstimate();
    }

    public List<VideoTrackQuality> getVideoQualities() {
        VideoTrack videoTrack = getCurrentVideoGroup();
        if (videoTrack == null) {
            return Collections.emptyList();
        }
        return videoTrack.getQualities();
    }

    /**
     * A second open without a release returns quietly: either the lock is taken or a config is
     * still stored. A URL must be non-empty. A null URL is only accepted with an ad request, which
     * startPlayerBackend then reports as unsupported. For example, url "" is rejected even with an
     * ad request.
     */
    void openConfig(PlayerConfig playerConfig, ReopenParams params) {
        if (!playerLock.tryAcquire()) {
            Log.w(TAG, "The current controller should be released first");
            return;
        }
        if (currentConfig.get() != null) {
            Log.w(TAG, "The current controller should be released first");
            playerLock.release();
            return;
        }
        if (playerConfig != null) {
            String contentUrl = playerConfig.url;
            // Accepts a non-empty URL, or a null URL together with an ad request.
            if ((contentUrl != null || playerConfig.adRequest != null) && (contentUrl == null || !contentUrl.isEmpty())) {
                currentConfig.set(playerConfig);
                List<AnalyticsSession> availableAnalytics = null;
                // A fresh default mode; any trickplay mode was already detached by the previous
                // release.
                playbackMode = new DefaultPlaybackMode();
                // Looping is sticky: once on, a later config with looping off does not turn it
                // off; only setLooping(false) does.
                setLooping(playerConfig.enableLooping || isLooping());
                replaceQueryParams(playerConfig);
                applySideloadedTracks(playerConfig);
                seekPending = false;
                setPlaybackSpeedInternal(1.0F);
                requestedSpeed = 1.0F;
                // The config's volume is stored here and sent to the audio renderers once the
                // player is built.
                playbackSpeed = playerConfig.audioVolume;
                noRendererFlag = false;
                Diagnostics.put("CL-Playback-URL", playerConfig.url);
                DrmConfiguration drmConfiguration = playerConfig.drmConfiguration;
                if (drmConfiguration != null) {
                    Diagnostics.put("CL-DRM-URL", drmConfiguration.licenseUrl);
                    Diagnostics.put("CL-DRM-Offline-Id", playerConfig.drmConfiguration.offlineId);
                    if (playerConfig.drmConfiguration instanceof DrmTodayConfiguration) {
                        DrmTodayConfiguration drmToday = (DrmTodayConfiguration) playerConfig.drmConfiguration;
                        Diagnostics.put("CL-DRM-RequestID", drmToday.logRequestId);
                        Diagnostics.put("CL-DRM-AssetID", drmToday.assetId);
                        Diagnostics.put("CL-DRM-VariantID", drmToday.variantId);
                        Diagnostics.put("CL-DRM-Type", drmToday.drm.toString());
                        Drm audioDrm = drmToday.audioDrm;
                        Diagnostics.put("CL-DRM-Audio-Type", audioDrm != null ? audioDrm.toString() : null);
                        Diagnostics.put("CL-DRM-Device-Level", "unknown");
                    }
                }
                AnalyticsMetaData metaData = playerConfig.analyticsData;
                if (metaData != null) {
                    setAnalyticsMetaData(metaData);
                }
                // A composite analytics session is only built when none exists. resetState clears
                // it, so a reopen after an error rebuilds it, while a plain release keeps the old
                // one.
                if (analyticsPlugin.get() == null) {
                    availableAnalytics = new ArrayList<>();
                }
                for (PlayerPlugin.PluginHooks component : components) {
                    boolean isAnalytics = component instanceof AnalyticsSession;
                    if (isAnalytics && !analyticsSuppressed && availableAnalytics != null) {
                        availableAnalytics.add((AnalyticsSession) component);
                    }
                    // Suppressed analytics hooks get no configure call and are left out of the
                    // composite.
                    if (isAnalytics && analyticsSuppressed) {
                        continue;
                    }
                    try {
                        component.onConfigure(this, playerConfig);
                    } catch (Exception e) {
                        Log.e(TAG,
                                "Error while delegating open state to player controller component for "
                                        + String.valueOf(component.getClass()) + ": " + e.getMessage(), e);
                    }
                }
                if (availableAnalytics != null && !availableAnalytics.isEmpty()) {
                    // The new session has seen no seek, so no completion is owed.
                    analyticsPendingStart = false;
                    analyticsPlugin.set(new CompositeAnalyticsSession(availableAnalytics));
                }
                sessionState = playerConfig.analyticsStartState;
                videoFilter = playerConfig.videoFilter;
                // A non-default maxVideoSize takes over the filter's width and height and turns
                // off the filter's enabled flag (constrain to display).
                if (!Defaults.DEFAULT_VIDEO_SIZE.equals(playerConfig.videoSizeFilter)) {
                    Log.d(TAG, "Using video size filter with width = " + playerConfig.videoSizeFilter.x
                            + " height = " + playerConfig.videoSizeFilter.y);
                    videoFilter = new VideoFilterConfiguration.Builder(videoFilter)
                            .setMaxWidth(playerConfig.videoSizeFilter.x)
                            .setMaxHeight(playerConfig.videoSizeFilter.y)
                            .setEnabled(false)
                            .build();
                }
                // These setters run before a player exists, so they only store values that
                // startPlayerBackend and the factories read later.
                setAbrConfiguration(playerConfig.abrConfiguration);
                setBufferConfiguration(playerConfig.bufferConfiguration);
                setNetworkConfiguration(playerConfig.networkConfiguration);
                trickplayActive = playerConfig.trickplayEnabled;
                setTrickplay(playerConfig.trickplayConfiguration);
                updateSessionPlugin(playerConfig);
                // Allows the registration thread to run again for this open.
                viewLoaderStarted = false;
                prepareBackend(params);
                return;
            }
        }
        // The lock is freed before throwing so a later valid open can proceed.
        playerLock.release();
        throw new IllegalArgumentException("Player Configuration is null or no content url has been provided");
    }

    /**
     * A null config means the SDK default. The override is stored even without a selector, and
     * startPlayerBackend pushes both once one exists.
     */
    public void setVideoFilter(VideoFilterConfiguration config, VideoFilterConfiguration override) {
        videoFilter = config == null ? PlayerSDK.defaultVideoFilter : config;
        videoFilterOverride = override;
        ExtendedTrackSelector trackSelector = trackSelectorRef.get();
        if (trackSelector != null) {
            trackSelector.setVideoFilter(videoFilter, override);
        }
    }

    public BufferConfiguration getBufferConfiguration() {
        return bufferConfiguration;
    }

    public Point getVideoFilterSize() {
        VideoFilterConfiguration filter = videoFilter;
        // The size comes from the filter's maximum width and height. buildPlayerConfig saves it as
        // the size filter when the open config set one.
        return new Point(filter.maxWidth, filter.maxHeight);
    }

    /**
     * The interceptor may replace the config rebuilt from the bundle; a null result keeps the
     * rebuilt one. The reopen is marked as HDMI-driven so autoplay can be held back.
     */
    protected void openOnHdmiConnected(Bundle bundle, OpenConfigInterceptor interceptor) {
        PlayerConfig playerConfig = new PlayerConfig.PlayerConfigBuilder(bundle).build();
        if (interceptor != null) {
            PlayerConfig newConfig = interceptor.update(playerConfig);
            if (newConfig != null) {
                Log.d(TAG, "Updated config before open");
                playerConfig = newConfig;
            }
        }
        Log.d(TAG, "Open playback on HDMI connected");
        openConfig(playerConfig, new ReopenParams(true));
    }

    /**
     * In microseconds. Without a player it returns getDuration's 0, and an unknown duration is
     * passed on as C.TIME_UNSET. For example, a duration of 60,000,000 at position 15,000,000
     * gives 45,000,000.
     */
    public long getRemainingTime() {
        com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
        long duration = getDuration();
        return exoPlayer == null || duration == C.TIME_UNSET ? duration
                : duration - getCurrentPositionMs();
    }

    public VideoTrack getCurrentVideoGroup() {
        return currentVideoGroup;
    }

    /**
     * Goes through the mode, so a seek-based trickplay stops stepping instead of only pausing the
     * player.
     */
    public void pausePlayback() {
        playbackMode.pause();
    }

    /**
     * Stores the volume, and with a player and focus manager sends volume times the focus
     * multiplier to each audio renderer as message type 2, ExoPlayer's volume message. For
     * example, 0.8 with a multiplier of 0.5 sends 0.4. Without a player or focus manager the value
     * is only stored.
     */
    public void applyPlaybackSpeed(float speed) {
        playbackSpeed = speed;
        com.google.android.exoplayer2.ExoPlayer exoPlayer = exoPlayerRef.get();
        if (exoPlayer != null) {
            exoplayerfork.audio.AudioFocusManager focusManager = audioFocusManager;
            if (focusManager != null) {
                float volume = speed * focusManager.getVolumeMultiplier();
                for (com.google.android.exoplayer2.Renderer renderer : trackRenderers) {
                    if (renderer.getTrackType() == 1) {
                        exoPlayer.createMessage(renderer).setType(2).setPayload(volume).send();
                    }
                }
            }
        }
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    /**
     * Converts the catchup position to the player's clock, seeks with analytics notified, then
     * reports the catchup type.
     */
    void seekToCatchup(long position, CatchupConfiguration.Type type) {
        setPosition(TimeConversion.toPlayerPosition(position));
        eventDispatcher.notifyCatchupTypeChanged(type);
    }

    /**
     * Returns the first hook whose plugin class equals the given class, or null.
     */
    public Object getComponent(Class type) {
        for (PlayerPlugin.PluginHooks component : components) {
            if (component.getPluginClass().equals(type)) {
                return component;
            }
        }
        return null;
    }

    boolean isExternalPlayback() {
        return false;
    }

    public void startPlayback() {
        playbackMode.play();
    }

    void onSubtitleFormatChanged(Format format, int trigger, long mediaTimeMs) {
        Log.i(TAG, "Subtitle format changed triggered: " + Defaults.triggerName(trigger) + " Language: " + format.language);
        eventDispatcher.notifyTextFormatChanged(format, trigger, mediaTimeMs);
    }

    public View getSubtitleView(int viewIdentifier) {
        return subtitleViews.get(viewIdentifier);
    }

    /**
     * True only while a trickplay override runs, not when trickplay is merely enabled in the
     * config.
     */
    public boolean hasTrickplay() {
        return trickplayOverride != null;
    }

    /**
     * Picks the first SDK plugin that supports the content type and DRM. A deferred analytics
     * session is not started here. The lock is freed before the task runs, and the task takes it
     * again on the main thread. With no plugin, code 11 is reported and the session reset.
     */
    protected void prepareBackend(ReopenParams params) {
        PlayerConfig config = currentConfig.get();
        if (config == null) {
            playerLock.release();
            Log.w(TAG, "No playback state available, unable to prepare player!");
            return;
        }
        Log.d(TAG, "Initializing player backend for: " + config.url);
        Log.d(TAG, "" + getBufferConfiguration());
        Log.d(TAG, "" + getLiveConfiguration());
        SourceFactoryPlugin backend = selectBackend(config);
        if (backend != null) {
            if (sessionState == 0) {
                initAnalyticsSession();
            }
            playerLock.release();
            (openTask = new OpenPlayerTask(backend, params)).execute();
        } else {
            playerLock.release();
            reportError(new BranovexPlayerException(2, 11, "No playback plugin is found", null));
        }
    }

    OpenConfigInterceptor getOpenListener() {
        return null;
    }

    public boolean isHdContentFiltered() {
        PlayerConfig config = currentConfig.get();
        // Nothing open means no restriction. Otherwise HdContentFilter decides from the filter
        // value and the DRM config.
        return config != null && HdContentFilter.isRestricted(hdContentFilter, config.drmConfiguration);
    }

    /**
     * Duplicates are detected by equals, so adding the same provider twice keeps one entry.
     */
    public void addDrmCallbackIfMissing(DrmSessionProvider drmPlugin) {
        if (!drmPlugins.contains(drmPlugin)) {
            drmPlugins.add(drmPlugin);
        }
    }

    /**
     * The number of DRM session managers registered here. With more than one, the track builders
     * give each track its own.
     */
    int getDrmSessionCount() {
        return drmPlugins.size();
    }

    public void resetSubtitleViews() {
        subtitleViews.clear();
        refreshComponentViews();
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * An HLS playlist that carries an end tag counts as not live, even when ExoPlayer marks the
     * window live.
     */
    public boolean isLive() {
        com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
        boolean live = false;
        if (exoPlayer != null) {
            Object manifest = exoPlayer.getCurrentManifest();
            int finished = manifest instanceof HlsManifestInfo && ((HlsManifestInfo) manifest).hasEndTag ? 1 : 0;
            if (exoPlayer.isCurrentWindowLive() && finished == 0) {
                live = true;
            }
        }
        return live;
    }

    /**
     * A full reset: beyond releaseResources it drops the analytics session, so the next open
     * builds one, and it clears deferred analytics and every HDMI or HDCP recovery flag.
     */
    public synchronized void resetState() {
        releaseResources();
        analyticsPlugin.set(null);
        sessionState = 0;
        hdmiResumePending = false;
        pendingHdmiBundle = null;
        hdcpRecovering = false;
    }

    void updateHdcpLevel(String newLevel) {
        Log.d(TAG, "HDCP updated from " + (hdcpLevel == null ? "Undefined" : hdcpLevel)
                + " to " + (newLevel != null ? newLevel : "Undefined"));
        hdcpLevel = newLevel;
    }

    public boolean isLooping() {
        return looping;
    }

    /**
     * Blocks until an open step in progress gives up the lock. If interrupted, it returns with
     * nothing released. The mode is detached finally, so it neither resumes playback nor keeps
     * state.
     */
    protected synchronized void releaseResources() {
        try {
            playerLock.acquire();
        } catch (InterruptedException e) {
            Log.e(TAG, "Exception during release: " + e.getMessage());
            return;
        }
        playbackMode.detach(this, true);
        // Captured before teardown to decide whether a released event is owed.
        State state = getPlaybackState();
        Log.i(TAG, "Releasing player");
        PlayerConfig config = currentConfig.get();
        // Nothing open counts as preserving, so a second release leaves the surface alone.
        boolean preserveSurface = config == null || config.preserveSurface;
        currentConfig.set(null);
        mediaSource = null;
        seekPending = false;
        seeking = false;
        if (audioFocusManager != null) {
            audioFocusManager.release();
            audioFocusManager = null;
        }
        savedAudioGroup = null;
        liveConfiguration = null;
        exoMediaSourceHolder.setBandwidthMeter(null);
        AnalyticsSession analytics = analyticsPlugin.get();
        if (analytics != null) {
            // Stops the session but keeps the plugin, so a plain reopen reuses it.
            analytics.stop();
        }
        mainHandler.removeCallbacks(updatePositionRunnable);
        scheduler.stopWatching();
        com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
        if (exoPlayer != null) {
            exoPlayer.removeListener(exoPlayerListener);
            exoPlayer.release();
            exoPlayerRef.set(null);
        }
        OpenPlayerTask task = openTask;
        if (task != null) {
            // Cancelled after the player is gone, so a task still waiting on the lock finds the
            // flag set and stops.
            task.cancel();
            openTask = null;
        }
        trackRenderers.clear();
        subtitleRenderer = null;
        if (playerView != null) {
            if (!preserveSurface) {
                if (adsRequestRef.get() != null) {
                    throw new NullPointerException();
                }
                playerView.releaseSurface();
                playerSurface = null;
            } else if (playerSurface != null) {
                Log.d(TAG, "Preserving player view surface");
                // Carried to the next open, which attaches it right after building the player.
                pendingSurface = playerSurface;
            }
        }
        if (adsRequestRef.get() != null) {
            throw new NullPointerException();
        }
        setAdsRequest(null);
        subtitleTracks = new TrackCollection();
        adsRequestHolder.reset();
        currentVideoGroup = null;
        currentAudioGroup = null;
        currentSubtitleTrack = null;
        previousVideoGroup = null;
        previousAudioGroup = null;
        previousSubtitleTrack = null;
        // Listeners hear that the track lists are now empty.
        eventDispatcher.fireTrackListChanged();
        ExtendedTrackSelector trackSelector = trackSelectorRef.get();
        if (trackSelector != null) {
            unregisterDrm(trackSelector);
        }
        trackSelectorRef.set(null);
        playWhenReadyOverride = null;
        // Clears the period and ad group only if some were reported, so a release without a
        // timeline fires nothing.
        if (lastWindowIndex != -1) {
            lastWindowIndex = -1;
            if (!eventDispatcher.getTimelineListeners().isEmpty()) {
                eventDispatcher.notifyTimelineUpdated(null);
                eventDispatcher.fireAdGroupChanged(null);
            }
        }
        for (DrmSessionProvider plugin : drmPlugins) {
            // Each provider is closed before the list is cleared; the next open registers new
            // ones.
            plugin.close();
        }
        drmPlugins.clear();
        // From any state except Idle this is a valid move to Idle; from Idle it does nothing.
        setPlaybackState(State.Idle);
        bufferAdapterRef.set(null);
        PlaybackSessionTracker sessionPlugin = sessionRef.get();
        if (sessionPlugin != null) {
            removeStateListener(sessionPlugin);
            sessionPlugin.invalidate();
            sessionRef.set(null);
        }
        // Freed before the released event, so a listener may open a new config from it.
        playerLock.release();
        if (state != State.Idle) {
            eventDispatcher.notifyControllerReleased(this);
        }
        eventDispatcher.resetConnectivityState();
    }

    /**
     * Built once and cached until destroy. Transfer start, byte and end callbacks and source
     * switches are forwarded to the event dispatcher. Initialising callbacks are dropped.
     */
    public DefaultDataSourceFactory getHttpDataSourceFactory() {
        DefaultDataSourceFactory factory = licenseLoaderRef.get();
        if (factory == null) {
            factory = new DefaultDataSourceFactory(getAppContext(), new TransferListener() {
                @Override
                public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                }

                @Override
                public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork,
                                               int bytesTransferred) {
                    eventDispatcher.notifyBytesTransferred(source, dataSpec, isNetwork, bytesTransferred);
                }

                @Override
                public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                    eventDispatcher.notifyLoadStarted(source, dataSpec, isNetwork);
                }

                @Override
                public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                    eventDispatcher.notifyLoadFinished(source, dataSpec, isNetwork);
                }
            }, new SourceSwitchListener() {
                @Override
                public void onSourceSwitched(int segmentNum, int bitrate, URL previousUrl, URL actualUrl) {
                    eventDispatcher.notifyUrlChanged(segmentNum, bitrate, previousUrl, actualUrl);
                }
            }, this);
            licenseLoaderRef.set(factory);
        }
        return factory;
    }

    /**
     * A play or pause call since the last release wins; otherwise the config's start flag is used,
     * and nothing open means false.
     */
    public boolean shouldAutoPlay() {
        PlayerConfig config = currentConfig.get();
        Boolean override = playWhenReadyOverride;
        return override != null ? override.booleanValue() : config != null && config.startPlaying;
    }

    public void unregisterDrm(DrmKeyListener listener) {
        eventDispatcher.removeDrmListener(listener);
    }

    /**
     * The selector hears of the format before listeners get the bitrate event, and the matching
     * quality is looked up in the current track list, null when absent.
     */
    void onVideoFormatChanged(Format format, int trigger, long mediaTimeMs) {
        Log.d(TAG, "Video format change triggered: " + Defaults.triggerName(trigger)
                + ". New format:" + format.id
                + " " + format.width + "x" + format.height + " " + format.bitrate
                + ", at mediaTimeMs = " + mediaTimeMs);
        ExtendedTrackSelector trackSelector = trackSelectorRef.get();
        if (trackSelector != null) {
            trackSelector.onVideoFormatChanged(format);
        }
        VideoTrackQuality quality = subtitleTracks.findVideoQuality(format);
        eventDispatcher.notifyVideoBitrateChanged(format, trigger, mediaTimeMs, quality);
    }

    /**
     * Returns the first renderer provider of the given type or of type Other, in registration
     * order, or null.
     */
    DrmSessionProvider findDrmPlugin(TrackRendererPlugin.Type type) {
        for (DrmSessionProvider plugin : drmPlugins) {
            if (plugin instanceof RendererDrmSessionProvider) {
                TrackRendererPlugin.Type pluginType = ((RendererDrmSessionProvider) plugin).getRendererType();
                if (pluginType != type && pluginType != TrackRendererPlugin.Type.Other) {
                    continue;
                }
                return plugin;
            }
        }
        return null;
    }

    public boolean isPlaying() {
        com.google.android.exoplayer2.Player player = exoPlayerRef.get();
        // ExoPlayer state 4 is ended: a player that wants to play but has reached the end is not
        // playing.
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() != 4;
    }

    public void removePlayerListener(PlayerLifecycle listener) {
        eventDispatcher.removeControllerListener(listener);
    }

    /**
     * In microseconds despite the name: ExoPlayer's milliseconds times 1000, with -1 when there is
     * no player or the value is negative.
     */
    public long getBufferedPositionMs() {
        com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
        if (exoPlayer == null) {
            return -1L;
        }
        long position = exoPlayer.getBufferedPosition();
        return position >= 0L ? position * 1000L : -1L;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public void removeStateListener(StreamingEventListener listener) {
        eventDispatcher.removeStreamingEventListener(listener);
    }

    PlaybackExtension getDrmPluginRef() {
        return null;
    }

    public boolean isTrickplayActive() {
        return trickplayActive;
    }

    public void removeTrackListener(TrackListener listener) {
        eventDispatcher.removeTrackListener(listener);
    }

    public void removePositionListener(com.branovex.android.player.PlayerEventListener listener) {
        eventDispatcher.removePlayerListener(listener);
    }

    public ExternalPlaybackCallback getCustomListener() {
        return customListener;
    }

    public void removeAnalyticsListener(RequestModifier listener) {
        analyticsListeners.remove(listener);
    }

    /**
     * Response modifiers go in the list handed to the data source factories beside the request
     * modifiers.
     */
    public void addResponseModifier(io.http.ResponseModifier modifier) {
        audioListeners.add(modifier);
    }

    public void removeResponseModifier(io.http.ResponseModifier modifier) {
        audioListeners.remove(modifier);
    }

    /**
     * The HLS key cache the controller's HLS sources share, or null before the first one.
     */
    public HlsClearKeyCache getHlsClearKeyCache() {
        return hlsClearKeyCache;
    }

    public void setHlsClearKeyCache(HlsClearKeyCache cache) {
        hlsClearKeyCache = cache;
    }

    /**
     * Read from the SDK on first use and cached; destroy clears it so the next use reads the SDK
     * value again.
     */
    BaseUrlSelector.Factory getSourceSelector() {
        if (internalSourceSelector == null) {
            internalSourceSelector = PlayerSDK.sourceSelector;
        }
        return internalSourceSelector;
    }

    public void removeSegmentListener(DrmSessionListener listener) {
        eventDispatcher.removeTimelineListener(listener);
    }

    /**
     * Reason 0, or a move to another period, refreshes the period and ad group for listeners, but
     * only when ad info and the timeline are non-empty. Despite its name, windowIndex holds the
     * current period index.
     */
    void updateSegmentInfo(int reason) {
        com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
        if (exoPlayer != null) {
            int windowIndex = exoPlayer.getCurrentPeriodIndex();
            if (reason == 0 || windowIndex != lastWindowIndex) {
                lastWindowIndex = windowIndex;
                if (!eventDispatcher.getTimelineListeners().isEmpty() || !eventDispatcher.getAdGroupListeners().isEmpty()) {
                    com.google.android.exoplayer2.Timeline timeline = exoPlayer.getCurrentTimeline();
                    if (!getAdsSource().isEmpty() && !timeline.isEmpty()) {
                        com.google.android.exoplayer2.Timeline.Period period = new com.google.android.exoplayer2.Timeline.Period();
                        eventDispatcher.notifyTimelineUpdated(timeline.getPeriod(exoPlayer.getCurrentPeriodIndex(), period, true));
                        eventDispatcher.fireAdGroupChanged(getAdsSource().forPeriod(exoPlayer.getCurrentPeriodIndex()));
                    }
                }
            }
        }
    }

    public void removeDiagnosticListener(TrackListListener listener) {
        eventDispatcher.removeMetadataListener(listener);
    }

    /**
     * A local value wins, then the open config's, then the default. releaseResources clears the
     * local value.
     */
    public LiveConfiguration getLiveConfiguration() {
        LiveConfiguration live = liveConfiguration;
        if (live != null) {
            return live;
        }
        PlayerConfig config = currentConfig.get();
        if (config != null) {
            return config.liveConfiguration;
        }
        return Defaults.DEFAULT_LIVE_CONFIGURATION;
    }

    public void removeSubtitleListener(DisplayListener listener) {
        eventDispatcher.removeDisplayListener(listener);
    }

    /**
     * Built on first use around the shared bufferConfiguration. releaseResources drops it so each
     * player gets its own load control.
     */
    BufferLoadControl getBufferAdapter() {
        BufferLoadControl adapter = bufferAdapterRef.get();
        if (adapter == null) {
            adapter = new BufferLoadControl(getBufferConfiguration());
            bufferAdapterRef.set(adapter);
        }
        return adapter;
    }

    public void removeAdListener(VideoRendererListener listener) {
        eventDispatcher.removeBitrateListener(listener);
    }

    public void addDrmCallback(DrmKeyListener listener) {
        eventDispatcher.addDrmListener(listener);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    int getSelectedTrackIndex() {
        return 1;
    }

    public void addPlayerListener(PlayerLifecycle listener) {
        eventDispatcher.addControllerListener(listener);
    }

    /**
     * Built on first use and cached until destroy, so applyRendererOptions configures the same
     * selector the renderer plugins obtain.
     */
    public com.google.android.exoplayer2.mediacodec.MediaCodecSelector getRendererFactory() {
        CodecSelector factory = rendererFactory;
        if (factory == null) {
            factory = new CodecSelector();
            rendererFactory = factory;
        }
        return factory;
    }

    public void addStateListener(StreamingEventListener listener) {
        eventDispatcher.addStreamingEventListener(listener);
    }

    /**
     * A new wrapper on each call, all over the one cached HTTP factory. The type is passed on so
     * the modifiers can tell requests apart.
     */
    public DataSource.Factory getDataSourceFactory(int type) {
        return new ModifyingDataSourceFactory(getHttpDataSourceFactory(), type, analyticsListeners, audioListeners,
                getNetworkConfiguration());
    }

    public void addTrackListener(TrackListener listener) {
        eventDispatcher.addTrackListener(listener);
    }

    /**
     * Never returns null: a missing value falls back to the defaults.
     */
    public NetworkConfiguration getNetworkConfiguration() {
        if (networkConfiguration == null) {
            networkConfiguration = Defaults.DEFAULT_NETWORK_CONFIGURATION;
        }
        return networkConfiguration;
    }

    /**
     * Writes the open state to the bundle and returns false, writing nothing, when no config is
     * open. The snapshot comes from buildPlayerConfig, then controller-level values, HTTP query
     * parameters and headers only when some exist, sideloaded subtitles, ABR and analytics data.
     * The mode writes last so its values take precedence.
     */
    public boolean saveOpenState(Bundle bundle) {
        PlayerConfig config = buildPlayerConfig();
        if (config != null) {
            config.writeToBundle(bundle);
            bundle.putInt("INTENT_HD_CONTENT_FILTER", hdContentFilter);
            bundle.putInt("INTENT_SECONDARY_DISPLAY", secondaryDisplay);
            bundle.putBoolean("INTENT_ENABLE_LOOPING", isLooping());
            bundle.putParcelable("INTENT_BUFFER_CONFIGURATION", getBufferConfiguration());
            bundle.putParcelable("INTENT_LIVE_CONFIGURATION", getLiveConfiguration());
            DefaultDataSourceFactory factory = getHttpDataSourceFactory();
            Map<String, String> queryParams = factory.getQueryParameters();
            if (queryParams.size() > 0) {
                Bundle paramsBundle = new Bundle();
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    paramsBundle.putString(entry.getKey(), entry.getValue());
                }
                bundle.putBundle("INTENT_QUERY_PARAMS_BUNDLE", paramsBundle);
            }
            Map<String, String> headers = factory.getHeaders();
            if (headers.size() > 0) {
                Bundle headersBundle = new Bundle();
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    headersBundle.putString(entry.getKey(), entry.getValue());
                }
                bundle.putBundle("INTENT_HEADER_PARAMS_BUNDLE", headersBundle);
            }
            saveSideloadedTracks(bundle, subtitleTracks.getSideloadedSubtitles());
            bundle.putParcelable("INTENT_ABR_CONFIGURATION", getAbrConfiguration());
            AnalyticsMetaData metaData = getAnalyticsMetaData();
            if (metaData != null) {
                bundle.putParcelable("INTENT_ANALYTICS_DATA", metaData);
            }
            // A seek-based trickplay writes the start-playing wish it recorded at attach, since
            // the player itself is paused while it runs.
            playbackMode.saveState(bundle);
            return true;
        }
        return false;
    }

    public void addPositionListener(com.branovex.android.player.PlayerEventListener listener) {
        eventDispatcher.addPlayerListener(listener);
    }

    public String getLocalFilePrefix() {
        PlayerConfig config = currentConfig.get();
        String prefix = null;
        if (config != null) {
            String localPath = config.localPath;
            if (localPath != null) {
                String candidate;
                if (localPath.startsWith("file://")) {
                    candidate = config.localPath;
                } else {
                    candidate = "file://" + config.localPath;
                }
                if (config.url.startsWith(candidate)) {
                    prefix = candidate;
                }
            }
        }
        return prefix;
    }

    public void setAbrConfiguration(AbrConfiguration config) {
        abrConfigRef.set(config);
    }

    public void addAnalyticsListener(RequestModifier listener) {
        analyticsListeners.add(listener);
    }

    protected DrmConfiguration getDrmConfiguration(PlayerConfig config) {
        return config.drmConfiguration;
    }

    /**
     * The ads controller forwards errors to the new request's listener, or stops forwarding when
     * null.
     */
    void setAdsRequest(AdsLoader adsRequest) {
        adsRequestRef.set(adsRequest);
        adsController.bindRequest(adsRequest);
    }

    public void addSegmentListener(DrmSessionListener listener) {
        eventDispatcher.addTimelineListener(listener);
    }

    public com.google.android.exoplayer2.ExoPlayer getExoPlayer() {
        return exoPlayerRef.get();
    }

    protected synchronized void onBeforeDestroy() {
    }

    public void setAnalyticsMetaData(AnalyticsMetaData analyticsMetaData) {
        this.analyticsMetaData = analyticsMetaData;
    }

    /**
     * Snapshot of the session for saving or reopening, null when nothing is open. Position is in
     * microseconds. startPlaying reflects whether the player is playing now. Track indices follow
     * the getVideoGroupIndex and getAudioGroupIndex rules. An audio group held by trickplay is
     * saved in place of the current one.
     */
    public PlayerConfig buildPlayerConfig() {
        PlayerConfig oldConfig = currentConfig.get();
        if (oldConfig == null) {
            return null;
        }
        AudioTrack audioGroup = currentAudioGroup;
        AudioTrack saved = savedAudioGroup;
        if (saved != null) {
            audioGroup = saved;
        }
        int videoIndex = getVideoGroupIndex(currentVideoGroup, oldConfig.videoTrackGroupIdx);
        PlayerConfig.PlayerConfigBuilder builder = oldConfig.toBuilder()
                .positionToPlay(getCurrentPositionMs())
                .audioTrackGroupIdx(getVideoGroupIndex(audioGroup, oldConfig.audioTrackGroupIdx))
                .audioTrackIdx(getAudioGroupIndex(audioGroup, oldConfig.audioTrackIdx))
                .subtitleTrackGroupIdx(getVideoGroupIndex(currentSubtitleTrack, oldConfig.subtitleTrackGroupIdx))
                .subtitleTrackIdx(getAudioGroupIndex(currentSubtitleTrack, oldConfig.subtitleTrackIdx))
                .startPlaying(isPlaying())
                .audioVolume(getPlaybackSpeed())
                .videoTrackGroupIdx(videoIndex)
                .analyticsStartState(sessionState)
                .abrConfiguration(getAbrConfiguration())
                .bufferConfiguration(getBufferConfiguration())
                .liveConfiguration(getLiveConfiguration())
                .networkConfiguration(getNetworkConfiguration())
                .videoFilter(getVideoFilterConfiguration())
                .enableTrickplay(trickplayActive)
                .trickplayConfiguration(getTrickplayConfiguration());
        // The size filter is written back only when the open config set one, because openConfig
        // moved it into the video filter.
        if (!Defaults.DEFAULT_VIDEO_SIZE.equals(oldConfig.videoSizeFilter)) {
            builder.videoSizeFilter(getVideoFilterSize());
        }
        return builder.build();
    }

    /**
     * A refused display saves the session once, hides the view, pauses and reports code 17, which
     * resets. An allowed display shows the view and reopens the saved session. If that reopen
     * throws, the bundle is kept for the next allowed event.
     */
    void onDisplayChanged(DisplayInfo info) {
        Log.i(TAG, "Display information changed: " + info.toString());
        PlayerConfig config = currentConfig.get();
        if (!DisplayMonitor.isDisplayAllowed(info, getSecondaryDisplay(), config != null ? config.drmConfiguration : null)) {
            Log.w(TAG, "Secondary display not permitted");
            if (savedDisplayState == null) {
                Log.d(TAG, "Saving secondary display state");
                saveOpenState(savedDisplayState = new Bundle());
            }
            PlayerViewProvider view = playerView;
            if (view != null) {
                view.setVisible(false);
            }
            pausePlayback();
            eventDispatcher.notifyLoadingChanged(info, false);
            reportError(new BranovexPlayerException(2, 17, "Secondary display not permitted", null, null));
        } else {
            eventDispatcher.notifyLoadingChanged(info, true);
            PlayerViewProvider view = playerView;
            if (view != null) {
                view.setVisible(true);
            }
            if (savedDisplayState != null) {
                try {
                    Log.i(TAG, "Display state changed, resuming playback");
                    openBundle(savedDisplayState);
                    savedDisplayState = null;
                } catch (Exception e) {
                    Log.e(TAG, "Error while resuming playback: " + e.getMessage(), e);
                }
            }
        }
    }

    public void addSubtitleTrackFields(String path, String mimeType, String title, String language) {
        SubtitleTrack sub = new SubtitleTrack();
        sub.setUrl(path);
        sub.setMimeType(mimeType);
        sub.setTitle(title);
        sub.setLanguage(language);
        addSubtitleTrack(sub);
    }

    public PlayerConfig getPlayerConfig() {
        return currentConfig.get();
    }

    /**
     * Null means the defaults. Values are copied into the shared instance and pushed to a live
     * load control if one exists.
     */
    public void setBufferConfiguration(BufferConfiguration configuration) {
        if (configuration == null) {
            configuration = Defaults.DEFAULT_BUFFER_CONFIGURATION;
        }
        bufferConfiguration.copyFrom(configuration);
        BufferLoadControl bufferAdapter = bufferAdapterRef.get();
        if (bufferAdapter != null) {
            bufferAdapter.setBufferConfiguration(configuration);
        }
    }

    public void addThumbnailTrack(ThumbnailDataTrack track) {
        track.setSideloaded(true);
        subtitleTracks.addThumbnailTrack(track);
    }

    public PlayerListeners getEventDispatcher() {
        return eventDispatcher;
    }

    protected void onPlayerReady() {
        eventDispatcher.fireSeekProcessed();
    }

    public void registerSubtitleView(int viewIdentifier, View subtitleView) {
        subtitleViews.append(viewIdentifier, subtitleView);
        refreshComponentViews();
    }

    public void addDiagnosticListener(TrackListListener listener) {
        eventDispatcher.addMetadataListener(listener);
    }

    /**
     * Plugins are asked in SDK order and the first that supports the content type and DRM wins.
     */
    protected SourceFactoryPlugin selectBackend(PlayerConfig config) {
        for (SourceFactoryPlugin plugin : PlayerSDK.getPlayerPlugins()) {
            if (plugin.isSupported(config.contentType, config.drmConfiguration)) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * Keeps Playing and Pausing in step with playWhenReady, and only from those two states.
     */
    protected void onPlayWhenReadyChanged(boolean playWhenReady) {
        if (playbackState == State.Pausing && playWhenReady) {
            setPlaybackState(State.Playing);
        }
        if (playbackState == State.Playing && !playWhenReady) {
            setPlaybackState(State.Pausing);
        }
    }

    public void setAudioMuted(boolean muted) {
        analyticsSuppressed = muted;
    }

    public void setSubtitleListener(DisplayListener listener) {
        eventDispatcher.addDisplayListener(listener);
    }

    public State getPlaybackState() {
        return playbackState;
    }

    /**
     * With DRM preloading on, each selected audio or video format that carries DRM data asks a
     * matching provider to acquire a session ahead of playback, on the caller's looper. Text and
     * other formats are skipped.
     */
    protected void onTracksSelected(com.google.android.exoplayer2.source.TrackGroupArray group, TrackSelectionArray selections) {
        if (PlayerSDK.preloadDrmSessions) {
            for (int i = 0; i < selections.length; i++) {
                com.google.android.exoplayer2.trackselection.ExoTrackSelection selection = (com.google.android.exoplayer2.trackselection.ExoTrackSelection) selections.get(i);
                if (selection != null) {
                    Format format = selection.getSelectedFormat();
                    if (format != null && format.drmInitData != null) {
                        boolean audio = MimeTypeUtils.isAudio(format.sampleMimeType);
                        DrmConfiguration drmConfig = null;
                        TrackRendererPlugin.Type type;
                        if (audio) {
                            type = TrackRendererPlugin.Type.Audio;
                        } else if (MimeTypeUtils.isVideo(format.sampleMimeType)) {
                            type = TrackRendererPlugin.Type.Video;
                        } else {
                            type = null;
                        }
                        if (type != null) {
                            DrmSessionProvider drm = findDrmPlugin(type);
                            if (drm != null && drm.supports(format.drmInitData)) {
                                PlayerConfig config = getPlayerConfig();
                                Looper looper = Looper.myLooper();
                                DrmInitData data = format.drmInitData;
                                if (config != null) {
                                    drmConfig = config.drmConfiguration;
                                }
                                drm.preacquire(looper, data, drmConfig, true);
                            }
                        }
                    }
                }
            }
        }
    }

    public void addAdListener(VideoRendererListener listener) {
        eventDispatcher.addBitrateListener(listener);
    }

    /**
     * In microseconds despite the name: ExoPlayer's milliseconds times 1000, with negative values
     * clamped to 0. Without a player it returns the config's start position, which is already in
     * microseconds.
     */
    public long getCurrentPositionMs() {
        com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
        if (exoPlayer == null) {
            PlayerConfig config = currentConfig.get();
            return config != null ? config.positionToPlay : 0L;
        }
        long position = exoPlayer.getCurrentPosition() * 1000L;
        return position >= 0L ? position : 0L;
    }

    protected void onPlaybackParamsChanged(PlaybackParams params) {
        setPlaybackSpeedInternal(params.speed);
    }

    /**
     * Like getCurrentPositionMs but from ExoPlayer's content position, so during an ad it stays on
     * the content's position.
     */
    public long getContentPositionUs() {
        com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
        if (exoPlayer == null) {
            PlayerConfig config = currentConfig.get();
            return config != null ? config.positionToPlay : 0L;
        }
        long position = exoPlayer.getContentPosition() * 1000L;
        return position >= 0L ? position : 0L;
    }

    protected void onPlayerError(ExoPlaybackException error) {
        Throwable cause = error.getCause();
        // An error held by a renderer DRM provider replaces the player's cause, since it is
        // usually closer to the real failure.
        for (DrmSessionProvider plugin : drmPlugins) {
            if (!(plugin instanceof RendererDrmSessionProvider)) {
                continue;
            }
            Throwable pluginError = ((RendererDrmSessionProvider) plugin).getError();
            if (pluginError != null) {
                cause = pluginError;
                break;
            }
        }
        // Checks run in a fixed order and the first match wins. A DRM session error that wraps
        // expired keys therefore goes through handleDrmSessionError, which still reports it as
        // expired keys.
        if (cause != null) {
            ParserException parser = (ParserException) Throwables.findCause(cause, ParserException.class);
            if (parser != null) {
                reportParserError(parser, cause);
                return;
            }
            DrmTodayException drmToday = (DrmTodayException) Throwables.findCause(cause, DrmTodayException.class);
            if (drmToday != null) {
                reportLicenseError(drmToday, cause);
                return;
            }
            DrmSession.DrmSessionException drmError = (DrmSession.DrmSessionException) Throwables.findCause(cause,
                    DrmSession.DrmSessionException.class);
            if (drmError != null) {
                handleDrmSessionError(drmError, cause);
                return;
            }
            KeysExpiredException keyError = (KeysExpiredException) Throwables.findCause(cause, KeysExpiredException.class);
            if (keyError != null) {
                reportKeysExpired(keyError, cause);
                return;
            }
            ManifestFallbackException fallbackException = (ManifestFallbackException) Throwables.findCause(cause,
                    ManifestFallbackException.class);
            if (fallbackException != null) {
                reportManifestFallback(fallbackException, cause);
                return;
            }
            BehindLiveWindowException behindLiveWindow = (BehindLiveWindowException) Throwables.findCause(cause,
                    BehindLiveWindowException.class);
            if (behindLiveWindow != null) {
                reportBehindLiveWindow(behindLiveWindow, cause);
                return;
            }
            HttpDataSource.HttpDataSourceException httpError =
                    (HttpDataSource.HttpDataSourceException) Throwables.findCause(cause,
                            HttpDataSource.HttpDataSourceException.class);
            if (httpError != null) {
                reportHttpError(httpError, cause);
                return;
            }
            MediaCodec.CryptoException decryptError = (MediaCodec.CryptoException) Throwables.findCause(cause,
                    MediaCodec.CryptoException.class);
            if (decryptError != null) {
                handleCryptoError(decryptError, cause, getLiveSelectionIndex(error));
                return;
            }
            DashPeriodNotFoundException dashPeriodNotFoundException =
                    (DashPeriodNotFoundException) Throwables.findCause(cause, DashPeriodNotFoundException.class);
            if (dashPeriodNotFoundException != null) {
                reportDashPeriodError(dashPeriodNotFoundException, cause);
                return;
            }
            // Matches only this exact message.
            if ("License Expired".equals(cause.getMessage())) {
                reportError(new BranovexPlayerException(2, 18, "The current license key expired", cause));
                return;
            }
        }
        // With no cause, or none of the known kinds, code 11 is reported.
        reportError(new BranovexPlayerException(2, 11, "An error occurred during playback", error));
    }

    public void setHdContentFilter(int filter) {
        hdContentFilter = filter;
    }

    void onAudioFormatChanged(Format format, int trigger, long mediaTimeMs) {
        Log.i(TAG, "Audio format changed triggered: " + Defaults.triggerName(trigger)
                + " New format:" + format.id + " Language: " + format.language + " Bitrate:" + format.bitrate);
        eventDispatcher.notifyAudioBitrateChanged(format, trigger, mediaTimeMs);
    }

    /**
     * In microseconds. Without a player it returns 0. C.TIME_UNSET is returned untouched so it is
     * not multiplied.
     */
    public long getDuration() {
        com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
        long durationMs = exoPlayer == null ? 0L : exoPlayer.getDuration();
        return durationMs == C.TIME_UNSET ? durationMs : durationMs * 1000L;
    }

    public List<RequestModifier> getAnalyticsListeners() {
        return Collections.unmodifiableList(analyticsListeners);
    }

    /**
     * The request modifiers (getAnalyticsListeners), which the DRM licence callbacks also apply.
     */
    List<RequestModifier> getRequestInterceptors() {
        return getAnalyticsListeners();
    }

    void addRequestInterceptor(RequestModifier interceptor) {
        addAnalyticsListener(interceptor);
    }

    void removeRequestInterceptor(RequestModifier interceptor) {
        removeAnalyticsListener(interceptor);
    }

    /**
     * The response modifiers (getAudioListeners), which the DRM licence callbacks also apply.
     */
    List getTrustedCertificates() {
        return getAudioListeners();
    }

    public void setCustomListener(ExternalPlaybackCallback listener) {
        customListener = listener;
    }

    public List getAudioListeners() {
        return Collections.unmodifiableList(audioListeners);
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactoryRef.get();
    }

    /**
     * The controller's live and network configuration replace the config's before the source is
     * built.
     */
    public com.google.android.exoplayer2.source.MediaSource createMediaSource(PlayerConfig config, SourceFactoryPlugin backend) {
        return buildMediaSource(new PlayerConfig.PlayerConfigBuilder(config)
                .liveConfiguration(getLiveConfiguration())
                .networkConfiguration(getNetworkConfiguration())
                .build(), backend);
    }

    public int getSecondaryDisplay() {
        return secondaryDisplay;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * The backend source goes first in the merge list, followed by one source per sideloaded
     * subtitle. Clipping is applied when either bound is set: an unset start becomes 0 and an
     * unset end becomes Long.MIN_VALUE, ExoPlayer's end-of-source value. For example, end
     * 30,000,000 alone clips 0 to 30 s.
     */
    protected com.google.android.exoplayer2.source.MediaSource buildMediaSource(PlayerConfig config, SourceFactoryPlugin backend) {
        com.google.android.exoplayer2.source.MediaSource source = backend.createMediaSource(config, true, this);
        List<com.google.android.exoplayer2.source.MediaSource> mediaSources =
                buildSideloadedSources(subtitleTracks.getSideloadedSubtitles());
        if (!mediaSources.isEmpty()) {
            mediaSources.add(0, source);
            source = new MergingMediaSource(mediaSources.toArray(
                    new com.google.android.exoplayer2.source.MediaSource[mediaSources.size()]));
        }
        long startUs = config.clippingStart;
        if (startUs != C.TIME_UNSET || config.clippingEnd != C.TIME_UNSET) {
            long clipStartUs = startUs == C.TIME_UNSET ? 0L : startUs;
            long clipEndUs = config.clippingEnd;
            if (clipEndUs == C.TIME_UNSET) {
                clipEndUs = Long.MIN_VALUE;
            }
            Log.d(TAG, "Applying ClippingMediaSource, from " + clipStartUs + " until " + clipEndUs);
            source = new ClippingMediaSource(source, clipStartUs, clipEndUs);
        }
        return source;
    }

    /**
     * In milliseconds, unlike getDuration; C.TIME_UNSET without a player or timeline.
     */
    public long getWindowDuration() {
        com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
        if (exoPlayer != null) {
            com.google.android.exoplayer2.Timeline timeline = exoPlayer.getCurrentTimeline();
            if (!timeline.isEmpty()) {
                com.google.android.exoplayer2.Timeline.Window window = new com.google.android.exoplayer2.Timeline.Window();
                timeline.getWindow(exoPlayer.getCurrentWindowIndex(), window);
                return window.getDurationMs();
            }
        }
        return C.TIME_UNSET;
    }

    /**
     * Null means the defaults.
     */
    void setNetworkConfiguration(NetworkConfiguration configuration) {
        networkConfiguration = configuration == null ? Defaults.DEFAULT_NETWORK_CONFIGURATION : configuration;
    }

    protected com.google.android.exoplayer2.source.MediaSource createPrimarySource(SourceFactoryPlugin backend) {
        return createMediaSource(currentConfig.get(), backend);
    }

    public void setMediaView(PlayerViewProvider view) {
        if (adsRequestRef.get() != null) {
            throw new NullPointerException();
        }
        playerView = view;
    }

    /**
     * Resets the session, then tears down what outlives it: subtitle views, hooks, cached
     * factories, the display callback, the tried-DRM set and the HDMI receiver. Hooks are called
     * here through onAttach. The view is detached only if it still points at this controller. The
     * listener lists are cleared in a later main-handler task.
     */
    public synchronized void destroy() {
        resetState();
        onBeforeDestroy();
        Log.i(TAG, "Destroying controller");
        subtitleViews.clear();
        refreshComponentViews();
        for (PlayerPlugin.PluginHooks component : components) {
            if (component instanceof AnalyticsSession && analyticsSuppressed) {
                continue;
            }
            try {
                component.onAttach(this);
            } catch (Exception e) {
                Log.e(TAG,
                        "Error while delegating onDestroy to player controller component: "
                                + String.valueOf(component.getClass()) + ": " + e.getMessage(), e);
            }
        }
        licenseLoaderRef.set(null);
        sslSocketFactoryRef.set(null);
        rendererFactory = null;
        playbackSpeed = 1.0F;
        DisplayMonitor.unregisterCallback(appContext.getApplicationContext(), routeCallback);
        routeCallback = null;
        internalSourceSelector = null;
        pendingTrackSelection = null;
        customListener = null;
        drmFallbackTried.clear();
        unregisterHdmiReceiver();
        eventDispatcher.notifyControllerReleased(this);
        PlayerViewProvider view = playerView;
        if (view != null && view.getPlayerController() == this) {
            playerView.setPlayerController(null);
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                eventDispatcher.clearListeners();
            }
        });
    }

    /**
     * Seeks with analytics told about the seek.
     */
    public void setPosition(long positionUs) {
        setPosition(positionUs, true);
    }

    /**
     * Does nothing without an override. Otherwise the mode is recomputed before listeners hear
     * that trickplay stopped.
     */
    void clearTrickplayOverride() {
        if (trickplayOverride != null) {
            trickplayOverride = null;
            applyTrickplayMode();
            eventDispatcher.fireTrickplayStopped();
        }
    }

    public float getPlaybackSpeedRaw() {
        return currentSpeed;
    }

    /**
     * Does nothing without a player. The seeking flag stays set until the state leaves Buffering.
     * After Finished, a player that wants to play starts a new analytics session now, while a
     * paused one defers it to the next play.
     */
    public void setPosition(long positionUs, boolean notifyAnalytics) {
        State state = getPlaybackState();
        com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
        if (exoPlayer == null) {
            return;
        }
        Log.i(TAG, "Seek to position " + positionUs);
        seeking = true;
        eventDispatcher.notifySeekTo(positionUs);
        AnalyticsSession analytics = analyticsPlugin.get();
        if (notifyAnalytics && analytics != null) {
            analytics.onSeek(positionUs);
            analyticsPendingStart = true;
        }
        seekPending = false;
        playbackMode.setPosition(positionUs);
        if (state == State.Finished) {
            if (exoPlayer.getPlayWhenReady()) {
                sessionState = 0;
                initAnalyticsSession();
            } else {
                sessionState = 1;
            }
        }
    }

    /**
     * The first override wins. Later calls are ignored until clearTrickplayOverride, and listeners
     * hear the starting speed once.
     */
    void setTrickplayOverride(TrickplayConfiguration trickplay) {
        if (trickplayOverride == null) {
            trickplayOverride = trickplay;
            applyTrickplayMode();
            eventDispatcher.fireTrickplayStarted(trickplay.speed);
        }
    }

    public SubtitleTrack getCurrentSubtitleTrack() {
        return currentSubtitleTrack;
    }

    /**
     * Built from the builder's defaults on first use and kept, so later calls return the same
     * object.
     */
    public AbrConfiguration getAbrConfiguration() {
        AbrConfiguration config = abrConfigRef.get();
        if (config == null) {
            config = new AbrConfiguration.AbrConfigurationBuilder().build();
            abrConfigRef.set(config);
        }
        return config;
    }

    public List<SubtitleTrack> getSubtitleTrackList() {
        return subtitleTracks.getSubtitleTracks();
    }

    public void setSecondaryDisplay(int display) {
        secondaryDisplay = display;
    }

    public AdsState getAdsController() {
        return adsController;
    }

    public SubtitlesStyle getSubtitlesStyle() {
        return subtitlesStyle;
    }

    /**
     * Analytics hear every raw state. When an ad reaches ended, playback of the content resumes
     * with one seek to 1 ms before the buffered position. That pending seek ends on ended or idle,
     * and until then controller states are not updated.
     */
    protected void onPlayerStateChanged(boolean playWhenReady, int state) {
        AnalyticsSession analytics = analyticsPlugin.get();
        if (analytics != null) {
            analytics.onStateChanged(playWhenReady, state);
        }
        com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
        if (exoPlayer != null) {
            if (exoPlayer.isPlayingAd() && state == 4) {
                seekPending = true;
                wasAtEnd = false;
            }
            if (seekPending && !exoPlayer.isPlayingAd()) {
                if (!wasAtEnd) {
                    // Uses ExoPlayer's buffered position in milliseconds, minus 1 ms.
                    exoPlayer.seekTo(exoPlayer.getBufferedPosition() - 1L);
                    wasAtEnd = true;
                }
                if (state == 4 || state == 1) {
                    seekPending = false;
                }
            }
        }
        if (!seekPending) {
            setPlaybackState(mapExoState(state, playWhenReady));
        }
    }

    AdsLoader getAdsLoader() {
        return null;
    }

    public List<ThumbnailDataTrack> getThumbnailTracks() {
        return subtitleTracks.getThumbnailTracks();
    }

    protected void onPositionDiscontinuity(int reason) {
        updateSegmentInfo(reason);
    }

    /**
     * Ignored without a selector or while an ad plays. The log shows the current track even when
     * the request was ignored.
     */
    public void setSubtitleTrack(SubtitleTrack trackInfo) {
        ExtendedTrackSelector trackSelector = trackSelectorRef.get();
        if (trackSelector != null && !adsController.isPlayingAd()) {
            trackSelector.selectSubtitleTrack(trackInfo);
            currentSubtitleTrack = trackInfo;
        }
        if (currentSubtitleTrack != null) {
            Log.i(TAG, "Subtitle :  Mime Type:" + currentSubtitleTrack.getMimeType()
                    + " Language:" + currentSubtitleTrack.getLanguage()
                    + " Label:" + currentSubtitleTrack.getLabel());
        }
    }

    public AnalyticsMetaData getAnalyticsMetaData() {
        return analyticsMetaData;
    }

    public AdsInfo getAdsSource() {
        return adsRequestHolder.getAdsInfo();
    }

    /**
     * Stored so startPlayerBackend can reapply it to a text renderer created later.
     */
    public void setSubtitlesStyle(SubtitlesStyle style) {
        subtitlesStyle = style;
        SubtitleStyleTarget renderer = subtitleRenderer;
        if (renderer != null) {
            renderer.setStyle(style);
        }
    }

    public AnalyticsSession getAnalyticsPlugin() {
        return analyticsPlugin.get();
    }

    AdsRequestHolder getAdsRequestHolder() {
        return adsRequestHolder;
    }

    protected void onMediaStarted() {
        eventDispatcher.notifyPlaybackStarted();
        AnalyticsSession analytics = analyticsPlugin.get();
        if (analytics != null) {
            analytics.onMediaStarted();
        }
    }

    /**
     * Without a player the surface waits as pendingSurface. With one, message type 1, ExoPlayer's
     * surface message, goes to each video renderer. A null surface blocks until delivery so the
     * caller can destroy the old surface afterwards.
     */
    public void setVideoSurface(Surface surface) {
        com.google.android.exoplayer2.ExoPlayer exoPlayer = exoPlayerRef.get();
        playerSurface = surface;
        if (exoPlayer != null) {
            List<com.google.android.exoplayer2.PlayerMessage> messages = new ArrayList<>();
            for (com.google.android.exoplayer2.Renderer renderer : trackRenderers) {
                if (renderer.getTrackType() == 2) {
                    messages.add(exoPlayer.createMessage(renderer).setType(1).setPayload(surface).send());
                }
            }
            if (surface == null) {
                // Wait until the renderers have released the old surface
                try {
                    for (com.google.android.exoplayer2.PlayerMessage message : messages) {
                        message.blockUntilDelivered();
                    }
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the caller can still see it.
                    Thread.currentThread().interrupt();
                }
            }
            pendingSurface = null;
        } else {
            pendingSurface = surface;
        }
    }

    public PlaybackStats getPlaybackStats() {
        return null;
    }

    /**
     * The ads holder sees every timeline. Reasons 0 and 2 refresh the period index, HLS tracks,
     * timeline, ads info and ad group for listeners. Every non-empty update then reports duration,
     * only when known, and a seek range from 0 to the window duration, and starts catchup
     * watching.
     */
    protected void onTimelineUpdated(com.google.android.exoplayer2.Timeline timeline, int reason) {
        com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
        adsRequestHolder.onTimelineChanged(timeline);
        if (exoPlayer != null && !timeline.isEmpty()) {
            if (reason == 0 || reason == 2) {
                lastWindowIndex = exoPlayer.getCurrentPeriodIndex();
                Object manifest = exoPlayer.getCurrentManifest();
                if (manifest instanceof HlsManifestInfo) {
                    ExtendedTrackSelector.updateTracksFromManifest((HlsManifestInfo) manifest, timeline, subtitleTracks);
                }
                if (!eventDispatcher.getTimelineListeners().isEmpty()) {
                    eventDispatcher.notifyTimelineChanged(timeline, manifest);
                    com.google.android.exoplayer2.Timeline.Period period = new com.google.android.exoplayer2.Timeline.Period();
                    eventDispatcher.notifyTimelineUpdated(timeline.getPeriod(exoPlayer.getCurrentPeriodIndex(), period, true));
                }
                if (!eventDispatcher.getAdsInfoListeners().isEmpty()) {
                    eventDispatcher.fireAdsInfoChanged(getAdsSource());
                }
                if (!eventDispatcher.getAdGroupListeners().isEmpty()) {
                    eventDispatcher.fireAdGroupChanged(getAdsSource().forPeriod(exoPlayer.getCurrentPeriodIndex()));
                }
            }
            com.google.android.exoplayer2.Timeline.Window window = new com.google.android.exoplayer2.Timeline.Window();
            long windowDurationMs = timeline.getWindow(exoPlayer.getCurrentWindowIndex(), window).getDurationMs();
            if (windowDurationMs >= 0L) {
                eventDispatcher.fireDurationChanged(windowDurationMs);
            }
            eventDispatcher.fireSeekRangeChanged(0L, window.getDurationMs());
            scheduler.startWatching();
        }
    }

    /**
     * An invalid or null config is refused and the previous one kept. A valid one is applied at
     * once.
     */
    public boolean setTrickplay(TrickplayConfiguration trickplay) {
        if (trickplay != null && trickplay.isValid()) {
            trickplayConfiguration = trickplay;
            applyTrickplayMode();
            return true;
        }
        Log.w(TAG, "Refusing to apply invalid TrickplayConfiguration: " + trickplay);
        return false;
    }

    /**
     * Whether the view asks for focus when a key event arrives and none of its children has it.
     */
    public static final class FocusPolicy {
        private final boolean requestFocus;

        FocusPolicy(boolean requestFocus) {
            this.requestFocus = requestFocus;
        }

        public boolean shouldRequestFocus() {
            return requestFocus;
        }
    }

    /**
     * Video quality reporting is suppressed while a trickplay override plays.
     */
    public static final class VideoQualityState {
        private final boolean suppressed;

        VideoQualityState(boolean suppressed) {
            this.suppressed = suppressed;
        }

        public boolean isSuppressed() {
            return suppressed;
        }
    }

    public FocusPolicy getFocusPolicy() {
        return focusPolicy;
    }

    public VideoQualityState getVideoQualityState() {
        // A new snapshot per call; a later override change does not alter one already handed out.
        return new VideoQualityState(trickplayOverride != null);
    }

    public void addVideoSizeListener(VideoSizeListener listener) {
        eventDispatcher.addVideoSizeListener(listener);
    }

    public void removeVideoSizeListener(VideoSizeListener listener) {
        eventDispatcher.removeVideoSizeListener(listener);
    }

    public void addDownloadEventListener(DownloadEventListener listener) {
        eventDispatcher.addMediaLoadListener(listener);
    }

    public void removeDownloadEventListener(DownloadEventListener listener) {
        eventDispatcher.removeMediaLoadListener(listener);
    }

    public void addRenderListener(VideoRendererListener2 listener) {
        eventDispatcher.addRenderListener(listener);
    }

    public void removeRenderListener(VideoRendererListener2 listener) {
        eventDispatcher.removeRenderListener(listener);
    }

    public void addQualityListener(TrackChangeListener listener) {
        eventDispatcher.addQualityListener(listener);
    }

    public void removeQualityListener(TrackChangeListener listener) {
        eventDispatcher.removeQualityListener(listener);
    }

    /**
     * The view reports whether it is shown.
     */
    public void setVisible(boolean visible) {
        viewVisible = visible;
    }

    /**
     * The URL of the open content, null when nothing is open.
     */
    public String getContentUrl() {
        PlayerConfig config = currentConfig.get();
        return config != null ? config.url : null;
    }

    /**
     * The quality of the format the player has selected for its video renderer, null when none.
     */
    public VideoTrackQuality getCurrentVideoQuality() {
        com.google.android.exoplayer2.ExoPlayer exoPlayer = exoPlayerRef.get();
        if (exoPlayer == null) {
            return null;
        }
        TrackSelectionArray selections = exoPlayer.getCurrentTrackSelections();
        for (int i = 0; i < selections.length; i++) {
            // Renderer type 2 is video.
            if (exoPlayer.getRendererType(i) == 2
                    && selections.get(i) instanceof com.google.android.exoplayer2.trackselection.ExoTrackSelection) {
                return subtitleTracks.findVideoQuality(
                        ((com.google.android.exoplayer2.trackselection.ExoTrackSelection) selections.get(i)).getSelectedFormat());
            }
        }
        return null;
    }

    /**
     * The live edge on the clock of getPositionMs(), in ms: with windowEnd the end of the live
     * window, else the current time on the window's clock. Long.MIN_VALUE + 1 when not live or
     * unknown.
     */
    public long getLiveEdgeMs(boolean windowEnd) {
        com.google.android.exoplayer2.ExoPlayer exoPlayer = exoPlayerRef.get();
        if (exoPlayer != null && exoPlayer.isCurrentWindowLive()) {
            com.google.android.exoplayer2.Timeline.Window window = exoPlayer.getCurrentTimeline()
                    .getWindow(exoPlayer.getCurrentWindowIndex(), new com.google.android.exoplayer2.Timeline.Window());
            if (windowEnd) {
                return window.getDurationMs();
            }
            if (window.windowStartTimeMs != C.TIME_UNSET) {
                // For example, current time 1,000,060,000 ms and window start 1,000,000,000 ms
                // give 60,000 ms.
                return window.getCurrentUnixTimeMs() - window.windowStartTimeMs;
            }
        }
        return C.TIME_UNSET;
    }

    /**
     * The playback position in ms (getCurrentPositionMs() holds it in microseconds).
     */
    public long getPositionMs() {
        return getCurrentPositionMs() / 1000L;
    }

    /**
     * Stops the player, which keeps its resources until releasePlayer.
     */
    public void stop() {
        com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
        if (exoPlayer != null) {
            exoPlayer.stop();
        }
    }

    /**
     * Releases the player alone; releaseResources does the rest of the teardown.
     */
    public void releasePlayer() {
        com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
        if (exoPlayer != null) {
            exoPlayer.removeListener(exoPlayerListener);
            exoPlayer.release();
            exoPlayerRef.set(null);
        }
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * Opens in two steps. The background step waits for SDK init and probes DRM support. The
     * main-thread step retakes the lock, checks for cancellation, builds renderers, registers the
     * display callback once and starts the backend. Despite their names, the fields hold the
     * chosen backend and the reopen parameters.
     */
    private class OpenPlayerTask extends AsyncTask<Void, Void, Throwable> {
        private boolean cancelled;
        private final SourceFactoryPlugin pluginsArg;
        private final ReopenParams renderersArg;

        OpenPlayerTask(SourceFactoryPlugin plugin, ReopenParams params) {
            pluginsArg = plugin;
            renderersArg = params;
        }

        @Override
        protected Throwable doInBackground(Void... params) {
            try {
                PlayerSDK.waitForInit();
                if (currentConfig.get().drmConfiguration != null) {
                    DrmUtils.getSupportedDrms();
                    logDrmInfo(currentConfig.get());
                }
                return null;
            } catch (Throwable e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Throwable throwable) {
            try {
                // Waits for a release in progress to finish before acting.
                playerLock.acquire();
            } catch (InterruptedException e) {
                reportError(new BranovexPlayerException(2, 0,
                        "Exception during opening player: " + e.getMessage(), e, null));
                return;
            }
            // Set by releaseResources, so a session released while the background step ran is not
            // started.
            if (cancelled) {
                Log.d(TAG, "Stop opening released player");
                playerLock.release();
                return;
            }
            if (throwable != null) {
                playerLock.release();
                reportError(new BranovexPlayerException(2, 8, "Error while initializing the SDK", throwable, null));
            } else {
                PlayerConfig config = currentConfig.get();
                if (config == null) {
                    playerLock.release();
                    reportError(new BranovexPlayerException(2, 8,
                            "No PlayerConfig available, unable to start playback", null, null));
                    return;
                }
                List<TrackRendererPlugin.RendererHolder> mediaRenderers;
                try {
                    // Renderer creation errors are reported as they are, with the lock freed
                    // first.
                    mediaRenderers = pluginsArg.createTrackRenderers(PlayerController.this, getDrmConfiguration(config));
                } catch (BranovexPlayerException e) {
                    Log.e(TAG, "Error while creating renderers: " + e.getMessage());
                    playerLock.release();
                    reportError(e);
                    return;
                }
                DisplayMonitor.Callback callback = routeCallback;
                // The lock is given up while the callback registers and retaken afterwards.
                // Cancellation is checked again because a release may have run in between.
                if ((getSecondaryDisplay() & 8) != 8 && callback == null) {
                    playerLock.release();
                    DisplayMonitor.Callback newCallback = DisplayMonitor.createCallback(
                            getAppContext().getApplicationContext(), PlayerController.this);
                    try {
                        DisplayMonitor.registerCallback(appContext.getApplicationContext(), newCallback);
                    } catch (Exception e) {
                        reportError(new BranovexPlayerException(2, 8,
                                "Exception trying to add MediaRouter callback: " + e.getMessage(), e, null));
                        return;
                    }
                    routeCallback = newCallback;
                    try {
                        playerLock.acquire();
                    } catch (InterruptedException e) {
                        reportError(new BranovexPlayerException(2, 0,
                                "Exception during opening player: " + e.getMessage(), e, null));
                        return;
                    }
                    if (cancelled) {
                        Log.d(TAG, "Stop opening released player");
                        playerLock.release();
                        return;
                    }
                }
                // Preparing is the only state allowed out of Idle, and it must be set before the
                // backend starts feeding player states.
                setPlaybackState(State.Preparing);
                startPlayerBackend(pluginsArg, renderersArg, mediaRenderers);
            }
        }

        void cancel() {
            cancelled = true;
        }
    }

    /**
     * Plays fast or backwards by keeping the player paused and stepping its position with seeks. A
     * pause starts scheduleTick. After the first frame or a timeout, the tick seeks again, which
     * buffers and pauses once more, so the loop repeats at most maxSeekFps times per second.
     */
    private final class SeekTrickplay extends TrickplayBase {
        private boolean playWhenAttached;
        private PauseListener pauseListener;
        private SurfaceListener surfaceListener;
        private float speed;
        private long lastTickNanos;
        private long seekPositionMs;
        private boolean firstTick;
        private long tickIntervalNanos;
        private boolean scheduled;
        private boolean surfaceReady;
        private long delayMs;
        private final Handler handler = new Handler();
        // Advances the position while paused, one seek per tick
        private final Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
                // Steps only while paused; any other state ends the loop until the next pause.
                if (exoPlayer != null && getPlaybackState() == State.Pausing) {
                    long nowNanos = System.nanoTime();
                    long elapsedNanos = nowNanos - lastTickNanos;
                    // Too early for the next step: repost for the rest of the interval.
                    if (elapsedNanos < tickIntervalNanos) {
                        handler.postDelayed(this, TimeUtils.nanosToMs(tickIntervalNanos - elapsedNanos));
                        return;
                    }
                    lastTickNanos = nowNanos;
                    // The step is elapsed time times speed, and a negative speed moves backwards.
                    // For example, speed 8 and 125 ms since the last step give +1000 ms.
                    long elapsedMs = (long) (TimeUtils.nanosToMs(elapsedNanos) * speed);
                    seekPositionMs = exoPlayer.getCurrentPosition();
                    // Skips a zero step, and a backward step at position 0.
                    if (elapsedMs != 0L && (seekPositionMs != 0L || elapsedMs > 0L)) {
                        long durationMs = exoPlayer.getDuration();
                        // At or past a known duration, stepping stops.
                        if (durationMs != C.TIME_UNSET && exoPlayer.getCurrentPosition() >= durationMs) {
                            return;
                        }
                        seekPositionMs += elapsedMs;
                        // Rewinding is clamped at the start.
                        if (seekPositionMs < 0L) {
                            seekPositionMs = 0L;
                        }
                        exoPlayer.seekTo(seekPositionMs);
                    }
                }
            }
        };
        /**
         * Fallback when no frame is reported within delayMs: it counts as rendered so stepping
         * continues.
         */
        private final Runnable surfaceRunnable = new Runnable() {
            @Override
            public void run() {
                surfaceReady = true;
                postSurfaceCheck();
            }
        };

        SeekTrickplay(PlaybackMode previousMode) {
            super(previousMode);
        }

        /**
         * Listeners are attached only when the mode should play and a player exists.
         */
        private void ensureListeners() {
            com.google.android.exoplayer2.ExoPlayer exoPlayer = exoPlayerRef.get();
            if (playWhenAttached && pauseListener == null && exoPlayer != null) {
                pauseListener = new PauseListener();
                surfaceListener = new SurfaceListener();
                addAdListener(surfaceListener);
                addPositionListener(pauseListener);
                // The modified engine set its idle render interval to 10 ms here; 2.14.2 keeps a fixed one.
            }
        }

        /**
         * Stops pending ticks and timeouts as well as the listeners, so no step runs after a pause
         * or detach.
         */
        private void removeListeners() {
            handler.removeCallbacks(tickRunnable);
            handler.removeCallbacks(surfaceRunnable);
            PauseListener pause = pauseListener;
            if (pause != null) {
                removePositionListener(pause);
                pauseListener = null;
            }
            SurfaceListener surface = surfaceListener;
            if (surface != null) {
                removeAdListener(surface);
                surfaceListener = null;
            }
            com.google.android.exoplayer2.ExoPlayer exoPlayer = exoPlayerRef.get();
            if (exoPlayer != null) {
                // The modified engine set its idle render interval back to 1000 ms here (see ensureListeners).
            }
        }

        /**
         * Acts only when the player is ready and not set to play. The first call nudges 100 ms
         * ahead to get a frame and start the clock. Later calls wait for a rendered frame or the
         * timeout before stepping.
         */
        private void scheduleTick() {
            com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
            if (exoPlayer != null && exoPlayer.getPlaybackState() == 3 && !exoPlayer.getPlayWhenReady()) {
                if (firstTick) {
                    firstTick = false;
                    seekPositionMs = exoPlayer.getCurrentPosition();
                    lastTickNanos = System.nanoTime();
                    exoPlayer.seekTo(seekPositionMs + 100L);
                } else {
                    scheduled = true;
                    postSurfaceCheck();
                }
            }
        }

        /**
         * Stepping is started only if the listeners were not attached before, since an attached
         * loop is already running.
         */
        @Override
        public void play() {
            int wasAttached = pauseListener != null ? 1 : 0;
            playWhenAttached = true;
            ensureListeners();
            if (wasAttached == 0) {
                scheduleTick();
            }
        }

        /**
         * Turns audio off, saving the group, or restores it according to keepAudioEnabled. It also
         * sets step size, step rate and frame timeout, and reports the speed. For example,
         * maxSeekFps 4 gives a 250,000,000 ns interval.
         */
        @Override
        public void applyTrickplay(TrickplayConfiguration trickplay) {
            ensureListeners();
            super.applyTrickplay(trickplay);
            if (!trickplay.keepAudioEnabled) {
                if (currentAudioGroup != null) {
                    savedAudioGroup = currentAudioGroup;
                    updateTrackSelection(false);
                }
            } else if (savedAudioGroup != null) {
                savedAudioGroup = null;
                updateTrackSelection(true);
            }
            float newSpeed = speed = trickplay.speed;
            tickIntervalNanos = (long) (1E09 / trickplay.maxSeekFps);
            delayMs = trickplay.seekModeFrameRenderedTimeoutMs;
            setPlaybackSpeedInternal(newSpeed);
        }

        /**
         * Records whether playback was wanted, then pauses the underlying player, which is what
         * the stepping loop runs on.
         */
        @Override
        public void attach(PlayerController player) {
            super.attach(player);
            playWhenAttached = getPlaybackState() == State.Playing || shouldAutoPlay();
            firstTick = true;
            ensureListeners();
            defaultMode.pause();
        }

        @Override
        public void saveState(Bundle state) {
            // The group indices are written first, then the start-playing wish.
            super.saveState(state);
            state.putBoolean("INTENT_START_PLAYING", playWhenAttached);
        }

        /**
         * A final detach, on release, only removes listeners. Otherwise the player resumes if
         * playback was wanted, and the next attach starts with the nudge step again.
         */
        @Override
        public void detach(PlayerController player, boolean finalDetach) {
            removeListeners();
            if (finalDetach) {
                return;
            }
            if (playWhenAttached) {
                defaultMode.play();
                playWhenAttached = false;
            }
            firstTick = true;
        }

        @Override
        public void pause() {
            playWhenAttached = false;
            removeListeners();
        }

        void postSurfaceCheck() {
            if (scheduled) {
                if (surfaceReady) {
                    surfaceReady = false;
                    scheduled = false;
                    handler.removeCallbacks(surfaceRunnable);
                    handler.post(tickRunnable);
                } else {
                    handler.postDelayed(surfaceRunnable, delayMs);
                }
            }
        }

        /**
         * The tick clock is reset so the next step is measured from this seek, and the position is
         * converted from microseconds to milliseconds.
         */
        @Override
        public void setPosition(long positionUs) {
            com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
            if (exoPlayer != null) {
                exoPlayer.seekTo(seekPositionMs = positionUs / 1000L);
                lastTickNanos = System.nanoTime();
            }
        }

        private final class PauseListener extends PlayerEventAdapter {
            @Override
            public void onStateChanged(State state) {
                if (state == State.Pausing) {
                    scheduleTick();
                }
            }
        }

        private final class SurfaceListener extends AbstractVideoRendererListener {
            @Override
            public void onRenderedFirstFrame(Surface surface) {
                surfaceReady = true;
                postSurfaceCheck();
            }
        }
    }

    /**
     * Forwards player callbacks to the controller's handlers. Tracks-available, repeat, loading
     * and shuffle callbacks are ignored.
     */
    private final class PlayerEventListener extends exoplayerfork.PlayerEventListener {
        @Override
        public void onTracksAvailable(TrackGroupArray trackGroups, TrackSelectionArray selections) {
        }

        @Override
        public void onPlayerStateChange(boolean playWhenReady, int playbackState) {
            PlayerController.this.onPlayerStateChanged(playWhenReady, playbackState);
        }

        @Override
        public void onRepeatModeChange(int value) {
        }

        @Override
        public void onPlayWhenReadyChange(boolean playWhenReady) {
            PlayerController.this.onPlayWhenReadyChanged(playWhenReady);
        }

        @Override
        public void onPlaybackParamsChange(PlaybackParams params) {
            onPlaybackParamsChanged(params);
        }

        @Override
        public void onSeekDone() {
            onPlayerReady();
        }

        @Override
        public void onLoadingChange(boolean isLoading) {
        }

        @Override
        public void onDiscontinuity(int reason) {
            PlayerController.this.onPositionDiscontinuity(reason);
        }

        @Override
        public void onPlaybackError(ExoPlaybackException error) {
            PlayerController.this.onPlayerError(error);
        }

        @Override
        public void onPlaybackStarted() {
            onMediaStarted();
        }

        @Override
        public void onTrackSelectionChange(com.google.android.exoplayer2.source.TrackGroupArray source, TrackSelectionArray selections) {
            onTracksSelected(source, selections);
        }

        @Override
        public void onTimelineChange(com.google.android.exoplayer2.Timeline timeline, int reason) {
            onTimelineUpdated(timeline, reason);
        }

        @Override
        public void onShuffleModeChange(boolean value) {
        }
    }

    /**
     * Registers the view with a licence server once per open. Its values are captured on the
     * calling thread at construction, and run works off the main thread. A refused licence posts
     * an error and destroys the controller.
     */
    private final class ViewRegistrationThread extends Thread {
        private final String assetId;
        private final String sessionId;
        private final String userId;
        private final boolean live;
        private final int contentType;
        private final PlayerController controller;
        private final DrmConfiguration drmConfig;

        /**
         * A non-empty user id in the config wins over the DRM config's. Asset and session ids come
         * only from a DrmTodayConfiguration and are empty otherwise.
         */
        private ViewRegistrationThread(PlayerController controller, PlayerConfig config) {
            DrmConfiguration drmConfiguration = config.drmConfiguration;
            String defUserId;
            if (drmConfiguration != null && drmConfiguration instanceof DrmTodayConfiguration) {
                DrmTodayConfiguration drmToday = (DrmTodayConfiguration) drmConfiguration;
                defUserId = drmToday.userId;
                assetId = drmToday.assetId;
                sessionId = drmToday.sessionId;
            } else {
                defUserId = "";
                assetId = "";
                sessionId = "";
            }
            String configUserId = config.userId;
            userId = configUserId != null && configUserId.length() > 0 ? config.userId : defUserId;
            live = controller.isLive();
            contentType = config.contentType;
            this.controller = controller;
            drmConfig = drmConfiguration;
        }

        /**
         * Short code for the default DRM behind the resolved one; empty when there is no config or
         * the DRM is none of the three.
         */
        private String getDrmCdm(DrmConfiguration config) {
            if (config != null) {
                switch (DrmUtils.getDefaultDrm(config.getResolvedDrm())) {
                    case Widevine:
                        return "wv";
                    case Oma:
                        return "oma";
                    case Playready:
                        return "pr";
                    default:
                        break;
                }
            }
            return "";
        }

        private String getContentType(int playbackType) {
            switch (playbackType) {
                case 0:
                    return "dash";
                case 1:
                    return "hls";
                case 2:
                    return "ss";
                case 3:
                    return "mp4";
                default:
                    return "";
            }
        }

        /**
         * "true" only when an offline id is set and the key store holds a licence for it.
         */
        private String getDrmOffline(DrmConfiguration config) {
            return config != null && config.offlineId != null && getDrmProvider() != null
                    && getDrmProvider().load(config.offlineId) != null ? "true" : "false";
        }

        /**
         * Maps the security level to L1, L2 or L3; empty otherwise.
         */
        private String getDrmSecLevel(DrmConfiguration config) {
            if (config != null) {
                switch (config.getSecurityLevel()) {
                    case SECURE_MEDIA_PATH:
                        return "L1";
                    case ROOT_OF_TRUST:
                        return "L2";
                    case SOFTWARE:
                        return "L3";
                    default:
                        break;
                }
            }
            return "";
        }

        /**
         * "no" without DRM. Otherwise "drmtoday" for a DrmTodayConfiguration or an "oma" CDM, and
         * "custom" for anything else.
         */
        private String getDrmType(DrmConfiguration config) {
            if (config != null) {
                String cdm = getDrmCdm(config);
                if (!(config instanceof DrmTodayConfiguration) && !cdm.equals("oma")) {
                    return "custom";
                }
                return "drmtoday";
            }
            return "no";
        }

        /**
         * Reads the licence data as three dot-separated parts, decodes the middle one from Base64
         * as JSON and returns its boolean "ilv" claim. Any other shape, a missing claim or any
         * parse error gives false.
         */
        private boolean isIlv(byte[] key) {
            boolean ilv = false;
            try {
                Charset charset = Charset.forName("UTF-8");
                String[] parts = new String(key, charset).split("\\.");
                if (parts.length == 3) {
                    byte[] payloadBytes = Base64.decode(parts[1], 0);
                    String payload = new String(payloadBytes, charset);
                    JSONObject claims = new JSONObject(payload);
                    if (claims.has("ilv")) {
                        ilv = claims.getBoolean("ilv");
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Error reading ILV : " + e.getMessage());
            }
            return ilv;
        }

        /**
         * Posted to the main thread: the error resets the session, then the controller is
         * destroyed.
         */
        private void fail(final int errorCode, final String errorMessage) {
            controller.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    reportError(new BranovexPlayerException(2, errorCode, null, null, errorMessage));
                    controller.destroy();
                }
            });
        }

        /**
         * A missing loader fails with code 23 at once. A failed load is logged and reported, and
         * the request is still made with an empty key.
         */
        @Override
        public void run() {
            LicenseLoader licenseLoader = PlayerSDK.licenseLoader;
            int errorCode = 23;
            if (licenseLoader == null) {
                fail(23, "Unable to access License Loader (PlayerSDK.licenseLoader is null)");
                return;
            }
            int responseCode = 0;
            byte[] key = new byte[0];
            try {
                key = licenseLoader.getLicenseData();
            } catch (Exception e) {
                Log.e(TAG, "Failed to load license data: " + e.getMessage(), e);
                fail(23, "Failed to load license data: " + e.getMessage());
            }
            String response = null;
            InputStream inputStream = null;
            HttpURLConnection connection = null;
            try {
                ContentResolver contentResolver = appContext.getContentResolver();
                if (contentResolver == null) {
                    Log.w(TAG, "Skipping registration, no content resolver");
                    return;
                }
                Set<String> pluginNames = new TreeSet<>();
                for (com.branovex.android.PlayerPlugin plugin : PlayerSDK.getPlugins()) {
                    if (plugin.getPluginName() != null) {
                        // Names are lower-cased with spaces turned into underscores, and the
                        // TreeSet sorts them and removes duplicates.
                        pluginNames.add(plugin.getPluginName().replaceAll(" ", "_").toLowerCase());
                    }
                }
                if (pluginNames.contains("subtitles-native-cl")) {
                    pluginNames.remove("subtitles-native");
                }
                String pluginStr = Strings.join(pluginNames, " ");
                // The thread is tagged with its id if it has no traffic stats tag yet and the id
                // fits in an int, so the socket traffic is attributed.
                if (TrafficStats.getThreadStatsTag() < 0) {
                    long threadId = Thread.currentThread().getId();
                    if (threadId < 2147483647L) {
                        TrafficStats.setThreadStatsTag((int) threadId);
                    }
                }
                String deviceId = Settings.Secure.getString(contentResolver, "android_id");
                connection = (HttpURLConnection) new URL("https://downloads.player-vendor.example/r/register/")
                        .openConnection();
                // 5 s to connect and 20 s to read.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(20000);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("CL-KEY", new String(key));
                connection.setRequestProperty("CL-SDK-VERSION", PlayerSDK.getVersion());
                connection.setRequestProperty("CL-USER-ID", userId);
                connection.setRequestProperty("CL-ASSET-ID", assetId);
                connection.setRequestProperty("CL-SESSION-ID", sessionId);
                connection.setRequestProperty("CL-PLAYBACK-TYPE", live ? "live" : "vod");
                connection.setRequestProperty("CL-CONTENT-TYPE", getContentType(contentType));
                connection.setRequestProperty("CL-DEVICE-ID", deviceId);
                connection.setRequestProperty("CL-DEVICE-BRAND", Build.MANUFACTURER);
                connection.setRequestProperty("CL-DEVICE-MODEL", Build.MODEL);
                connection.setRequestProperty("CL-OS-FAMILY", "Android");
                connection.setRequestProperty("CL-OS-VERSION", Integer.toString(Build.VERSION.SDK_INT));
                connection.setRequestProperty("CL-PLUGINS", pluginStr);
                connection.setRequestProperty("CL-DRM", getDrmType(drmConfig));
                connection.setRequestProperty("CL-DRM-CDM", getDrmCdm(drmConfig));
                connection.setRequestProperty("CL-DRM-SEC-LEVEL", getDrmSecLevel(drmConfig));
                connection.setRequestProperty("CL-DRM-OFFLINE", getDrmOffline(drmConfig));
                connection.connect();
                responseCode = connection.getResponseCode();
                // Codes from 400 up read the error stream, so the body of a refusal is available
                // for the message.
                if (responseCode >= 400) {
                    inputStream = connection.getErrorStream();
                } else {
                    inputStream = connection.getInputStream();
                }
                response = IoUtils.readString(inputStream);
            } catch (FileNotFoundException e) {
                // Treated as 404 when no status was read.
                if (responseCode == 0) {
                    responseCode = 404;
                }
            } catch (Exception e) {
                // Other failures end registration without failing playback.
                Log.w(TAG, "Error while registering view: " + e.getMessage(), e);
                return;
            } finally {
                if (inputStream != null) {
                    IoUtils.closeQuietly(inputStream);
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Licence data with a true "ilv" claim is never failed. Otherwise 403 and 404 give
            // licence-invalid errors with code 23, with the 403 one including the body. 412 gives
            // code 29, user id required. Any other code passes.
            if (!isIlv(key)) {
                String message;
                if (responseCode != 403 && responseCode != 404) {
                    if (responseCode != 412) {
                        return;
                    }
                    errorCode = 29;
                    message = "UserID is required for playback";
                } else {
                    message = responseCode == 404 ? "Acme Player License invalid!"
                            : "Acme Player License invalid: " + response;
                }
                fail(errorCode, message);
            }
        }
    }

    /**
     * Called when audio focus changes the volume multiplier; resends the stored volume scaled by
     * the new multiplier.
     */
    private final class AudioVolumeListener implements exoplayerfork.audio.AudioFocusManager.Listener {
        @Override
        public void onVolumeMultiplierChanged(float volume) {
            applyPlaybackSpeed(playbackSpeed);
        }
    }

    private final class EmptyHolder {
    }

    private final class AdsController implements AdsState {
        private Boolean pendingFlag = null;
        ListenerHolder adsListener = new ListenerHolder();

        /**
         * A stored flag is applied to the next request bound and then cleared, so it is used once.
         */
        void bindRequest(AdsLoader adsRequest) {
            if (adsRequest == null) {
                adsListener.setListener(null);
            } else {
                adsListener.setListener(adsRequest.getListener());
                Boolean flag = pendingFlag;
                if (flag != null) {
                    adsRequest.applyPendingState(flag);
                    pendingFlag = null;
                }
            }
        }

        @Override
        public boolean isPlayingAd() {
            com.google.android.exoplayer2.ExoPlayer exoPlayer = exoPlayerRef.get();
            return false;
        }

        private final List<AdsListener> listeners = new CopyOnWriteArrayList<AdsListener>();

        @Override
        public void addListener(AdsListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(AdsListener listener) {
            listeners.remove(listener);
        }

        private final class ListenerHolder implements AdsListener {
            private AdsListener listener;

            void setListener(AdsListener listener) {
                this.listener = listener;
            }

            // An ad error reaches the request's listener and every listener added to the controller.
            @Override
            public void onAdError(AdsState adsController, BranovexPlayerException error) {
                if (listener != null) {
                    listener.onAdError(adsController, error);
                }
                for (AdsListener l : listeners) {
                    l.onAdError(adsController, error);
                }
            }
        }
    }

    /**
     * Plays at a raised speed through ExoPlayer's playback parameters. Play, pause and seek pass
     * straight to the default mode.
     */
    private final class SpeedTrickplay extends TrickplayBase {
        private float appliedSpeed = 0.0F;

        SpeedTrickplay(PlaybackMode previousMode) {
            super(previousMode);
        }

        @Override
        public void play() {
            defaultMode.play();
        }

        @Override
        public void applyTrickplay(TrickplayConfiguration trickplay) {
            super.applyTrickplay(trickplay);
            float speed = trickplay.speed;
            // Zero and negative speeds are refused; rewinding needs the seek-based mode.
            if (speed <= 0.0F) {
                Log.w(TAG, "Cannot set a speed to " + speed);
                return;
            }
            // An unchanged speed is not resent. appliedSpeed only changes once a player and
            // selector exist, so a call made before that is retried by the next one.
            if (speed == appliedSpeed) {
                return;
            }
            com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
            ExtendedTrackSelector trackSelector = trackSelectorRef.get();
            if (exoPlayer != null && trackSelector != null) {
                if (!trickplay.keepAudioEnabled) {
                    if (currentAudioGroup != null) {
                        savedAudioGroup = currentAudioGroup;
                        updateTrackSelection(false);
                    }
                } else if (savedAudioGroup != null) {
                    savedAudioGroup = null;
                    updateTrackSelection(true);
                }
                Log.d(TAG, "Playback-Speed set to " + speed);
                exoplayerfork.PlayerCompat.setPlaybackParams(exoPlayer, createPlaybackParams(speed));
                setPlaybackSpeedInternal(speed);
                appliedSpeed = speed;
            }
        }

        /**
         * Nothing to undo: after the swap, applyTrickplayMode calls the new mode's applyTrickplay,
         * and the default mode sets speed 1 while its attach restores the audio group.
         */
        @Override
        public void detach(PlayerController player, boolean finalDetach) {
        }

        @Override
        public void pause() {
            defaultMode.pause();
        }

        @Override
        public void setPosition(long positionUs) {
            defaultMode.setPosition(positionUs);
        }
    }

    /**
     * Records the video and audio group indices at attach, from the current tracks or else the
     * config, and saves them so a reopen keeps the groups active when trickplay began.
     */
    private abstract class TrickplayBase implements PlaybackMode {
        private int videoGroupIndex;
        private int audioGroupIndex;
        protected final DefaultPlaybackMode defaultMode = new DefaultPlaybackMode();

        TrickplayBase(PlaybackMode previousMode) {
        }

        /**
         * Track type 1 is audio: false disables the audio renderers, and true clears every
         * disabled renderer.
         */
        protected void updateTrackSelection(boolean reset) {
            ExtendedTrackSelector trackSelector = trackSelectorRef.get();
            if (trackSelector != null) {
                selectTracksOfType(trackSelector, trackRenderers, 1, reset);
            }
        }

        @Override
        public void applyTrickplay(TrickplayConfiguration trickplay) {
        }

        @Override
        public void attach(PlayerController player) {
            videoGroupIndex = currentConfig.get().videoTrackGroupIdx;
            BaseTrack videoTrack = getCurrentVideoGroup();
            if (videoTrack != null) {
                videoGroupIndex = videoTrack.getGroupIndex();
            }
            audioGroupIndex = currentConfig.get().audioTrackGroupIdx;
            BaseTrack audioTrack = getCurrentAudioGroup();
            if (audioTrack != null) {
                audioGroupIndex = audioTrack.getGroupIndex();
            }
        }

        @Override
        public void saveState(Bundle state) {
            state.putInt("INTENT_VIDEO_TRACK_GROUP_IDX", videoGroupIndex);
            state.putInt("INTENT_AUDIO_TRACK_GROUP_IDX", audioGroupIndex);
        }
    }

    /**
     * Plain playback. Play and pause record the wish in playWhenReadyOverride, so shouldAutoPlay
     * follows it even before a player exists. They also clear a pending post-ad seek and, on play,
     * start a deferred analytics session.
     */
    private class DefaultPlaybackMode implements PlaybackMode {
        @Override
        public void play() {
            playWhenReadyOverride = Boolean.TRUE;
            seekPending = false;
            if (sessionState == 1) {
                sessionState = 0;
                initAnalyticsSession();
            }
            com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
            if (exoPlayer == null) {
                return;
            }
            Log.i(TAG, "Play");
            audioFocusManager.updateAudioFocus(playWhenReadyOverride, exoPlayer.getPlaybackState());
            exoPlayer.setPlayWhenReady(playWhenReadyOverride);
        }

        @Override
        public void applyTrickplay(TrickplayConfiguration trickplay) {
            com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
            if (exoPlayer != null) {
                exoplayerfork.PlayerCompat.setPlaybackParams(exoPlayer, createPlaybackParams(1.0F));
            }
            setPlaybackSpeedInternal(1.0F);
        }

        @Override
        public void attach(PlayerController player) {
            restoreSavedAudioGroup();
        }

        @Override
        public void saveState(Bundle state) {
        }

        @Override
        public void detach(PlayerController player, boolean finalDetach) {
            // Remembers the audio group for the next mode. A mode that keeps audio clears it and
            // re-enables audio, while one that drops audio saves it again.
            savedAudioGroup = currentAudioGroup;
        }

        @Override
        public void pause() {
            playWhenReadyOverride = Boolean.FALSE;
            seekPending = false;
            com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
            if (exoPlayer == null) {
                return;
            }
            Log.i(TAG, "Pause");
            audioFocusManager.updateAudioFocus(playWhenReadyOverride, exoPlayer.getPlaybackState());
            exoPlayer.setPlayWhenReady(playWhenReadyOverride);
        }

        @Override
        public void setPosition(long positionUs) {
            com.google.android.exoplayer2.Player exoPlayer = exoPlayerRef.get();
            if (exoPlayer != null) {
                exoPlayer.seekTo(positionUs / 1000L);
            }
        }
    }

    /**
     * Strategy for play, pause, seek, trickplay settings and saved state. detach receives true on
     * release and false when another mode takes over.
     */
    private interface PlaybackMode {
        void play();

        void applyTrickplay(TrickplayConfiguration trickplay);

        void attach(PlayerController player);

        void saveState(Bundle state);

        void detach(PlayerController player, boolean finalDetach);

        void pause();

        void setPosition(long positionUs);
    }

    private final class PositionUpdater {
        private long lastUpdateNanos = -1L;
        private final Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                tick();
            }
        };

        private boolean isUpdating() {
            return false;
        }

        private void tick() {
        }
    }

    /**
     * Request flag 0 gets the content headers and query parameters, flag 1 the DRM ones, and other
     * flags pass unchanged. Headers replace any of the same name. Query parameters are appended,
     * so an existing key is repeated. For example, ?a=1 with {token: abc} gives ?a=1&token=abc.
     */
    private static final class QueryParamsInjector implements RequestModifier {
        private final PlayerConfig config;

        QueryParamsInjector(PlayerConfig config) {
            this.config = config;
        }

        @Override
        public DataRequest modifyRequest(DataRequest request) {
            int type = request.flags;
            BaseBundle headers;
            BaseBundle queryParams;
            if (type == 0) {
                headers = config.contentParameters;
                queryParams = config.contentQueryParameters;
            } else if (type == 1) {
                headers = config.drmHeaders;
                queryParams = config.drmQueryParams;
            } else {
                headers = null;
                queryParams = null;
            }
            if (headers != null) {
                for (String key : headers.keySet()) {
                    request.headers.put(key, headers.getString(key));
                }
            }
            if (queryParams != null) {
                Uri.Builder builder = request.getUri().buildUpon();
                for (String key : queryParams.keySet()) {
                    builder.appendQueryParameter(key, queryParams.getString(key));
                }
                request.setUri(builder.build());
            }
            return request;
        }
    }

    /**
     * Marks an open triggered by an HDMI reconnect, so startPlayerBackend can skip autoplay.
     */
    protected static final class ReopenParams {
        protected final boolean reopenedAfterHdmi;

        protected ReopenParams(boolean reopenedAfterHdmi) {
            this.reopenedAfterHdmi = reopenedAfterHdmi;
        }
    }

    /**
     * Unknown until the first broadcast, and again after the receiver is registered or
     * unregistered.
     */
    private enum HdmiState {
        Unknown,
        Connected,
        Disconnected
    }

    /**
     * Pausing is the ready-but-not-playing state.
     */
    public enum State {
        Idle,
        Preparing,
        Buffering,
        Pausing,
        Playing,
        Finished
    }
}
