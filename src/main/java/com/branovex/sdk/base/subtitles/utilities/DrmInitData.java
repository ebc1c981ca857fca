/*
 * Holds the DRM initialisation entries for one scheme type as a parcelable value. Entries passed
 * to the public constructor are copied and sorted with compare, so two objects built from the same
 * entries in any order compare equal through a positional array check. The nested SchemeData
 * carries one entry's UUID, MIME type, licence URL, payload bytes and extra UUIDs. Both classes
 * write and read themselves field by field in a fixed parcel order, and both cache their hash
 * after the first computation.
 */
package com.branovex.sdk.base.subtitles.utilities;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;

public final class DrmInitData implements Comparator<DrmInitData.SchemeData>, Parcelable {
  public final String schemaType;
  public final int schemeDataCount;
  private final SchemeData[] schemeDatas;
  /**
   * Filled lazily by hashCode; 0 means not computed yet, so a hash that really is 0 is recomputed
   * on every call.
   */
  private int cachedHash;

  public DrmInitData(String schemaType, SchemeData... schemeDatas) {
    this(schemaType, true, schemeDatas);
  }

  private DrmInitData(String schemaType, boolean cloneSchemeDatas, SchemeData... schemeDatas) {
    this.schemaType = schemaType;
    // The copy keeps the caller's array out of the in-place sort below and unaffected by later
    // changes the caller makes to it.
    if (cloneSchemeDatas) {
      schemeDatas = schemeDatas.clone();
    }
    this.schemeDatas = schemeDatas;
    this.schemeDataCount = schemeDatas.length;
    // Sorting makes the stored order independent of argument order, which hasSameSchemeData relies
    // on because it compares by position.
    Arrays.sort(this.schemeDatas, this);
  }

  DrmInitData(Parcel in) {
    this.schemaType = in.readString();
    // Entries keep the order in which they were written; writeToParcel writes the array as stored,
    // so a sorted array comes back sorted.
    this.schemeDatas = Util.castNonNull(in.createTypedArray(SchemeData.CREATOR));
    this.schemeDataCount = this.schemeDatas.length;
  }

  @Override
  public int compare(DrmInitData.SchemeData first, DrmInitData.SchemeData second) {
    // When the first entry has the common PSSH UUID, the result is 0 if the second has it too and
    // 1 otherwise; in every other case the two UUIDs are compared directly.
    return (C.COMMON_PSSH_UUID.equals(first.uuid)) ?
        (C.COMMON_PSSH_UUID.equals(second.uuid) ? 0 : 1) : first.uuid.compareTo(second.uuid);
  }

  public boolean hasSameSchemeData(DrmInitData other) {
    // Compares entries position by position using SchemeData.equals.
    return Arrays.equals(this.schemeDatas, other.schemeDatas);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj == null || DrmInitData.class != obj.getClass()) {
      return false;
    } else {
      DrmInitData other = (DrmInitData) obj;
      return (Util.areEqual(this.schemaType, other.schemaType)) &&
             this.hasSameSchemeData(other);
    }
  }

  @Override
  public int hashCode() {
    if (this.cachedHash == 0) {
      String type = this.schemaType;
      int result = type == null ? 0 : type.hashCode();
      result  = 31 * result + Arrays.hashCode(this.schemeDatas);
      this.cachedHash = result;
    }
    return this.cachedHash;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.schemaType);
    // Each entry is written with its own writeToParcel, matching createTypedArray with
    // SchemeData.CREATOR in the parcel constructor.
    dest.writeTypedArray(this.schemeDatas, 0);
  }

  public static final Parcelable.Creator<DrmInitData> CREATOR =
      new Parcelable.Creator<DrmInitData>() {

        @Override
        public DrmInitData createFromParcel(Parcel in) {
          return new DrmInitData(in);
        }

        @Override
        public DrmInitData[] newArray(int size) {
          return new DrmInitData[size];
        }
    };

  public static final class SchemeData implements Parcelable {
    private final UUID uuid;
    private int cachedHash;
    public final String licenseUrl;
    public final String mimeType;
    public final UUID[] uuids;
    public final byte[] data;

    public SchemeData(UUID uuid, String mimeType, String licenseUrl, byte[] data, UUID[] uuids) {
      // uuid and licenseUrl must be non-null; checkNotNull rejects null, and hashCode dereferences
      // both without a null check.
      this.uuid = Assertions.checkNotNull(uuid);
      this.mimeType = mimeType;
      this.licenseUrl = Assertions.checkNotNull(licenseUrl);
      this.data = data;
      this.uuids = uuids;
    }

    SchemeData(Parcel in) {
      // Read order must match writeToParcel: the UUID as two longs, the MIME type, the licence
      // URL, the UUID list, then the payload.
      this.uuid = new UUID(in.readLong(), in.readLong());
      this.mimeType = in.readString();
      this.licenseUrl = Util.castNonNull(in.readString());
      this.uuids = readUuids(in);
      this.data = in.createByteArray();
    }

    private UUID[] readUuids(Parcel in) {
      UUID[] uuids = null;
      int uuidCount = in.readInt();
      // A count of zero yields null, so an empty uuids array comes back from a parcel as null.
      if (uuidCount > 0) {
        uuids = new UUID[uuidCount];
        for (int i = 0; i < uuidCount; i++) {
          uuids[i] = new UUID(in.readLong(), in.readLong());
        }
      }
      return uuids;
    }

    private void writeUuids(Parcel dest) {
      // A null uuids array is written as a count of 0 with no UUIDs after it.
      int length = this.uuids != null ? this.uuids.length : 0;
      dest.writeInt(length);
      for (int i = 0; i < length; i++) {
        dest.writeLong(this.uuids[i].getMostSignificantBits());
        dest.writeLong(this.uuids[i].getLeastSignificantBits());
      }
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public boolean equals(Object obj) {
      // The instanceof test also rejects null before the identity check.
      if (!(obj instanceof DrmInitData.SchemeData)) {
        return false;
      } else if (obj == this) {
        return true;
      } else {
        DrmInitData.SchemeData other = (DrmInitData.SchemeData) obj;
        return (Util.areEqual(this.mimeType, other.mimeType)) &&
            (Util.areEqual(this.licenseUrl, other.licenseUrl)) &&
            (Util.areEqual(this.uuid, other.uuid)) &&
            Arrays.equals(this.data, other.data) &&
            Arrays.equals(this.uuids, other.uuids);
      }
    }

    @Override
    public int hashCode() {
      if (this.cachedHash == 0) {
        int result = this.uuid.hashCode();
        String mime = this.mimeType;
        result = 31 * result + (mime == null ? 0 : mime.hashCode());
        result = 31 * result + this.licenseUrl.hashCode();
        // Arrays.hashCode hashes by content, matching the content comparison of data and uuids in
        // equals.
        result = 31 * result + Arrays.hashCode(this.data);
        result = 31 * result + Arrays.hashCode(this.uuids);
        this.cachedHash = result;
      }
      return this.cachedHash;
    }

    public static final Parcelable.Creator<DrmInitData.SchemeData> CREATOR = new Parcelable.Creator<DrmInitData.SchemeData>() {
      @Override
      public DrmInitData.SchemeData createFromParcel(Parcel in) {
        return new DrmInitData.SchemeData(in);
      }

      @Override
      public DrmInitData.SchemeData[] newArray(int size) {
        return new DrmInitData.SchemeData[size];
      }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeLong(this.uuid.getMostSignificantBits());
      dest.writeLong(this.uuid.getLeastSignificantBits());
      dest.writeString(this.mimeType);
      dest.writeString(this.licenseUrl);
      this.writeUuids(dest);
      dest.writeByteArray(this.data);
    }
  }
}
