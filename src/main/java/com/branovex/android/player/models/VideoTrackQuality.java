/*
 * Holds the properties of one video track variant (bitrate, size, ratios, frame rates, codecs,
 * mime types, DRM data and key state) and moves them between ExoPlayer Format objects and Android
 * parcels. The Format constructor copies a Format in, toFormat builds one back, and matchesFormat
 * checks whether a Format describes the same variant. writeToParcel and the Parcel constructor
 * must write and read the fields in the same order, with the Drm and KeyStatus enums carried as
 * their names. Instances sort by bitrate, highest first.
 */
package com.branovex.android.player.models;

import com.google.android.exoplayer2.util.Util;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovex.android.drm.Drm;
import com.branovex.android.drm.KeyStatus;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;

/**
 * <p>Bean that combines multiple values needed for video quality representation.</p>
 *
 */

public class VideoTrackQuality implements Comparable<VideoTrackQuality>, Parcelable {

    /**
     * -1 marks an unknown value for the numeric fields, while the two ratios start at 1, which is
     * the value matchesFormat expects for pictureRatio.
     */
    private int bitrate = -1;
    private int width = -1;
    private int height = -1;
    private float pixelRatio = 1;
    private float pictureRatio = 1;
    private float frameRate = -1;
    private float frameRateAlt = -1;
    private String codecs;
    private String mimeType;
    private String mediaMimeType;
    private String containerMimeType;
    private DrmInitData drmInitData;
    /**
     * colorDepth, sampleCount and rotation are never filled from a Format; they arrive only
     * through setters or a parcel, and equals and hashCode ignore them.
     */
    private int colorDepth = -1;
    private int sampleCount = -1;
    private int rotation = -1;

    private String id;
    private Drm drm;
    private KeyStatus keyStatus;

    public VideoTrackQuality(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * Convenience constructor.
     *
     * @param format {@link Format} instance to create {@link VideoTrackQuality} from.
     */
    public VideoTrackQuality(Format format) {
        this(format.bitrate);
        // Format.label is kept as containerMimeType and Format.containerMimeType as mediaMimeType;
        // toFormat applies the reverse mapping, so both values survive a round trip.
        this.containerMimeType = format.label;
        this.drmInitData = format.drmInitData;

        setId(format.id);
        setWidth(format.width);
        setHeight(format.height);
        setCodecs(format.codecs);
        setFrameRate(format.frameRate);
        // frameRateAlt is fixed to Format.NO_VALUE and pictureRatio to 1 because matchesFormat
        // requires exactly these values, so an instance built here matches its source Format as
        // long as no setter changes it afterwards.
        setFrameRateAlt(Format.NO_VALUE);
        setMimeType(format.sampleMimeType);
        setMediaMimeType(format.containerMimeType);
        setPixelRatio(format.pixelWidthHeightRatio);
        setPictureRatio(1f);

    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel; each read must keep the same
     * order and type as the matching write, or every later field is read from the wrong position.
     */
    protected VideoTrackQuality(Parcel in) {
        bitrate = in.readInt();
        width = in.readInt();
        height = in.readInt();
        pixelRatio = in.readFloat();
        pictureRatio = in.readFloat();
        frameRate = in.readFloat();
        frameRateAlt = in.readFloat();
        codecs = in.readString();
        mimeType = in.readString();
        mediaMimeType = in.readString();
        containerMimeType = in.readString();
        drmInitData = in.readParcelable(DrmInitData.class.getClassLoader());
        colorDepth = in.readInt();
        sampleCount = in.readInt();
        rotation = in.readInt();
        id = in.readString();
        // drm and keyStatus come last, as the names written by writeDrm and writeKeyStatus.
        drm = readDrm(in);
        keyStatus = readKeyStatus(in);
    }

    /**
     * Writes the Drm as name to parcel.
     */
    private void writeDrm(Parcel out) {
        // A null Drm is written as a null string so that readDrm returns null again.
        out.writeString(drm != null ? drm.name() : null);
    }

    /**
     * Writes the KeyStatus as name to parcel.
     */
    private void writeKeyStatus(Parcel out) {
        out.writeString(keyStatus != null ? keyStatus.name() : null);
    }

    /**
     * Reads the Drm as name of parcel.
     *
     * @param in the {@link Parcel}.
     * @return {@link Drm} or null.
     */
    private Drm readDrm(Parcel in) {
        final String name = in.readString();
        // Enum.valueOf throws IllegalArgumentException when the name matches no Drm constant, so
        // renaming a constant stops parcels that carry the old name from being read.
        return name != null ? Drm.valueOf(name) : null;
    }

    /**
     * Reads the KeyStatus as name of parcel.
     *
     * @param in the {@link Parcel}.
     * @return {@link KeyStatus} or null.
     */
    private KeyStatus readKeyStatus(Parcel in) {
        final String name = in.readString();
        // Same null handling and valueOf lookup as readDrm.
        return name != null ? KeyStatus.valueOf(name) : null;
    }

    public void setCodecs(String codecs) {
        this.codecs = codecs;
    }

    public void setDrm(Drm drm) {
        this.drm = drm;
    }

    public void setKeyStatus(KeyStatus keyStatus) {
        this.keyStatus = keyStatus;
    }

    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFrameRateAlt(float frameRateAlt) {
        this.frameRateAlt = frameRateAlt;
    }

    public void setMediaMimeType(String mediaMimeType) {
        this.mediaMimeType = mediaMimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public void setPictureRatio(float pictureRatio) {
        this.pictureRatio = pictureRatio;
    }

    public void setPixelRatio(float pixelRatio) {
        this.pixelRatio = pixelRatio;
    }

    public void setColorDepth(int colorDepth) {
        this.colorDepth = colorDepth;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int compareTo(VideoTrackQuality o) {
        // Subtracting this bitrate from the other one orders by descending bitrate: with this at
        // 500000 and o at 1000000 the result is 500000, which is positive, so this sorts after o.
        return o.bitrate - this.bitrate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBitrate() {
        return bitrate;
    }

    /**
     * Compares all quality properties except the container mime type, color depth, sample count
     * and rotation.
     *
     * @param o Object to compare.
     * @return True if objects equal, false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VideoTrackQuality that = (VideoTrackQuality) o;

        // Floats are compared with ==, so ratios and frame rates must match exactly, not merely be
        // close, for two instances to be equal.
        return bitrate == that.bitrate && width == that.width && height == that.height && pixelRatio == that.pixelRatio &&
                pictureRatio == that.pictureRatio && that.frameRate == frameRate &&
                that.frameRateAlt == frameRateAlt && Util.areEqual(codecs, that.codecs) &&
                Util.areEqual(mimeType, that.mimeType) && Util.areEqual(mediaMimeType, that.mediaMimeType) && Util.areEqual(id, that.id) &&
                Util.areEqual(drm, that.drm) && Util.areEqual(keyStatus, that.keyStatus) && Util.areEqual(drmInitData, that.drmInitData);
    }

    public String getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        // Folds in, with the multiplier 31, the same fourteen fields that equals compares;
        // Integer.valueOf(x).hashCode() is just x, and a null reference adds 0.
        int result = 0;
        result = 31 * result + Integer.valueOf(bitrate).hashCode();
        result = 31 * result + Integer.valueOf(width).hashCode();
        result = 31 * result + Integer.valueOf(height).hashCode();
        result = 31 * result + Float.valueOf(pixelRatio).hashCode();
        result = 31 * result + Float.valueOf(pictureRatio).hashCode();
        result = 31 * result + Float.valueOf(frameRate).hashCode();
        result = 31 * result + Float.valueOf(frameRateAlt).hashCode();
        result = 31 * result + (codecs != null ? codecs.hashCode() : 0);
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        result = 31 * result + (mediaMimeType != null ? mediaMimeType.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (drm != null ? drm.hashCode() : 0);
        result = 31 * result + (keyStatus != null ? keyStatus.hashCode() : 0);
        result = 31 * result + (drmInitData != null ? drmInitData.hashCode() : 0);

        return result;
    }

    public String getCodecs() {
        return codecs;
    }

    public Drm getDrm() {
        return drm;
    }

    public DrmInitData getDrmInitData() {
        return drmInitData;
    }

    public KeyStatus getKeyStatus() {
        return keyStatus;
    }

    /**
     * colorDepth, sampleCount, rotation, drm, keyStatus, pictureRatio and frameRateAlt are not
     * passed on, so they are lost in the resulting Format.
     */
    public Format toFormat() {
        // The single bitrate is used as both the average and the peak bitrate, and drmInitData is
        // not passed to the builder.
        return new Format.Builder().setId(id).setLabel(containerMimeType).setContainerMimeType(mediaMimeType)
                .setSampleMimeType(mimeType).setCodecs(codecs).setAverageBitrate(bitrate).setPeakBitrate(bitrate)
                .setWidth(width).setHeight(height).setPixelWidthHeightRatio(pixelRatio).setFrameRate(frameRate).build();
    }
    
    public float getFrameRate() {
        return frameRate;
    }

    public int getHeight() {
        return height;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String toString() {
        // containerMimeType, drm, drmInitData, colorDepth, sampleCount and rotation are not
        // printed.
        return "VideoTrackQuality {" +
                "bitrate = " + bitrate +
                ", width = " + width +
                ", height = " + height +
                ", pixel ratio = " + pixelRatio +
                ", picture ratio = " + pictureRatio +
                ", frameRate = " + frameRate +
                ", frameRate = " + frameRateAlt +
                ", codecs = " + codecs +
                ", mimeType = " + mimeType +
                ", mediaMimeType = " + mediaMimeType +
                ", id = " + id +
                ", keyStatus = " + keyStatus +
                '}';
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout that the Parcel constructor reads back in
        // the same sequence.
        dest.writeInt(bitrate);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(pixelRatio);
        dest.writeFloat(pictureRatio);
        dest.writeFloat(frameRate);
        dest.writeFloat(frameRateAlt);
        dest.writeString(codecs);
        dest.writeString(mimeType);
        dest.writeString(mediaMimeType);
        dest.writeString(containerMimeType);
        // drmInitData is written as a Parcelable with flags 0 and read back with the DrmInitData
        // class loader.
        dest.writeParcelable(drmInitData, 0);
        dest.writeInt(colorDepth);
        dest.writeInt(sampleCount);
        dest.writeInt(rotation);
        dest.writeString(id);
        writeDrm(dest);
        writeKeyStatus(dest);
    }

    /**
     * Whether this instance matches the given format's bitrate, dimensions, ratios, frame rates,
     * codecs and mime type. HLS formats match regardless of the mime type.
     *
     * @param format {@link Format} to compare with.
     * @return Whether the format matches the current instance.
     */
    public boolean matchesFormat(Format format) {
        // Each field is compared with the Format attribute that the Format constructor copies it
        // from; pictureRatio and frameRateAlt are checked against the constants that constructor
        // assigns, so an instance whose pictureRatio or frameRateAlt was changed by a setter
        // matches no Format.
        return this.bitrate == format.bitrate && this.width == format.width && this.height == format.height &&
                this.pixelRatio == format.pixelWidthHeightRatio &&
                this.pictureRatio == 1f &&
                this.frameRate == format.frameRate &&
                this.frameRateAlt == Format.NO_VALUE &&
                Util.areEqual(this.codecs, format.codecs) &&
                (Util.areEqual(this.mimeType, format.sampleMimeType) || "application/x-mpegURL".equals(format.containerMimeType));

    }

    /**
     * Parcelable factory required by Android; it delegates to the protected Parcel constructor.
     */
    public static final Creator<VideoTrackQuality> CREATOR = new Creator<VideoTrackQuality>() {
        @Override
        public VideoTrackQuality createFromParcel(Parcel in) {
            return new VideoTrackQuality(in);
        }

        @Override
        public VideoTrackQuality[] newArray(int size) {
            return new VideoTrackQuality[size];
        }
    };
}
