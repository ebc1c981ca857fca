/*
 * Holds the tuning values for adaptive bitrate selection as an immutable Parcelable. Instances
 * come from only two places. One is AbrConfigurationBuilder, whose initializer supplies defaults
 * and whose build copies its fields into the private constructor. The other is the parcel
 * constructor, which reads values written by writeToParcel in the same order. The static
 * methodSelectionEnabled flag is read at build time and can force the method back to 1. equals and
 * hashCode look at twelve of the twenty fields, while the percentile, threshold and degradation
 * values show up only in toString and in parcelling.
 */
package com.branovex.android.player;

import com.google.android.exoplayer2.util.Util;

import android.os.Parcelable;

import com.google.android.exoplayer2.Format;

/**
 * Allows to configure adaptive bitrate.
 */
public class AbrConfiguration implements Parcelable {
    public final long maxInitialBitrate;
    public final long minDurationForQualityIncreaseUs;
    public final long maxDurationForQualityDecreaseUs;
    public final long minDurationToRetainAfterDiscardUs;
    public final long safeBufferSizeUs;
    public final float bandwidthFraction;
    public final float downloadTimeFactor;
    /**
     * Package-private and null by default through defaultManualSelection. It is parcelled as a
     * nested Format, and equals and hashCode both handle null.
     */
    final Format manualSelection;
    public final int initialTrackSelection;
    public final boolean keepInitialSelection;
    public final int method;
    public final int percentileWeight;
    public final float percentile;
    public final int bytesThreshold;
    public final int timeThresholdMs;
    public final long minSampledBytes;
    public final float degradationPenalty;
    public final float degradationRecovery;
    public final int minDegradationSamples;
    public final boolean useCMSD;

    /**
     * Passes each read straight to the private constructor. Java evaluates arguments left to
     * right, so the read order is the parameter order, which puts downloadTimeFactor before
     * bandwidthFraction exactly as writeToParcel does. Booleans travel as ints, and only the value
     * 1 reads back as true.
     */
    AbrConfiguration(android.os.Parcel in) {
        this(
                in.readLong(),
                in.readLong(),
                in.readLong(),
                in.readLong(),
                in.readLong(),
                in.readFloat(),
                in.readFloat(),
                (Format) in.readParcelable(AbrConfiguration.class.getClassLoader()),
                in.readInt(),
                in.readInt() == 1,
                in.readInt(),
                in.readInt(),
                in.readFloat(),
                in.readInt(),
                in.readInt(),
                in.readLong(),
                in.readFloat(),
                in.readFloat(),
                in.readInt(),
                in.readInt() == 1
        );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AbrConfiguration that = (AbrConfiguration) o;

        // Only these twelve fields decide equality, so two configurations that differ solely in
        // the percentile, threshold or degradation values compare equal. hashCode uses the same
        // twelve so the two stay consistent.
        return maxInitialBitrate == that.maxInitialBitrate
                && minDurationForQualityIncreaseUs == that.minDurationForQualityIncreaseUs
                && maxDurationForQualityDecreaseUs == that.maxDurationForQualityDecreaseUs
                && minDurationToRetainAfterDiscardUs == that.minDurationToRetainAfterDiscardUs
                && safeBufferSizeUs == that.safeBufferSizeUs
                && downloadTimeFactor == that.downloadTimeFactor
                && bandwidthFraction == that.bandwidthFraction
                && Util.areEqual(manualSelection, that.manualSelection)
                && initialTrackSelection == that.initialTrackSelection
                && keepInitialSelection == that.keepInitialSelection
                && method == that.method
                && useCMSD == that.useCMSD;
    }

    @Override
    public int hashCode() {
        // Mixes in exactly the fields equals compares, in the same order, with multiplier 31 from
        // 0. A null manualSelection contributes 0.
        int result = 0;
        result = 31 * result + Long.valueOf(maxInitialBitrate).hashCode();
        result = 31 * result + Long.valueOf(minDurationForQualityIncreaseUs).hashCode();
        result = 31 * result + Long.valueOf(maxDurationForQualityDecreaseUs).hashCode();
        result = 31 * result + Long.valueOf(minDurationToRetainAfterDiscardUs).hashCode();
        result = 31 * result + Long.valueOf(safeBufferSizeUs).hashCode();
        result = 31 * result + Float.valueOf(downloadTimeFactor).hashCode();
        result = 31 * result + Float.valueOf(bandwidthFraction).hashCode();
        result = 31 * result + (manualSelection != null ? manualSelection.hashCode() : 0);
        result = 31 * result + Integer.valueOf(initialTrackSelection).hashCode();
        result = 31 * result + Boolean.valueOf(keepInitialSelection).hashCode();
        result = 31 * result + Integer.valueOf(method).hashCode();
        result = 31 * result + Boolean.valueOf(useCMSD).hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Prints all twenty fields, including those equals ignores.
        return "AbrConfiguration{"
                + "maxInitialBitrate=" + maxInitialBitrate
                + ", minDurationForQualityIncreaseUs=" + minDurationForQualityIncreaseUs
                + ", maxDurationForQualityDecreaseUs=" + maxDurationForQualityDecreaseUs
                + ", bandwidthFraction=" + bandwidthFraction
                + ", initialTrackSelection=" + initialTrackSelection
                + ", keepInitialSelection=" + keepInitialSelection
                + ", method=" + method
                + ", minDurationToRetainAfterDiscardUs=" + minDurationToRetainAfterDiscardUs
                + ", safeBufferSizeUs=" + safeBufferSizeUs
                + ", downloadTimeFactor=" + downloadTimeFactor
                + ", manualSelection=" + manualSelection
                + ", percentileWeight=" + percentileWeight
                + ", percentile=" + percentile
                + ", bytesThreshold=" + bytesThreshold
                + ", timeThresholdMs=" + timeThresholdMs
                + ", minSampledBytes=" + minSampledBytes
                + ", degradationPenalty=" + degradationPenalty
                + ", degradationRecovery=" + degradationRecovery
                + ", minDegradationSamples=" + minDegradationSamples
                + ", useCMSD=" + useCMSD
                + '}';
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // The order of these writes is the wire format the parcel constructor reads. Adding or
        // moving a field means changing both in step, or every later value is read into the wrong
        // field.
        dest.writeLong(maxInitialBitrate);
        dest.writeLong(minDurationForQualityIncreaseUs);
        dest.writeLong(maxDurationForQualityDecreaseUs);
        dest.writeLong(minDurationToRetainAfterDiscardUs);
        dest.writeLong(safeBufferSizeUs);
        dest.writeFloat(downloadTimeFactor);
        dest.writeFloat(bandwidthFraction);
        // Written with flags 0. A null manualSelection is written so that readParcelable returns
        // null on the other side.
        dest.writeParcelable(manualSelection, 0);
        dest.writeInt(initialTrackSelection);
        // Booleans go out as 1 or 0 to match the == 1 test on read.
        dest.writeInt(keepInitialSelection ? 1 : 0);
        dest.writeInt(method);
        dest.writeInt(percentileWeight);
        dest.writeFloat(percentile);
        dest.writeInt(bytesThreshold);
        dest.writeInt(timeThresholdMs);
        dest.writeLong(minSampledBytes);
        dest.writeFloat(degradationPenalty);
        dest.writeFloat(degradationRecovery);
        dest.writeInt(minDegradationSamples);
        dest.writeInt(useCMSD ? 1 : 0);
    }

    /**
     * Used by readParcelable and the typed-array helpers of Parcel. It rebuilds instances through
     * the package-private parcel constructor.
     */
    public static final Parcelable.Creator<AbrConfiguration> CREATOR = new Parcelable.Creator<AbrConfiguration>() {
        @Override
        public AbrConfiguration createFromParcel(android.os.Parcel in) {
            return new AbrConfiguration(in);
        }

        @Override
        public AbrConfiguration[] newArray(int size) {
            return new AbrConfiguration[size];
        }
    };

    /**
     * Default manual selection, none.
     */
    public static final Format defaultManualSelection
            = null;

    /**
     * Static and mutable, shared by every builder and read by each build call. Setting it to false
     * makes later builds use method 1 whatever setMethod chose, while configurations already built
     * keep their method.
     */
    public static boolean methodSelectionEnabled = true;

    /**
     * The only constructor that assigns fields. Its parameter order lists downloadTimeFactor
     * before bandwidthFraction, unlike the field declarations, and both build and the parcel
     * constructor rely on this order.
     */
    private AbrConfiguration(
            long maxInitialBitrate,
            long minDurationForQualityIncreaseUs,
            long maxDurationForQualityDecreaseUs,
            long minDurationToRetainAfterDiscardUs,
            long safeBufferSizeUs,
            float downloadTimeFactor,
            float bandwidthFraction,
            Format manualSelection,
            int initialTrackSelection,
            boolean keepInitialSelection,
            int method,
            int percentileWeight,
            float percentile,
            int bytesThreshold,
            int timeThresholdMs,
            long minSampledBytes,
            float degradationPenalty,
            float degradationRecovery,
            int minDegradationSamples,
            boolean useCMSD) {
        this.maxInitialBitrate = maxInitialBitrate;
        this.minDurationForQualityIncreaseUs = minDurationForQualityIncreaseUs;
        this.maxDurationForQualityDecreaseUs = maxDurationForQualityDecreaseUs;
        this.minDurationToRetainAfterDiscardUs = minDurationToRetainAfterDiscardUs;
        this.safeBufferSizeUs = safeBufferSizeUs;
        this.downloadTimeFactor = downloadTimeFactor;
        this.bandwidthFraction = bandwidthFraction;
        this.manualSelection = manualSelection;
        this.initialTrackSelection = initialTrackSelection;
        this.keepInitialSelection = keepInitialSelection;
        this.method = method;
        this.percentileWeight = percentileWeight;
        this.percentile = percentile;
        this.bytesThreshold = bytesThreshold;
        this.timeThresholdMs = timeThresholdMs;
        this.minSampledBytes = minSampledBytes;
        this.degradationPenalty = degradationPenalty;
        this.degradationRecovery = degradationRecovery;
        this.minDegradationSamples = minDegradationSamples;
        this.useCMSD = useCMSD;
    }

    /**
     * Collects values and produces AbrConfiguration instances. Each build creates a fresh object,
     * so one builder can produce several configurations and later setter calls do not touch
     * earlier results.
     */
    public static class AbrConfigurationBuilder {
        private long maxInitialBitrate;
        private long minDurationForQualityIncreaseUs;
        private long maxDurationForQualityDecreaseUs;
        private long minDurationToRetainAfterDiscardUs;
        private long safeBufferSizeUs;
        private float bandwidthFraction;
        private float downloadTimeFactor;
        private Format manualSelection;
        private int initialTrackSelection;
        private boolean keepInitialSelection;
        private int method;
        private int percentileWeight;
        private float percentile;

        private int bytesThreshold;
        private int timeThresholdMs;
        private long minSampledBytes;
        private float degradationPenalty;
        private float degradationRecovery;
        private int minDegradationSamples;
        private boolean useCMSD;

        {
            // An instance initializer runs before any constructor body, so every new builder
            // starts from these values. The Us fields are 10 s, 25 s, 25 s and 1 s when read as
            // microseconds. bytesThreshold 3145728 is 3 × 1024 × 1024 and minSampledBytes 262144
            // is 256 × 1024.
            maxInitialBitrate = 800000;
            minDurationForQualityIncreaseUs = 10000000L;
            maxDurationForQualityDecreaseUs = 25000000L;
            minDurationToRetainAfterDiscardUs = 25000000L;
            safeBufferSizeUs = 1000000L;
            bandwidthFraction = 0.75F;
            downloadTimeFactor = 1.25F;
            manualSelection = AbrConfiguration.defaultManualSelection;
            initialTrackSelection = -1;
            keepInitialSelection = false;
            // 1 is also the value build falls back to when methodSelectionEnabled is false.
            method = 1;
            percentile = 0.5F;
            percentileWeight = 2000;
            bytesThreshold = 3145728;
            timeThresholdMs = 1500;
            minSampledBytes = 262144L;
            degradationPenalty = 0.2F;
            degradationRecovery = 0.025F;
            minDegradationSamples = 8;
            useCMSD = false;
        }

        /**
         * Copies each builder field into a local and passes them in the private constructor's
         * order, which swaps downloadTimeFactor and bandwidthFraction relative to the builder's
         * own field order.
         */
        public AbrConfiguration build() {
            long maxInitialBitrate = this.maxInitialBitrate;
            long minDurationForQualityIncreaseUs = this.minDurationForQualityIncreaseUs;
            long maxDurationForQualityDecreaseUs = this.maxDurationForQualityDecreaseUs;
            long minDurationToRetainAfterDiscardUs = this.minDurationToRetainAfterDiscardUs;
            long safeBufferSizeUs = this.safeBufferSizeUs;
            float bandwidthFraction = this.bandwidthFraction;
            float downloadTimeFactor = this.downloadTimeFactor;
            Format manualSelection = this.manualSelection;
            int initialTrackSelection = this.initialTrackSelection;
            boolean keepInitialSelection = this.keepInitialSelection;
            // Example: after setMethod(3), build yields method 3 while methodSelectionEnabled is
            // true, and 1 once it has been set to false.
            int method = 1;
            if (methodSelectionEnabled) {
                method = this.method;
            }
            int percentileWeight = this.percentileWeight;
            float percentile = this.percentile;
            int bytesThreshold = this.bytesThreshold;
            int timeThresholdMs = this.timeThresholdMs;
            long minSampledBytes = this.minSampledBytes;
            float degradationPenalty = this.degradationPenalty;
            float degradationRecovery = this.degradationRecovery;
            int minDegradationSamples = this.minDegradationSamples;
            boolean useCMSD = this.useCMSD;
            return new AbrConfiguration(
                    maxInitialBitrate,
                    minDurationForQualityIncreaseUs,
                    maxDurationForQualityDecreaseUs,
                    minDurationToRetainAfterDiscardUs,
                    safeBufferSizeUs,
                    downloadTimeFactor,
                    bandwidthFraction,
                    manualSelection,
                    initialTrackSelection,
                    keepInitialSelection,
                    method,
                    percentileWeight,
                    percentile,
                    bytesThreshold,
                    timeThresholdMs,
                    minSampledBytes,
                    degradationPenalty,
                    degradationRecovery,
                    minDegradationSamples,
                    useCMSD);
        }

        /**
         * Accepts only 1 to 4 and returns this for chaining. Any other value, such as 0 or 5,
         * throws IllegalArgumentException before assignment, so the previous method stays in
         * place.
         */
        public AbrConfigurationBuilder setMethod(int method) {
            switch (method) {
                case 1:
                case 2:
                case 3:
                case 4:
                    break;
                default:
                    throw new IllegalArgumentException("Unknown ABR method " + method);
            }
            this.method = method;
            return this;
        }
    }
}
