/*
 * Holds an immutable set of limits on video width, height, bitrate, duration and frame rate plus
 * an enabled flag, created through the nested Builder or rebuilt from a Parcel. The Builder starts
 * with every range wide open, and its copy constructor lets a changed copy be made from an
 * existing configuration. writeToParcel and the Parcel constructor must use the same field order,
 * and equals and hashCode both cover all eleven fields.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

public final class VideoFilterConfiguration implements Parcelable {

  /**
   * Creator for parcelable.
   */
  public static final Creator<VideoFilterConfiguration> CREATOR = new Creator<VideoFilterConfiguration>() {
    @Override public VideoFilterConfiguration createFromParcel(Parcel source) {
      return new VideoFilterConfiguration(source);
    }

    @Override public VideoFilterConfiguration[] newArray(int size) {
      return new VideoFilterConfiguration[size];
    }
  };

  public final int maxWidth;
  public final int minWidth;
  public final int maxHeight;
  public final int minHeight;
  public final long maxBitrate;
  public final long minBitrate;
  public final long maxDuration;
  public final long minDuration;
  public final float maxFrameRate;
  public final float minFrameRate;
  public final boolean enabled;

  /**
   * Copies the builder's primitive values, so later builder changes do not affect the built
   * configuration.
   */
  private VideoFilterConfiguration(Builder builder) {
    this.maxWidth = builder.maxWidth;
    this.minWidth = builder.minWidth;
    this.maxHeight = builder.maxHeight;
    this.minHeight = builder.minHeight;
    this.maxBitrate = builder.maxBitrate;
    this.minBitrate = builder.minBitrate;
    this.maxDuration = builder.maxDuration;
    this.minDuration = builder.minDuration;
    this.enabled = builder.enabled;
    this.maxFrameRate = builder.maxFrameRate;
    this.minFrameRate = builder.minFrameRate;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; enabled arrives as an int, with
   * any non-zero value meaning true.
   */
  protected VideoFilterConfiguration(Parcel in) {
    this.maxWidth = in.readInt();
    this.minWidth = in.readInt();
    this.maxHeight = in.readInt();
    this.minHeight = in.readInt();
    this.maxBitrate = in.readLong();
    this.minBitrate = in.readLong();
    this.maxDuration = in.readLong();
    this.minDuration = in.readLong();
    this.enabled = in.readInt() != 0;
    this.maxFrameRate = in.readFloat();
    this.minFrameRate = in.readFloat();
  }

  /**
   * A builder for creating a filter configuration.
   */
  public static final class Builder {
    /**
     * Defaults make each limit non-restrictive: minimums are zero, maximums the largest value of
     * the field's type, and the filter starts enabled.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int minWidth = 0;
    private int maxHeight = Integer.MAX_VALUE;
    private int minHeight = 0;
    private long maxBitrate = Long.MAX_VALUE;
    private long minBitrate = 0L;
    private long maxDuration = Long.MAX_VALUE;
    private long minDuration = 0L;
    private boolean enabled = true;
    private float maxFrameRate = Float.MAX_VALUE;
    private float minFrameRate = 0f;

    public Builder() {

    }

    /**
     * Starts from an existing configuration's values so only the limits that differ need setting.
     */
    public Builder(VideoFilterConfiguration configuration) {
      maxWidth = configuration.maxWidth;
      minWidth = configuration.minWidth;
      maxHeight = configuration.maxHeight;
      minHeight = configuration.minHeight;
      maxBitrate = configuration.maxBitrate;
      minBitrate = configuration.minBitrate;
      maxDuration = configuration.maxDuration;
      minDuration = configuration.minDuration;
      enabled = configuration.enabled;
      maxFrameRate = configuration.maxFrameRate;
      minFrameRate = configuration.minFrameRate;
    }

    public Builder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    /**
     * Creates the configuration.
     *
     * @return The configuration.
     */
    public VideoFilterConfiguration build() {
      return new VideoFilterConfiguration(this);
    }

    public Builder setMaxHeight(int maxHeight) {
      this.maxHeight = maxHeight;
      setEnabled(false);
      return this;
    }

    public Builder setMaxWidth(int maxWidth) {
      this.maxWidth = maxWidth;
      setEnabled(false);
      return this;
    }
  }

  @Override public int describeContents() {
    // Returns 0 because the parcel carries only primitive values and no file descriptors.
    return 0;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    VideoFilterConfiguration that = (VideoFilterConfiguration) obj;

    if (maxWidth != that.maxWidth) {
      return false;
    }
    if (minWidth != that.minWidth) {
      return false;
    }
    if (maxHeight != that.maxHeight) {
      return false;
    }
    if (minHeight != that.minHeight) {
      return false;
    }
    if (maxBitrate != that.maxBitrate) {
      return false;
    }
    if (minBitrate != that.minBitrate) {
      return false;
    }
    if (maxDuration != that.maxDuration) {
      return false;
    }
    if (minDuration != that.minDuration) {
      return false;
    }
    if (enabled != that.enabled) {
      return false;
    }
    if (maxFrameRate != that.maxFrameRate) {
      return false;
    }

    return minFrameRate == that.minFrameRate;
  }

  @Override public int hashCode() {
    int result = maxWidth;
    result = 31 * result + minWidth;
    result = 31 * result + maxHeight;
    result = 31 * result + minHeight;
    // Longs fold to int by XOR of their high and low halves; for the default Long.MAX_VALUE the
    // low word is 0xFFFFFFFF ^ 0x7FFFFFFF, which casts to Integer.MIN_VALUE.
    result = 31 * result + (int) (maxBitrate ^ (maxBitrate >>> 32));
    result = 31 * result + (int) (minBitrate ^ (minBitrate >>> 32));
    result = 31 * result + (int) (maxDuration ^ (maxDuration >>> 32));
    result = 31 * result + (int) (minDuration ^ (minDuration >>> 32));
    result = 31 * result + (enabled ? 1 : 0);
    // Testing == 0f first makes 0.0 and -0.0 both hash to 0, matching equals, which treats them as
    // equal through ==; floatToIntBits alone would give -0.0 a different value.
    result = 31 * result + (maxFrameRate == 0f ? 0 : Float.floatToIntBits(maxFrameRate));
    result = 31 * result + (minFrameRate == 0f ? 0 : Float.floatToIntBits(minFrameRate));
    return result;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.maxWidth);
    dest.writeInt(this.minWidth);
    dest.writeInt(this.maxHeight);
    dest.writeInt(this.minHeight);
    dest.writeLong(this.maxBitrate);
    dest.writeLong(this.minBitrate);
    dest.writeLong(this.maxDuration);
    dest.writeLong(this.minDuration);
    // Written as 1 or 0 because the Parcel constructor reads it back with readInt; the order of
    // these writes must stay in step with that constructor.
    dest.writeInt(this.enabled ? 1 : 0);
    dest.writeFloat(this.maxFrameRate);
    dest.writeFloat(this.minFrameRate);
  }
}
