/*
 * A mutable, Parcelable set of buffering parameters: total byte size, low and high media-time
 * thresholds, segment size, start and restart thresholds, back-buffer duration and several boolean
 * switches. Instances come from either constructor, from the nested builder, from copyFrom into an
 * existing object, or from CREATOR reading a Parcel. The no-argument constructor and the builder
 * start from the same defaults: 16 MiB, 15000 ms, 60000 ms, 64 KiB segments, and 2500 and 5000 ms
 * start thresholds. equals, hashCode, toString, copyFrom, writeToParcel and the Parcel constructor
 * each handle all twelve fields, so a new field has to be added to every one of them.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Additional buffer configuration.
 */
public class BufferConfiguration implements Parcelable {

    /**
     * The buffer size in bytes.
     */
    public int bufferSizeBytes;
    /**
     * The low media time threshold in ms.
     */
    public long lowMediaTimeMs;
    /**
     * The high media time threshold in ms.
     */
    public long highMediaTimeMs;
    /**
     * The size (in bytes) of a buffer segment.
     */
    public int bufferSegmentSize = 64 * 1024;

    /**
     * The minimum time in ms required to be buffered before playback starts.
     */
    public long minPlaybackStartMs = 2500L;
    /**
     * The minimum time in ms required to be buffered before playback starts again after rebuffering.
     */
    public long minRebufferStartMs = 5000L;

    /**
     * Whether the buffer duration thresholds take priority over the buffer size.
     */
    public boolean prioritizeTimeOverSizeThresholds = true;
    /**
     * Whether the in-stream duration takes priority over the duration from the manifest. Default is true.
     */
    public boolean prioritizeInstreamOverManifestDuration = true;
    /**
     * Whether the buffer may be drained while the device is charging.
     */
    public boolean drainWhileCharging = false;

    /**
     * Defines how long buffered data behind the playhead is kept.
     */
    public long backBufferDuration = 0;

    /**
     * Specifies if the audio feed is aligned with the video feed.
     * <p>
     * Default: true
     */
    public boolean audioFeedAlignedWithVideo = true;

    /**
     * Specifies if the video feed is aligned with the audio feed.
     * <p>
     * Default: true
     */
    public boolean videoFeedAlignedWithAudio = true;

    /**
     * Creates a buffer configuration with the default values
     */
    public BufferConfiguration() {
        // 16*1024*1024 is 16,777,216 bytes. The two thresholds are 15000 ms and 60000 ms, and
        // every other field keeps its declared initializer.
        this(16 * 1024 * 1024, 15000, 60000);
    }

    /**
     * Creates a buffer configuration
     *
     * @param bufferSizeBytes The buffer size in bytes.
     * @param lowMediaTimeMs  The low media time threshold in ms.
     * @param highMediaTimeMs The high media time threshold in ms.
     */
    public BufferConfiguration(int bufferSizeBytes, long lowMediaTimeMs, long highMediaTimeMs) {
        // Only these three fields are set here. The remaining nine keep the values from their
        // field initializers, which run before this body.
        this.bufferSizeBytes = bufferSizeBytes;
        this.lowMediaTimeMs = lowMediaTimeMs;
        this.highMediaTimeMs = highMediaTimeMs;
    }

    /**
     * The reads must follow the exact order and widths of writeToParcel: int, two longs, int, two
     * longs, three bytes, long, two bytes. A boolean counts as true for any nonzero byte.
     */
    protected BufferConfiguration(Parcel in) {
        bufferSizeBytes = in.readInt();
        lowMediaTimeMs = in.readLong();
        highMediaTimeMs = in.readLong();
        bufferSegmentSize = in.readInt();
        minPlaybackStartMs = in.readLong();
        minRebufferStartMs = in.readLong();
        prioritizeTimeOverSizeThresholds = in.readByte() != 0;
        prioritizeInstreamOverManifestDuration = in.readByte() != 0;
        drainWhileCharging = in.readByte() != 0;
        backBufferDuration = in.readLong();
        audioFeedAlignedWithVideo = in.readByte() != 0;
        videoFeedAlignedWithAudio = in.readByte() != 0;

    }

    /**
     * Copies all twelve fields while holding this object's monitor, so two copyFrom calls on the
     * same target don't interleave. A null argument is ignored and leaves every current value in
     * place.
     */
    public synchronized void copyFrom(BufferConfiguration configuration) {
        if (configuration != null) {
            this.bufferSizeBytes = configuration.bufferSizeBytes;
            this.lowMediaTimeMs = configuration.lowMediaTimeMs;
            this.highMediaTimeMs = configuration.highMediaTimeMs;
            this.bufferSegmentSize = configuration.bufferSegmentSize;
            this.minPlaybackStartMs = configuration.minPlaybackStartMs;
            this.minRebufferStartMs = configuration.minRebufferStartMs;
            this.prioritizeTimeOverSizeThresholds = configuration.prioritizeTimeOverSizeThresholds;
            this.prioritizeInstreamOverManifestDuration = configuration.prioritizeInstreamOverManifestDuration;
            this.drainWhileCharging = configuration.drainWhileCharging;
            this.backBufferDuration = configuration.backBufferDuration;
            this.audioFeedAlignedWithVideo = configuration.audioFeedAlignedWithVideo;
            this.videoFeedAlignedWithAudio = configuration.videoFeedAlignedWithAudio;
        }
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
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final BufferConfiguration other = (BufferConfiguration) obj;

        // True only when all twelve fields match. A single differing field makes the OR chain
        // true, and the negation then returns false.
        return !(this.bufferSizeBytes != other.bufferSizeBytes ||
                this.lowMediaTimeMs != other.lowMediaTimeMs ||
                this.highMediaTimeMs != other.highMediaTimeMs ||
                this.bufferSegmentSize != other.bufferSegmentSize ||
                this.minPlaybackStartMs != other.minPlaybackStartMs ||
                this.minRebufferStartMs != other.minRebufferStartMs ||
                this.prioritizeTimeOverSizeThresholds != other.prioritizeTimeOverSizeThresholds ||
                this.prioritizeInstreamOverManifestDuration != other.prioritizeInstreamOverManifestDuration ||
                this.drainWhileCharging != other.drainWhileCharging ||
                this.backBufferDuration != other.backBufferDuration ||
                this.audioFeedAlignedWithVideo != other.audioFeedAlignedWithVideo ||
                this.videoFeedAlignedWithAudio != other.videoFeedAlignedWithAudio);
    }

    @Override
    public int hashCode() {
        // Boxes each field and folds its hash in with 31, in declaration order. A Long hashes to
        // its low 32 bits XOR its high 32 bits, so 15000 hashes to 15000. A Boolean hashes to 1231
        // for true and 1237 for false.
        int result = 0;
        result = 31 * result + Integer.valueOf(this.bufferSizeBytes).hashCode();
        result = 31 * result + Long.valueOf(this.lowMediaTimeMs).hashCode();
        result = 31 * result + Long.valueOf(this.highMediaTimeMs).hashCode();
        result = 31 * result + Integer.valueOf(this.bufferSegmentSize).hashCode();
        result = 31 * result + Long.valueOf(this.minPlaybackStartMs).hashCode();
        result = 31 * result + Long.valueOf(this.minRebufferStartMs).hashCode();
        result = 31 * result + Boolean.valueOf(this.prioritizeTimeOverSizeThresholds).hashCode();
        result = 31 * result + Boolean.valueOf(this.prioritizeInstreamOverManifestDuration).hashCode();
        result = 31 * result + Boolean.valueOf(this.drainWhileCharging).hashCode();
        result = 31 * result + Long.valueOf(this.backBufferDuration).hashCode();
        result = 31 * result + Boolean.valueOf(this.audioFeedAlignedWithVideo).hashCode();
        result = 31 * result + Boolean.valueOf(this.videoFeedAlignedWithAudio).hashCode();
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // The output starts with the class name followed by a space and then comma-separated
        // name=value pairs, for example "BufferConfiguration bufferSizeBytes=16777216,
        // lowMediaTimeMs=15000, ...".
        sb.append("BufferConfiguration");
        sb.append(" bufferSizeBytes=").append(this.bufferSizeBytes);
        sb.append(", lowMediaTimeMs=").append(this.lowMediaTimeMs);
        sb.append(", highMediaTimeMs=").append(this.highMediaTimeMs);
        sb.append(", bufferSegmentSize=").append(this.bufferSegmentSize);
        sb.append(", minPlaybackStartMs=").append(this.minPlaybackStartMs);
        sb.append(", minRebufferStartMs=").append(this.minRebufferStartMs);
        sb.append(", prioritizeTimeOverSizeThresholds=").append(this.prioritizeTimeOverSizeThresholds);
        sb.append(", prioritizeInstreamOverManifestDuration=").append(this.prioritizeInstreamOverManifestDuration);
        sb.append(", drainWhileCharging=").append(this.drainWhileCharging);
        sb.append(", backBufferDuration=").append(this.backBufferDuration);
        sb.append(", audioFeedAlignedWithVideo=").append(this.audioFeedAlignedWithVideo);
        sb.append(", videoFeedAlignedWithAudio=").append(this.videoFeedAlignedWithAudio);
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as a single byte, 1 or 0. The whole order is the contract that the
        // Parcel constructor reads back.
        dest.writeInt(this.bufferSizeBytes);
        dest.writeLong(this.lowMediaTimeMs);
        dest.writeLong(this.highMediaTimeMs);
        dest.writeInt(this.bufferSegmentSize);
        dest.writeLong(this.minPlaybackStartMs);
        dest.writeLong(this.minRebufferStartMs);
        dest.writeByte((byte) (this.prioritizeTimeOverSizeThresholds ? 1 : 0));
        dest.writeByte((byte) (this.prioritizeInstreamOverManifestDuration ? 1 : 0));
        dest.writeByte((byte) (this.drainWhileCharging ? 1 : 0));
        dest.writeLong(this.backBufferDuration);
        dest.writeByte((byte) (this.audioFeedAlignedWithVideo ? 1 : 0));
        dest.writeByte((byte) (this.videoFeedAlignedWithAudio ? 1 : 0));
    }

    public static final Creator<BufferConfiguration> CREATOR = new Creator<BufferConfiguration>() {
        @Override
        public BufferConfiguration createFromParcel(Parcel source) {
            return new BufferConfiguration(source);
        }

        @Override
        public BufferConfiguration[] newArray(int size) {
            return new BufferConfiguration[size];
        }
    };

    /**
     * Starts from the same defaults as the no-argument constructor. The two alignment flags are
     * public and can be assigned directly before build.
     */
    public static class BufferConfigurationBuilder {
        private int bufferSizeBytes = 16 * 1024 * 1024;

        private long lowMediaTimeMs = 15000L;
        private long highMediaTimeMs = 60000L;

        private int bufferSegmentSize = 64 * 1024;

        private long minPlaybackStartMs = 2500L;
        private long minRebufferStartMs = 5000L;

        private boolean prioritizeTimeOverSizeThresholds = true;
        private boolean prioritizeInstreamOverManifestDuration = true;

        private boolean drainWhileCharging = false;
        private long backBufferDuration = 0;

        public boolean audioFeedAlignedWithVideo = true;
        public boolean videoFeedAlignedWithAudio = true;

        /**
         * Builds the BufferConfiguration instance
         */
        public BufferConfiguration build() {
            // The size and the two thresholds pass through the constructor. The other nine values
            // are then assigned over the new instance's field initializers, so the builder's
            // values win.
            final BufferConfiguration configuration = new BufferConfiguration(bufferSizeBytes, lowMediaTimeMs, highMediaTimeMs);
            configuration.minPlaybackStartMs = minPlaybackStartMs;
            configuration.minRebufferStartMs = minRebufferStartMs;
            configuration.bufferSegmentSize = bufferSegmentSize;
            configuration.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
            configuration.prioritizeInstreamOverManifestDuration = prioritizeInstreamOverManifestDuration;
            configuration.drainWhileCharging = drainWhileCharging;
            configuration.backBufferDuration = backBufferDuration;
            configuration.audioFeedAlignedWithVideo = audioFeedAlignedWithVideo;
            configuration.videoFeedAlignedWithAudio = videoFeedAlignedWithAudio;
            return configuration;
        }
    }

}
