/*
 * Parcelable value that pairs a codec name with the MIME type it was configured for. The only
 * constructor reads from a Parcel, so instances are built through CREATOR from data that
 * writeToParcel wrote in name-then-type order.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.util.Util;

/**
 * Provides information around the used codec.
 */
public class MediaCodecInfo implements Parcelable {
    /**
     * Name of the codec that was used
     */
    public final String codecName;

    // The mime type to/from which the codec was configured
    public final String mimeType;

    /**
     * Reads the two strings in writeToParcel's order; either may come back null.
     */
    protected MediaCodecInfo(Parcel in) {
        codecName = in.readString();
        mimeType = in.readString();
    }

    public static final Creator<MediaCodecInfo> CREATOR = new Creator<MediaCodecInfo>() {
        @Override
        public MediaCodecInfo createFromParcel(Parcel in) {
            return new MediaCodecInfo(in);
        }

        @Override
        public MediaCodecInfo[] newArray(int size) {
            return new MediaCodecInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Requires an exact class match, then compares both strings null-safely.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MediaCodecInfo other = (MediaCodecInfo) obj;

        return Util.areEqual(this.codecName, other.codecName) && Util.areEqual(this.mimeType, other.mimeType);
    }

    /**
     * Combines the two strings with the 31 multiplier, counting a null as 0, matching the fields
     * equals compares.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (codecName != null ? codecName.hashCode() : 0);
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codecName);
        dest.writeString(mimeType);
    }
}
