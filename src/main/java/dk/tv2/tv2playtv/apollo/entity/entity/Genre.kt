/*
 * Wraps a genre name and round-trips it through a Parcel as a single string.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class Genre(val name: String): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This is the only value in the parcel, so the Creator reads exactly one string.
        dest.writeString(name)
    }

    class Creator : Parcelable.Creator<Genre> {

        override fun createFromParcel(parcel: Parcel): Genre {
            // `!!` throws NullPointerException if the parcel holds a null here.
            val name = parcel.readString()!!

            return Genre(name)
        }

        override fun newArray(size: Int): Array<Genre?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Genre> = Creator()
    }
}
