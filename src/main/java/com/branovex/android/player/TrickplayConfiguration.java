/*
 * Immutable settings for trick play: the speedup mode, speed, track choice and limits, and seek
 * mode pacing. Instances come from the all-argument constructor, from the no-argument constructor
 * or Builder, which share the same defaults, or from a Parcel via CREATOR. None of these checks
 * the values; isValid does. equals, hashCode, toString and writeToParcel each cover all ten
 * fields, and writeToParcel and the Parcel constructor must keep one field order, which is the
 * wire format.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovex.android.player.models.VideoTrackQuality;

import com.google.android.exoplayer2.util.Util;

@SuppressWarnings("WeakerAccess")
public final class TrickplayConfiguration implements Parcelable {
    static final SpeedupMode DEFAULT_SPEEDUP_MODE = SpeedupMode.DECODER;
    /**
     * The default track is null, and equals and hashCode both handle a null track.
     */
    static final VideoTrackQuality DEFAULT_TRACK_QUALITY = null;

    public static final Parcelable.Creator<TrickplayConfiguration> CREATOR = new
            Parcelable.Creator<TrickplayConfiguration>() {

                @Override
                public TrickplayConfiguration createFromParcel(Parcel parcel) {
                    return new TrickplayConfiguration(parcel);
                }

                @Override
                public TrickplayConfiguration[] newArray(int size) {
                    return new TrickplayConfiguration[size];
                }
            };

    public final SpeedupMode speedupMode;
    /**
     * Must be non-zero for isValid; negative speeds pass only in SEEK mode.
     */
    public final float speed;
    public final boolean preferTrickPlayTracks;
    public final boolean forceUnreferencedTrickPlayTracks;
    public final VideoTrackQuality trickplayTrack;
    public final int maxTrackBitrate;
    public final boolean keepAudioEnabled;
    public final boolean keepDashEventCallbackEnabled;
    /**
     * isValid requires this to be above zero, and the timeout below to be zero or more.
     */
    public final double maxSeekFps;
    public final long seekModeFrameRenderedTimeoutMs;

    /**
     * Arguments are positional and not in field order: DECODER, speed 2, prefer false, force
     * unreferenced true, keep audio false, keep DASH events true, bitrate 0, null track, 10.0 fps
     * and 250 ms, which are the same values Builder starts with.
     */
    public TrickplayConfiguration() {
        this(DEFAULT_SPEEDUP_MODE, 2, false, true, false, true, 0,
                DEFAULT_TRACK_QUALITY, 10.0, 250L);
    }

    /**
     * Stores the arguments as given without checking them; call isValid to check the result.
     */
    public TrickplayConfiguration(SpeedupMode speedupMode, float speed,
                                  boolean preferTrickPlayTracks, boolean forceUnreferencedTrickPlayTracks, boolean keepAudioEnabled,
                                  boolean keepDashEventCallbackEnabled, int maxTrackBitrate, VideoTrackQuality trickplayTrack,
                                  double maxSeekFps, long seekModeFrameRenderedTimeoutMs) {
        this.speedupMode = speedupMode;
        this.speed = speed;
        this.preferTrickPlayTracks = preferTrickPlayTracks;
        this.forceUnreferencedTrickPlayTracks = forceUnreferencedTrickPlayTracks;
        this.keepAudioEnabled = keepAudioEnabled;
        this.keepDashEventCallbackEnabled = keepDashEventCallbackEnabled;
        this.maxTrackBitrate = maxTrackBitrate;
        this.trickplayTrack = trickplayTrack;
        this.maxSeekFps = maxSeekFps;
        this.seekModeFrameRenderedTimeoutMs = seekModeFrameRenderedTimeoutMs;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The mode is rebuilt from
     * its ordinal, so reordering the SpeedupMode constants changes how stored values decode, and
     * any non-zero byte reads as true.
     */
    protected TrickplayConfiguration(Parcel in) {
        this.speedupMode = SpeedupMode.values()[in.readInt()];
        this.speed = in.readFloat();
        this.preferTrickPlayTracks = in.readByte() != 0;
        this.forceUnreferencedTrickPlayTracks = in.readByte() != 0;
        this.trickplayTrack = in.readParcelable(VideoTrackQuality.class.getClassLoader());
        this.maxTrackBitrate = in.readInt();
        this.keepAudioEnabled = in.readByte() != 0;
        this.keepDashEventCallbackEnabled = in.readByte() != 0;
        this.maxSeekFps = in.readDouble();
        this.seekModeFrameRenderedTimeoutMs = in.readLong();
    }

    /**
     * Copies every Builder field unchanged, with no validation.
     */
    private TrickplayConfiguration(Builder builder) {
        this.speedupMode = builder.speedupMode;
        this.speed = builder.speed;
        this.preferTrickPlayTracks = builder.preferTrickPlayTracks;
        this.forceUnreferencedTrickPlayTracks = builder.forceUnreferencedTrickPlayTracks;
        this.trickplayTrack = builder.trickplayTrack;
        this.maxTrackBitrate = builder.maxTrackBitrate;
        this.keepAudioEnabled = builder.keepAudioEnabled;
        this.keepDashEventCallbackEnabled = builder.keepDashEventCallbackEnabled;
        this.maxSeekFps = builder.maxSeekFps;
        this.seekModeFrameRenderedTimeoutMs = builder.seekModeFrameRenderedTimeoutMs;
    }

    /**
     * Checks the rules in order and fails on the first break; the defaults pass. Speed 0 fails in
     * any mode, speed -2 fails with DECODER but passes with SEEK, maxSeekFps 0 fails, and a
     * timeout of -1 fails while 0 passes.
     */
    @SuppressWarnings("RedundantIfStatement")
    boolean isValid() {
        if (speed == 0) {
            return false;
        }
        if (speedupMode == SpeedupMode.DECODER && speed < 0) {
            return false;
        }
        if (this.maxSeekFps <= 0) {
            return false;
        }
        if (this.seekModeFrameRenderedTimeoutMs < 0) {
            return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so only another TrickplayConfiguration can be equal.
        if (o == null || TrickplayConfiguration.class != o.getClass())
            return false;

        final TrickplayConfiguration that = (TrickplayConfiguration) o;

        if (speedupMode != that.speedupMode) return false;
        if (speed != that.speed) return false;
        if (preferTrickPlayTracks != that.preferTrickPlayTracks) return false;
        if (forceUnreferencedTrickPlayTracks != that.forceUnreferencedTrickPlayTracks) return false;
        // Util.areEqual treats two null tracks as equal.
        if (!Util.areEqual(trickplayTrack, that.trickplayTrack)) return false;
        if (maxTrackBitrate != that.maxTrackBitrate) return false;
        if (keepAudioEnabled != that.keepAudioEnabled) return false;
        if (keepDashEventCallbackEnabled != that.keepDashEventCallbackEnabled) return false;
        if (maxSeekFps != that.maxSeekFps) return false;
        return seekModeFrameRenderedTimeoutMs == that.seekModeFrameRenderedTimeoutMs;

    }

    @Override
    public int hashCode() {
        // Combines the fields in the same order as equals with a factor of 31; the mode
        // contributes its ordinal and a null track contributes 0.
        int result = 0;
        result = 31 * result + Integer.valueOf(speedupMode.ordinal()).hashCode();
        result = 31 * result + Float.valueOf(speed).hashCode();
        result = 31 * result + Boolean.valueOf(preferTrickPlayTracks).hashCode();
        result = 31 * result + Boolean.valueOf(forceUnreferencedTrickPlayTracks).hashCode();
        result = 31 * result + (trickplayTrack != null ? trickplayTrack.hashCode() : 0);
        result = 31 * result + Integer.valueOf(maxTrackBitrate).hashCode();
        result = 31 * result + Boolean.valueOf(keepAudioEnabled).hashCode();
        result = 31 * result + Boolean.valueOf(keepDashEventCallbackEnabled).hashCode();
        result = 31 * result + Double.valueOf(maxSeekFps).hashCode();
        result = 31 * result + Long.valueOf(seekModeFrameRenderedTimeoutMs).hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TrickplayConfiguration{" +
                "speedupMode=" + speedupMode +
                ", speed=" + speed +
                ", preferTrickPlayTracks=" + preferTrickPlayTracks +
                ", forceUnreferencedTrickPlayTracks=" + forceUnreferencedTrickPlayTracks +
                ", trickplayTrack=" + trickplayTrack +
                ", maxTrackBitrate=" + maxTrackBitrate +
                ", keepAudioEnabled=" + keepAudioEnabled +
                ", keepDashEventCallbackEnabled=" + keepDashEventCallbackEnabled +
                ", maxSeekFps=" + maxSeekFps +
                ", seekModeFrameRenderedTimeoutMs=" + seekModeFrameRenderedTimeoutMs +
                '}';
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back: mode ordinal,
     * speed, two flags, track, bitrate, two flags, fps and timeout. Booleans go out as a single
     * byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.speedupMode.ordinal());
        dest.writeFloat(this.speed);
        dest.writeByte((byte) (this.preferTrickPlayTracks ? 1 : 0));
        dest.writeByte((byte) (this.forceUnreferencedTrickPlayTracks ? 1 : 0));
        // The track is written as a nested Parcelable and may be null, as it is by default.
        dest.writeParcelable(this.trickplayTrack, flags);
        dest.writeInt(this.maxTrackBitrate);
        dest.writeByte((byte) (this.keepAudioEnabled ? 1 : 0));
        dest.writeByte((byte) (this.keepDashEventCallbackEnabled ? 1 : 0));
        dest.writeDouble(this.maxSeekFps);
        dest.writeLong(this.seekModeFrameRenderedTimeoutMs);
    }


    /**
     * The ordinal of each constant is what gets parceled and hashed, so the order of the constants
     * is part of the stored form.
     */
    public enum SpeedupMode {
        DECODER,
        SEEK,
    }

    /**
     * Mutable builder whose initial values match the no-argument constructor. Only four fields
     * have setters and the rest always keep their defaults, so built instances always have force
     * unreferenced true, keep DASH events true, bitrate 0, a null track, 10.0 fps and 250 ms.
     */
    public static final class Builder {
        private SpeedupMode speedupMode = TrickplayConfiguration.DEFAULT_SPEEDUP_MODE;
        private float speed = 2;
        private boolean preferTrickPlayTracks = false;
        private boolean forceUnreferencedTrickPlayTracks = true;
        private VideoTrackQuality trickplayTrack = TrickplayConfiguration.DEFAULT_TRACK_QUALITY;
        private int maxTrackBitrate = 0;
        private boolean keepAudioEnabled = false;
        private boolean keepDashEventCallbackEnabled = true;
        private double maxSeekFps = 10.0;
        private long seekModeFrameRenderedTimeoutMs = 250;

        /**
         * Builds without validating, so a speed of 0 set here still yields an instance; check
         * isValid before use.
         */
        public TrickplayConfiguration build() {
            return new TrickplayConfiguration(this);
        }

        /**
         * See {@link TrickplayConfiguration#keepAudioEnabled}.
         */
        public Builder setKeepAudioEnabled(boolean keepAudioEnabled) {
            this.keepAudioEnabled = keepAudioEnabled;
            return this;
        }

        /**
         * If enabled, the player will prefer trick play tracks. By default this is disabled.
         */
        public Builder setPreferTrickPlayTracks(boolean preferTrickPlayTracks) {
            this.preferTrickPlayTracks = preferTrickPlayTracks;
            return this;
        }

        /**
         * See {@link TrickplayConfiguration#speed}.
         */
        public Builder setSpeed(float speed) {
            // Any float is accepted, including 0 and negatives, which isValid may later reject.
            this.speed = speed;
            return this;
        }

        /**
         * See {@link TrickplayConfiguration#speedupMode}.
         */
        public Builder setSpeedupMode(SpeedupMode speedupMode) {
            // Changing the mode also changes whether a negative speed passes isValid.
            this.speedupMode = speedupMode;
            return this;
        }

    }
}
