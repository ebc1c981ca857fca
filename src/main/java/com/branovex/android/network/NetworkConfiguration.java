/*
 * Holds the per-request timeouts and retry settings the player's network layer reads, and carries
 * them across process boundaries as a Parcelable. Callers pass a stream-type number to
 * getConnectionTimeout or getReadTimeout. These map a few numbers to dedicated fields and send
 * every other number to the segment timeouts. The no-argument constructor supplies the defaults,
 * and the parcel constructor and writeToParcel must read and write the same fields in the same
 * order. equals and hashCode cover every timeout and retry field but leave out the two session
 * strings, which toString also omits.
 */
package com.branovex.android.network;

import com.google.android.exoplayer2.util.Util;

import android.os.Parcelable;

import exoplayerfork.upstream.BackoffRetryPolicy;

/**
 * Allows to configure the network behaviour of the SDK.
 */
public class NetworkConfiguration implements Parcelable {
    /**
     * Mutable and shared by all instances, and read only when the no-argument constructor runs.
     * Changing it affects configurations built afterwards but not existing ones.
     */
    public static int defaultDrainTimeout = 100;
    public final int manifestConnectionTimeoutMs;
    public final int segmentsConnectionTimeoutMs;
    public final int manifestReadTimeoutMs;
    public final int segmentsReadTimeoutMs;
    public final RetryConfiguration manifestRetryConfiguration;
    public final RetryConfiguration segmentsRetryConfiguration;
    public final RetryConfiguration drmRetryConfiguration;
    public final RetryConfiguration provisioningRetryConfiguration;
    public final int drainConnectionTimeoutMs;
    public final int drmConnectionTimeoutMs;
    public final int drmReadTimeoutMs;
    public final int drmAcquisitionTimeoutMs;
    public final int dashCallbackConnectionTimeoutMs;
    public final int dashCallbackReadTimeoutMs;
    public final int iptvReadTimeoutMs;
    public final int segmentsCallTimeoutMs;
    public final int thumbnailConnectionTimeoutMs;
    public final int thumbnailReadTimeoutMs;
    /**
     * Custom data and API URL for playback session tracking; null unless set.
     */
    public String sessionCustomData;
    public String sessionApiUrl;

    /**
     * Every timeout defaults to 8000 except four others. The drain timeout is taken from
     * defaultDrainTimeout, and the three DRM timeouts and the segments-call timeout are -1.
     * Manifest and segment retries share the defaultRetry instance (maxRetryCount 3), and DRM and
     * provisioning share singleAttempt (maxRetryCount 1). Each of these pairs refers to one object
     * until the configuration is parcelled and read back as new instances.
     */
    public NetworkConfiguration() {
        manifestReadTimeoutMs = 8000;
        segmentsReadTimeoutMs = 8000;
        segmentsConnectionTimeoutMs = 8000;
        manifestConnectionTimeoutMs = 8000;
        manifestRetryConfiguration = RetryConfiguration.defaultRetry;
        segmentsRetryConfiguration = manifestRetryConfiguration;
        drmRetryConfiguration = RetryConfiguration.singleAttempt;
        provisioningRetryConfiguration = drmRetryConfiguration;
        drainConnectionTimeoutMs = defaultDrainTimeout;
        // -1 is stored unchanged, and getConnectionTimeout and getReadTimeout hand it back as is
        // for stream types 3 and 4.
        drmConnectionTimeoutMs = -1;
        drmReadTimeoutMs = -1;
        drmAcquisitionTimeoutMs = -1;
        dashCallbackConnectionTimeoutMs = 8000;
        dashCallbackReadTimeoutMs = 8000;
        iptvReadTimeoutMs = 8000;
        segmentsCallTimeoutMs = -1;
        thumbnailConnectionTimeoutMs = 8000;
        thumbnailReadTimeoutMs = 8000;
    }

    /**
     * Rebuilds an instance from the layout written by writeToParcel, reached through CREATOR.
     * Parcel values carry no field names, so each read must sit in the same position as its write,
     * or one timeout would silently land in another.
     */
    NetworkConfiguration(android.os.Parcel in) {
        segmentsConnectionTimeoutMs = in.readInt();
        segmentsReadTimeoutMs = in.readInt();
        manifestConnectionTimeoutMs = in.readInt();
        manifestReadTimeoutMs = in.readInt();
        // The four retry configurations are read in the order segments, DRM, provisioning,
        // manifest, which is the order writeToParcel uses, not the field declaration order.
        segmentsRetryConfiguration = in.readParcelable(BackoffRetryPolicy.class.getClassLoader());
        drmRetryConfiguration = in.readParcelable(BackoffRetryPolicy.class.getClassLoader());
        provisioningRetryConfiguration = in.readParcelable(BackoffRetryPolicy.class.getClassLoader());
        manifestRetryConfiguration = in.readParcelable(BackoffRetryPolicy.class.getClassLoader());
        drainConnectionTimeoutMs = in.readInt();
        drmConnectionTimeoutMs = in.readInt();
        drmReadTimeoutMs = in.readInt();
        drmAcquisitionTimeoutMs = in.readInt();
        dashCallbackConnectionTimeoutMs = in.readInt();
        dashCallbackReadTimeoutMs = in.readInt();
        iptvReadTimeoutMs = in.readInt();
        segmentsCallTimeoutMs = in.readInt();
        thumbnailConnectionTimeoutMs = in.readInt();
        thumbnailReadTimeoutMs = in.readInt();
        sessionCustomData = in.readString();
        sessionApiUrl = in.readString();
    }

    /**
     * Returns the connection timeout for a given stream type
     *
     * @param track the stream type.
     * @return the timeout in milliseconds
     */
    public int getConnectionTimeout(int track) {
        // Type 0 maps to the manifest, 3 and 4 to DRM, 5 to the DASH callback and 7 to thumbnails.
        // Type 6 has no case here, so with the defaults getConnectionTimeout(6) falls through to
        // segmentsConnectionTimeoutMs (8000), while getReadTimeout(6) returns iptvReadTimeoutMs.
        switch (track) {
            case 0:
                return manifestConnectionTimeoutMs;
            case 3:
            case 4:
                return drmConnectionTimeoutMs;
            case 5:
                return dashCallbackConnectionTimeoutMs;
            case 7:
                return thumbnailConnectionTimeoutMs;
        }
        // All other stream types use the segments timeout
        return segmentsConnectionTimeoutMs;
    }

    /**
     * Returns the read timeout for a stream type
     *
     * @param track the stream type
     *
     * @return the timeout in milliseconds
     */
    public int getReadTimeout(int track) {
        // Same mapping as getConnectionTimeout plus type 6. With the defaults, types 3 and 4
        // return -1, and unlisted or negative numbers such as 1, 2 or -5 return
        // segmentsReadTimeoutMs (8000).
        switch (track) {
            case 0:
                return manifestReadTimeoutMs;
            case 3:
            case 4:
                return drmReadTimeoutMs;
            case 5:
                return dashCallbackReadTimeoutMs;
            case 6:
                return iptvReadTimeoutMs;
            case 7:
                return thumbnailReadTimeoutMs;
        }
        // All other stream types use the segments timeout
        return segmentsReadTimeoutMs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass is never
        // equal to a plain NetworkConfiguration, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        NetworkConfiguration that = (NetworkConfiguration) o;

        // Retry configurations compare through Util.areEqual, which accepts null, and
        // RetryConfiguration.equals compares values. So a parcelled copy equals its source even
        // though its retry objects are new instances. sessionCustomData and sessionApiUrl take no
        // part in the comparison.
        return segmentsConnectionTimeoutMs == that.segmentsConnectionTimeoutMs
                && segmentsReadTimeoutMs == that.segmentsReadTimeoutMs
                && manifestConnectionTimeoutMs == that.manifestConnectionTimeoutMs
                && manifestReadTimeoutMs == that.manifestReadTimeoutMs
                && Util.areEqual(segmentsRetryConfiguration,
                that.segmentsRetryConfiguration)
                && Util.areEqual(drmRetryConfiguration,
                that.drmRetryConfiguration)
                && Util.areEqual(provisioningRetryConfiguration,
                that.provisioningRetryConfiguration)
                && Util.areEqual(manifestRetryConfiguration,
                that.manifestRetryConfiguration)
                && drainConnectionTimeoutMs == that.drainConnectionTimeoutMs
                && drmConnectionTimeoutMs == that.drmConnectionTimeoutMs
                && drmReadTimeoutMs == that.drmReadTimeoutMs
                && drmAcquisitionTimeoutMs == that.drmAcquisitionTimeoutMs
                && dashCallbackConnectionTimeoutMs == that.dashCallbackConnectionTimeoutMs
                && dashCallbackReadTimeoutMs == that.dashCallbackReadTimeoutMs
                && iptvReadTimeoutMs == that.iptvReadTimeoutMs
                && segmentsCallTimeoutMs == that.segmentsCallTimeoutMs
                && thumbnailConnectionTimeoutMs == that.thumbnailConnectionTimeoutMs
                && thumbnailReadTimeoutMs == that.thumbnailReadTimeoutMs;

    }

    @Override
    public int hashCode() {
        // Combines the same eighteen fields that equals compares with multiplier 31 starting from
        // 0, so equal configurations hash equally. Integer.valueOf(x).hashCode() is x itself, int
        // overflow simply wraps, and a null retry configuration contributes 0.
        int result = 0;
        result = 31 * result + Integer.valueOf(segmentsConnectionTimeoutMs).hashCode();
        result = 31 * result + Integer.valueOf(segmentsReadTimeoutMs).hashCode();
        result = 31 * result + Integer.valueOf(manifestConnectionTimeoutMs).hashCode();
        result = 31 * result + Integer.valueOf(manifestReadTimeoutMs).hashCode();
        result = 31 * result + (segmentsRetryConfiguration != null ? segmentsRetryConfiguration.hashCode() : 0);
        result = 31 * result + (drmRetryConfiguration != null ? drmRetryConfiguration.hashCode() : 0);
        result = 31 * result + (provisioningRetryConfiguration != null ? provisioningRetryConfiguration.hashCode() : 0);
        result = 31 * result + (manifestRetryConfiguration != null ? manifestRetryConfiguration.hashCode() : 0);
        result = 31 * result + Integer.valueOf(drainConnectionTimeoutMs).hashCode();
        result = 31 * result + Integer.valueOf(drmConnectionTimeoutMs).hashCode();
        result = 31 * result + Integer.valueOf(drmReadTimeoutMs).hashCode();
        result = 31 * result + Integer.valueOf(drmAcquisitionTimeoutMs).hashCode();
        result = 31 * result + Integer.valueOf(dashCallbackConnectionTimeoutMs).hashCode();
        result = 31 * result + Integer.valueOf(dashCallbackReadTimeoutMs).hashCode();
        result = 31 * result + Integer.valueOf(iptvReadTimeoutMs).hashCode();
        result = 31 * result + Integer.valueOf(segmentsCallTimeoutMs).hashCode();
        result = 31 * result + Integer.valueOf(thumbnailConnectionTimeoutMs).hashCode();
        result = 31 * result + Integer.valueOf(thumbnailReadTimeoutMs).hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Lists every timeout and retry field but not the two session strings.
        return "NetworkConfiguration{"
                + "manifestConnectionTimeoutMs=" + manifestConnectionTimeoutMs
                + ", segmentsConnectionTimeoutMs=" + segmentsConnectionTimeoutMs
                + ", manifestReadTimeoutMs=" + manifestReadTimeoutMs
                + ", segmentsReadTimeoutMs=" + segmentsReadTimeoutMs
                + ", drainConnectionTimeoutMs=" + drainConnectionTimeoutMs
                + ", manifestRetryConfiguration=" + manifestRetryConfiguration
                + ", segmentsRetryConfiguration=" + segmentsRetryConfiguration
                + ", drmRetryConfiguration=" + drmRetryConfiguration
                + ", provisioningRetryConfiguration=" + provisioningRetryConfiguration
                + ", drmConnectionTimeoutMs=" + drmConnectionTimeoutMs
                + ", drmReadTimeoutMs=" + drmReadTimeoutMs
                + ", drmAcquisitionTimeoutMs=" + drmAcquisitionTimeoutMs
                + ", dashCallbackConnectionTimeoutMs=" + dashCallbackConnectionTimeoutMs
                + ", dashCallbackReadTimeoutMs=" + dashCallbackReadTimeoutMs
                + ", iptvReadTimeoutMs=" + iptvReadTimeoutMs
                + ", segmentsCallTimeoutMs=" + segmentsCallTimeoutMs
                + ", thumbnailConnectionTimeoutMs=" + thumbnailConnectionTimeoutMs
                + ", thumbnailReadTimeoutMs=" + thumbnailReadTimeoutMs
                + '}';
    }

    @Override
    public int describeContents() {
        // 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Wire layout is four int timeouts, then four nested retry configurations written with
        // flags 0, then ten ints, then the two session strings. It must match the parcel
        // constructor field for field.
        dest.writeInt(segmentsConnectionTimeoutMs);
        dest.writeInt(segmentsReadTimeoutMs);
        dest.writeInt(manifestConnectionTimeoutMs);
        dest.writeInt(manifestReadTimeoutMs);
        dest.writeParcelable(segmentsRetryConfiguration, 0);
        dest.writeParcelable(drmRetryConfiguration, 0);
        dest.writeParcelable(provisioningRetryConfiguration, 0);
        dest.writeParcelable(manifestRetryConfiguration, 0);
        dest.writeInt(drainConnectionTimeoutMs);
        dest.writeInt(drmConnectionTimeoutMs);
        dest.writeInt(drmReadTimeoutMs);
        dest.writeInt(drmAcquisitionTimeoutMs);
        dest.writeInt(dashCallbackConnectionTimeoutMs);
        dest.writeInt(dashCallbackReadTimeoutMs);
        dest.writeInt(iptvReadTimeoutMs);
        dest.writeInt(segmentsCallTimeoutMs);
        dest.writeInt(thumbnailConnectionTimeoutMs);
        dest.writeInt(thumbnailReadTimeoutMs);
        // writeString accepts null and readString returns it, so unset session fields come back as
        // null.
        dest.writeString(sessionCustomData);
        dest.writeString(sessionApiUrl);
    }

    /**
     * Android looks up this public static field named CREATOR when a NetworkConfiguration is read
     * with readParcelable. It builds each instance through the package-private parcel constructor.
     */
    public static final Parcelable.Creator<NetworkConfiguration> CREATOR = new Parcelable.Creator<NetworkConfiguration>() {
        @Override
        public NetworkConfiguration createFromParcel(android.os.Parcel in) {
            return new NetworkConfiguration(in);
        }

        @Override
        public NetworkConfiguration[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator expects.
            return new NetworkConfiguration[size];
        }
    };

}
