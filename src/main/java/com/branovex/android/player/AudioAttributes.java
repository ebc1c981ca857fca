/*
 * An immutable value that holds three integers: content type, flags and usage. Instances are made
 * through the nested builder or read back from a Parcel through CREATOR. The builder starts at
 * content type 3, flags 0 and usage 1, and each build copies its current fields into a new object,
 * so setter calls made afterwards don't change objects already built. writeToParcel and the Parcel
 * constructor must keep the same field order: contentType, flags, usage.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioAttributes implements Parcelable {
    public int getContentType() {
        return this.contentType;
    }

    public int getFlags() {
        return this.flags;
    }

    public int getUsage() {
        return this.usage;
    }

    /**
     * Each setter returns the same builder, so calls can be chained before build.
     */
    public static final class AudioAttributesBuilder {
        private int contentType;
        private int flags;
        private int usage;

        public AudioAttributesBuilder() {
            this.contentType = 3;
            this.flags = 0;
            this.usage = 1;
        }

        public AudioAttributes build() {
            return new AudioAttributes(contentType, flags, usage);
        }

        public AudioAttributesBuilder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public AudioAttributesBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public AudioAttributesBuilder setUsage(int usage) {
            this.usage = usage;
            return this;
        }
    }

    private final int contentType;
    private final int flags;
    private final int usage;

    /**
     * Private, so outside code can only get instances from the builder or from a Parcel.
     */
    private AudioAttributes(int contentType, int flags, int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AudioAttributes that = (AudioAttributes) o;
        if (this.contentType != that.contentType) return false;
        if (this.flags != that.flags) return false;
        return this.usage == that.usage;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the multiplier 31 in declaration order. For the builder
        // defaults 3, 0 and 1 this gives (3*31+0)*31+1 = 2884.
        int result = this.contentType;
        result = 31 * result + this.flags;
        return 31 * result + this.usage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order has to match the reads in the Parcel constructor below, or the fields
        // come back swapped.
        dest.writeInt(this.contentType);
        dest.writeInt(this.flags);
        dest.writeInt(this.usage);
    }

    protected AudioAttributes(Parcel in) {
        this.contentType = in.readInt();
        this.flags = in.readInt();
        this.usage = in.readInt();
    }

    public static final Creator<AudioAttributes> CREATOR = new Creator<AudioAttributes>() {
        @Override
        public AudioAttributes createFromParcel(Parcel source) {
            return new AudioAttributes(source);
        }

        @Override
        public AudioAttributes[] newArray(int size) {
            return new AudioAttributes[size];
        }
    };
}
