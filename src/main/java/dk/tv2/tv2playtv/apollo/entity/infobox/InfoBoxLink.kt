/*
 * Carries link text and url through a Parcel as two strings, which CREATOR reads back in write
 * order. EMPTY holds two empty strings and is the link part of InfoBox.EMPTY.
 */
package dk.tv2.tv2playtv.apollo.entity.infobox

import android.os.Parcel
import android.os.Parcelable

data class InfoBoxLink(val text: String, val url: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InfoBoxLink> {
            override fun createFromParcel(parcel: Parcel) =
                InfoBoxLink(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<InfoBoxLink?>(size)
        }

        val EMPTY = InfoBoxLink("", "")
    }
}
