/*
 * Describes one subtitle track, with its id, label, language, MIME types, codecs, size, selection
 * flags, initialisation data and optional DRM data, as a value that can be sent through a Parcel.
 * Instances come from createFormat or from a parcel. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so the two must change together. equals compares
 * every field except accessibilityChannel, comparing the byte arrays in initializationData by
 * content, and a cached hash lets it reject some mismatches early.
 */
package com.branovex.sdk.base.subtitles.utilities;

import com.google.android.exoplayer2.util.Util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SubtitleFormat implements Parcelable {
  public final String id;
  public final String label;
  public final int selectionFlags;
  public final String language;
  public final int height;
  public final int width;
  public final String codecs;
  public final String mimeType;
  public final String sampleMimeType;
  public final String containerMimeType;
  /**
   * Holds byte[] elements; hasSameInitializationData and writeToParcel cast each element to
   * byte[].
   */
  public final List initializationData;
  public final DrmInitData drmInitData;
  public final int accessibilityChannel;
  /**
   * 0 means not computed yet; hashCode fills it and equals reads it.
   */
  private int cachedHashCode;

  SubtitleFormat(Parcel in) {
    this.id = in.readString();
    this.label = in.readString();
    this.width = in.readInt();
    this.height = in.readInt();
    this.selectionFlags = in.readInt();
    this.codecs = in.readString();
    this.mimeType = in.readString();
    this.language = in.readString();
    int initializationDataSize = in.readInt();
    // The list is built here, so a format read from a parcel never has a null initializationData.
    this.initializationData = new ArrayList<>(initializationDataSize);
    for (int i = 0; i < initializationDataSize; i++) {
      this.initializationData.add(in.createByteArray());
    }
    // Uses DrmInitData's class loader so the nested parcelable class can be resolved; a null
    // written by writeToParcel is read back as null.
    this.drmInitData = in.readParcelable(DrmInitData.class.getClassLoader());
    this.sampleMimeType = in.readString();
    this.containerMimeType = in.readString();
    this.accessibilityChannel = in.readInt();
  }

  SubtitleFormat(String id, String label, int width, int height, int selectionFlags,
                 String codecs, String mimeType, String language, List initializationData,
                 DrmInitData drmInitData, String sampleMimeType,
                 String containerMimeType, int accessibilityChannel) {
    this.id = id;
    this.label = label;

    this.width = width;
    this.height = height;
    this.selectionFlags = selectionFlags;
    this.codecs = codecs;
    this.mimeType = mimeType;
    this.language = language;

    // Null becomes an empty list, so the size() calls in hasSameInitializationData and
    // writeToParcel never meet a null list.
    this.initializationData = initializationData == null ? Collections.emptyList() : initializationData;
    this.drmInitData = drmInitData;
    this.sampleMimeType = sampleMimeType;
    this.containerMimeType = containerMimeType;

    this.accessibilityChannel = accessibilityChannel;
  }

  static public SubtitleFormat createFormat(String id, String label, int width, int height, int selectionFlags,
                                      String codecs, String mimeType, String language, List initializationData,
                                      DrmInitData drmInitData, String sampleMimeType, String containerMimeType,
                                      int accessibilityChannel) {
    // Public entry point to the package-private constructor; every argument is passed through
    // unchanged.
    return new SubtitleFormat(id, label, width, height, selectionFlags, codecs, mimeType, language, initializationData, drmInitData, sampleMimeType, containerMimeType, accessibilityChannel);
  }

  public boolean hasSameInitializationData(SubtitleFormat other) {
    // Lists of different sizes differ at once; otherwise elements are compared by position, with
    // byte content compared through Arrays.equals.
    if (this.initializationData.size() != other.initializationData.size()) {
      return false;
    } else {
      for(int i = 0; i < this.initializationData.size(); ++i) {
        if (!Arrays.equals((byte[])this.initializationData.get(i), (byte[])other.initializationData.get(i))) {
          return false;
        }
      }
      return true;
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
    } else if (obj != null && this.getClass() == obj.getClass()) {
      SubtitleFormat other = (SubtitleFormat) obj;
      // Two cached hashes that are both set and differ prove the objects are unequal and skip the
      // field comparison; if either hash is still 0 the full comparison runs.
      if (this.cachedHashCode != 0 && other.cachedHashCode != 0 && this.cachedHashCode != other.cachedHashCode) {
        return false;
      } else {
        return (this.width == other.width) &&
            (this.height == other.height) &&
            (this.selectionFlags == other.selectionFlags) &&
            (Util.areEqual(this.id, other.id)) &&
            (Util.areEqual(this.label, other.label)) &&
            (Util.areEqual(this.codecs, other.codecs)) &&
            (Util.areEqual(this.mimeType, other.mimeType)) &&
            (Util.areEqual(this.language, other.language)) &&
            (Util.areEqual(this.sampleMimeType, other.sampleMimeType)) &&
            (Util.areEqual(this.containerMimeType, other.containerMimeType)) &&
            (Util.areEqual(this.drmInitData, other.drmInitData)) &&
            this.hasSameInitializationData(other);
      }
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    if (this.cachedHashCode == 0) {
      // Only the scalar and string fields feed the hash, leaving out initialisation data, DRM data
      // and accessibility channel; equal objects still match on every hashed field, so their
      // hashes agree.
      int result = 17;
      result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
      result = 31 * result + (this.label == null ? 0 : this.label.hashCode());
      result = 31 * result + this.width;
      result = 31 * result + this.height;
      result = 31 * result + this.selectionFlags;

      result = 31 * result + (this.codecs == null ? 0 : this.codecs.hashCode());
      result = 31 * result + (this.mimeType == null ? 0 : this.mimeType.hashCode());
      result = 31 * result + (this.language == null ? 0 : this.language.hashCode());
      result = 31 * result + (this.sampleMimeType == null ? 0 : this.sampleMimeType.hashCode());
      result = 31 * result + (this.containerMimeType == null ? 0 : this.containerMimeType.hashCode());

      // A computed result of 0 looks the same as "not cached" and is recomputed on each call.
      this.cachedHashCode = result;
    }
    return this.cachedHashCode;
  }

  @Override
  public String toString() {
    // Leaves out width, height, accessibility channel, initialisation data and DRM data.
    return "SubtitleFormat("
        + id + ", "
        + label + ", "
        + mimeType + ", "
        + language  + ", "
        + codecs  + ", "
        + selectionFlags  + ", "
        + sampleMimeType  + ", "
        + containerMimeType + ")";
  }

  public static final Creator<SubtitleFormat> CREATOR = new Creator<SubtitleFormat>() {
    public SubtitleFormat createFromParcel(Parcel in) {
      return new SubtitleFormat(in);
    }

    public SubtitleFormat[] newArray(int size) {
      return new SubtitleFormat[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.label);
    // Width is written before height to match the parcel constructor, even though the fields are
    // declared with height first.
    dest.writeInt(this.width);
    dest.writeInt(this.height);
    dest.writeInt(this.selectionFlags);
    dest.writeString(this.codecs);
    dest.writeString(this.mimeType);
    dest.writeString(this.language);
    // The count tells the reader how many byte arrays follow before the DRM data.
    dest.writeInt(this.initializationData.size());

    for (int i = 0; i < this.initializationData.size(); ++i) {
      dest.writeByteArray((byte[]) this.initializationData.get(i));
    }

    dest.writeParcelable(this.drmInitData, 0);
    dest.writeString(this.sampleMimeType);
    dest.writeString(this.containerMimeType);
    dest.writeInt(this.accessibilityChannel);
  }
}
