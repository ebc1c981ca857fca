/*
 * Immutable, Parcelable event message made of a scheme, a value, a duration in milliseconds, an id
 * and a raw payload. equals compares all five fields, with the payload compared by content, and
 * hashCode computes once and caches the result. writeToParcel and the Parcel constructor must keep
 * the same field order. The nested Builder collects fields with chained setters before build.
 */
package com.branovex.android.player.models;

import com.google.android.exoplayer2.util.Util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;

public final class EventMessage implements Parcelable {

    /**
     * Lets Android recreate instances from a Parcel through the package-private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<EventMessage> CREATOR =
            new Parcelable.Creator<EventMessage>() {
                @Override
                public EventMessage createFromParcel(Parcel in) {
                    return new EventMessage(in);
                }

                @Override
                public EventMessage[] newArray(int size) {
                    return new EventMessage[size];
                }
            };

    private final long durationMs;
    private final long id;
    private final String scheme;
    private final String value;
    private final byte[] messageData;

    /**
     * Zero means not yet computed; a hash that really equals 0 is simply recomputed on each call.
     */
    private int cachedHashCode;

    public EventMessage(String scheme, String value, long durationMs, long id, byte[] messageData) {
        this.scheme = scheme;
        this.value = value;
        this.durationMs = durationMs;
        this.id = id;
        this.messageData = messageData;
    }

    /* package */ EventMessage(Parcel in) {
        this.scheme = Util.castNonNull(in.readString());
        this.value = Util.castNonNull(in.readString());
        this.durationMs = in.readLong();
        this.id = in.readLong();
        this.messageData = Util.castNonNull(in.createByteArray());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class check, so a subclass instance is never equal to this one.
        if (obj == null || EventMessage.class != obj.getClass()) {
            return false;
        }
        EventMessage other = (EventMessage) obj;
        // Arrays.equals compares payload contents, so two messages with equal but distinct byte
        // arrays are equal.
        return durationMs == other.durationMs
                && id == other.id
                && Objects.equals(scheme, other.scheme)
                && Objects.equals(value, other.value)
                && Arrays.equals(messageData, other.messageData);
    }

    @Override
    public int hashCode() {
        if (cachedHashCode == 0) {
            int result = 17;
            result = 31 * result + (scheme != null ? scheme.hashCode() : 0);
            result = 31 * result + (value != null ? value.hashCode() : 0);
            // Folds the 64-bit value into 32 bits, as Long.hashCode does: an id of 4294967296 (1L
            // << 32) gives 0x100000001, which casts to 1.
            result = 31 * result + (int) (durationMs ^ (durationMs >>> 32));
            result = 31 * result + (int) (id ^ (id >>> 32));
            // Arrays.hashCode is content-based and returns 0 for a null array, matching the
            // content comparison in equals.
            result = 31 * result + Arrays.hashCode(messageData);
            cachedHashCode = result;
        }
        return cachedHashCode;
    }

    @Override
    public String toString() {
        // The payload bytes are left out of the text.
        return "EMSG: scheme=" + scheme + ", id=" + id + ", durationMs=" + durationMs + ", value="
                + value;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract the Parcel constructor reads back; changing one without
        // the other corrupts every field that follows.
        dest.writeString(scheme);
        dest.writeString(value);
        dest.writeLong(durationMs);
        dest.writeLong(id);
        dest.writeByteArray(messageData);
    }

    /**
     * Unset fields build as null strings, a null payload and zero duration and id.
     */
    public static class Builder {
        private String scheme;
        private String value;
        private byte[] messageData;
        private long durationMs;
        private long id;

        public Builder setDurationMs(long durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        public EventMessage build() {
            return new EventMessage(scheme, value, durationMs, id, messageData);
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setMessageData(byte[] messageData) {
            this.messageData = messageData;
            return this;
        }

        public Builder setScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }
    }
}
