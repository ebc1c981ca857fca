/*
 * Immutable value holding a scheme id URI, a value string and a force flag, which can be passed
 * through an Android Parcel and compared by value. writeToParcel writes the two strings and then
 * the flag as one byte, and CREATOR rebuilds the object through the Parcel constructor in the same
 * order, so both sides must change together. equals and hashCode both use all three fields and
 * tolerate null strings, so equal elements also hash alike.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.util.Util;

/**
 * Holds a custom UtcTiming element made of a scheme id, a value and a force flag.
 */
public final class CustomUtcTimingElement implements Parcelable {

    public final String schemeIdUri;

    public final String value;

    public final boolean force;

    /**
     * Reads in the exact order writeToParcel writes; any nonzero flag byte becomes true.
     */
    protected CustomUtcTimingElement(Parcel in) {
        schemeIdUri = in.readString();
        value = in.readString();
        force = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || CustomUtcTimingElement.class != obj.getClass()) {
            return false;
        }

        CustomUtcTimingElement other = (CustomUtcTimingElement) obj;
        return Util.areEqual(schemeIdUri, other.schemeIdUri)
                && Util.areEqual(value, other.value)
                && force == other.force;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Null strings count as 0, so with both strings null and force true the result is
        // Boolean.TRUE.hashCode(), 1231.
        result = 31 * result + (schemeIdUri != null ? schemeIdUri.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + Boolean.valueOf(force).hashCode();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // StringBuilder appends null strings as "null", so no null check is needed here.
        builder.append(schemeIdUri);
        builder.append(", ");
        builder.append(value);
        builder.append(", force=");
        builder.append(force);
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schemeIdUri);
        dest.writeString(value);
        dest.writeByte((byte) (force ? 1 : 0));
    }

    public static final Creator<CustomUtcTimingElement> CREATOR = new Creator<CustomUtcTimingElement>() {
        @Override
        public CustomUtcTimingElement createFromParcel(Parcel in) {
            return new CustomUtcTimingElement(in);
        }

        @Override
        public CustomUtcTimingElement[] newArray(int size) {
            return new CustomUtcTimingElement[size];
        }
    };

}
