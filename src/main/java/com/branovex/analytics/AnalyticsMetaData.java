/*
 * Carries an asset ID, an enabled flag, an extras bundle and settable label, version, user ID and
 * duration between Android components as a Parcelable. CREATOR rebuilds instances through the
 * Parcel constructor, which reads fields back in the same order writeToParcel writes them.
 */
package com.branovex.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class AnalyticsMetaData implements Parcelable {
    public static final Creator<AnalyticsMetaData> CREATOR = new Creator<AnalyticsMetaData>() {
        @Override
        public AnalyticsMetaData createFromParcel(Parcel in) {
            return new AnalyticsMetaData(in);
        }

        @Override
        public AnalyticsMetaData[] newArray(int size) {
            return new AnalyticsMetaData[size];
        }
    };
    public final boolean enabled;
    public final String assetId;
    public final Bundle extras;
    public int version;
    public String label;
    public String userId;
    public long duration;

    /**
     * A null assetId throws NullPointerException, so instances built here always have an ID;
     * extras starts empty, and label and userId stay null until assigned.
     */
    public AnalyticsMetaData(boolean enabled, String assetId) {
        if (assetId == null) {
            throw new NullPointerException("NULL asset ID not permitted!");
        }
        this.enabled = enabled;
        this.assetId = assetId;
        this.extras = new Bundle();
    }

    /**
     * Fields are read in the same order writeToParcel writes them: enabled, assetId, label,
     * version, extras, userId, then duration. Both sides must change together or unparcelling misreads every later
     * field.
     */
    protected AnalyticsMetaData(Parcel in) {
        // Only byte 1 reads back as true, matching the 1 or 0 that writeToParcel writes.
        enabled = in.readByte() == 1;
        assetId = in.readString();
        label = in.readString();
        version = in.readInt();
        // This class's loader is passed so that Parcelable values stored in extras can be rebuilt.
        extras = in.readBundle(getClass().getClassLoader());
        userId = in.readString();
        duration = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeString(this.assetId);
        dest.writeString(this.label);
        dest.writeInt(this.version);
        dest.writeBundle(this.extras);
        dest.writeString(this.userId);
        dest.writeLong(this.duration);
    }
}
