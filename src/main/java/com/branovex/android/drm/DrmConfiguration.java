/*
 * Describes how protected content is to be licensed: the DRM chosen and the one it resolves to,
 * the license URL, options, retry and reload flags, a renewal threshold and extras, with an
 * offline id set later. It travels between processes as a Parcel, compares by value, and answers
 * derived questions through DrmUtils: the security level and the DRM to use for sessions and
 * audio. The Parcel constructor must read what writeToParcel writes, in the same order.
 */
package com.branovex.android.drm;

import bundleutils.BundleUtils;

import com.google.android.exoplayer2.util.Util;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DrmConfiguration implements Parcelable {
    public final Drm drm;
    public final boolean secure;
    public final String url;
    public final Drm resolvedDrm;
    public final String licenseUrl;
    public final Bundle extras;
    public final Bundle options;
    public final boolean allowRetry;
    public final boolean forceReload;
    public final long renewalThresholdMs;
    /**
     * The key under which the licence is kept for offline playback, or null. Set after
     * construction and carried in the Parcel after the other fields.
     */
    public String offlineId;

    /**
     * Fills defaults: a null drm becomes Drm.BestAvailable, a null resolvedDrm copies drm, and a
     * null options becomes an empty Bundle, while extras may stay null. renewalThresholdMs must be
     * 0 or more unless it is -9223372036854775807, the value hasRenewalThreshold treats as no
     * threshold; -1 throws, 0 is accepted.
     */
    public DrmConfiguration(String url, boolean secure, Drm drm, Drm resolvedDrm, String licenseUrl, Bundle options, boolean allowRetry, boolean forceReload, long renewalThresholdMs, Bundle extras) {
        this.url = url;
        this.secure = secure;
        this.drm = drm != null?drm:Drm.BestAvailable;
        this.resolvedDrm = resolvedDrm != null?resolvedDrm:this.drm;
        this.licenseUrl = licenseUrl;
        this.options = options != null?options:new Bundle();
        this.allowRetry = allowRetry;
        this.forceReload = forceReload;
        if(renewalThresholdMs != -9223372036854775807L && renewalThresholdMs < 0L) {
            throw new IllegalArgumentException("renewalThresholdMs = " + renewalThresholdMs + " is not permitted");
        } else {
            this.renewalThresholdMs = renewalThresholdMs;
            this.extras = extras;
        }
    }

    protected DrmConfiguration(Parcel in) {
        this.url = in.readString();
        this.secure = in.readByte() != 0;
        // Enums travel as ordinals, so the order of Drm's constants must stay the same on both
        // sides of the Parcel.
        this.drm = Drm.values()[in.readInt()];
        this.resolvedDrm = Drm.values()[in.readInt()];
        this.licenseUrl = in.readString();
        this.options = in.readBundle(Bundle.class.getClassLoader());
        // Booleans come back from the 1 or 0 ints writeToParcel wrote; secure alone uses a byte,
        // and each read must match its write.
        this.allowRetry = in.readInt() == 1;
        this.forceReload = in.readInt() == 1;
        this.renewalThresholdMs = in.readLong();
        this.extras = in.readBundle(Bundle.class.getClassLoader());
        this.offlineId = in.readString();
    }

    public SecurityLevel getSecurityLevel() {
        // Looks up the level for the DRM that DrmUtils picks from drm, falling back to SOFTWARE
        // when DrmUtils returns null.
        SecurityLevel level = DrmUtils.getSecurityLevel(this.getResolvedDrm());
        return level == null?SecurityLevel.SOFTWARE:level;
    }

    public boolean hasRenewalThreshold() {
        return this.renewalThresholdMs != -9223372036854775807L;
    }

    public Drm getSessionDrm() {
        // Unlike getResolvedDrm, this also takes the stored resolvedDrm field into account,
        // letting DrmUtils.resolveDrm choose between it and the default for drm.
        return DrmUtils.resolveDrm(this.getResolvedDrm(), this.resolvedDrm);
    }

    public Drm getResolvedDrm() {
        // Derived from drm alone; the stored resolvedDrm field plays no part here.
        return DrmUtils.getDefaultDrm(this.drm);
    }

    /**
     * The DRM for audio tracks. Here it is the one for video; a configuration with its own audio
     * DRM answers that one.
     */
    public Drm resolveAudioDrm() {
        return this.getResolvedDrm();
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            DrmConfiguration that = (DrmConfiguration)o;
            // offlineId is left out, so two configurations that differ only in offline id are
            // equal.
            return Util.areEqual(this.url, that.url) && this.secure == that.secure && this.drm == that.drm && this.resolvedDrm == that.resolvedDrm && Util.areEqual(this.licenseUrl, that.licenseUrl) && BundleUtils.areEqual(this.options, that.options) && this.allowRetry == that.allowRetry && this.forceReload == that.forceReload && this.renewalThresholdMs == that.renewalThresholdMs && BundleUtils.areEqual(this.extras, that.extras);
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = 0;
        result = 31 * result + (this.url != null?this.url.hashCode():0);
        result = 31 * result + Boolean.valueOf(this.secure).hashCode();
        result = 31 * result + Integer.valueOf(this.drm.ordinal()).hashCode();
        result = 31 * result + Integer.valueOf(this.resolvedDrm.ordinal()).hashCode();
        result = 31 * result + (this.licenseUrl != null?this.licenseUrl.hashCode():0);
        // Bundles add only their key sets, so values never change the hash; offlineId is left out
        // as in equals.
        result = 31 * result + (this.options != null?this.options.keySet().hashCode():0);
        result = 31 * result + Boolean.valueOf(this.allowRetry).hashCode();
        result = 31 * result + Boolean.valueOf(this.forceReload).hashCode();
        result = 31 * result + Long.valueOf(this.renewalThresholdMs).hashCode();
        result = 31 * result + (this.extras != null?this.extras.keySet().hashCode():0);
        return result;
    }

    public String toString() {
        return "DrmConfiguration {drm=" + this.drm + "resolved drm=" + this.getResolvedDrm() + ", url=\'" + this.url + '\'' + '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeByte((byte)(this.secure ? 1 : 0));
        dest.writeInt(this.drm.ordinal());
        dest.writeInt(this.resolvedDrm.ordinal());
        dest.writeString(this.licenseUrl);
        dest.writeBundle(this.options);
        dest.writeInt(this.allowRetry ? 1 : 0);
        dest.writeInt(this.forceReload ? 1 : 0);
        dest.writeLong(this.renewalThresholdMs);
        dest.writeBundle(this.extras);
        dest.writeString(this.offlineId);
    }

    public static final Creator<DrmConfiguration> CREATOR = new Creator<DrmConfiguration>() {
        public DrmConfiguration createFromParcel(Parcel in) {
            return new DrmConfiguration(in);
        }

        public DrmConfiguration[] newArray(int size) {
            return new DrmConfiguration[size];
        }
    };
}
