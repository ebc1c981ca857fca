/*
 * Holds a title and path pair and flattens it into an Android Parcel and back, writing and reading
 * both strings in the same order; a shared blank instance stands in where no link exists.
 */
package dk.tv2.tv2playtv.apollo.entity.panel

import android.os.Parcel
import android.os.Parcelable

data class Link(
    val title: String,
    val path: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(path)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        val EMPTY = Link("", "")

        @JvmField
        val CREATOR = object : Parcelable.Creator<Link> {

            override fun createFromParcel(parcel: Parcel): Link {
                // Reads title then path, mirroring writeToParcel; a null string throws on the
                // non-null assertion.
                return Link(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Link?> {
                return arrayOfNulls(size)
            }
        }

        fun empty(): Link {
            return EMPTY
        }
    }
}
