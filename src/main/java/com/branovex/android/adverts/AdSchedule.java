/*
 * Describes where an ad is placed as a single int position, built through the nested Builder and
 * passed across processes as a Parcel holding just that int. Two schedules are equal exactly when
 * their positions match, and the position doubles as the hash, so a Builder given setPosition(3)
 * yields a value that equals any other position 3 and hashes to 3.
 */
package com.branovex.android.adverts;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdSchedule implements Parcelable {
    public static final Creator<AdSchedule> CREATOR = new Creator<AdSchedule>() {
        public AdSchedule createFromParcel(Parcel in) {
            return new AdSchedule(in);
        }

        public AdSchedule[] newArray(int size) {
            return new AdSchedule[size];
        }
    };
    public final int position;

    private AdSchedule(Builder builder) {
        this.position = builder.position;
    }

    protected AdSchedule(Parcel in) {
        this.position = in.readInt();
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && AdSchedule.class == o.getClass()) {
            AdSchedule that = (AdSchedule)o;
            return this.position == that.position;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.position;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
    }

    public static final class Builder {
        /**
         * Left unset, build() produces position 0.
         */
        private int position = 0;

        public AdSchedule build() {
            return new AdSchedule(this);
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }
    }
}
