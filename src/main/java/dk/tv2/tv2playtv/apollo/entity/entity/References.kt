/*
 * Holds three string identifiers for one entity so they can be passed through an Android Parcel.
 * It also keeps one shared instance with every field empty, for use when the data is absent.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class References(
        val guid: String,
        val web: String,
        val whatsOn: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guid)
        dest.writeString(web)
        dest.writeString(whatsOn)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<References> = object : Parcelable.Creator<References> {
            override fun createFromParcel(parcel: Parcel): References {
                // Reads the strings in the order writeToParcel wrote them; readString returns a
                // nullable String, so !! throws if the parcel holds null.
                return References(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<References?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * empty() hands out this one shared blank instance instead of building a new one.
         */
        val EMPTY: References = References("", "", "")
        @JvmStatic
        fun empty(): References {
            return EMPTY
        }
    }
}
