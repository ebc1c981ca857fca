/*
 * Holds the tunable settings for live playback as public mutable fields and moves them between
 * processes as a Parcelable. The no-argument constructor fills in defaults through the full
 * constructor. The parcel constructor rebuilds an instance by reading every field in exactly the
 * order writeToParcel writes them. Adding or reordering a field therefore means changing both
 * together, as well as equals and hashCode, which compare and hash the same twelve fields.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

/**
 * Configuration options related to live streams.
 */
public class LiveConfiguration implements Parcelable {
    /**
     * Null, so a default instance has no custom UTC timing source, and equals treats two such
     * instances as matching on this field.
     */
    private static final CustomUtcTimingElement defaultUtcTimingElement = null;
    /**
     * Every default-built instance points at this one shared CatchupConfiguration object rather
     * than at its own copy.
     */
    private static final CatchupConfiguration defaultCatchupConfiguration = CatchupConfiguration.defaultConfiguration;

    /**
     * Optional {@link CustomUtcTimingElement} that defines a custom UTC timing source.
     */
    public CustomUtcTimingElement customUtcTimingElement;

    /**
     * Defines the offset to the live edge at which a stream gets played in milli-seconds.
     */
    public int liveEdgeLatencyMs;

    /**
     * Index, counted from the end of an HLS live playlist, of the segment used for the live
     * presentation delay. Defaults to 2.
     */
    public int hlsLiveTailSegmentIndex;

    /**
     * Coefficient applied to the target duration when scheduling HLS playlist reloads.
     * Defaults to 0.5.
     */
    public float hlsPlaylistUpdateTargetDurationCoefficient;

    /**
     * Forces the playlist update target duration from the config instead of requesting the
     * higher durations from the playlist.
     */
    public boolean hlsForcePlaylistUpdateTargetDuration;

    /**
     * Catch-up configuration used for live playback.
     */
    public CatchupConfiguration catchupConfiguration;

    /**
     * Minimum manifest update period in milli-seconds.
     */
    public long minManifestUpdatePeriodMs;

    /**
     * If set to true, the start/seek position is snapped to the segment start to avoid having
     * to download the same segment twice. Default value is true.
     */
    public boolean snapToSegmentStart;

    /**
     * Allows to overwrite the 'availabilityStartTime' of the live manifest.
     */
    public long availabilityStartTimeOffsetOverwriteMs;

    /**
     * Defines the available encoder time for the first segment after resync in milliseconds.
     */
    public long timesyncSafetyMs;

    /**
     * Defines the interval for notification of manifest updates.
     * Defaults to -1.
     */
    public int notifyManifestIntervalMs;

    /**
     * Defaults to false and is carried through the constructors, equals, hashCode and the parcel.
     */
    public boolean extraFlag;

    /**
     * Defaults in argument order are: -1 latency, tail segment index 2, coefficient 0.5, no forced
     * target duration, the shared catch-up config, and C.TIME_UNSET for the minimum update period.
     * After those come snapping on, C.TIME_UNSET for the availability-start overwrite, zero
     * timesync safety, a -1 notify interval and extraFlag false.
     */
    public LiveConfiguration() {
        this(defaultUtcTimingElement,
                -1,
                2,
                0.5f, false,
                defaultCatchupConfiguration,
                C.TIME_UNSET,
                true,
                C.TIME_UNSET,
                0,
                -1,
                false
        );
    }

    /**
     * Stores each argument unchanged, with no range checks. The minManifestUpdatePeriod argument
     * lands in minManifestUpdatePeriodMs, so callers pass milliseconds.
     */
    public LiveConfiguration(CustomUtcTimingElement customUtcTimingElement, int liveEdgeLatencyMs, int hlsLiveTailSegmentIndex, float hlsPlaylistUpdateTargetDurationCoefficient, boolean hlsForcePlaylistUpdateTargetDuration, CatchupConfiguration catchupConfiguration, long minManifestUpdatePeriod, boolean snapToSegmentStart, long availabilityStartTimeOffsetOverwriteMs, long timesyncSafetyMs, int notifyManifestIntervalMs, boolean extraFlag) {
        this.customUtcTimingElement = customUtcTimingElement;
        this.liveEdgeLatencyMs = liveEdgeLatencyMs;
        this.hlsLiveTailSegmentIndex = hlsLiveTailSegmentIndex;
        this.hlsPlaylistUpdateTargetDurationCoefficient = hlsPlaylistUpdateTargetDurationCoefficient;
        this.hlsForcePlaylistUpdateTargetDuration = hlsForcePlaylistUpdateTargetDuration;
        this.catchupConfiguration = catchupConfiguration;
        this.minManifestUpdatePeriodMs = minManifestUpdatePeriod;
        this.snapToSegmentStart = snapToSegmentStart;
        this.availabilityStartTimeOffsetOverwriteMs = availabilityStartTimeOffsetOverwriteMs;
        this.timesyncSafetyMs = timesyncSafetyMs;
        this.notifyManifestIntervalMs = notifyManifestIntervalMs;
        this.extraFlag = extraFlag;
    }

    /**
     * Reached through CREATOR. The parcel must have been filled by this class's writeToParcel;
     * otherwise the reads misalign and later fields take the wrong bytes.
     */
    protected LiveConfiguration(Parcel in) {
        customUtcTimingElement = defaultUtcTimingElement;
        liveEdgeLatencyMs = -1;
        hlsLiveTailSegmentIndex = 2;
        hlsPlaylistUpdateTargetDurationCoefficient = 0.5f;
        hlsForcePlaylistUpdateTargetDuration = false;
        catchupConfiguration = defaultCatchupConfiguration;
        minManifestUpdatePeriodMs = C.TIME_UNSET;
        snapToSegmentStart = true;
        availabilityStartTimeOffsetOverwriteMs = C.TIME_UNSET;
        timesyncSafetyMs = 0;
        notifyManifestIntervalMs = -1;

        // Reads must follow the write order exactly: utc element, latency, tail index,
        // coefficient, forced flag, catch-up, update period, snap flag, availability offset,
        // timesync safety, notify interval, extraFlag. Each Parcelable is resolved with its own
        // class loader, and a null written there comes back as null.
        customUtcTimingElement = in.readParcelable(CustomUtcTimingElement.class.getClassLoader());
        liveEdgeLatencyMs = in.readInt();
        hlsLiveTailSegmentIndex = in.readInt();
        hlsPlaylistUpdateTargetDurationCoefficient = in.readFloat();
        // Booleans travel as ints, so any nonzero value reads as true; writeToParcel only ever
        // writes 1 or 0.
        hlsForcePlaylistUpdateTargetDuration = in.readInt() != 0;
        catchupConfiguration = in.readParcelable(CatchupConfiguration.class.getClassLoader());
        minManifestUpdatePeriodMs = in.readLong();
        snapToSegmentStart = in.readInt() != 0;
        availabilityStartTimeOffsetOverwriteMs = in.readLong();
        timesyncSafetyMs = in.readLong();
        notifyManifestIntervalMs = in.readInt();
        extraFlag = in.readInt() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<LiveConfiguration> CREATOR = new Creator<LiveConfiguration>() {
        @Override
        public LiveConfiguration createFromParcel(Parcel in) {
            return new LiveConfiguration(in);
        }

        @Override
        public LiveConfiguration[] newArray(int size) {
            return new LiveConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, meaning this object declares no special contents such as file descriptors.
        return 0;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance is never equal to a plain
     * LiveConfiguration. The two Parcelable fields go through Util.areEqual, which treats two
     * nulls as equal, and the coefficient is compared with ==.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LiveConfiguration other = (LiveConfiguration) obj;

        return Util.areEqual(this.customUtcTimingElement, other.customUtcTimingElement)
                && this.liveEdgeLatencyMs == other.liveEdgeLatencyMs
                && this.hlsLiveTailSegmentIndex == other.hlsLiveTailSegmentIndex
                && this.hlsPlaylistUpdateTargetDurationCoefficient == other.hlsPlaylistUpdateTargetDurationCoefficient
                && this.hlsForcePlaylistUpdateTargetDuration == other.hlsForcePlaylistUpdateTargetDuration
                && Util.areEqual(this.catchupConfiguration, other.catchupConfiguration)
                && this.minManifestUpdatePeriodMs == other.minManifestUpdatePeriodMs
                && this.snapToSegmentStart == other.snapToSegmentStart
                && this.availabilityStartTimeOffsetOverwriteMs == other.availabilityStartTimeOffsetOverwriteMs
                && this.timesyncSafetyMs == other.timesyncSafetyMs
                && this.notifyManifestIntervalMs == other.notifyManifestIntervalMs
                && this.extraFlag == other.extraFlag;
    }

    /**
     * Folds the same twelve fields as equals using the 31 multiplier, so equal instances hash
     * alike. For a default instance the trace starts like this: the null UTC element gives 0,
     * latency -1 gives 31*0 + (-1) = -1, and tail index 2 gives 31*(-1) + 2 = -29. The remaining
     * fields continue the same way.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (customUtcTimingElement != null ? customUtcTimingElement.hashCode() : 0);
        result = 31 * result + Integer.valueOf(liveEdgeLatencyMs).hashCode();
        result = 31 * result + Integer.valueOf(hlsLiveTailSegmentIndex).hashCode();
        result = 31 * result + Float.valueOf(hlsPlaylistUpdateTargetDurationCoefficient).hashCode();
        result = 31 * result + (Boolean.valueOf(hlsForcePlaylistUpdateTargetDuration)).hashCode();
        result = 31 * result + (catchupConfiguration != null ? catchupConfiguration.hashCode() : 0);
        result = 31 * result + Long.valueOf(minManifestUpdatePeriodMs).hashCode();
        result = 31 * result + (Boolean.valueOf(snapToSegmentStart)).hashCode();
        result = 31 * result + Long.valueOf(availabilityStartTimeOffsetOverwriteMs).hashCode();
        result = 31 * result + Long.valueOf(timesyncSafetyMs).hashCode();
        result = 31 * result + Integer.valueOf(notifyManifestIntervalMs).hashCode();
        result = 31 * result + Boolean.valueOf(extraFlag).hashCode();
        return result;
    }

    /**
     * Diagnostic text only. It lists every field except extraFlag, with the catch-up configuration
     * placed after timesyncSafetyMs.
     */
    @Override
    public String toString() {
        return "LiveConfiguration " +
                "customUtcTimingElement=" + customUtcTimingElement + ", " +
                "liveEdgeLatencyMs=" + liveEdgeLatencyMs + ", " +
                "hlsLiveTailSegmentIndex=" + hlsLiveTailSegmentIndex + ", " +
                "hlsPlaylistUpdateTargetDurationCoefficient=" + hlsPlaylistUpdateTargetDurationCoefficient + ", " +
                "hlsForcePlaylistUpdateTargetDuration=" + hlsForcePlaylistUpdateTargetDuration + ", " +
                "minManifestUpdatePeriodMs=" + minManifestUpdatePeriodMs + ", " +
                "snapToSegmentStart=" + snapToSegmentStart + ", " +
                "availabilityStartTimeOffsetOverwriteMs=" + availabilityStartTimeOffsetOverwriteMs + ", " +
                "timesyncSafetyMs=" + timesyncSafetyMs + ", " +
                "catchup configuration=" + catchupConfiguration + ", " +
                "notifyManifestIntervalMs=" + notifyManifestIntervalMs;
    }

    /**
     * This write order is the contract the parcel constructor reads back. Booleans become 1 or 0,
     * and the two Parcelable fields are written with the same flags, null being allowed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(customUtcTimingElement, flags);
        dest.writeInt(liveEdgeLatencyMs);
        dest.writeInt(hlsLiveTailSegmentIndex);
        dest.writeFloat(hlsPlaylistUpdateTargetDurationCoefficient);
        dest.writeInt(hlsForcePlaylistUpdateTargetDuration ? 1 : 0);
        dest.writeParcelable(catchupConfiguration, flags);
        dest.writeLong(minManifestUpdatePeriodMs);
        dest.writeInt(snapToSegmentStart ? 1 : 0);
        dest.writeLong(availabilityStartTimeOffsetOverwriteMs);
        dest.writeLong(timesyncSafetyMs);
        dest.writeInt(notifyManifestIntervalMs);
        dest.writeInt(extraFlag ? 1 : 0);
    }
}
