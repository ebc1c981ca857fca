/*
 * Holds a fixed set of settings and moves them across processes as a Parcel: a server URL, a
 * token, version, timeout and retry counts, a raw payload and an extras Bundle. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so adding or reordering
 * a field means changing both together.
 */
package com.branovex.android.cas;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class CasConfiguration implements Parcelable {
    public static final Creator<CasConfiguration> CREATOR = new Creator<CasConfiguration>() {
        public CasConfiguration createFromParcel(Parcel in) {
            return new CasConfiguration(in);
        }

        public CasConfiguration[] newArray(int size) {
            return new CasConfiguration[size];
        }
    };
    public final Bundle extras;
    public final byte[] payload;
    public final int retries;
    public final String serverUrl;
    public final int timeout;
    public final String token;
    public final int version;

    protected CasConfiguration(Parcel in) {
        this.serverUrl = in.readString();
        this.token = in.readString();
        this.version = in.readInt();
        this.timeout = in.readInt();
        this.retries = in.readInt();
        // createByteArray pairs with writeByteArray, so a null payload written out comes back as
        // null.
        this.payload = in.createByteArray();
        this.extras = (Bundle)in.readParcelable(Bundle.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serverUrl);
        dest.writeString(this.token);
        dest.writeInt(this.version);
        dest.writeInt(this.timeout);
        dest.writeInt(this.retries);
        dest.writeByteArray(this.payload);
        dest.writeParcelable(this.extras, flags);
    }
}
