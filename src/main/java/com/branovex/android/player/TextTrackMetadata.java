/*
 * Carries a text track's language and label as a metadata entry that can be sent through a Parcel.
 * The Parcel constructor reads the two strings in the order writeToParcel writes them, and the
 * entry wraps no other format or bytes.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;

class TextTrackMetadata implements Metadata.Entry {

    public static final Parcelable.Creator<TextTrackMetadata> CREATOR = new
            Parcelable.Creator<TextTrackMetadata>() {

                @Override
                public TextTrackMetadata createFromParcel(Parcel parcel) {
                    return new TextTrackMetadata(parcel);
                }

                @Override
                public TextTrackMetadata[] newArray(int size) {
                    return new TextTrackMetadata[size];
                }
            };

    public final String language;
    public final String label;

    TextTrackMetadata(String language, String label) {
        this.language = language;
        this.label = label;
    }

    /**
     * Reads language then label; this order must stay in step with writeToParcel.
     */
    TextTrackMetadata(Parcel in) {
        this.language = in.readString();
        this.label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language);
        dest.writeString(label);
    }

    /**
     * Returning null for both the format and the bytes marks the entry as carrying no embedded
     * metadata.
     */
    @Override
    public Format getWrappedMetadataFormat() {
        return null;
    }

    @Override
    public byte[] getWrappedMetadataBytes() {
        return null;
    }
}
