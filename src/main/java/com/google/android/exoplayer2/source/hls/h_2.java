/*
 * Builds an HLS media source that turns the interstitials listed in each primary playlist into ad
 * groups, and plays each ad through a child source of its own. The playlist tracker, started in
 * prepareSourceInternal, calls onPrimaryPlaylistRefreshed. That method builds the content timeline
 * and an ad state with one placeholder ad per interstitial, and maybeUpdateSourceInfo publishes
 * the two together. When a period is requested for an ad that still holds the placeholder,
 * createPeriod loads the interstitial's asset list through e_2 and merges its URIs and durations
 * into the ad state. It then creates a child h_2 from the nested factory c_2. Child sources and
 * their periods are kept in childSourceHolders, indexed by ad group and ad index, and a child is
 * released once its last period goes.
 */
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DataSource;

import F3.o_2;

import R3.m_2;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.CompositeMediaSource;
import com.google.android.exoplayer2.source.MaskingMediaPeriod;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistTracker;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.source.t_2;
import com.google.android.exoplayer2.upstream.Loader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a composite source and as the tracker's primary-playlist listener: content periods are
 * HlsMediaPeriods, and ad periods come from child sources prepared through the composite
 * machinery.
 */
public final class h_2 extends CompositeMediaSource implements HlsPlaylistTracker.PrimaryPlaylistListener {

  /**
   * Collects settings with chained setters and passes them to the private h_2 constructor. Every
   * setter passes !built to Assertions.f, and createMediaSource sets built, so that check sees
   * false on any later setter call.
   */
  public static final class c_2 implements o_2 {

    private final HlsDataSourceFactory hlsDataSourceFactory;

    private HlsExtractorFactory extractorFactory;

    private HlsPlaylistTracker.Factory playlistTrackerFactory;

    private K3.e_2 playlistParserFactory;

    private DrmSessionManager drmSessionManager;

    private com.google.android.exoplayer2.upstream.f_2 loadErrorHandlingPolicy;

    private com.google.android.exoplayer2.upstream.f_2 playlistLoadErrorPolicy;

    private F3.c_2 compositeSequenceableLoaderFactory;

    private boolean cacheSeekMode;

    /**
     * Reaches the source as targetPlaylistIndex, which counts segments back from the end of a live
     * playlist; the default is 2.
     */
    private int playlistMode;

    /**
     * Reaches the source as startPositionMs, where a() multiplies it by 1000.
     */
    private long positionUs;

    private float playbackSpeed;

    private boolean playbackSpeedEnabled;

    /**
     * Reaches the source as preferChunkStart.
     */
    private boolean allowMultiChannel;

    private List streamKeys;

    private boolean allowChunklessPreparation;

    /**
     * Reaches the source as loadRetryCount.
     */
    private int targetIndex;

    /**
     * Reaches the source as startPositionOverrideUs, which replaces the playlist's own start
     * offset when it is set.
     */
    private long liveOffsetUs;

    private Object tag;

    private com.google.android.exoplayer2.l_2 seekProvider;

    private boolean built;

    public c_2(HlsDataSourceFactory dataSourceFactory) {
      this.hlsDataSourceFactory = Assertions.e(dataSourceFactory);
      playlistParserFactory = new K3.a_2();
      playlistTrackerFactory = DefaultHlsPlaylistTracker.FACTORY;
      extractorFactory = HlsExtractorFactory.DEFAULT;
      drmSessionManager = DrmSessionManager.i();
      playlistMode = 2;
      // Position fields start at the sentinel -9223372036854775807L, which the source compares
      // against to mean that no value was given.
      positionUs = -9223372036854775807L;
      playbackSpeed = 0.5f;
      playbackSpeedEnabled = false;
      liveOffsetUs = -9223372036854775807L;
      playlistLoadErrorPolicy = loadErrorHandlingPolicy = com.google.android.exoplayer2.upstream.f_2.i;
      compositeSequenceableLoaderFactory = new F3.d_2();
      targetIndex = 1;
      allowChunklessPreparation = true;
      allowMultiChannel = true;
    }

    public h_2 createMediaSource(Uri uri) {
      built = true;
      List<Object> list = streamKeys;
      if (list != null) {
        // Wraps the parser factory with the stream keys, so the playlist tracker parses through
        // that wrapper.
        playlistParserFactory = new K3.c_2(playlistParserFactory, list);
      }
      DrmSessionManager drmSessionManager = this.drmSessionManager;
      com.google.android.exoplayer2.upstream.f_2 errorPolicy = loadErrorHandlingPolicy;
      F3.c_2 compositeFactory = compositeSequenceableLoaderFactory;
      com.google.android.exoplayer2.l_2 seekProvider = this.seekProvider;
      HlsDataSourceFactory dataSourceFactory = hlsDataSourceFactory;
      com.google.android.exoplayer2.upstream.f_2 playerErrorPolicy = playlistLoadErrorPolicy;
      float speed = playbackSpeed;
      boolean speedEnabled = playbackSpeedEnabled;
      K3.e_2 parserFactory = playlistParserFactory;
      // The tracker is created here from the playlist error policy, the speed settings and the
      // parser factory, while loadErrorHandlingPolicy goes separately to the source for media
      // loads.
      HlsPlaylistTracker playlistTracker = playlistTrackerFactory.a(dataSourceFactory, playerErrorPolicy, speed, speedEnabled, parserFactory);
      // Arguments are positional: playlistMode becomes targetPlaylistIndex, positionUs becomes
      // startPositionMs, allowMultiChannel becomes preferChunkStart, liveOffsetUs becomes
      // startPositionOverrideUs, targetIndex becomes loadRetryCount and cacheSeekMode becomes
      // useSessionKeys. The fifth argument is null.
      return new h_2(uri, dataSourceFactory, extractorFactory, compositeFactory,
          null, drmSessionManager, errorPolicy, seekProvider,
          playlistMode, positionUs, allowMultiChannel, playlistTracker, liveOffsetUs,
          allowChunklessPreparation, targetIndex, cacheSeekMode, tag);
    }

    public c_2 setAllowChunklessPreparation(boolean allowChunklessPreparation) {
      Assertions.f(!built);
      this.allowChunklessPreparation = allowChunklessPreparation;
      return this;
    }

    public c_2 setExtractorFactory(HlsExtractorFactory extractorFactory) {
      Assertions.f(!built);
      this.extractorFactory = Assertions.e(extractorFactory);
      return this;
    }

    public c_2 setPositionUs(long positionUs) {
      Assertions.f(!built);
      this.positionUs = positionUs;
      return this;
    }

    public c_2 setPlaylistMode(int mode) {
      Assertions.f(!built);
      playlistMode = mode;
      return this;
    }

    public c_2 setPlaylistLoadErrorPolicy(com.google.android.exoplayer2.upstream.f_2 policy) {
      Assertions.f(!built);
      playlistLoadErrorPolicy = policy;
      return this;
    }

    public c_2 setPlaybackSpeed(float speed, boolean enabled) {
      Assertions.f(!built);
      playbackSpeed = speed;
      playbackSpeedEnabled = enabled;
      return this;
    }

    public c_2 setLoadErrorHandlingPolicy(com.google.android.exoplayer2.upstream.f_2 policy) {
      Assertions.f(!built);
      loadErrorHandlingPolicy = policy;
      return this;
    }

    public c_2 setTag(Object tag) {
      Assertions.f(!built);
      this.tag = tag;
      return this;
    }

    public c_2 setLiveOffsetUs(long offsetUs) {
      Assertions.f(!built);
      liveOffsetUs = offsetUs;
      return this;
    }

    public c_2 setAllowMultiChannel(boolean allow) {
      Assertions.f(!built);
      allowMultiChannel = allow;
      return this;
    }
  }

  // Loads the asset list of an interstitial and parses its "ASSETS" entries.
  private class e_2 implements Loader.Loadable {

      private final HlsMediaPlaylist.a_2 assetListPlaylist;

      /**
       * Set by c() from the loader's side and read by a() on the loading thread, so it is atomic.
       */
      private final AtomicBoolean cancelled = new AtomicBoolean(false);

      /**
       * Stays null unless a() parses the whole JSON, which is why a cancelled or failed load
       * leaves the ad state untouched.
       */
      private Uri[] assetUris;

      /**
       * Asset durations in whole milliseconds, parallel to assetUris.
       */
      private int[] assetDurations;

      public e_2(HlsMediaPlaylist.a_2 assetListPlaylist) {
          this.assetListPlaylist = assetListPlaylist;
      }


      /**
       * Downloads the body at the interstitial's URI into memory, then parses it into the two
       * asset arrays.
       */
      @Override
      public void a() throws IOException {
          HlsDataSourceFactory dataSourceFactory = h_2.this.dataSourceFactory;
          DataSource dataSource = dataSourceFactory.createDataSource(0);
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          DataSpec dataSpec = new DataSpec(assetListPlaylist.a);

          try {
              long openedLength = dataSource.e(dataSpec);
              // Nothing is read when the opened length is zero.
              if (openedLength != 0) {
                  byte[] data = new byte[32];

                  // Reads in 32-byte chunks until the source reports -1; a cancellation takes
                  // effect only after the current read returns.
                  while (true) {
                      int read = dataSource.d(data, 0, data.length);
                      if (read == -1) {
                          break;
                      }
                      if (cancelled.get()) {
                        break;
                      }

                      out.write(data, 0, read);
                  }
              }
          } finally {
              dataSource.close();
          }
          // A cancelled load skips parsing, so the partially read bytes are dropped.
          if (cancelled.get()) {
              return;
          }
          try {
              JSONObject json = new JSONObject(out.toString());
              // A missing "ASSETS", "URI" or "DURATION" key, or a non-numeric duration, throws
              // JSONException. It is rethrown as IOException so the loader reports it as a load
              // error.
              JSONArray assets = json.getJSONArray("ASSETS");

              Uri[] uris = new Uri[assets.length()];
              int[] durations = new int[assets.length()];

              List<K3.f_2> arr_asset = new ArrayList<>(assets.length());

              for (int i = 0; i < uris.length; i++) {
                  JSONObject asset = assets.getJSONObject(i);
                  String uri = asset.getString("URI");
                  double duration = asset.getDouble("DURATION");

                  uris[i] = Uri.parse(uri);
                  // Seconds are rounded to milliseconds; for example, 12.4996 s becomes 12500.
                  durations[i] = (int) Math.round(duration * 1000);
                  arr_asset.add(new K3.f_2(uris[i], (int) duration));
              }
              assetUris = uris;
              assetDurations = durations;
          } catch (JSONException je) {
              throw new IOException(je);
          }
      }

      /**
       * Only raises the flag; a() polls it between reads.
       */
      @Override
    public void c() {
        cancelled.set(true);
    }
  }

      /**
       * Receives the loader's callbacks for one interstitial's asset list and merges a parsed list
       * into the ad group at adGroupIndex.
       */
      private class d_2 implements Loader.Callback {

      private final int adGroupIndex;

      public d_2(int adGroupIndex) {
          this.adGroupIndex = adGroupIndex;
      }

          /**
           * Rebuilds the ad state from the current one: the target group gets the asset count and
           * one URI per asset, while every other group keeps its existing duration row. A list
           * that is empty, or a load that never finished parsing, changes nothing.
           */
          private void applyAssetList(final e_2 loadable) {

          if (loadable.assetUris != null && loadable.assetUris.length > 0) {

              // Created lazily because only child ad sources need it.
              if (adSourceBuilder == null) {
                  adSourceBuilder = new c_2(dataSourceFactory);
              }

              G3.a_2 newAdState = h_2.this.adPlaybackState;

              G3.a_2.a_3[] adGroups = newAdState.c;
              int adCount = adGroups.length;
              long[][] updatedGroupVals = new long[adCount][];

              // A group index outside the state's range matches no row, and then every group keeps
              // its old durations.
              for (int i = 0; i < adCount; i += 1) {
                  if (i == adGroupIndex) {
                      // the ad group was empty we are filling it
                      updatedGroupVals[i] = new long[loadable.assetDurations.length];

                      // The asset count is passed before any URI is set, so that indexes 0 through
                      // count-1 exist for the f calls below.
                      newAdState = newAdState.d(i, loadable.assetUris.length);


                      for (int j = 0; j < loadable.assetUris.length; j += 1) {
                          // Durations are held in milliseconds and scaled by 1,000, so a value
                          // of 15 s is stored as 15000000.
                          updatedGroupVals[i][j] = loadable.assetDurations[j] * 1000L;
                          newAdState = newAdState.f(i, j, loadable.assetUris[j]);
                      }

                  } else {
                      // The existing row is reused rather than copied.
                      updatedGroupVals[i] = adGroups[i].d;
                  }
              }

              // The duration rows are applied in one call, after all URIs, and the result goes
              // through updateAdPlaybackState so the holders grow and the timeline is republished.
              newAdState = newAdState.e(updatedGroupVals);
              updateAdPlaybackState(newAdState);
          }
      }

          @Override
          public void o(Loader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs,
                        boolean released, com.google.android.exoplayer2.upstream.f_2 policy) {
              onLoadCanceled((e_2) loadable, elapsedRealtimeMs, loadDurationMs, released, policy);
          }

          @Override
          public void n(Loader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, com.google.android.exoplayer2.upstream.f_2 policy) {
              onLoadCompleted((e_2) loadable, elapsedRealtimeMs, loadDurationMs, policy);
          }

          @Override
          public Loader.LoadErrorAction u(Loader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, com.google.android.exoplayer2.upstream.f_2 loadErrorHandlingPolicy) {
              return onLoadError((e_2) loadable, elapsedRealtimeMs, loadDurationMs, error, loadErrorHandlingPolicy);
          }

          /**
           * Cancel, completion and error all run the same merge, which acts only when parsing
           * produced assets.
           */
          public void onLoadCanceled(e_2 loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released, com.google.android.exoplayer2.upstream.f_2 loadErrorHandlingPolicy) {
              applyAssetList(loadable);
          }

          public void onLoadCompleted(e_2 loadable, long elapsedRealtimeMs, long loadDurationMs, com.google.android.exoplayer2.upstream.f_2 loadErrorHandlingPolicy) {
              applyAssetList(loadable);
          }

          public Loader.LoadErrorAction onLoadError(e_2 loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, com.google.android.exoplayer2.upstream.f_2 loadErrorHandlingPolicy) {
              applyAssetList(loadable);
              // After an error, any parsed assets have already been merged before this action is
              // returned to the loader.
              return Loader.f;
          }
  }

  /**
   * Holds one child ad source together with the masking periods created on it. Periods created
   * before the child's first timeline are kept and receive their real period id once setTimeline
   * runs.
   */
  private final class b_2 {
    private final MediaSource mediaSource;

    private final List<MaskingMediaPeriod> mediaPeriods;

    private Timeline timeline;

    public b_2(MediaSource mediaSource) {
      this.mediaSource = mediaSource;
      mediaPeriods = new ArrayList<>();
    }

    /**
     * The period is created on the child at once if its timeline is already known; otherwise it
     * waits for setTimeline. The adUri argument is not used.
     */
    public MediaPeriod createPeriod(Uri adUri, MediaSource.MediaPeriodId id, Allocator allocator, long startPositionUs) {
      MaskingMediaPeriod mediaPeriod = new MaskingMediaPeriod(mediaSource, id, allocator, startPositionUs);
      mediaPeriods.add(mediaPeriod);

      Timeline localTimeline = timeline;
      // The child is expected to have a single period, so index 0 supplies the uid, and the window
      // sequence number is kept from the requested id.
      if (localTimeline != null) {
        Object object = localTimeline.getUidOfPeriod(0);
        mediaPeriod.createPeriod(new MediaSource.MediaPeriodId(object, id.windowSequenceNumber));
      }

      return mediaPeriod;
    }

    public void setTimeline(Timeline timeline) {
      // Passes to Assertions.a whether the child timeline's i() equals 1, matching the
      // single-period uid lookups.
      Assertions.a(timeline.i() == 1);
      // Only the first timeline creates the pending periods; later timelines just replace the
      // stored one, because those periods already exist.
      if (this.timeline == null) {
        Object object = timeline.getUidOfPeriod(0);

        for (int i1 = 0; i1 < mediaPeriods.size(); i1++) {
          MaskingMediaPeriod childMediaPeriod = mediaPeriods.get(i1);
          childMediaPeriod.createPeriod(new MediaSource.MediaPeriodId(object, childMediaPeriod.id.windowSequenceNumber));
        }
      }

      this.timeline = timeline;
    }


    public boolean hasNoPeriods() {
      return mediaPeriods.isEmpty();
    }

    /**
     * Runs r() on the period after removing it from this holder; the owner then checks
     * hasNoPeriods to decide whether to release the child.
     */
    public void removePeriod(MaskingMediaPeriod mediaPeriod) {
      mediaPeriods.remove(mediaPeriod);
      mediaPeriod.r();
    }

    /**
     * Handles periods created through the deferred asset-list path, finishing with z() on the
     * period.
     */
    public void removePeriod(t_2 mediaPeriod) {
      mediaPeriods.remove(mediaPeriod);
      mediaPeriod.z();
    }

    private final Timeline.b_2 period = new Timeline.b_2();

  }

  // Placeholder ad URI of an interstitial whose asset list has not been loaded yet.
  private static final Uri DUMMY_URI = Uri.parse("https://dummy.org");

  /**
   * Passed to each content HlsMediaPeriod.
   */
  private final F3.c_2 sequenceableLoaderFactory;

  /**
   * Either the sentinel or a distance back from the live edge; it is used by a() and by the live
   * default start position.
   */
  private final long startPositionMs;

  private final HlsPlaylistTracker playlistTracker;

  /**
   * When true, the live start from startPositionMs snaps back to the start of a segment instead of
   * an exact offset.
   */
  private final boolean preferChunkStart;

  private final boolean allowChunklessPreparation;

  private final com.google.android.exoplayer2.l_2 initialSeekProvider;

  private final boolean useSessionKeys;

  private final HlsExtractorFactory extractorFactory;

  private final Uri manifestUri;

  /**
   * Keeps the last playlist the tracker delivered; createPeriod reads its interstitials to find
   * asset-list URIs, and findLoadedGroup compares against it.
   */
  private HlsMediaPlaylist latestPlaylist;

  private final HlsDataSourceFactory dataSourceFactory;

  private final int targetPlaylistIndex;

  /**
   * Replaces the playlist's start offset unless it holds the sentinel.
   */
  private long startPositionOverrideUs;

  /**
   * Content timeline from the latest refresh, possibly shifted by the initial seek; it is null
   * until the first refresh and after x().
   */
  private F3.q_2 currentTimeline;

  /**
   * Null until the first playlist refresh and after x(); NO_AD_STATE is told apart by identity,
   * not by content.
   */
  private G3.a_2 adPlaybackState;

  /**
   * Unshifted timeline saved when an initial seek replaced currentTimeline; r() publishes it once.
   */
  private F3.q_2 pendingInitialTimeline;

  private boolean initialPositionApplied;

  /**
   * Handed to each content HlsMediaPeriod; it stays null unless setHlsMediaSource is called before
   * createPeriod.
   */
  private com.google.android.exoplayer2.source.hls.d_2 hlsMediaSource;

  /**
   * One row per ad group and one slot per ad. Rows start as zero-length arrays and are lengthened
   * in createPeriod, so a slot exists only once a period has been requested for it.
   */
  private b_2[][] childSourceHolders;

  /**
   * One factory shared by all child ad sources, so every child gets its default settings.
   */
  private c_2 adSourceBuilder;

  /**
   * Captured at prepare time and passed to each content HlsMediaPeriod.
   */
  private TransferListener mediaTransferListener;

  private final DrmSessionManager drmSessionManager;

  private final int loadRetryCount;

  private final Object tag;

  private final com.google.android.exoplayer2.upstream.f_2 loadErrorHandlingPolicy;

  /**
   * Compared by reference, so only this instance means that there are no ads, even if another
   * state has the same content.
   */
  public static final G3.a_2 NO_AD_STATE =  new G3.a_2();

  private h_2(Uri manifestUri, HlsDataSourceFactory dataSourceFactory,
      HlsExtractorFactory extractorFactory, F3.c_2 sequenceableLoaderFactory,
      Q3.e_2 reserved,
      DrmSessionManager drmSessionManager, com.google.android.exoplayer2.upstream.f_2 loadErrorHandlingPolicy,
      com.google.android.exoplayer2.l_2 initialSeekProvider, int targetPlaylistIndex, long startPositionMs,
      boolean preferChunkStart, HlsPlaylistTracker playlistTracker, long startPositionOverrideUs,
      boolean allowChunklessPreparation, int loadRetryCount, boolean useSessionKeys, Object tag) {
    this.manifestUri = manifestUri;
    this.dataSourceFactory = dataSourceFactory;
    this.extractorFactory = extractorFactory;
    this.sequenceableLoaderFactory = sequenceableLoaderFactory;
    this.drmSessionManager = drmSessionManager;
    this.targetPlaylistIndex = targetPlaylistIndex;
    this.startPositionMs = startPositionMs;
    this.preferChunkStart = preferChunkStart;
    this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
    this.initialSeekProvider = initialSeekProvider;
    this.playlistTracker = playlistTracker;
    this.startPositionOverrideUs = startPositionOverrideUs;
    this.allowChunklessPreparation = allowChunklessPreparation;
    this.loadRetryCount = loadRetryCount;
    this.useSessionKeys = useSessionKeys;
    this.tag = tag;
  }

  /**
   * Publishes the content timeline, wrapped with the ad state when that state has at least one
   * group. It waits until both the timeline and the ad state exist, so the first publish follows
   * whichever of them arrives second.
   */
  private void maybeUpdateSourceInfo() {
    m_2.f("HlsInterstitialMediaSrc", "maybeUpdateSourceInfo");

    if (currentTimeline == null) {
      return;
    }

    Timeline state;
    // The no-ads marker publishes the content timeline without the group logging below.
    if (adPlaybackState == NO_AD_STATE) {
      state = currentTimeline;
    } else if (adPlaybackState != null) {
      // A state with zero groups also publishes the plain timeline.
      if (adPlaybackState.a == 0) {
        state = currentTimeline;
      } else {
        state = new G3.b_2(currentTimeline, adPlaybackState);
      }

      // The group durations are logged before each publish.
      StringBuilder ads = new StringBuilder();

      for (int i = 0; i < adPlaybackState.a; i++) {
        ads.append("Ad group " + i + "\n");
        for (int j = 0; j < adPlaybackState.c[i].d.length; j++) {
          ads.append("  ad - duration: " + adPlaybackState.c[i].d[j] + "\n");
        }
      }

      m_2.f("HlsInterstitialMediaSrc", "refreshSourceInfo - ads: \n" + ads);

    } else {
      // Ad state is not known yet.
      return;
    }
    refreshSourceInfo(state);
  }

  /**
   * Keeps childSourceHolders at least as long as the group count before storing the state, so
   * later lookups by group index stay in range.
   */
  private void updateAdPlaybackState(G3.a_2 newAdState) {
    if (newAdState != NO_AD_STATE) {
      if (adPlaybackState == null) {

        // Every row shares one zero-length array; this is harmless because createPeriod replaces a
        // row with a longer copy before writing into it.
        Arrays.fill(childSourceHolders = new b_2[newAdState.a][], new b_2[0]);

      } else {
        b_2[][] childSourceHolders = this.childSourceHolders;
        int length = childSourceHolders.length;
        int adGroupCount = newAdState.a;
        // Rows are only added, never removed; for example, 2 rows and a new count of 4 gives rows
        // 2 and 3 a zero-length array, while rows 0 and 1 keep their holders.
        if (length < adGroupCount) {
          int adGroupCount1 = childSourceHolders.length;
          Arrays.fill(this.childSourceHolders = Arrays.copyOf(childSourceHolders, adGroupCount), adGroupCount1, adGroupCount, new b_2[0]);
        }
      }
    }

    // Stored after resizing, so the holder array already has a row for every group that
    // maybeUpdateSourceInfo can expose.
    adPlaybackState = newAdState;

    maybeUpdateSourceInfo();
  }

  /**
   * The child id object is the ad MediaPeriodId that createPeriod passed to prepareChildSource, so
   * the cast holds for every child.
   */
  @Override
  protected void onChildSourceInfoRefreshed(Object o, MediaSource mediaSource, Timeline timeline) {
    handleChildSourceInfo((MediaSource.MediaPeriodId) o, mediaSource, timeline);
  }

  /**
   * Ad ids are kept as the source's own ids; any other id reported by a child is replaced with the
   * child's own id.
   */
  protected MediaSource.MediaPeriodId choosePeriodId(MediaSource.MediaPeriodId id, MediaSource.MediaPeriodId actualMediaPlaylist) {
    return id.isAd() ? id : actualMediaPlaylist;
  }

  /**
   * Stores the child timeline in the holder at the id's group and ad index, which then creates any
   * periods waiting for it, and republishes the combined timeline.
   */
  protected void handleChildSourceInfo(MediaSource.MediaPeriodId id, MediaSource mediaSource, Timeline timeline) {
    int adGroupIndex = id.adGroupIndex;
    int adIndexInAdGroup = id.adIndexInAdGroup;
    ((b_2) Assertions.e(this.childSourceHolders[adGroupIndex][adIndexInAdGroup])).setTimeline(timeline);
      maybeUpdateSourceInfo();
  }

  public void setHlsMediaSource(com.google.android.exoplayer2.source.hls.d_2 hlsMediaSource) {
    this.hlsMediaSource = hlsMediaSource;
  }

  /**
   * For live playlists with segments, returns an offset from the tracker's initial start time to a
   * point near the end of the window; in every other case it defers to the parent. When the flag
   * is false, the end of the last segment is used.
   */
  @Override
  public long a(boolean interstitialsOnly) {
    if (latestPlaylist == null || !playlistTracker.isLive() || latestPlaylist.segments.isEmpty()) {
      return super.a(interstitialsOnly);
    }

    // Shifts from playlist-relative time to time measured from the tracker's initial start.
    long periodOffsetUs = latestPlaylist.startTimeUs - playlistTracker.getInitialStartTimeUs();
    long endOffsetUs = 0;
    int indexFromEnd = 0;
    // With the flag set, the sentinel start position steps back targetPlaylistIndex segments;
    // otherwise startPositionMs times 1000 is subtracted from the end of the last segment.
    if (interstitialsOnly) {
      if (startPositionMs == -9223372036854775807L) {
        indexFromEnd = targetPlaylistIndex;
      } else {
        endOffsetUs = startPositionMs * 1000;
      }
    }

    List<HlsMediaPlaylist.Segment> segments = latestPlaylist.segments;
    // Clamped to 0 so that a count larger than the list uses the first segment; with 10 segments
    // and an index of 2, segment 7 is used.
    int index = Math.max(0, segments.size() - indexFromEnd - 1);
    HlsMediaPlaylist.Segment segment = segments.get(index);

    long segmentEndOffsetUs =
        segment.relativeStartTimeUs + segment.durationUs;
    long minimumWindowEndOffsetUs =
        segments.get(0).relativeStartTimeUs;
    // Never earlier than the first segment's start. For example, with ten 6 s segments, an index
    // of 2 gives 42+6=48 s, and a startPositionMs of 20000 gives 60-20=40 s, each added to
    // periodOffsetUs.
    return periodOffsetUs + Math.max(segmentEndOffsetUs - endOffsetUs, minimumWindowEndOffsetUs);
  }

  @Override
  protected MediaSource.MediaPeriodId getMediaPeriodIdForChildMediaPeriodId(Object object, MediaSource.MediaPeriodId id) {
    return choosePeriodId((MediaSource.MediaPeriodId) object, id);
  }

  /**
   * Ad ids in a state with groups are served by a child source for that ad, either one already
   * held, one created now, or one created once its asset list loads; all other ids get a new
   * content HlsMediaPeriod.
   */
  @Override
  public MediaPeriod createPeriod(MediaSource.MediaPeriodId mediaPeriodId, Allocator allocator, long startPositionUs) {

      int adGroupCount = this.adPlaybackState.c.length;
      m_2.f("HlsInterstitialMediaSrc", "createPeriod - [" + this + " - ad groups: " + adGroupCount + "]" + " createPeriod - id.isAd(): " + mediaPeriodId.isAd() + " - startPositionUs: " + startPositionUs);

    // A state with zero groups sends even ad ids down the content path.
    if (Assertions.e(adPlaybackState).a > 0 && mediaPeriodId.isAd()) {
      int adGroupIndex = mediaPeriodId.adGroupIndex;
      int adIndexInAdGroup = mediaPeriodId.adIndexInAdGroup;
      m_2.f("HlsInterstitialMediaSrc", "CREATE AD PERIOD: " + adGroupIndex + ", " + adIndexInAdGroup);
      Uri adUri = Assertions.e(adPlaybackState.c[adGroupIndex].b[adIndexInAdGroup]);
      // Lengthens this group's row to fit the ad index, so placeholder groups of length 0 gain
      // their slot on first use.
      if (this.childSourceHolders[adGroupIndex].length <= adIndexInAdGroup) {
        this.childSourceHolders[adGroupIndex] = Arrays.copyOf(this.childSourceHolders[adGroupIndex], adIndexInAdGroup + 1);
      }
      b_2 holder = this.childSourceHolders[adGroupIndex][adIndexInAdGroup];

      // A child source that already exists is reused, so several periods for one ad share it.
      if (holder != null) {
        return holder.createPeriod(adUri, mediaPeriodId, allocator, startPositionUs);
      } else {
        // we need to get the child

        if (adSourceBuilder == null) {
          adSourceBuilder = new c_2(dataSourceFactory);
        }

        if (DUMMY_URI.equals(adUri)) {
          // The asset list has to be loaded before the child source can be created.
          Loader loader = new Loader("Loader:Interstitials");
          // The interstitial is taken from the latest playlist at the same index as the ad group,
          // since the state's groups are built from that list in order.
          e_2 task = new e_2((HlsMediaPlaylist.a_2) this.latestPlaylist.p.get(adGroupIndex));
          d_2 callBack = new d_2(adGroupIndex);
          // The returned t_2 holds the loader, task and callback; this handler's a(Object) turns
          // the finished e_2 into a child source and registers it.
          return new t_2(mediaPeriodId, allocator, startPositionUs, loader, task, callBack, new t_2.c_2() {
            @Override
            public MediaSource a(Object o) {
              return onAssetListLoaded((e_2) o);
            }

            public MediaSource onAssetListLoaded(e_2 loadable) {

              m_2.f("HlsInterstitialMediaSrc", "onLoadDone: " + loadable.assetListPlaylist.a);
              // Create a media source for the interstitial.

              if (loadable.assetUris != null && loadable.assetUris.length > 0) {

                if (adSourceBuilder == null) {
                  adSourceBuilder = new c_2(dataSourceFactory);
                }

                // Runs the same merge as d_2.applyAssetList, so the ad state holds the real URIs
                // before the child is built.
                G3.a_2 newAdState = adPlaybackState;

                G3.a_2.a_3[] adGroups = newAdState.c;
                int adCount = adGroups.length;
                long[][] updatedGroupVals = new long[adCount][];
                for (int i = 0; i < adCount; i += 1) {
                  if (i == adGroupIndex) {
                    // the ad group was empty we are filling it
                    updatedGroupVals[i] = new long[loadable.assetDurations.length];

                    newAdState = newAdState.d(i, loadable.assetUris.length);


                    for (int j = 0; j < loadable.assetUris.length; j += 1) {
                      updatedGroupVals[i][j] = loadable.assetDurations[j] * 1000L;
                      newAdState = newAdState.f(i, j, loadable.assetUris[j]);
                    }

                  } else {
                    updatedGroupVals[i] = adGroups[i].d;
                  }
                }

                newAdState = newAdState.e(updatedGroupVals);
                updateAdPlaybackState(newAdState);
              }

              // Read after the merge so that it picks up the loaded URI for this ad index rather
              // than the placeholder.
              Uri adUri = adPlaybackState.c[adGroupIndex].b[adIndexInAdGroup];
              // Each ad is played by another h_2 built from the shared factory, so an ad URI is
              // itself treated as an HLS manifest.
              h_2 mediaSource = adSourceBuilder.createMediaSource(adUri);

              b_2 h = new b_2(mediaSource);

              childSourceHolders[adGroupIndex][adIndexInAdGroup] = h;
              // The ad id is the child id, which onChildSourceInfoRefreshed casts back to locate
              // this holder.
              h_2.this.prepareChildSource(mediaPeriodId, mediaSource);
              return mediaSource;
            }
          });
        }

        // Here the URI is already real, so the child source and its period are created at once.
        Uri adUri2 = adPlaybackState.c[adGroupIndex].b[adIndexInAdGroup];
        h_2 mediaSource = adSourceBuilder.createMediaSource(adUri2);

        b_2 h = new b_2(mediaSource);

        childSourceHolders[adGroupIndex][adIndexInAdGroup] = h;
        h_2.this.prepareChildSource(mediaPeriodId, mediaSource);
        return h.createPeriod(adUri2, mediaPeriodId, allocator, startPositionUs);
      }

    } else {
      // The dispatcher is created for this period id, so the content period's load events carry
      // its id.
      MediaSourceEventListener.EventDispatcher eventDispatcher = createEventDispatcher(mediaPeriodId);

      final HlsMediaPeriod mediaPeriod = new HlsMediaPeriod(this.extractorFactory, playlistTracker, dataSourceFactory,
              mediaTransferListener, null, drmSessionManager, loadErrorHandlingPolicy, eventDispatcher, allocator, sequenceableLoaderFactory, allowChunklessPreparation, loadRetryCount, useSessionKeys);

      // E receives whatever hlsMediaSource setHlsMediaSource stored, which may be null.
      mediaPeriod.E(hlsMediaSource);
      return mediaPeriod;
    }
  }

    /**
     * Runs for each primary playlist refresh: it rebuilds the content timeline, applies the
     * one-time initial seek, and rebuilds the ad state from the playlist's interstitials, carrying
     * over asset lists already loaded.
     */
    @Override
    public void onPrimaryPlaylistRefreshed(HlsMediaPlaylist playlist) {

        // The previous playlist is kept so findLoadedGroup can match this playlist's interstitials
        // against the groups of the current state.
        HlsMediaPlaylist previousPlaylist = latestPlaylist;
        latestPlaylist = playlist;

        long windowStartTimeMs = -9223372036854775807L;
        if (playlist.hasProgramDateTime) {
          windowStartTimeMs = C.c(playlist.startTimeUs);
        }
        int playlistType = playlist.playlistType;
        // Only playlist types 1 and 2 get a presentation start time; all others get the sentinel.
        long presentationStartTimeMs = playlistType == 1 || playlistType == 2 ? windowStartTimeMs : -9223372036854775807L;
        long initialStartTimeUs = playlist.startOffsetUs;

        if (this.startPositionOverrideUs != -9223372036854775807L) {
          initialStartTimeUs = this.startPositionOverrideUs;
        }

        // A pending timeline from an earlier refresh is dropped once the initial seek has been
        // applied, so r() publishes only one saved by the current refresh.
        if (initialPositionApplied) {
          pendingInitialTimeline = null;
        }


        HlsMasterPlaylist masterPlaylist = (HlsMasterPlaylist) Assertions.e(playlistTracker.getMasterPlaylist());
        HlsManifest manifest = new HlsManifest(masterPlaylist, playlist);
        if (this.playlistTracker.isLive()) {

            long offsetFromInitialStartTimeUs = playlist.startTimeUs - this.playlistTracker.getInitialStartTimeUs();
            long periodDurationUs;
            // A live playlist without an end tag has no known period duration, so the sentinel is
            // passed.
            if (playlist.hasEndTag) {
                periodDurationUs = playlist.durationUs + offsetFromInitialStartTimeUs;
            } else {
                periodDurationUs = -9223372036854775807L;
            }

            long defaultStartPositionUs = initialStartTimeUs;

            List<HlsMediaPlaylist.Segment> segments = playlist.segments;
            // The default start is computed only when neither the playlist offset nor the override
            // gave one; an empty playlist starts at 0.
            if (defaultStartPositionUs == -9223372036854775807L) {
                defaultStartPositionUs = 0;
                if (!segments.isEmpty()) {
                    int startIndex = Math.max(0, segments.size() - 1);
                    // Both the sentinel and -1 mean no start position was given, and the start is
                    // then chosen by segment count instead.
                    if (this.startPositionMs != -9223372036854775807L && this.startPositionMs != -1L) {
                        long startPositionUs = C.b(this.startPositionMs);
                        defaultStartPositionUs = segments.get(startIndex).relativeStartTimeUs + segments.get(startIndex).durationUs;
                        // Counts back from the end of the last segment; for example, an edge at 60
                        // s and a startPositionUs of 20 s gives 40 s, clamped at 0.
                        if (!this.preferChunkStart) {
                            defaultStartPositionUs = Math.max(0, defaultStartPositionUs - startPositionUs);
                        } else {
                            // Walks back until a segment starts at least startPositionUs before
                            // the edge. With 6 s segments starting at 0 to 54 s, an edge at 60 s
                            // and a target of 20 s, it stops at the segment starting at 36 s.
                            while (startIndex > 0 && (defaultStartPositionUs - segments.get(startIndex).relativeStartTimeUs) < startPositionUs) {
                                --startIndex;
                            }

                            defaultStartPositionUs = segments.get(startIndex).relativeStartTimeUs;
                        }
                    } else {
                        int defaultStartIndex;

                        // An index outside the segment range falls back to 2 segments back from
                        // the end.
                        if (targetPlaylistIndex >= 0 && targetPlaylistIndex < segments.size()) {
                            defaultStartIndex = targetPlaylistIndex;
                        } else {
                            defaultStartIndex = 2;
                        }
                        startIndex = Math.max(0, segments.size() - defaultStartIndex - 1);
                        // Caps the start at two target durations before the end; for example, 60 s
                        // and a 6 s target duration give 48 s.
                        defaultStartPositionUs = playlist.durationUs - (long)playlist.targetDurationUs * 2L;

                        // Steps back past segments that start after the cap; for example, an index
                        // of 0 with ten 6 s segments starts at segment 9 (54 s) and stops at
                        // segment 8 (48 s).
                        while (startIndex > 0 && segments.get(startIndex).relativeStartTimeUs > defaultStartPositionUs) {
                            --startIndex;
                        }

                        defaultStartPositionUs = segments.get(startIndex).relativeStartTimeUs;
                    }
                }
            }

            final F3.q_2 timeline = new F3.q_2(presentationStartTimeMs, windowStartTimeMs, periodDurationUs, playlist.durationUs, offsetFromInitialStartTimeUs, defaultStartPositionUs, true, !playlist.hasEndTag, true, manifest, tag);

            this.currentTimeline = timeline;
            // The seek provider is asked only once per source, and the flag is set even when it
            // returns the sentinel.
            if (!initialPositionApplied && initialSeekProvider != null) {
                long initialPositionUs = initialSeekProvider.a(timeline);
                if (initialPositionUs != -9223372036854775807L) {
                  m_2.b("HlsInterstitialMediaSrc", "Initial position is " + initialPositionUs + " us");
                  pendingInitialTimeline = currentTimeline;
                  currentTimeline = timeline.s(initialPositionUs);
                }
                // Later refreshes skip the provider, so their timelines are published unshifted.
                initialPositionApplied = true;
            }
        } else {

        // A non-live playlist starts at its offset or at 0, with the period covering exactly the
        // playlist duration.
        long defaultStartPositionUs = initialStartTimeUs;

        F3.q_2 timeline = new F3.q_2(presentationStartTimeMs, windowStartTimeMs,
                playlist.durationUs,
                playlist.durationUs, 0L,
                defaultStartPositionUs == -9223372036854775807L ? 0 : defaultStartPositionUs,
                true, false, false, manifest, tag);

        this.currentTimeline = timeline;

        if (!initialPositionApplied && initialSeekProvider != null) {
            long initialPositionUs = initialSeekProvider.a(timeline);
            if (initialPositionUs != -9223372036854775807L) {
              m_2.b("HlsInterstitialMediaSrc", "Initial position is " + initialPositionUs + " us");
              this.pendingInitialTimeline = this.currentTimeline;
              this.currentTimeline = timeline.s(initialPositionUs);
            }

            initialPositionApplied = true;
        }
        }

        // Each interstitial becomes one ad group, in playlist order, positioned by its f value.
        List<HlsMediaPlaylist.a_2> interstitials = playlist.p;

        long[] ads = new long[interstitials.size()];

        for (int index = 0; index < ads.length; index += 1) {
            ads[index] = interstitials.get(index).f;
        }

        G3.a_2 newState = new G3.a_2(ads);

        // Every ad group starts with a single placeholder ad until its asset list is loaded.
        int adGroupCount = newState.c.length;
        long[][] durations = new long[adGroupCount][];

        for (int index = 0; index < adGroupCount; index += 1) {
            // A group whose asset list was already loaded keeps its assets and durations.
            G3.a_2.a_3 loadedGroup = findLoadedGroup(previousPlaylist, interstitials.get(index));
            // A group that is carried over keeps its full asset list, so refreshing a live
            // playlist does not reset ads that have already loaded.
            if (loadedGroup != null) {
                newState = newState.d(index, loadedGroup.b.length);
                for (int j = 0; j < loadedGroup.b.length; j += 1) {
                    newState = newState.f(index, j, loadedGroup.b[j]);
                }
                durations[index] = loadedGroup.d;
                continue;
            }
            // Gives the group one placeholder ad, which makes createPeriod load the asset list
            // first, and uses the interstitial's d value as the temporary duration.
            newState = newState.d(index, 1);
            newState = newState.f(index, 0, DUMMY_URI);

            durations[index] = new long[]{interstitials.get(index).d};
        }

        // updateAdPlaybackState already republishes, so the call that follows publishes the same
        // state a second time.
        updateAdPlaybackState(newState.e(durations));

        maybeUpdateSourceInfo();
    }

    /**
     * Finds the loaded group for an interstitial by value rather than position, since group i of
     * the current state was built from interstitial i of the previous playlist. For example, if
     * the previous list was [X, Y] and the new one is [Y, Z], the new index 0 gets Y's group from
     * old index 1.
     */
    private G3.a_2.a_3 findLoadedGroup(HlsMediaPlaylist previousPlaylist, HlsMediaPlaylist.a_2 interstitial) {
        // With no earlier playlist or no real ad state there is nothing to carry over.
        if (previousPlaylist == null || adPlaybackState == null || adPlaybackState == NO_AD_STATE) {
            return null;
        }
        List<HlsMediaPlaylist.a_2> previous = previousPlaylist.p;
        // The scan stops at the shorter of the previous list and the state's groups, so every
        // group index it reads is in range.
        for (int i = 0; i < previous.size() && i < adPlaybackState.c.length; i++) {
            HlsMediaPlaylist.a_2 candidate = previous.get(i);
            G3.a_2.a_3 group = adPlaybackState.c[i];
            // Interstitials match on equal f and a values; a group whose first URI is still the
            // placeholder counts as not loaded.
            if (candidate.f == interstitial.f && interstitial.a.equals(candidate.a)
                    && group.b.length > 0 && !DUMMY_URI.equals(group.b[0])) {
                return group;
            }
        }
        return null;
    }

    /**
     * Calls the parent's i() before the tracker's g().
     */
    @Override
    public void i() {
        super.i();
        this.playlistTracker.g();
    }

    /**
     * Matches the period to the path that created it: ad periods are removed from their holder,
     * content periods are finished with D().
     */
    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
            if (mediaPeriod instanceof MaskingMediaPeriod) {
                MaskingMediaPeriod mediaPeriod1 = (MaskingMediaPeriod)mediaPeriod;
                MediaSource.MediaPeriodId mediaPeriodId = mediaPeriod1.id;

                // Masking periods always come from a holder, so that slot is expected to be
                // filled.
                b_2 holder = Assertions.e(this.childSourceHolders[mediaPeriodId.adGroupIndex][mediaPeriodId.adIndexInAdGroup]);
                holder.removePeriod(mediaPeriod1);
                // The last period gone releases the child and clears the slot, so the next
                // createPeriod for this ad builds a new child.
                if (holder.hasNoPeriods()) {
                    releaseChildSource(mediaPeriodId);
                    childSourceHolders[mediaPeriodId.adGroupIndex][mediaPeriodId.adIndexInAdGroup] = null;
                }
            } else if (mediaPeriod instanceof t_2) {
                t_2 mediaPeriod1 = (t_2)mediaPeriod;
                MediaSource.MediaPeriodId mediaPeriodId = mediaPeriod1.b;

                b_2 holder = this.childSourceHolders[mediaPeriodId.adGroupIndex][mediaPeriodId.adIndexInAdGroup];
                if (holder == null) {
                    // The asset list has not loaded yet, so only the deferred period is released.
                    mediaPeriod1.z();
                    return;
                }
                holder.removePeriod(mediaPeriod1);
                if (holder.hasNoPeriods()) {
                    releaseChildSource(mediaPeriodId);
                    childSourceHolders[mediaPeriodId.adGroupIndex][mediaPeriodId.adIndexInAdGroup] = null;
                }
            } else if (mediaPeriod instanceof HlsMediaPeriod) {
                // Content periods are not tracked by the source, so only the period itself is
                // finished.
                HlsMediaPeriod hlsMediaPeriod = (HlsMediaPeriod)mediaPeriod;

                hlsMediaPeriod.D();
            }
    }

  /**
   * After the parent's r(), the unshifted timeline saved by the initial seek is published once and
   * then cleared.
   */
  @Override
  protected void r() {
    super.r();
    F3.q_2 timeline = this.pendingInitialTimeline;
    if (timeline != null) {
        refreshSourceInfo(timeline);
        this.pendingInitialTimeline = null;
    }
  }

    /**
     * The tracker is started last, once DRM is prepared and the transfer listener is stored,
     * because its refreshes create content periods that use both.
     */
    @Override
    protected void prepareSourceInternal(TransferListener transferListener) {
        super.prepareSourceInternal(transferListener);
        this.mediaTransferListener = transferListener;
        this.drmSessionManager.prepare();
        MediaSourceEventListener.EventDispatcher playlistEventDispatcher0 = this.createEventDispatcher(null);
        // This source is registered as the primary-playlist listener, so refreshes arrive through
        // onPrimaryPlaylistRefreshed.
        this.playlistTracker.start(this.manifestUri, playlistEventDispatcher0, this);
    }

  /**
   * Resets the source for a new preparation: with the ad state null, the next ad update
   * reallocates the holder rows from scratch.
   */
  @Override
  protected void x() {
      super.x();
      // Timeline and ad state are cleared together, so maybeUpdateSourceInfo publishes nothing
      // until a new playlist arrives.
      this.currentTimeline = null;
      this.adPlaybackState = null;
      this.childSourceHolders = new b_2[0][];
      this.playlistTracker.stop();
      this.drmSessionManager.release();
  }

}
