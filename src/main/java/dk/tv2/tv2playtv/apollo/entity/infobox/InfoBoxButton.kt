/*
 * Carries a button's text, color and url through a Parcel as three strings. CREATOR reads them in
 * the order writeToParcel writes them, and its null assertion fails if any string comes back null.
 */
package dk.tv2.tv2playtv.apollo.entity.infobox

import android.os.Parcel
import android.os.Parcelable

data class InfoBoxButton(val text: String, val color: String, val url: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(color)
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InfoBoxButton> {
            override fun createFromParcel(parcel: Parcel) =
                InfoBoxButton(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<InfoBoxButton?>(size)
        }

        val EMPTY = InfoBoxButton("", "", "")
    }
}
