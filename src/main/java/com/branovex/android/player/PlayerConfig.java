/*
 * Holds one set of playback settings, mostly final, and moves it between three forms: a builder,
 * an Android Bundle keyed by INTENT_ strings, and a Parcel. PlayerConfigBuilder starts from field
 * defaults and is filled by setters, by fromBundle or by fromPlayerConfig. build() guesses the
 * content type from the URL when none was set, then hands the builder to the protected
 * constructor. writeToBundle and writeToParcel flatten the config again, and the Parcel
 * constructor must read fields in exactly the order writeToParcel writes them. equals and hashCode
 * cover the Bundle- and Parcel-carried fields but not the builder-only settings.
 */
package com.branovex.android.player;

import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bundleutils.BundleUtils;

import com.branovex.analytics.AnalyticsMetaData;
import com.branovex.android.PlayerSDK;
import com.branovex.android.adverts.AdRequest;
import com.branovex.android.adverts.AdSchedule;
import com.branovex.android.cas.CasConfiguration;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.player.models.SideloadedTrack;
import com.branovex.android.player.models.ThumbnailDataTrack;
import com.google.android.exoplayer2.util.MimeTypes;

import defaults.Defaults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.android.exoplayer2.util.Log;

import com.google.android.exoplayer2.util.Util;

/**
 * Parcelable, so a config can be written into a Parcel and recreated through CREATOR, which
 * delegates to the Parcel constructor below. The builder-only settings declared further down are
 * not written to the Parcel or the Bundle.
 */
public class PlayerConfig implements Parcelable {
  /**
   * Start position, passed through unchanged; the builder starts it at 0. fromBundle accepts it
   * only as a Long, so an Integer stored under INTENT_POSITION_TO_PLAY is rejected with
   * IllegalArgumentException rather than widened.
   */
  public final long positionToPlay;
  /**
   * Ad request carried under INTENT_ADVERTS_DATA and in the Parcel; it is a separate field from
   * the builder-only adRequest below. In fromBundle a non-null value here is what lets a Bundle
   * without INTENT_URL pass with a warning instead of a NullPointerException.
   */
  @Nullable public final AdRequest advertsData;
  /**
   * url is null only when the builder was filled from a Bundle that had ad data but no URL,
   * because the String constructor and url() both reject null and empty strings. build() passes a
   * non-null url to guessFormat when no content type was set.
   */
  @Nullable public final String url, configurationUrl;
  /**
   * For a built config this is never null: the constructor wraps the builder's list, or a new
   * empty one, in an unmodifiable view, so callers cannot add or remove tracks through this field.
   */
  @NonNull public final List<SideloadedTrack> sideloadedTracks;
  @Nullable public final String configurationId;

  /**
   * Builder default is PlayerSDK.defaultSurfaceSize, read when the builder object is created;
   * passing null to videoSizeFilter() replaces that default with null.
   */
  @Nullable public final Point videoSizeFilter;

  @Nullable public final String downloadFolder;
  @Nullable public final String userId;
  @Nullable public final String preferredAudioLanguage;
  @Nullable public final String preferredTextLanguage;

  /**
   * Raw list whose elements the constructor loop and the Parcel reader treat as MediaCodecInfo. A
   * built config never holds null here. An element whose codecName equals the video or audio base
   * MIME type clears the matching decoder-fallback flag during construction.
   */
  @Nullable public final List preferredCodecInfos;

  /**
   * Each boolean below travels as a Boolean in the Bundle and as an int in the Parcel, 1 for true
   * and 0 for false. Several builder defaults for these flags are copied from PlayerSDK static
   * fields when a builder is created, so changing those statics later does not affect builders
   * that already exist.
   */
  public final boolean enableAdSpeedUp;
  public final boolean restoreSpeed;
  public final boolean enableDashEventCallback;
  public final boolean mergeVideoTracks;
  public final boolean enableWorkaroundEveryVideoFrameIsSyncFrame;
  public final boolean clipPeriods;
  public final boolean tunnelingEnabled;
  public final boolean startPlaying;
  public final boolean trickplayEnabled;
  public final boolean live;
  public final boolean threeSixty;
  public final boolean forceInStreamDrmInitData;
  public final boolean preserveSurface;
  public final boolean pushBlackScreenOnDispose;
  public final boolean enableLooping;
  public final boolean tunnelingWithoutAudioEnabled;
  public final boolean allowHlsChunklessPreparation;
  public final boolean useEth0;

  /**
   * The track indices are stored as given. The builder starts the subtitle, audio and video group
   * indices at -2, the subtitle track index at -1 and the audio track index at 0. fromBundle
   * accepts them only as Integer values.
   */
  public final int subtitleSubSampleType;
  public final int contentType;
  public final int subtitleTrackGroupIdx;
  public final int subtitleTrackIdx;
  public final int videoTrackGroupIdx;
  public final int audioTrackGroupIdx;
  public final int audioTrackIdx;
  public final int videoCodecFilter;
  public final int analyticsSessionType;

  /**
   * Builder default is 1. fromBundle accepts only a Float, so a Double or Integer stored under
   * INTENT_AUDIO_VOLUME throws IllegalArgumentException.
   */
  public final float audioVolume;

  /**
   * These five Bundles stay null for a builder started from a URL, because no setter assigns them.
   * fromBundle always replaces all five with new Bundles, which may be empty. equals compares them
   * with BundleUtils.areEqual, and hashCode uses only their key sets.
   */
  @Nullable
  public final Bundle metadata;
  @Nullable
  public final Bundle contentQueryParameters;
  @Nullable
  public final Bundle contentParameters;
  @Nullable
  public final Bundle segmentQueryParameters;
  @Nullable
  public final Bundle segmentParameters;

  /**
   * Builder default is Defaults.DEFAULT_BUFFER_CONFIGURATION; the setter stores whatever it is
   * given, including null.
   */
  @NonNull public final BufferConfiguration bufferConfiguration;
  @NonNull public final NetworkConfiguration networkConfiguration;
  /**
   * DRM and CAS configurations are both optional and default to null; each has its own Bundle key
   * and its own Parcel slot.
   */
  @Nullable public final DrmConfiguration drmConfiguration;
  @Nullable public final CasConfiguration casConfiguration;
  @Nullable public final AbrConfiguration abrConfiguration;
  @NonNull public final LiveConfiguration liveConfiguration;
  @NonNull public final TrickplayConfiguration trickplayConfiguration;

  /**
   * Unlike most fields these three are not final, and neither is useStandaloneMediaClock. equals
   * and hashCode read all of them, so reassigning one changes the config's equality and hash after
   * construction.
   */
  @NonNull public AudioAttributes audioAttributes;
  @Nullable public AnalyticsMetaData analyticsData;
  @Nullable public AdSchedule adSchedule;
  @Nullable public final VideoFilterConfiguration videoFilter;
  /**
   * Builder default for both clipping bounds is ExoPlayer's C.TIME_UNSET. They are copied as
   * given, with no check that the start lies before the end.
   */
  public final long clippingStart;
  public final long clippingEnd;
  /**
   * The decoder-fallback flags are assigned at the end of the builder constructor, after the
   * preferred-codec loop may have cleared the video or audio one.
   */
  public final boolean pauseOnHdmiDisconnected;
  public final boolean videoDecoderFallback;
  public final boolean audioDecoderFallback;
  public final boolean unsecureDecoderFallback;

  /**
   * Matches names ending in manifest(format=X) and captures X. For example, a last path segment of
   * manifest(format=mpd-time-csf) captures mpd-time-csf. The pattern is matched against the
   * lowercased name, so upper-case input is already folded before matching.
   */
  @NonNull private static final Pattern MANIFEST_FORMAT_PATTERN =
      Pattern.compile(".*manifest\\(format=([a-zA-z0-9-]+)\\)");
  /**
   * Not final. It is written by both constructors and read by writeToBundle, writeToParcel, equals
   * and hashCode.
   */
  public boolean useStandaloneMediaClock;

  /**
   * Settings the controller reads that have no Bundle or Parcel key: they are kept by the builder
   * and toBuilder only. adRequest is an ad request for the content (an open with one ends in the
   * unsupported-ads error); analyticsStartState is the analytics session state carried over a
   * reopen; codecOption goes to the codec selector; localPath is the folder of downloaded content;
   * drmHeaders and drmQueryParams are added to license requests; the speed bounds go with every
   * playback speed; useLazyPreparation is handed to the player's builder.
   */
  @Nullable public final AdRequest adRequest;
  public final int analyticsStartState;
  @Nullable public final Object codecOption;
  @Nullable public final String localPath;
  @Nullable public final Bundle drmHeaders;
  @Nullable public final Bundle drmQueryParams;
  public final boolean playbackSessionTracking;
  public final float speedLowerBound;
  public final float speedUpperBound;
  public final boolean useLazyPreparation;

  /**
   * Copies every builder field one by one. Primitive fields are fixed at this point, but Bundles,
   * configurations and other objects are shared references with the builder. Protected, so outside
   * this class configs come from build() or from a subclass.
   */
  protected PlayerConfig(@NonNull PlayerConfigBuilder builder) {
    this.positionToPlay = builder.positionToPlay;
    this.adRequest = builder.adRequest;
    this.analyticsStartState = builder.analyticsStartState;
    this.codecOption = builder.codecOption;
    this.localPath = builder.localPath;
    this.drmHeaders = builder.drmHeaders;
    this.drmQueryParams = builder.drmQueryParams;
    this.playbackSessionTracking = builder.playbackSessionTracking;
    this.speedLowerBound = builder.speedLowerBound;
    this.speedUpperBound = builder.speedUpperBound;
    this.useLazyPreparation = builder.useLazyPreparation;
    this.clippingStart = builder.clippingStart;
    this.clippingEnd = builder.clippingEnd;
    this.subtitleTrackGroupIdx = builder.subtitleTrackGroupIdx;
    this.subtitleTrackIdx = builder.subtitleTrackIdx;
    this.audioTrackGroupIdx = builder.audioTrackGroupIdx;
    this.audioTrackIdx = builder.audioTrackIdx;
    this.audioVolume = builder.audioVolume;
    this.pauseOnHdmiDisconnected = builder.pauseOnHdmiDisconnected;
    this.videoTrackGroupIdx = builder.videoTrackGroupIdx;
    this.abrConfiguration = builder.abrConfiguration;
    this.bufferConfiguration = builder.bufferConfiguration;
    this.mergeVideoTracks = builder.mergeVideoTracks;
    this.enableWorkaroundEveryVideoFrameIsSyncFrame = builder.enableWorkaroundEveryVideoFrameIsSyncFrame;
    this.clipPeriods = builder.clipPeriods;
    this.forceInStreamDrmInitData = builder.forceInStreamDrmInitData;
    this.videoCodecFilter = builder.videoCodecFilter;
    this.videoSizeFilter = builder.videoSizeFilter;
    // A null builder list becomes an empty one, so preferredCodecInfos is never null below and the
    // size check cannot throw.
    this.preferredCodecInfos = Collections.unmodifiableList(builder.preferredCodecInfos == null ? new ArrayList<>() : builder.preferredCodecInfos);
    this.downloadFolder = builder.downloadFolder;
    this.tunnelingEnabled = builder.tunnelingEnabled;
    this.tunnelingWithoutAudioEnabled = builder.tunnelingWithoutAudioEnabled;
    this.analyticsSessionType = builder.analyticsSessionType;
    this.userId = builder.userId;
    this.liveConfiguration = builder.liveConfiguration;
    this.networkConfiguration = builder.networkConfiguration;
    this.trickplayConfiguration = builder.trickplayConfiguration;
    this.trickplayEnabled = builder.trickplayEnabled;
    this.enableDashEventCallback = builder.enableDashEventCallback;
    this.advertsData = builder.advertsData;
    this.enableAdSpeedUp = builder.enableAdSpeedUp;
    this.restoreSpeed = builder.restoreSpeed;
    this.configurationUrl = builder.configurationUrl;
    this.configurationId = builder.configurationId;
    this.url = builder.url;
    this.contentType = builder.contentType;
    this.startPlaying = builder.startPlaying;
    this.live = builder.live;
    this.threeSixty = builder.threeSixty;
    this.preferredTextLanguage = builder.preferredTextLanguage;
    this.preferredAudioLanguage = builder.preferredAudioLanguage;
    this.sideloadedTracks = Collections.unmodifiableList(builder.sideloadedTracks == null ? new ArrayList<>():builder.sideloadedTracks);
    this.metadata = builder.metadata;
    this.contentParameters = builder.contentParameters;
    this.segmentParameters = builder.segmentParameters;
    this.contentQueryParameters = builder.contentQueryParameters;
    this.segmentQueryParameters = builder.segmentQueryParameters;
    this.drmConfiguration = builder.drmConfiguration;
    this.casConfiguration = builder.casConfiguration;
    this.preserveSurface = builder.preserveSurface;
    this.pushBlackScreenOnDispose = builder.pushBlackScreenOnDispose;
    this.useStandaloneMediaClock = builder.useStandaloneMediaClock;
    this.enableLooping = builder.enableLooping;
    this.analyticsData = builder.analyticsData;
    this.audioAttributes = builder.audioAttributes;
    this.adSchedule = builder.adSchedule;
    this.videoFilter = builder.videoFilter;
    this.useEth0 = builder.useEth0;

    // For each preferred codec whose codecName equals the video base type while video fallback is
    // still on, a warning is logged and the builder's own flag is set to false; audio works the
    // same way. Because the builder itself is changed, a second build() from the same builder
    // keeps the flag off. A non-MediaCodecInfo element fails the unchecked cast here with
    // ClassCastException.
    if (preferredCodecInfos.size() > 0) {
      for (MediaCodecInfo info : (List<MediaCodecInfo>) preferredCodecInfos) {
        if (MimeTypes.BASE_TYPE_VIDEO.equals(info.codecName) && builder.videoDecoderFallback) {
          Log.w("PlayerConfig", "Disabling video decoder fallback since an explicit video decoder was requested");
          builder.videoDecoderFallback = false;
        } else if (MimeTypes.BASE_TYPE_AUDIO.equals(info.codecName) && builder.audioDecoderFallback) {
          Log.w("PlayerConfig", "Disabling audio decoder fallback since an explicit audio decoder was requested");
          builder.audioDecoderFallback = false;
        }
      }
    }

    // Read only after the loop, so a flag cleared there ends up false in the config.
    this.videoDecoderFallback = builder.videoDecoderFallback;
    this.audioDecoderFallback = builder.audioDecoderFallback;
    this.unsecureDecoderFallback = builder.unsecureDecoderFallback;
    this.allowHlsChunklessPreparation = builder.allowHlsChunklessPreparation;
    this.subtitleSubSampleType = builder.subtitleSubSampleType;
  }

  /**
   * Reads every Parcel-carried field in exactly the order writeToParcel writes them. Adding,
   * removing or moving one read without the matching write shifts every later value onto the wrong
   * field. A boolean comes back true for any nonzero int.
   */
  protected PlayerConfig(@NonNull Parcel in) {
    positionToPlay = in.readLong();
    clippingStart = in.readLong();
    clippingEnd = in.readLong();
    subtitleTrackGroupIdx = in.readInt();
    subtitleTrackIdx = in.readInt();
    audioTrackGroupIdx = in.readInt();
    audioTrackIdx = in.readInt();
    audioVolume = in.readFloat();
    pauseOnHdmiDisconnected = in.readInt() != 0;
    videoTrackGroupIdx = in.readInt();
    // readParcelable returns null when null was written, so the nullable configurations survive
    // the round trip as null.
    abrConfiguration = in.readParcelable(AbrConfiguration.class.getClassLoader());
    bufferConfiguration = in.readParcelable(BufferConfiguration.class.getClassLoader());
    mergeVideoTracks = in.readInt() != 0;
    enableWorkaroundEveryVideoFrameIsSyncFrame = in.readInt() != 0;
    clipPeriods = in.readInt() != 0;
    forceInStreamDrmInitData = in.readInt() != 0;
    videoCodecFilter = in.readInt();
    videoSizeFilter = in.readParcelable(Point.class.getClassLoader());
    // Both lists come back as the ArrayList returned by readArrayList, not wrapped in an
    // unmodifiable view as on the builder path.
    preferredCodecInfos = in.readArrayList(MediaCodecInfo.class.getClassLoader());
    downloadFolder = in.readString();
    tunnelingEnabled = in.readInt() != 0;
    tunnelingWithoutAudioEnabled = in.readInt() != 0;
    analyticsSessionType = in.readInt();
    userId = in.readString();
    liveConfiguration = in.readParcelable(LiveConfiguration.class.getClassLoader());
    networkConfiguration = in.readParcelable(NetworkConfiguration.class.getClassLoader());
    trickplayConfiguration = in.readParcelable(TrickplayConfiguration.class.getClassLoader());
    trickplayEnabled = in.readInt() != 0;
    enableDashEventCallback = in.readInt() != 0;
    advertsData = in.readParcelable(AdRequest.class.getClassLoader());
    enableAdSpeedUp = in.readInt() != 0;
    restoreSpeed = in.readInt() != 0;
    configurationUrl = in.readString();
    configurationId = in.readString();
    url = in.readString();
    contentType = in.readInt();
    startPlaying  = in.readInt() != 0;
    live  = in.readInt() != 0;
    threeSixty = in.readInt() != 0;
    preferredTextLanguage = in.readString();
    preferredAudioLanguage = in.readString();
    sideloadedTracks = in.readArrayList(SideloadedTrack.class.getClassLoader());
    metadata = in.readParcelable(Bundle.class.getClassLoader());
    contentParameters = in.readParcelable(Bundle.class.getClassLoader());
    segmentParameters = in.readParcelable(Bundle.class.getClassLoader());
    contentQueryParameters = in.readParcelable(Bundle.class.getClassLoader());
    segmentQueryParameters = in.readParcelable(Bundle.class.getClassLoader());
    drmConfiguration = in.readParcelable(DrmConfiguration.class.getClassLoader());
    casConfiguration = in.readParcelable(CasConfiguration.class.getClassLoader());
    preserveSurface = in.readInt() != 0;
    pushBlackScreenOnDispose = in.readInt() != 0;
    useStandaloneMediaClock = in.readInt() != 0;
    enableLooping = in.readInt() != 0;
    analyticsData = in.readParcelable(AnalyticsMetaData.class.getClassLoader());
    audioAttributes = in.readParcelable(AudioAttributes.class.getClassLoader());
    adSchedule = in.readParcelable(AdSchedule.class.getClassLoader());
    videoFilter = in.readParcelable(VideoFilterConfiguration.class.getClassLoader());
    useEth0 = in.readInt() != 0;
    videoDecoderFallback = in.readInt() != 0;
    audioDecoderFallback = in.readInt() != 0;
    unsecureDecoderFallback = in.readInt() != 0;
    allowHlsChunklessPreparation = in.readInt() != 0;
    subtitleSubSampleType = in.readInt();
    // The settings kept by the builder only travel in no Parcel: they come back as the builder's
    // defaults.
    adRequest = null;
    analyticsStartState = 0;
    codecOption = null;
    localPath = null;
    drmHeaders = null;
    drmQueryParams = null;
    playbackSessionTracking = false;
    speedLowerBound = 0.97f;
    speedUpperBound = 1.03f;
    useLazyPreparation = true;
  }

  /**
   * Derives a content-type code from the URL's last path segment, lowercased. A name ending in
   * m3u8 gives 1, one ending in mpd gives 0, one ending in manifest gives 2, and a listed media
   * file extension gives 3. A name starting with rtp, udp or fake gives 4. Otherwise the
   * manifest(format=...) pattern is tried, and anything still unmatched gives -1 with a warning.
   */
  public static int guessFormat(@NonNull String url) {
    // The annotation is not enforced at run time, so null is checked here and reported as
    // NullPointerException.
    if (url == null) {
      throw new NullPointerException("NULL url not permitted!");
    }
    String name;
    Uri uri = Uri.parse(url);
    // The query is not part of the path. For example, a URL ending in /hls/index.m3u8?token=abc
    // gives the segment index.m3u8 and so the code 1.
    String lastPathSegment = uri.getLastPathSegment();
    if (lastPathSegment != null) {
      name = lastPathSegment;
    } else {
      Log.w("PlayerConfig", "Unable to extract last path segment from " + url);
      name = url;
    }
    name = name.toLowerCase();
    // The suffix checks have no dot for the first three, so any name ending in those letters
    // matches. For example, a segment named Manifest lowercases to manifest and gives 2.
    if (name.endsWith("m3u8")) {
      return 1;
    } else if (name.endsWith("mpd")) {
      return 0;
    } else if (name.endsWith("manifest")) {
      return 2;
    } else if (name.endsWith(".mp4") || name.endsWith(".mp3") || name.endsWith(".ismv")
        || name.endsWith(".aac") || name.endsWith(".piff") || name.endsWith(".webm")
        || name.endsWith(".m4a") || name.endsWith(".m4v")) {
      return 3;
    } else if (!name.startsWith("rtp") && !name.startsWith("udp") && !name.startsWith("fake")) {
      // Try to read the format from a "manifest(format=...)" suffix
      Matcher matcher = MANIFEST_FORMAT_PATTERN.matcher(name);
      if (matcher.matches()) {
        String targetFormat = matcher.group(1);
        // contains, not equals, so a captured value like mpd-time-csf gives 0 and m3u8-aapl gives
        // 1. Any other captured value falls through to -1.
        if (targetFormat.contains("mpd")) {
          return 0;
        } else if (targetFormat.contains("m3u8")) {
          return 1;
        }
      }
      Log.w("PlayerConfig", "Unable to guess format for URL: " + name
          + ". Please specify the content type explicitly.");
      // -1 is the same value build() treats as unset, so build() turns this result into an
      // IllegalArgumentException.
      return -1;
    } else {
      return 4;
    }
  }

  @NonNull
  public PlayerConfigBuilder toBuilder() {
    return new PlayerConfigBuilder(this);
  }

  /**
   * Writes under the same INTENT_ keys that fromBundle reads, so PlayerConfigBuilder(bundle)
   * rebuilds the Bundle-carried fields. Builder-only settings are not written. Keys already in
   * result are overwritten and others are left alone. A null metadata or parameter Bundle is
   * stored as null here, and fromBundle turns it into an empty Bundle.
   */
  public void writeToBundle(@NonNull Bundle result) {
    if (result == null) {
      throw new NullPointerException("null Bundle not permitted");
    }
    result.putString("INTENT_URL", this.url);
    result.putLong("INTENT_POSITION_TO_PLAY", this.positionToPlay);
    result.putLong("INTENT_CLIPPING_START", this.clippingStart);
    result.putLong("INTENT_CLIPPING_END", this.clippingEnd);
    result.putInt("INTENT_AUDIO_TRACK_GROUP_IDX", this.audioTrackGroupIdx);
    result.putInt("INTENT_AUDIO_TRACK_IDX", this.audioTrackIdx);
    result.putInt("INTENT_SUBTITLE_TRACK_GROUP_IDX", this.subtitleTrackGroupIdx);
    result.putInt("INTENT_SUBTITLE_TRACK_IDX", this.subtitleTrackIdx);
    result.putBoolean("INTENT_START_PLAYING", this.startPlaying);
    result.putInt("INTENT_CONTENT_TYPE", this.contentType);
    result.putFloat("INTENT_AUDIO_VOLUME", this.audioVolume);
    result.putParcelable("INTENT_DRM_CONFIGURATION", this.drmConfiguration);
    result.putParcelable("INTENT_CAS_CONFIGURATION", this.casConfiguration);
    result.putBoolean("INTENT_PAUSE_ON_HDMI_DISCONNECTED", this.pauseOnHdmiDisconnected);
    result.putInt("INTENT_VIDEO_TRACK_GROUP_IDX", this.videoTrackGroupIdx);
    result.putParcelable("INTENT_ABR_CONFIGURATION", this.abrConfiguration);
    result.putString("INTENT_PREFERRED_AUDIO_LANGUAGE", this.preferredAudioLanguage);
    result.putString("INTENT_PREFERRED_TEXT_LANGUAGE", this.preferredTextLanguage);
    result.putString("INTENT_DOWNLOAD_FOLDER", this.downloadFolder);
    result.putBoolean("INTENT_TUNNELING_ENABLED", this.tunnelingEnabled);
    result.putBoolean("INTENT_TUNNELING_WITHOUT_AUDIO_ENABLED", this.tunnelingWithoutAudioEnabled);
    result.putInt("INTENT_VIDEO_CODEC_FILTER", this.videoCodecFilter);
    // Store a copy of the list here
    result.putParcelableArrayList("INTENT_PREFERRED_CODEC_INFOS", new ArrayList<>(preferredCodecInfos));
    result.putParcelable("INTENT_VIDEO_SIZE_FILTER", videoSizeFilter);
    result.putInt("INTENT_ANALYTICS_SESSION_TYPE", analyticsSessionType);
    result.putParcelable("INTENT_BUFFER_CONFIGURATION", bufferConfiguration);
    result.putString("INTENT_USER_ID", userId);
    result.putParcelable("INTENT_LIVE_CONFIGURATION", liveConfiguration);
    result.putParcelable("INTENT_NETWORK_CONFIGURATION", networkConfiguration);
    result.putParcelable("INTENT_TRICKPLAY_CONFIGURATION", trickplayConfiguration);
    result.putBoolean("INTENT_TRICKPLAY_ENABLED", trickplayEnabled);
    result.putBoolean("INTENT_ENABLE_DASH_EVENT_CALLBACK", enableDashEventCallback);
    result.putParcelable("INTENT_ADVERTS_DATA", advertsData);
    result.putBoolean("INTENT_ENABLE_AD_SPEED_UP", enableAdSpeedUp);
    result.putBoolean("INTENT_RESTORE_SPEED", restoreSpeed);
    result.putBoolean("INTENT_MERGE_VIDEO_TRACKS", mergeVideoTracks);
    result.putBoolean("INTENT_ENABLE_WORKAROUND_EVERY_VIDEO_FRAME_IS_SYNC_FRAME",
        enableWorkaroundEveryVideoFrameIsSyncFrame);
    result.putBoolean("INTENT_CLIP_PERIODS", clipPeriods);
    result.putBoolean("INTENT_FORCE_IN_STREAM_DRM_INIT_DATA",
        forceInStreamDrmInitData);
    result.putString("INTENT_CONFIGURATION_URL", configurationUrl);
    result.putString("INTENT_CONFIGURATION_ID", configurationId);
    result.putBoolean("INTENT_LIVE", live);
    result.putBoolean("INTENT_THREESIXTY", threeSixty);
    // Written under INTENT_SIDELOADED_TRACKS_ARRAYLIST. fromBundle appends these after any
    // subtitle Bundles and before any thumbnail track, so rebuilding from this Bundle keeps the
    // stored order.
    result.putParcelableArrayList("INTENT_SIDELOADED_TRACKS_ARRAYLIST",
        new ArrayList(sideloadedTracks));
    // The parameter Bundles go under their own keys. fromBundle merges them over the shared header
    // and query Bundles, so keys written here win on a rebuild.
    result.putBundle("INTENT_CONTENT_PARAMETERS", contentParameters);
    result.putBundle("INTENT_SEGMENT_PARAMETERS", segmentParameters);
    result.putBundle("INTENT_CONTENT_QUERY_PARAMETERS", contentQueryParameters);
    result.putBundle("INTENT_SEGMENT_QUERY_PARAMETERS", segmentQueryParameters);
    result.putBundle("INTENT_METADATA", metadata);
    result.putBoolean("INTENT_PRESERVE_PLAYER_VIEW_SURFACE", preserveSurface);
    result.putBoolean("INTENT_PUSH_BLACK_SCREEN_ON_DISPOSE", pushBlackScreenOnDispose);
    result.putBoolean("INTENT_USE_STANDALONE_MEDIA_CLOCK", useStandaloneMediaClock);
    result.putBoolean("INTENT_ENABLE_LOOPING", enableLooping);
    result.putParcelable("INTENT_ANALYTICS_DATA", analyticsData);
    result.putParcelable("INTENT_AUDIO_ATTRIBUTES", audioAttributes);
    result.putParcelable("INTENT_AD_SCHEDULE", adSchedule);
    result.putParcelable("INTENT_VIDEO_FILTER", videoFilter);
    result.putBoolean("INTENT_USE_ETH0", useEth0);
    result.putBoolean("INTENT_VIDEO_DECODER_FALLBACK", videoDecoderFallback);
    result.putBoolean("INTENT_AUDIO_DECODER_FALLBACK", audioDecoderFallback);
    result.putBoolean("INTENT_UNSECURE_DECODER_FALLBACK", unsecureDecoderFallback);
    result.putBoolean("INTENT_ALLOW_HLS_CHUNKLESS_PREPARATION", allowHlsChunklessPreparation);
    result.putInt("INTENT_SUBTITLE_SUB_SAMPLE_TYPE", subtitleSubSampleType);

  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    PlayerConfig that = (PlayerConfig) o;
    return positionToPlay == that.positionToPlay &&
        clippingStart == that.clippingStart &&
        clippingEnd == that.clippingEnd &&
        subtitleTrackGroupIdx == that.subtitleTrackGroupIdx &&
        subtitleTrackIdx == that.subtitleTrackIdx &&
        audioTrackGroupIdx == that.audioTrackGroupIdx &&
        audioTrackIdx == that.audioTrackIdx &&
        audioVolume == that.audioVolume &&
        pauseOnHdmiDisconnected == that.pauseOnHdmiDisconnected &&
        videoTrackGroupIdx == that.videoTrackGroupIdx &&
        Util.areEqual(abrConfiguration, that.abrConfiguration) &&
        Util.areEqual(bufferConfiguration, that.bufferConfiguration) &&
        mergeVideoTracks == that.mergeVideoTracks &&
        enableWorkaroundEveryVideoFrameIsSyncFrame == that.enableWorkaroundEveryVideoFrameIsSyncFrame &&
        clipPeriods == that.clipPeriods &&
        forceInStreamDrmInitData == that.forceInStreamDrmInitData &&
        videoCodecFilter == that.videoCodecFilter &&
        Util.areEqual(videoSizeFilter, that.videoSizeFilter) &&
        Util.areEqual(preferredCodecInfos, that.preferredCodecInfos) &&
        Util.areEqual(downloadFolder, that.downloadFolder) &&
        tunnelingEnabled == that.tunnelingEnabled &&
        tunnelingWithoutAudioEnabled == that.tunnelingWithoutAudioEnabled &&
        analyticsSessionType == that.analyticsSessionType &&
        Util.areEqual(userId, that.userId) &&
        Util.areEqual(liveConfiguration, that.liveConfiguration) &&
        Util.areEqual(networkConfiguration, that.networkConfiguration) &&
        Util.areEqual(trickplayConfiguration, that.trickplayConfiguration) &&
        trickplayEnabled == that.trickplayEnabled &&
        enableDashEventCallback == that.enableDashEventCallback &&
        Util.areEqual(advertsData, that.advertsData) &&
        enableAdSpeedUp == that.enableAdSpeedUp &&
        restoreSpeed == that.restoreSpeed &&
        Util.areEqual(configurationUrl, that.configurationUrl) &&
        Util.areEqual(configurationId, that.configurationId) &&
        Util.areEqual(url, that.url) &&
        contentType == that.contentType &&
        startPlaying == that.startPlaying &&
        live == that.live &&
        threeSixty == that.threeSixty &&
        Util.areEqual(preferredTextLanguage, that.preferredTextLanguage) &&
        Util.areEqual(preferredAudioLanguage, that.preferredAudioLanguage) &&
        Util.areEqual(sideloadedTracks, that.sideloadedTracks) &&
        BundleUtils.areEqual(metadata, that.metadata) &&
        BundleUtils.areEqual(contentParameters, that.contentParameters) &&
        BundleUtils.areEqual(segmentParameters, that.segmentParameters) &&
        BundleUtils.areEqual(contentQueryParameters, that.contentQueryParameters) &&
        BundleUtils.areEqual(segmentQueryParameters, that.segmentQueryParameters) &&
        Util.areEqual(drmConfiguration, that.drmConfiguration) &&
        Util.areEqual(casConfiguration, that.casConfiguration) &&
        preserveSurface == that.preserveSurface &&
        pushBlackScreenOnDispose == that.pushBlackScreenOnDispose &&
        useStandaloneMediaClock == that.useStandaloneMediaClock &&
        enableLooping == that.enableLooping &&
        Util.areEqual(analyticsData, that.analyticsData) &&
        Util.areEqual(audioAttributes, that.audioAttributes) &&
        Util.areEqual(adSchedule, that.adSchedule) &&
        Util.areEqual(videoFilter, that.videoFilter) &&
        useEth0 == that.useEth0 &&
        videoDecoderFallback == that.videoDecoderFallback &&
        audioDecoderFallback == that.audioDecoderFallback &&
        unsecureDecoderFallback == that.unsecureDecoderFallback &&
        allowHlsChunklessPreparation == that.allowHlsChunklessPreparation &&
        subtitleSubSampleType == that.subtitleSubSampleType;
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + Long.valueOf(positionToPlay).hashCode();
    result = 31 * result + Long.valueOf(clippingStart).hashCode();
    result = 31 * result + Long.valueOf(clippingEnd).hashCode();
    result = 31 * result + Integer.valueOf(subtitleTrackGroupIdx).hashCode();
    result = 31 * result + Integer.valueOf(subtitleTrackIdx).hashCode();
    result = 31 * result + Integer.valueOf(audioTrackGroupIdx).hashCode();
    result = 31 * result + Integer.valueOf(audioTrackIdx).hashCode();
    result = 31 * result + Float.valueOf(audioVolume).hashCode();
    result = 31 * result + Boolean.valueOf(pauseOnHdmiDisconnected).hashCode();
    result = 31 * result + Integer.valueOf(videoTrackGroupIdx).hashCode();
    result = 31 * result + (abrConfiguration != null ? abrConfiguration.hashCode() : 0);
    result = 31 * result + (bufferConfiguration != null ? bufferConfiguration.hashCode() : 0);
    result = 31 * result + Boolean.valueOf(mergeVideoTracks).hashCode();
    result = 31 * result + Boolean.valueOf(enableWorkaroundEveryVideoFrameIsSyncFrame).hashCode();
    result = 31 * result + Boolean.valueOf(clipPeriods).hashCode();
    result = 31 * result + Boolean.valueOf(forceInStreamDrmInitData).hashCode();
    result = 31 * result + Integer.valueOf(videoCodecFilter).hashCode();
    result = 31 * result + (videoSizeFilter != null ? videoSizeFilter.hashCode() : 0);
    result = 31 * result + (preferredCodecInfos != null ? preferredCodecInfos.hashCode() : 0);
    result = 31 * result + (downloadFolder != null ? downloadFolder.hashCode() : 0);
    result = 31 * result + Boolean.valueOf(tunnelingEnabled).hashCode();
    result = 31 * result + Boolean.valueOf(tunnelingWithoutAudioEnabled).hashCode();
    result = 31 * result + Integer.valueOf(analyticsSessionType).hashCode();
    result = 31 * result + (userId != null ? userId.hashCode() : 0);
    result = 31 * result + (liveConfiguration != null ? liveConfiguration.hashCode() : 0);
    result = 31 * result + (networkConfiguration != null ? networkConfiguration.hashCode() : 0);
    result = 31 * result + (trickplayConfiguration != null ? trickplayConfiguration.hashCode() : 0);
    result = 31 * result + Boolean.valueOf(trickplayEnabled).hashCode();
    result = 31 * result + Boolean.valueOf(enableDashEventCallback).hashCode();
    result = 31 * result + (advertsData != null ? advertsData.hashCode() : 0);
    result = 31 * result + Boolean.valueOf(enableAdSpeedUp).hashCode();
    result = 31 * result + Boolean.valueOf(restoreSpeed).hashCode();
    result = 31 * result + (configurationUrl != null ? configurationUrl.hashCode() : 0);
    result = 31 * result + (configurationId != null ? configurationId.hashCode() : 0);
    result = 31 * result + (url != null ? url.hashCode() : 0);
    result = 31 * result + Integer.valueOf(contentType).hashCode();
    result = 31 * result + Boolean.valueOf(startPlaying).hashCode();
    result = 31 * result + Boolean.valueOf(live).hashCode();
    result = 31 * result + Boolean.valueOf(threeSixty).hashCode();
    result = 31 * result + (preferredTextLanguage != null ? preferredTextLanguage.hashCode() : 0);
    result = 31 * result + (preferredAudioLanguage != null ? preferredAudioLanguage.hashCode() : 0);
    result = 31 * result + (sideloadedTracks != null ? sideloadedTracks.hashCode() : 0);
    result = 31 * result + bundleHashCode(metadata);
    result = 31 * result + bundleHashCode(contentParameters);
    result = 31 * result + bundleHashCode(segmentParameters);
    result = 31 * result + bundleHashCode(contentQueryParameters);
    result = 31 * result + bundleHashCode(segmentQueryParameters);
    result = 31 * result + (drmConfiguration != null ? drmConfiguration.hashCode() : 0);
    result = 31 * result + (casConfiguration != null ? casConfiguration.hashCode() : 0);
    result = 31 * result + Boolean.valueOf(preserveSurface).hashCode();
    result = 31 * result + Boolean.valueOf(pushBlackScreenOnDispose).hashCode();
    result = 31 * result + Boolean.valueOf(useStandaloneMediaClock).hashCode();
    result = 31 * result + Boolean.valueOf(enableLooping).hashCode();
    result = 31 * result + (analyticsData != null ? analyticsData.hashCode() : 0);
    result = 31 * result + (audioAttributes != null ? audioAttributes.hashCode() : 0);
    result = 31 * result + (adSchedule != null ? adSchedule.hashCode() : 0);
    result = 31 * result + (videoFilter != null ? videoFilter.hashCode() : 0);
    result = 31 * result + Boolean.valueOf(useEth0).hashCode();
    result = 31 * result + Boolean.valueOf(videoDecoderFallback).hashCode();
    result = 31 * result + Boolean.valueOf(audioDecoderFallback).hashCode();
    result = 31 * result + Boolean.valueOf(unsecureDecoderFallback).hashCode();
    result = 31 * result + Boolean.valueOf(allowHlsChunklessPreparation).hashCode();
    result = 31 * result + Integer.valueOf(subtitleSubSampleType).hashCode();
    return result;
  }

  /**
   * Hashes a Bundle by its keys, since Bundle has no content-based hashCode of its own.
   */
  private static int bundleHashCode(@Nullable Bundle bundle) {
    // Two Bundles with keys {"title"} and values "A" and "B" hash alike. Only a difference in key
    // sets changes this term.
    return bundle != null ? bundle.keySet().hashCode() : 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(positionToPlay);
    dest.writeLong(clippingStart);
    dest.writeLong(clippingEnd);
    dest.writeInt(subtitleTrackGroupIdx);
    dest.writeInt(subtitleTrackIdx);
    dest.writeInt(audioTrackGroupIdx);
    dest.writeInt(audioTrackIdx);
    dest.writeFloat(audioVolume);
    dest.writeInt(pauseOnHdmiDisconnected ? 1 : 0);
    dest.writeInt(videoTrackGroupIdx);
    dest.writeParcelable(abrConfiguration, flags);
    dest.writeParcelable(bufferConfiguration, flags);
    dest.writeInt(mergeVideoTracks ? 1 : 0);
    dest.writeInt(enableWorkaroundEveryVideoFrameIsSyncFrame ? 1 : 0);
    dest.writeInt(clipPeriods ? 1 : 0);
    dest.writeInt(forceInStreamDrmInitData ? 1 : 0);
    dest.writeInt(videoCodecFilter);
    dest.writeParcelable(videoSizeFilter, flags);
    dest.writeList(preferredCodecInfos);
    dest.writeString(downloadFolder);
    dest.writeInt(tunnelingEnabled ? 1 : 0);
    dest.writeInt(tunnelingWithoutAudioEnabled ? 1 : 0);
    dest.writeInt(analyticsSessionType);
    dest.writeString(userId);
    dest.writeParcelable(liveConfiguration, flags);
    dest.writeParcelable(networkConfiguration, flags);
    dest.writeParcelable(trickplayConfiguration, flags);
    dest.writeInt(trickplayEnabled ? 1 : 0);
    dest.writeInt(enableDashEventCallback ? 1 : 0);
    dest.writeParcelable(advertsData, flags);
    dest.writeInt(enableAdSpeedUp ? 1 : 0);
    dest.writeInt(restoreSpeed ? 1 : 0);
    dest.writeString(configurationUrl);
    dest.writeString(configurationId);
    dest.writeString(url);
    dest.writeInt(contentType);
    dest.writeInt(startPlaying ? 1 : 0);
    dest.writeInt(live ? 1 : 0);
    dest.writeInt(threeSixty ? 1 : 0);
    dest.writeString(preferredTextLanguage);
    dest.writeString(preferredAudioLanguage);
    dest.writeList(sideloadedTracks);
    dest.writeParcelable(metadata, flags);
    dest.writeParcelable(contentParameters, flags);
    dest.writeParcelable(segmentParameters, flags);
    dest.writeParcelable(contentQueryParameters, flags);
    dest.writeParcelable(segmentQueryParameters, flags);
    dest.writeParcelable(drmConfiguration, flags);
    dest.writeParcelable(casConfiguration, flags);
    dest.writeInt(preserveSurface ? 1 : 0);
    dest.writeInt(pushBlackScreenOnDispose ? 1 : 0);
    dest.writeInt(useStandaloneMediaClock ? 1 : 0);
    dest.writeInt(enableLooping ? 1 : 0);
    dest.writeParcelable(analyticsData, flags);
    dest.writeParcelable(audioAttributes, flags);
    dest.writeParcelable(adSchedule, flags);
    dest.writeParcelable(videoFilter, flags);
    dest.writeInt(useEth0 ? 1 : 0);
    dest.writeInt(videoDecoderFallback? 1 : 0);
    dest.writeInt(audioDecoderFallback? 1 : 0);
    dest.writeInt(unsecureDecoderFallback? 1 : 0);
    dest.writeInt(allowHlsChunklessPreparation ? 1 : 0);
    dest.writeInt(subtitleSubSampleType);
  }

  /**
   * Required by Parcelable so readParcelable and readArrayList elsewhere can rebuild a
   * PlayerConfig; newArray only allocates an empty array of the given size.
   */
  public static final Creator<PlayerConfig> CREATOR = new Creator<PlayerConfig>() {
    @Override
    public PlayerConfig createFromParcel(Parcel in) {
      return new PlayerConfig(in);
    }

    @Override
    public PlayerConfig[] newArray(int size) {
      return new PlayerConfig[size];
    }
  };

  /**
   * Mutable and not synchronized. Every setter returns the same builder for chaining, and build()
   * creates a config from the builder's current state, which it may change itself, so one builder
   * can produce several configs.
   */
  public static final class PlayerConfigBuilder {
    /**
     * Field initializers run before any constructor body, so they are the defaults that
     * fromBundle, fromPlayerConfig or url() then overwrite.
     */
    private long positionToPlay = 0L;
    @Nullable private AdRequest adRequest;
    private int analyticsStartState = 0;
    @Nullable private Object codecOption;
    @Nullable private String localPath;
    @Nullable private Bundle drmHeaders;
    @Nullable private Bundle drmQueryParams;
    private boolean playbackSessionTracking = false;
    // 2.14.2's default live speed range (DefaultLivePlaybackSpeedControl).
    private float speedLowerBound = 0.97f;
    private float speedUpperBound = 1.03f;
    private boolean useLazyPreparation = true;
    @Nullable private String url;
    /**
     * C.TIME_UNSET marks a clipping bound that is not set. fromBundle keeps it when the Bundle has
     * no Long under the clipping keys.
     */
    private long clippingStart = com.google.android.exoplayer2.C.TIME_UNSET;
    private long clippingEnd = com.google.android.exoplayer2.C.TIME_UNSET;
    private boolean startPlaying = true;
    private boolean useEth0 = true;
    private boolean allowHlsChunklessPreparation = true;

    /**
     * -1 means no content type was chosen. build() then guesses one from the URL; if that still
     * gives -1, build() throws.
     */
    private int contentType = -1;
    private float audioVolume = 1;
    @Nullable private DrmConfiguration drmConfiguration;
    @Nullable private CasConfiguration casConfiguration;
    @Nullable private BufferConfiguration bufferConfiguration = Defaults.DEFAULT_BUFFER_CONFIGURATION;
    @Nullable private LiveConfiguration liveConfiguration = Defaults.DEFAULT_LIVE_CONFIGURATION;
    @Nullable private NetworkConfiguration networkConfiguration = Defaults.DEFAULT_NETWORK_CONFIGURATION;
    /**
     * The defaults from here on that read PlayerSDK statics take their values when each builder is
     * constructed.
     */
    private boolean pauseOnHdmiDisconnected = PlayerSDK.enableTunneling;
    private boolean mergeVideoTracks = PlayerSDK.enableCaching;
    private boolean enableWorkaroundEveryVideoFrameIsSyncFrame = PlayerSDK.enableHdr;
    private boolean clipPeriods = PlayerSDK.clipPeriods;
    private boolean forceInStreamDrmInitData = PlayerSDK.disableAudioFocus;
    private boolean tunnelingWithoutAudioEnabled = false;
    private boolean videoDecoderFallback = PlayerSDK.enableAbr;
    private boolean audioDecoderFallback = PlayerSDK.enableSeeking;
    private boolean unsecureDecoderFallback = PlayerSDK.enableDrm;
    private boolean tunnelingEnabled = false;
    private boolean trickplayEnabled = false;
    private int subtitleTrackGroupIdx = -2;
    private int subtitleTrackIdx = -1;
    private int audioTrackGroupIdx = -2;
    private int audioTrackIdx = 0;
    private int videoTrackGroupIdx = -2;
    /**
     * Defaults to 2. fromBundle reads INTENT_SUBTITLE_SUB_SAMPLE_TYPE as Integer.
     */
    private int subtitleSubSampleType = 2;
    private int videoCodecFilter = PlayerSDK.logLevel;
    @Nullable private Point videoSizeFilter = PlayerSDK.defaultSurfaceSize;
    @Nullable private String userId;
    /**
     * Null until fromBundle or fromPlayerConfig sets it; no setter assigns it. The PlayerConfig
     * constructor turns null into an empty list.
     */
    @Nullable private List preferredCodecInfos;
    @Nullable private AbrConfiguration abrConfiguration = null;
    @NonNull private TrickplayConfiguration trickplayConfiguration = Defaults.DEFAULT_TRICKPLAY_CONFIGURATION;
    @Nullable private String preferredTextLanguage;
    @Nullable private String preferredAudioLanguage;
    @Nullable private String downloadFolder;
    @Nullable private String configurationUrl;
    @Nullable private String configurationId;
    @Nullable private AdRequest advertsData;
    @Nullable private Bundle contentParameters;
    @Nullable private Bundle segmentParameters;
    @Nullable private Bundle contentQueryParameters;
    @Nullable private Bundle segmentQueryParameters;
    @Nullable private Bundle metadata;
    @Nullable private List sideloadedTracks;
    @Nullable private AnalyticsMetaData analyticsData;
    /**
     * Both start from Defaults objects, but the audioAttributes setter accepts null and stores it.
     */
    @NonNull private AudioAttributes audioAttributes = Defaults.DEFAULT_AUDIO_ATTRIBUTES;
    @NonNull private AdSchedule adSchedule = Defaults.DEFAULT_AD_SCHEDULE;
    @Nullable private VideoFilterConfiguration videoFilter = PlayerSDK.defaultVideoFilter;
    private int analyticsSessionType = 0;
    private boolean live = false;
    private boolean threeSixty = false;
    private boolean enableDashEventCallback = PlayerSDK.forceSoftwareAvc;
    private boolean enableAdSpeedUp = PlayerSDK.enableHdcp;
    private boolean restoreSpeed = PlayerSDK.enableAudioOffload;
    private boolean preserveSurface = false;
    private boolean pushBlackScreenOnDispose = false;
    private boolean useStandaloneMediaClock = false;
    private boolean enableLooping = false;

    /**
     * url() runs after the field initializers and throws NullPointerException for a null or empty
     * URL, so a builder made this way always has a URL.
     */
    public PlayerConfigBuilder(@NonNull String url) {
      url(url);
    }

    /**
     * Starts from the field defaults and applies fromBundle. It throws when the Bundle has neither
     * a URL nor ad data, or when any key holds a value of the wrong type.
     */
    public PlayerConfigBuilder(@NonNull Bundle bundle) {
      fromBundle(bundle);
    }

    /**
     * Copies every field of the config, including the builder-only ones, through fromPlayerConfig.
     */
    public PlayerConfigBuilder(@NonNull PlayerConfig playerConfig) {
      fromPlayerConfig(playerConfig);
    }

    /**
     * Returns the value if it has the expected type, the default value if it is null.
     */
    public static Object getTypedValue(@Nullable Object value, @NonNull Class<?> clazz, @Nullable Object defaultValue, @NonNull String errorMessage) {
      // An absent key and a key mapped to null both return defaultValue, and defaultValue itself
      // is not checked against clazz. isAssignableFrom accepts subclasses but performs no numeric
      // widening. For example, an Integer 5 passed with Long.class throws IllegalArgumentException
      // carrying errorMessage.
      if (value == null) {
        return defaultValue;
      } else if (clazz.isAssignableFrom(value.getClass())) {
        return clazz.cast(value);
      } else {
        throw new IllegalArgumentException(errorMessage);
      }
    }

    /**
     * Overwrites every builder field with the config's value, including the builder-only settings
     * that fromBundle never touches. Object fields are shared rather than copied, except the codec
     * list.
     */
    @NonNull
    public PlayerConfigBuilder fromPlayerConfig(@NonNull PlayerConfig playerConfig) {
      if (playerConfig == null) {
        throw new NullPointerException("Null PlayerConfig not permitted!");
      }
      this.adRequest = playerConfig.adRequest;
      this.analyticsStartState = playerConfig.analyticsStartState;
      this.codecOption = playerConfig.codecOption;
      this.localPath = playerConfig.localPath;
      this.drmHeaders = playerConfig.drmHeaders;
      this.drmQueryParams = playerConfig.drmQueryParams;
      this.playbackSessionTracking = playerConfig.playbackSessionTracking;
      this.speedLowerBound = playerConfig.speedLowerBound;
      this.speedUpperBound = playerConfig.speedUpperBound;
      this.useLazyPreparation = playerConfig.useLazyPreparation;
      this.positionToPlay = playerConfig.positionToPlay;
      this.clippingStart = playerConfig.clippingStart;
      this.clippingEnd = playerConfig.clippingEnd;
      this.subtitleTrackGroupIdx = playerConfig.subtitleTrackGroupIdx;
      this.subtitleTrackIdx = playerConfig.subtitleTrackIdx;
      this.audioTrackGroupIdx = playerConfig.audioTrackGroupIdx;
      this.audioTrackIdx = playerConfig.audioTrackIdx;
      this.audioVolume = playerConfig.audioVolume;
      this.pauseOnHdmiDisconnected = playerConfig.pauseOnHdmiDisconnected;
      this.videoTrackGroupIdx = playerConfig.videoTrackGroupIdx;
      this.videoCodecFilter = playerConfig.videoCodecFilter;
      this.abrConfiguration = playerConfig.abrConfiguration;
      this.bufferConfiguration = playerConfig.bufferConfiguration;
      this.mergeVideoTracks = playerConfig.mergeVideoTracks;
      this.enableWorkaroundEveryVideoFrameIsSyncFrame = playerConfig.enableWorkaroundEveryVideoFrameIsSyncFrame;
      this.clipPeriods = playerConfig.clipPeriods;
      this.forceInStreamDrmInitData = playerConfig.forceInStreamDrmInitData;
      // Copied into a new ArrayList, so the builder does not hold the config's unmodifiable view.
      this.preferredCodecInfos = new ArrayList<>(playerConfig.preferredCodecInfos);
      this.videoSizeFilter = playerConfig.videoSizeFilter;
      this.downloadFolder = playerConfig.downloadFolder;
      this.tunnelingEnabled = playerConfig.tunnelingEnabled;
      this.tunnelingWithoutAudioEnabled = playerConfig.tunnelingWithoutAudioEnabled;
      this.analyticsSessionType = playerConfig.analyticsSessionType;
      this.userId = playerConfig.userId;
      this.liveConfiguration = playerConfig.liveConfiguration;
      this.networkConfiguration = playerConfig.networkConfiguration;
      this.trickplayConfiguration = playerConfig.trickplayConfiguration;
      this.trickplayEnabled = playerConfig.trickplayEnabled;
      this.enableDashEventCallback = playerConfig.enableDashEventCallback;
      this.advertsData = playerConfig.advertsData;
      this.enableAdSpeedUp = playerConfig.enableAdSpeedUp;
      this.restoreSpeed = playerConfig.restoreSpeed;
      this.configurationUrl = playerConfig.configurationUrl;
      this.configurationId = playerConfig.configurationId;
      this.url = playerConfig.url;
      this.contentType = playerConfig.contentType;
      this.startPlaying = playerConfig.startPlaying;
      this.live = playerConfig.live;
      this.threeSixty = playerConfig.threeSixty;
      this.preferredTextLanguage = playerConfig.preferredTextLanguage;
      this.preferredAudioLanguage = playerConfig.preferredAudioLanguage;
      // Taken by reference. The next build() wraps this unmodifiable list again, which works
      // because nothing in the builder adds to it in place.
      this.sideloadedTracks = playerConfig.sideloadedTracks;
      this.metadata = playerConfig.metadata;
      this.contentParameters = playerConfig.contentParameters;
      this.segmentParameters = playerConfig.segmentParameters;
      this.contentQueryParameters = playerConfig.contentQueryParameters;
      this.segmentQueryParameters = playerConfig.segmentQueryParameters;
      this.drmConfiguration = playerConfig.drmConfiguration;
      this.casConfiguration = playerConfig.casConfiguration;
      this.preserveSurface = playerConfig.preserveSurface;
      this.pushBlackScreenOnDispose = playerConfig.pushBlackScreenOnDispose;
      this.useStandaloneMediaClock = playerConfig.useStandaloneMediaClock;
      this.enableLooping = playerConfig.enableLooping;
      this.analyticsData = playerConfig.analyticsData;
      this.audioAttributes = playerConfig.audioAttributes;
      this.adSchedule = playerConfig.adSchedule;
      this.videoFilter = playerConfig.videoFilter;
      this.useEth0 = playerConfig.useEth0;
      this.videoDecoderFallback = playerConfig.videoDecoderFallback;
      this.audioDecoderFallback = playerConfig.audioDecoderFallback;
      this.unsecureDecoderFallback = playerConfig.unsecureDecoderFallback;
      this.allowHlsChunklessPreparation = playerConfig.allowHlsChunklessPreparation;
      this.subtitleSubSampleType = playerConfig.subtitleSubSampleType;
      return this;
    }

    /**
     * Resolves the content type, then constructs the config. A null URL with an unset type builds
     * a config whose contentType stays -1, which only happens after fromBundle accepted ad data
     * without a URL.
     */
    @NonNull
    public PlayerConfig build() {
      // Guess the content type from the url if none was set
      if (contentType == -1 && url != null) {
        // For example, with the type unset and a URL ending in .mp4, the type becomes 3 and stays
        // set on the builder for later builds. A URL ending in .xyz makes guessFormat return -1
        // and build() throw.
        contentType = PlayerConfig.guessFormat(url);
        if (contentType == -1) {
          throw new IllegalArgumentException("Unable to determine the content format from '" + url + "'. Please specify the format explicitly");
        }
      }
      // The constructor may clear the builder's video or audio decoder-fallback flag when matching
      // preferred codecs are present.
      return new PlayerConfig(this);
    }

    /**
     * A builder-only setting that fromBundle never reads, so a builder filled from a Bundle keeps
     * the value set before the call.
     */
    public PlayerConfigBuilder analyticsStartState(int analyticsStartState) {
      this.analyticsStartState = analyticsStartState;
      return this;
    }

    /**
     * Stores the argument as given, including null. After that, nothing restores
     * Defaults.DEFAULT_LIVE_CONFIGURATION.
     */
    public PlayerConfigBuilder liveConfiguration(@Nullable LiveConfiguration liveConfiguration) {
      this.liveConfiguration = liveConfiguration;
      return this;
    }

    public PlayerConfigBuilder networkConfiguration(@Nullable NetworkConfiguration networkConfiguration) {
      this.networkConfiguration = networkConfiguration;
      return this;
    }

    /**
     * Set the position where the playback should start.
     */
    @NonNull
    public PlayerConfigBuilder positionToPlay(long defaultPositionToPlay) {
      this.positionToPlay = defaultPositionToPlay;
      return this;
    }

    public PlayerConfigBuilder preserveSurface(boolean preserveSurface) {
      this.preserveSurface = preserveSurface;
      return this;
    }

    /**
     * -2 is the builder's starting value for this group index. Any int is accepted without range
     * checks.
     */
    public PlayerConfigBuilder subtitleTrackGroupIdx(int subtitleTrackGroupIdx) {
      this.subtitleTrackGroupIdx = subtitleTrackGroupIdx;
      return this;
    }

    public PlayerConfigBuilder subtitleTrackIdx(int subtitleTrackIdx) {
      this.subtitleTrackIdx = subtitleTrackIdx;
      return this;
    }

    /**
     * Set the trickplay configuration.
     *
     * @see #enableTrickplay(boolean)
     */
    public PlayerConfigBuilder trickplayConfiguration(@Nullable TrickplayConfiguration trickplayConfiguration) {
      // Holds only the settings; whether trickplay events are handled is the separate
      // trickplayEnabled flag set by enableTrickplay.
      this.trickplayConfiguration = trickplayConfiguration;
      return this;
    }

    public PlayerConfigBuilder videoFilter(@Nullable VideoFilterConfiguration videoFilterConfiguration) {
      this.videoFilter = videoFilterConfiguration;
      return this;
    }

    /**
     * Passing null replaces the PlayerSDK default surface size with null.
     */
    public PlayerConfigBuilder videoSizeFilter(@Nullable Point point) {
      this.videoSizeFilter = point;
      return this;
    }

    public PlayerConfigBuilder videoTrackGroupIdx(int videoTrackGroup) {
      this.videoTrackGroupIdx = videoTrackGroup;
      return this;
    }

    /**
     * Set the initial audio volume on startup
     */
    public PlayerConfigBuilder audioVolume(float audioVolume) {
      this.audioVolume = audioVolume;
      return this;
    }

    /**
     * The default is already null, so passing null only undoes an earlier call.
     */
    @NonNull
    public PlayerConfigBuilder abrConfiguration(@Nullable AbrConfiguration abrConfiguration) {
      this.abrConfiguration = abrConfiguration;
      return this;
    }

    /**
     * Stores into analyticsData. A later fromBundle call resets it to null when the Bundle has no
     * INTENT_ANALYTICS_DATA, because that key's fallback is null rather than the current value.
     */
    public PlayerConfigBuilder analyticsMetaData(@Nullable AnalyticsMetaData analyticsMetaData) {
      this.analyticsData = analyticsMetaData;
      return this;
    }

    public PlayerConfigBuilder analyticsSessionType(int analyticsSessionType) {
      this.analyticsSessionType = analyticsSessionType;
      return this;
    }

    public PlayerConfigBuilder audioAttributes(@Nullable AudioAttributes audioAttributes) {
      this.audioAttributes = audioAttributes;
      return this;
    }

    public PlayerConfigBuilder audioTrackGroupIdx(int audioTrackGroupIdx) {
      this.audioTrackGroupIdx = audioTrackGroupIdx;
      return this;
    }

    public PlayerConfigBuilder audioTrackIdx(int audioTrackIdx) {
      this.audioTrackIdx = audioTrackIdx;
      return this;
    }

    public PlayerConfigBuilder startPlaying(boolean startPlaying) {
      this.startPlaying = startPlaying;
      return this;
    }

    public PlayerConfigBuilder bufferConfiguration(@Nullable BufferConfiguration bufferConfiguration) {
      this.bufferConfiguration = bufferConfiguration;
      return this;
    }

    /**
     * A value other than -1 makes build() skip guessFormat. This setter applies no check; only
     * fromBundle passes the type to Defaults.validateContentType.
     */
    public PlayerConfigBuilder contentType(int contentType) {
      this.contentType = contentType;
      return this;
    }

    /**
     * Set the content url
     */
    @NonNull
    public PlayerConfigBuilder url(@NonNull String url) {
      // An empty string is rejected along with null, and both cases raise NullPointerException
      // rather than IllegalArgumentException. The format is not guessed here but in build().
      if (url == null || url.isEmpty()) {
        throw new NullPointerException("Content url cannot be null or empty.");
      }
      this.url = url;
      return this;
    }

    /**
     * Directly configure DRM
     *
     * @return this builder
     */
    public PlayerConfigBuilder drmConfiguration(@Nullable DrmConfiguration drmConfiguration) {
      this.drmConfiguration = drmConfiguration;
      return this;
    }

    /**
     * Enable trickplay event handling
     *
     * @param enableTrickplay set to true to enable
     */
    public PlayerConfigBuilder enableTrickplay(boolean enableTrickplay) {
      // Sets only the flag; the trickplay settings themselves come from trickplayConfiguration.
      this.trickplayEnabled = enableTrickplay;
      return this;
    }

    /**
     * Configure the builder from a Bundle
     */
    @NonNull
    public PlayerConfigBuilder fromBundle(@NonNull Bundle arguments) {
      // Keys missing from the Bundle leave most fields at their current values. The codec list,
      // analytics data, sideloaded tracks, metadata and the four parameter Bundles are replaced
      // even when their keys are absent. Fields are assigned in order, so an exception partway
      // leaves earlier fields already updated.
      if (arguments == null) {
        throw new NullPointerException("Null Bundle not permitted!");
      }
      /*
        Parse the parameters from the bundle
       */
      String url = (String) getTypedValue(arguments.get("INTENT_URL"), String.class, this.url,
          "Expected a String for the value of INTENT_URL");
      // The URL was read into a local variable above and is applied through url() only further
      // down. Ad data is read first because whether a missing URL is an error depends on it.
      advertsData = (AdRequest) getTypedValue(arguments.get("INTENT_ADVERTS_DATA"), AdRequest.class, advertsData,
          "Expected a Bundle for the value of INTENT_ADVERTS_DATA");

      enableAdSpeedUp = (boolean) getTypedValue(arguments.get("INTENT_ENABLE_AD_SPEED_UP"), Boolean.class, enableAdSpeedUp,
          "Expected a Boolean for the value of INTENT_ENABLE_AD_SPEED_UP");

      restoreSpeed = (boolean) getTypedValue(arguments.get("INTENT_RESTORE_SPEED"), Boolean.class, restoreSpeed,
          "Expected a Boolean for the value of INTENT_RESTORE_SPEED");
      // Example: with no INTENT_URL and the builder's url still null, a Bundle without ad data
      // throws NullPointerException, while one with an AdRequest only logs a warning and leaves
      // url null.
      if (url == null) {
        if (advertsData == null) {
          throw new NullPointerException("No URL specified. Use SdkConsts.INTENT_URL to inject the playback URL");
        } else {
          Log.w("PlayerConfig", "URL is null, assuming ads request to provide one");
        }
      }
      startPlaying = (boolean) getTypedValue(arguments.get("INTENT_START_PLAYING"), Boolean.class, startPlaying,
        "Expected a Boolean for the value of INTENT_START_PLAYING");
      drmConfiguration = (DrmConfiguration) getTypedValue(arguments.get("INTENT_DRM_CONFIGURATION"), DrmConfiguration.class, drmConfiguration,
        "Expected a DrmConfiguration for the value of INTENT_DRM_CONFIGURATION");
      casConfiguration = (CasConfiguration) getTypedValue(arguments.get("INTENT_CAS_CONFIGURATION"), CasConfiguration.class, casConfiguration,
          "Expected a CasConfiguration for the value of INTENT_CAS_CONFIGURATION");
      // The three time values must be Long objects. Bundle.putLong stores a Long, so a Bundle
      // written by writeToBundle passes.
      positionToPlay = (long) getTypedValue(arguments.get("INTENT_POSITION_TO_PLAY"), Long.class, positionToPlay,
        "Expected a Long for the value of INTENT_POSITION_TO_PLAY");
      clippingStart = (long) getTypedValue(arguments.get("INTENT_CLIPPING_START"), Long.class, clippingStart,
          "Expected a Long for the value of INTENT_CLIPPING_START");
      clippingEnd = (long) getTypedValue(arguments.get("INTENT_CLIPPING_END"), Long.class, clippingEnd,
          "Expected a Long for the value of INTENT_CLIPPING_END");
      audioTrackGroupIdx = (int) getTypedValue(arguments.get("INTENT_AUDIO_TRACK_GROUP_IDX"), Integer.class, audioTrackGroupIdx,
          "Expected a int for the value of INTENT_AUDIO_TRACK_GROUP_IDX");
      audioTrackIdx = (int) getTypedValue(arguments.get("INTENT_AUDIO_TRACK_IDX"), Integer.class, audioTrackIdx,
          "Expected a int for the value of INTENT_AUDIO_TRACK_IDX");
      subtitleTrackGroupIdx = (int) getTypedValue(arguments.get("INTENT_SUBTITLE_TRACK_GROUP_IDX"), Integer.class, subtitleTrackGroupIdx,
          "Expected a int for the value of INTENT_SUBTITLE_TRACK_GROUP_IDX");
      subtitleTrackIdx = (int) getTypedValue(arguments.get("INTENT_SUBTITLE_TRACK_IDX"), Integer.class, subtitleTrackIdx,
          "Expected a int for the value of INTENT_SUBTITLE_TRACK_IDX");
      audioVolume = (float) getTypedValue(arguments.get("INTENT_AUDIO_VOLUME"), Float.class, audioVolume,
          "Expected a float for the value of INTENT_AUDIO_VOLUME");
      pauseOnHdmiDisconnected = (boolean) getTypedValue(
          arguments.get("INTENT_PAUSE_ON_HDMI_DISCONNECTED"), Boolean.class, this.pauseOnHdmiDisconnected,
          "Expected a boolean for the value of INTENT_PAUSE_ON_HDMI_DISCONNECTED");
      videoTrackGroupIdx = (int) getTypedValue(arguments.get("INTENT_VIDEO_TRACK_GROUP_IDX"), Integer.class, videoTrackGroupIdx,
          "Expected a int for the value of INTENT_VIDEO_TRACK_GROUP_IDX");
      abrConfiguration = (AbrConfiguration) getTypedValue(arguments.get("INTENT_ABR_CONFIGURATION"), AbrConfiguration.class, abrConfiguration,
        "Expected an AbrConfiguration for the value of INTENT_ABR_CONFIGURATION");
      mergeVideoTracks = (boolean) getTypedValue(arguments.get("INTENT_MERGE_VIDEO_TRACKS"),
          Boolean.class, mergeVideoTracks,
          "Expected a boolean for the value of INTENT_MERGE_VIDEO_TRACKS");
      enableWorkaroundEveryVideoFrameIsSyncFrame = (boolean) getTypedValue(arguments.get("INTENT_ENABLE_WORKAROUND_EVERY_VIDEO_FRAME_IS_SYNC_FRAME"),
          Boolean.class, enableWorkaroundEveryVideoFrameIsSyncFrame,
          "Expected a boolean for the value of INTENT_ENABLE_WORKAROUND_EVERY_VIDEO_FRAME_IS_SYNC_FRAME");
      clipPeriods = (boolean) getTypedValue(arguments.get("INTENT_CLIP_PERIODS"),
          Boolean.class, clipPeriods,
          "Expected a boolean for the value of INTENT_CLIP_PERIODS");
      forceInStreamDrmInitData = (boolean) getTypedValue(arguments.get("INTENT_FORCE_IN_STREAM_DRM_INIT_DATA"),
          Boolean.class, forceInStreamDrmInitData,
          "Expected a boolean for the value of INTENT_FORCE_IN_STREAM_DRM_INIT_DATA");
      videoCodecFilter = (int) getTypedValue(arguments.get("INTENT_VIDEO_CODEC_FILTER"), Integer.class, videoCodecFilter,
          "Expected a int for the value of INTENT_VIDEO_CODEC_FILTER");
      // The fallback is a new empty list, not the current one, so a Bundle without this key clears
      // earlier codecs. Only the container type is checked; elements are cast later, in the
      // PlayerConfig constructor.
      preferredCodecInfos = (ArrayList<MediaCodecInfo>) getTypedValue(arguments.get("INTENT_PREFERRED_CODEC_INFOS"), ArrayList.class,
          new ArrayList<MediaCodecInfo>(),
          "Expected an ArrayList of MediaCodecInfo for the value of INTENT_PREFERRED_CODEC_INFOS");
      videoSizeFilter = (Point) getTypedValue(arguments.get("INTENT_VIDEO_SIZE_FILTER"), Point.class, videoSizeFilter,
        "Expected a Point for the value of INTENT_VIDEO_SIZE_FILTER");
      tunnelingEnabled = (boolean) getTypedValue(arguments.get("INTENT_TUNNELING_ENABLED"), Boolean.class, tunnelingEnabled,
          "Expected a boolean for the value of INTENT_TUNNELING_ENABLED");
      tunnelingWithoutAudioEnabled = (boolean) getTypedValue(arguments.get("INTENT_TUNNELING_WITHOUT_AUDIO_ENABLED"), Boolean.class,
          tunnelingWithoutAudioEnabled,
          "Expected a boolean for the value of INTENT_TUNNELING_WITHOUT_AUDIO_ENABLED");
      // The fallback is the current contentType, so a Bundle without this key keeps -1 and build()
      // will guess from the URL. The value is passed to Defaults.validateContentType before the
      // remaining keys are read.
      this.contentType = (int) getTypedValue(arguments.get("INTENT_CONTENT_TYPE"), Integer.class, contentType,
          "Expected a int for the value of INTENT_CONTENT_TYPE");
      Defaults.validateContentType(contentType);
      preferredAudioLanguage = (String) getTypedValue(arguments.get("INTENT_PREFERRED_AUDIO_LANGUAGE"), String.class, preferredAudioLanguage,
          "Expected a String for the value of INTENT_PREFERRED_AUDIO_LANGUAGE");
      preferredTextLanguage = (String) getTypedValue(arguments.get("INTENT_PREFERRED_TEXT_LANGUAGE"), String.class, preferredTextLanguage,
          "Expected a String for the value of INTENT_PREFERRED_TEXT_LANGUAGE");
      bufferConfiguration = (BufferConfiguration) getTypedValue(arguments.get("INTENT_BUFFER_CONFIGURATION"),
        BufferConfiguration.class, bufferConfiguration,
          "Expected a BufferConfiguration for the value of INTENT_BUFFER_CONFIGURATION");
      userId = (String) getTypedValue(arguments.get("INTENT_USER_ID"), String.class, userId,
          "Expected a String for the value of INTENT_USER_ID");
      liveConfiguration = (LiveConfiguration) getTypedValue(arguments.get("INTENT_LIVE_CONFIGURATION"),
        LiveConfiguration.class, liveConfiguration,
          "Expected a LiveConfiguration for the value of INTENT_LIVE_CONFIGURATION");
      networkConfiguration = (NetworkConfiguration) getTypedValue(arguments.get("INTENT_NETWORK_CONFIGURATION"),
          NetworkConfiguration.class, networkConfiguration,
          "Expected a NetworkConfiguration for the value of INTENT_NETWORK_CONFIGURATION");
      trickplayConfiguration = (TrickplayConfiguration) getTypedValue(arguments.get("INTENT_TRICKPLAY_CONFIGURATION"),
          TrickplayConfiguration.class, trickplayConfiguration,
          "Expected a TrickplayConfiguration for the value of INTENT_TRICKPLAY_CONFIGURATION");
      trickplayEnabled = (boolean) getTypedValue(arguments.get("INTENT_TRICKPLAY_ENABLED"),
          Boolean.class, trickplayEnabled,
          "Expected a boolean for the value of INTENT_TRICKPLAY_ENABLED");
      enableDashEventCallback = (boolean) getTypedValue(arguments.get("INTENT_ENABLE_DASH_EVENT_CALLBACK"),
          Boolean.class, enableDashEventCallback,
          "Expected a boolean for the value of INTENT_ENABLE_DASH_EVENT_CALLBACK");
      this.downloadFolder = (String) getTypedValue(arguments.get("INTENT_DOWNLOAD_FOLDER"),
          String.class, this.downloadFolder,
          "Expected a String for the value of INTENT_DOWNLOAD_FOLDER");
      this.analyticsSessionType = (int) getTypedValue(arguments.get("INTENT_ANALYTICS_SESSION_TYPE"),
          Integer.class, this.analyticsSessionType,
          "Expected a int for the value of INTENT_ANALYTICS_SESSION_TYPE");
      this.configurationUrl = (String) getTypedValue(arguments.get("INTENT_CONFIGURATION_URL"),
          String.class, this.configurationUrl,
          "Expected a String for the value of INTENT_CONFIGURATION_URL");
      this.configurationId = (String) getTypedValue(arguments.get("INTENT_CONFIGURATION_ID"),
          String.class, this.configurationId,
          "Expected a String for the value of INTENT_CONFIGURATION_ID");
      // Applied late and through url(), so an empty-string URL throws NullPointerException here
      // after every earlier field has already been assigned.
      if (url != null) {
        url(url);
      }
      this.live = (boolean) getTypedValue(arguments.get("INTENT_LIVE"),
          Boolean.class, live,
          "Expected a boolean for the value of INTENT_LIVE");
      this.threeSixty = (boolean) getTypedValue(arguments.get("INTENT_THREESIXTY"),
          Boolean.class, threeSixty,
          "Expected a boolean for the value of INTENT_THREESIXTY");
      this.preserveSurface = (boolean) getTypedValue(arguments.get("INTENT_PRESERVE_PLAYER_VIEW_SURFACE"),
          Boolean.class, preserveSurface,
          "Expected a boolean for the value of INTENT_PRESERVE_PLAYER_VIEW_SURFACE");
      this.pushBlackScreenOnDispose = (boolean) getTypedValue(arguments.get("INTENT_PUSH_BLACK_SCREEN_ON_DISPOSE"),
          Boolean.class, pushBlackScreenOnDispose,
          "Expected a boolean for the value of INTENT_PUSH_BLACK_SCREEN_ON_DISPOSE");
      this.useStandaloneMediaClock = (boolean) getTypedValue(arguments.get("INTENT_USE_STANDALONE_MEDIA_CLOCK"),
          Boolean.class, useStandaloneMediaClock,
          "Expected a boolean for the value of INTENT_USE_STANDALONE_MEDIA_CLOCK");
      this.enableLooping = (boolean) getTypedValue(arguments.get("INTENT_ENABLE_LOOPING"),
          Boolean.class, enableLooping,
          "Expected a boolean for the value of INTENT_ENABLE_LOOPING");
      this.useEth0 = (boolean) getTypedValue(arguments.get("INTENT_USE_ETH0"),
          Boolean.class, useEth0,
          "Expected a boolean for the value of INTENT_USE_ETH0");
      this.videoDecoderFallback = (boolean) getTypedValue(arguments.get("INTENT_VIDEO_DECODER_FALLBACK"),
          Boolean.class, videoDecoderFallback,
          "Expected a boolean for the value of INTENT_VIDEO_DECODER_FALLBACK");
      this.audioDecoderFallback = (boolean) getTypedValue(arguments.get("INTENT_AUDIO_DECODER_FALLBACK"),
          Boolean.class, audioDecoderFallback,
          "Expected a boolean for the value of INTENT_AUDIO_DECODER_FALLBACK");
      this.unsecureDecoderFallback  = (boolean) getTypedValue(arguments.get("INTENT_UNSECURE_DECODER_FALLBACK"),
          Boolean.class, unsecureDecoderFallback,
          "Expected a boolean for the value of INTENT_UNSECURE_DECODER_FALLBACK");
      this.allowHlsChunklessPreparation = (boolean) getTypedValue(arguments.get("INTENT_ALLOW_HLS_CHUNKLESS_PREPARATION"),
          Boolean.class, allowHlsChunklessPreparation,
          "Expected a boolean for the value of INTENT_ALLOW_HLS_CHUNKLESS_PREPARATION");
      this.subtitleSubSampleType = (int) getTypedValue(arguments.get("INTENT_SUBTITLE_SUB_SAMPLE_TYPE"),
          Integer.class, subtitleSubSampleType,
          "Expected an integer for the value of INTENT_SUBTITLE_SUB_SAMPLE_TYPE");

      // The final track list is built in a fixed order: first one subtitle track per Bundle in
      // INTENT_SUBTITLE_BUNDLE_ARRAYLIST, then the tracks under
      // INTENT_SIDELOADED_TRACKS_ARRAYLIST, then the thumbnail track if present. For example, two
      // subtitle Bundles, one sideloaded track and thumbnail data give four tracks in that order.
      List<SideloadedTrack> sideloadedTrackList = new ArrayList<>();
      ArrayList<Bundle> sideloadedBundleList = (ArrayList<Bundle>) getTypedValue(arguments.get("INTENT_SUBTITLE_BUNDLE_ARRAYLIST"), ArrayList.class, new ArrayList<Bundle>(),
          "Expected an ArrayList of Bundle for the value of INTENT_SUBTITLE_BUNDLE_ARRAYLIST");
      // Each element is cast to Bundle, so a non-Bundle element throws ClassCastException. The URL
      // and MIME type are required, while the name and language may be null.
      for (Bundle bundle : sideloadedBundleList) {
        String uri = (String) getTypedValue(bundle.get("INTENT_SUBTITLE_URL"), String.class, null,
            "Expected a String for the value of INTENT_SUBTITLE_URL");
        String mimeType = (String) getTypedValue(bundle.get("INTENT_SUBTITLE_MIME_TYPE"), String.class, null,
            "Expected a String for the value of INTENT_SUBTITLE_MIME_TYPE");
        String language = (String) getTypedValue(bundle.get("INTENT_SUBTITLE_LANGUAGE"), String.class, null,
            "Expected a String for the value of INTENT_SUBTITLE_LANGUAGE");
        String name = (String) getTypedValue(bundle.get("INTENT_SUBTITLE_NAME"), String.class, null,
            "Expected a String for the value of INTENT_SUBTITLE_NAME");
        if (uri == null) {
          throw new NullPointerException("null subtitle URL not permitted!");
        }
        if (mimeType == null) {
          throw new NullPointerException("null subtitle mime type not permitted!");
        }
        sideloadedTrackList.add(((SideloadedTrack.SubtitleBuilder) new SideloadedTrack.SubtitleBuilder()
            .setLabel(name)
            .setUrl(uri))
            .setMimeType(mimeType)
            .setLanguage(language)
            .build());
      }

      // Unlike the codec list, the fallback here is null, and a null result adds nothing.
      ArrayList<SideloadedTrack> sideloadedTracks = (ArrayList<SideloadedTrack>) getTypedValue(arguments.get("INTENT_SIDELOADED_TRACKS_ARRAYLIST"), ArrayList.class, null,
          "Expected an ArrayList of SideloadedTrack for the value of INTENT_SIDELOADED_TRACKS_ARRAYLIST");
      if (sideloadedTracks != null) {
        sideloadedTrackList.addAll(sideloadedTracks);
      }
      final ThumbnailDataTrack thumbnailsData = (ThumbnailDataTrack) getTypedValue(
          arguments.get("com.branovex.thumbnail.data"), ThumbnailDataTrack.class, null,
          "Expected a ThumbnailDataTrack for the value of SdkConsts.INTENT_THUMBNAILS_DATA");
      // The thumbnail data becomes a sideloaded track built from its start time offset and
      // manifest URL, and it always comes last in the list.
      if (thumbnailsData != null) {
        // Convert the ThumbnailDataTrack into a thumbnail sideloaded track
        final SideloadedTrack thumbnails = new SideloadedTrack.ThumbnailBuilder()
            .setTimeOffset(thumbnailsData.getStartTimeOffset())
            .setUrl(thumbnailsData.getManifestUrl())
            .build();
        sideloadedTrackList.add(thumbnails);
      }
      // The builder's list is replaced wholesale, so tracks from an earlier fromBundle or
      // fromPlayerConfig are dropped.
      this.sideloadedTracks = new ArrayList<>(sideloadedTrackList);
      // A new Bundle receives a shallow copy of the given metadata, so the config does not hold
      // the caller's Bundle object. An absent key leaves it empty rather than null.
      this.metadata = new Bundle();
      metadata.putAll((Bundle) getTypedValue(arguments.get("INTENT_METADATA"), Bundle.class, Bundle.EMPTY,
          "Expected a Bundle for the value of INTENT_METADATA"));

      this.contentParameters = new Bundle();
      this.segmentParameters = new Bundle();
      this.contentQueryParameters = new Bundle();
      this.segmentQueryParameters = new Bundle();

      // The shared header and query Bundles are copied first and the specific Bundles second, so a
      // specific key overrides a shared one. Example: header {"A":"1"} and content parameters
      // {"A":"2"} give contentParameters A=2, while segmentParameters, with no segment Bundle, get
      // A=1.
      Bundle queryParams = (Bundle) getTypedValue(arguments.get("INTENT_QUERY_PARAMS_BUNDLE"),
          Bundle.class, Bundle.EMPTY,
          "Expected a Bundle for the value of INTENT_QUERY_PARAMS_BUNDLE");
      Bundle headerParams = (Bundle) getTypedValue(arguments.get("INTENT_HEADER_PARAMS_BUNDLE"),
          Bundle.class, Bundle.EMPTY,
          "Expected a Bundle for the value of INTENT_HEADER_PARAMS_BUNDLE");
      contentParameters.putAll(headerParams);
      segmentParameters.putAll(headerParams);
      contentQueryParameters.putAll(queryParams);
      segmentQueryParameters.putAll(queryParams);
      contentParameters.putAll((Bundle) getTypedValue(arguments.get("INTENT_CONTENT_PARAMETERS"),
          Bundle.class, Bundle.EMPTY,
          "Expected a Bundle for the value of INTENT_CONTENT_PARAMETERS"));
      segmentParameters.putAll((Bundle) getTypedValue(arguments.get("INTENT_SEGMENT_PARAMETERS"),
          Bundle.class, Bundle.EMPTY,
          "Expected a Bundle for the value of INTENT_SEGMENT_PARAMETERS"));
      contentQueryParameters.putAll((Bundle) getTypedValue(arguments.get("INTENT_CONTENT_QUERY_PARAMETERS"),
          Bundle.class, Bundle.EMPTY,
          "Expected a Bundle for the value of INTENT_CONTENT_QUERY_PARAMETERS"));
      segmentQueryParameters.putAll((Bundle) getTypedValue(arguments.get("INTENT_SEGMENT_QUERY_PARAMETERS"),
          Bundle.class, Bundle.EMPTY,
          "Expected a Bundle for the value of INTENT_SEGMENT_QUERY_PARAMETERS"));
      // The fallback is null rather than the current value, so analytics data set through
      // analyticsMetaData() is lost when the Bundle lacks this key.
      analyticsData = (AnalyticsMetaData) getTypedValue(arguments.get("INTENT_ANALYTICS_DATA"), AnalyticsMetaData.class, null,
          "Expected a AnalyticsMetaData for the value of SdkConsts.INTENT_ANALYTICS_DATA");
      // Unlike analyticsData, the audio attributes, ad schedule and video filter fall back to
      // their current values when their keys are absent.
      audioAttributes = (AudioAttributes) getTypedValue(arguments.get("INTENT_AUDIO_ATTRIBUTES"), AudioAttributes.class, audioAttributes,
          "Expected a AudioAttributes for the value of SdkConsts.INTENT_AUDIO_ATTRIBUTES");
      adSchedule = (AdSchedule) getTypedValue(arguments.get("INTENT_AD_SCHEDULE"), AdSchedule.class, adSchedule,
          "Expected a AdSchedule for the value of SdkConsts.INTENT_AD_SCHEDULE");
      videoFilter = (VideoFilterConfiguration) getTypedValue(arguments.get("INTENT_VIDEO_FILTER"), 
          VideoFilterConfiguration.class, videoFilter,
          "Expected a VideoFilterConfiguration for the value of SdkConsts.INTENT_VIDEO_FILTER");
      return this;
    }
  }
}
