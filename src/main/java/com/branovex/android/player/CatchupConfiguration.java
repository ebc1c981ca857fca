/*
 * A Parcelable description of a catch-up strategy: a Type, a time reference, three millisecond
 * thresholds, a speed coefficient and a seekOnDownloadError flag. Instances come from the nested
 * builder, which takes the time reference as its only input and otherwise yields type NONE, zero
 * thresholds, a coefficient of 0 and seekOnDownloadError false. defaultConfiguration is exactly
 * that result with MEDIA_END. Both enums are parcelled by ordinal, so reordering or inserting
 * constants changes how existing parcels decode.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

public final class CatchupConfiguration implements Parcelable {

    /**
     * Created when the class initializes. It is public and not final, so any code can replace the
     * shared default.
     */
    public static CatchupConfiguration defaultConfiguration = new CatchupConfigurationBuilder(TimeReference.MEDIA_END).build();

    public enum Type {
        NONE,
        SPEED,
        SEEK
    }

    public enum TimeReference {
        BUFFER_AHEAD,
        MEDIA_END
    }

    public final Type type;
    public final TimeReference timeReference;
    public final long lowerTimeThresholdMs;
    public final long upperTimeThresholdMs;
    public final long fallbackTimeThresholdMs;

    public final float speedCoefficient;
    /**
     * The only field that is not final, and so the only value that can change after construction.
     */
    public boolean seekOnDownloadError;

    private CatchupConfiguration(Type type, TimeReference timeReference, long lowerTimeThresholdMs, long upperTimeThresholdMs,
                                 long fallbackTimeThresholdMs, float speedCoefficient, boolean seekOnDownloadError) {
        this.type = type;
        this.timeReference = timeReference;
        this.lowerTimeThresholdMs = lowerTimeThresholdMs;
        this.upperTimeThresholdMs = upperTimeThresholdMs;
        this.fallbackTimeThresholdMs = fallbackTimeThresholdMs;
        this.speedCoefficient = speedCoefficient;
        this.seekOnDownloadError = seekOnDownloadError;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected CatchupConfiguration(Parcel in) {
        // Turns the stored ordinals back into constants. An ordinal outside the current enum range
        // makes values()[...] throw ArrayIndexOutOfBoundsException. The read order must match
        // writeToParcel.
        type = Type.values()[in.readInt()];
        timeReference = TimeReference.values()[in.readInt()];
        lowerTimeThresholdMs = in.readLong();
        upperTimeThresholdMs = in.readLong();
        fallbackTimeThresholdMs = in.readLong();
        speedCoefficient = in.readFloat();
        // The boolean is stored as an int
        seekOnDownloadError = in.readInt() == 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final CatchupConfiguration other = (CatchupConfiguration) obj;

        // True only when all seven fields match. The enum fields are compared by identity, which
        // is exact for enum constants.
        return !(this.type != other.type ||
                this.timeReference != other.timeReference ||
                this.lowerTimeThresholdMs != other.lowerTimeThresholdMs ||
                this.upperTimeThresholdMs != other.upperTimeThresholdMs ||
                this.fallbackTimeThresholdMs != other.fallbackTimeThresholdMs ||
                this.speedCoefficient != other.speedCoefficient ||
                this.seekOnDownloadError != other.seekOnDownloadError);
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Uses ordinals rather than the enums' own hashCode, so equal values hash the same in
        // every process. For defaultConfiguration the steps run 0, 1, 31, 961, 29791, then 923521
        // after the float (0.0f hashes to 0), and end at 28630388 after adding 1237 for false.
        result = 31 * result + Integer.valueOf(this.type.ordinal()).hashCode();
        result = 31 * result + Integer.valueOf(this.timeReference.ordinal()).hashCode();
        result = 31 * result + Long.valueOf(this.lowerTimeThresholdMs).hashCode();
        result = 31 * result + Long.valueOf(this.upperTimeThresholdMs).hashCode();
        result = 31 * result + Long.valueOf(this.fallbackTimeThresholdMs).hashCode();
        result = 31 * result + Float.valueOf(this.speedCoefficient).hashCode();
        result = 31 * result + Boolean.valueOf(this.seekOnDownloadError).hashCode();
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("CatchupConfiguration");
        sb.append(" type=").append(this.type);
        sb.append("timeReference=").append(this.timeReference);
        sb.append(", lowerTimeThresholdMs=").append(this.lowerTimeThresholdMs);
        sb.append(", upperTimeThresholdMs=").append(this.upperTimeThresholdMs);
        sb.append(", fallbackTimeThresholdMs=").append(this.fallbackTimeThresholdMs);
        sb.append(", speedCoefficient=").append(this.speedCoefficient);
        sb.append(", seekOnDownloadError=").append(this.seekOnDownloadError);
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums go out as ordinals and the flag as an int, in the same order the Parcel
        // constructor reads them.
        dest.writeInt(this.type.ordinal());
        dest.writeInt(this.timeReference.ordinal());
        dest.writeLong(this.lowerTimeThresholdMs);
        dest.writeLong(this.upperTimeThresholdMs);
        dest.writeLong(this.fallbackTimeThresholdMs);
        dest.writeFloat(this.speedCoefficient);
        // The boolean is stored as an int
        dest.writeInt(this.seekOnDownloadError ? 1 : 0);
    }

    public static final Creator<CatchupConfiguration> CREATOR = new Creator<CatchupConfiguration>() {
        @Override
        public CatchupConfiguration createFromParcel(Parcel source) {
            return new CatchupConfiguration(source);
        }

        @Override
        public CatchupConfiguration[] newArray(int size) {
            return new CatchupConfiguration[size];
        }
    };

    public static class CatchupConfigurationBuilder {

        private Type type = Type.NONE;
        private final TimeReference timeReference;
        private long lowerTimeThresholdMs;
        private long upperTimeThresholdMs;
        private long fallbackTimeThresholdMs;
        private float speedCoefficient;
        /**
         * A boxed Boolean set to false in the constructor, so unboxing it in build never meets
         * null.
         */
        private Boolean seekOnDownloadError;

        public CatchupConfigurationBuilder(TimeReference timeReference) {
            this.timeReference = timeReference;
            seekOnDownloadError = false;
        }

        public CatchupConfiguration build() {
            // The builder has no way to change its fields after construction, so every instance it
            // produces differs only in timeReference.
            return new CatchupConfiguration(
                    type,
                    timeReference,
                    lowerTimeThresholdMs,
                    upperTimeThresholdMs,
                    fallbackTimeThresholdMs,
                    speedCoefficient,
                    seekOnDownloadError);
        }
    }
}
