/*
 * Carries an ad request's extras Bundle across Parcel boundaries and compares two requests by
 * their extras. The class is final and its only constructor is private, so instances come from
 * CREATOR reading a Parcel that writeToParcel filled with a single Bundle.
 */
package com.branovex.android.adverts;

import bundleutils.BundleUtils;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class AdRequest implements Parcelable {
    public static final Creator<AdRequest> CREATOR = new Creator<AdRequest>() {
        public AdRequest createFromParcel(Parcel in) {
            return new AdRequest(in);
        }

        public AdRequest[] newArray(int size) {
            return new AdRequest[size];
        }
    };
    public final Bundle extras;

    private AdRequest(Parcel in) {
        // Reads back the one Bundle that writeToParcel wrote, handing over the Bundle class's
        // loader for unparceling its values.
        this.extras = in.readBundle(Bundle.class.getClassLoader());
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(this.extras);
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && AdRequest.class == o.getClass()) {
            AdRequest adRequest = (AdRequest)o;
            return BundleUtils.areEqual(this.extras, adRequest.extras);
        } else {
            return false;
        }
    }

    public int hashCode() {
        // BundleUtils.areEqual decides equality of the extras, so every instance shares one hash to stay consistent with equals.
        return 0;
    }
}
