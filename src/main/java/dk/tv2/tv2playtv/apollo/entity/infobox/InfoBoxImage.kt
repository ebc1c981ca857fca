/*
 * Carries an image url and its width and height through a Parcel. CREATOR reads url, width and
 * height in the order writeToParcel writes them. EMPTY has an empty url and zero size, which
 * InfoBox.isValid rejects.
 */
package dk.tv2.tv2playtv.apollo.entity.infobox

import android.os.Parcel
import android.os.Parcelable

data class InfoBoxImage(val url: String, val width: Int, val height: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeInt(width)
        dest.writeInt(height)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InfoBoxImage> {
            override fun createFromParcel(parcel: Parcel) =
                InfoBoxImage(parcel.readString()!!, parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<InfoBoxImage?>(size)
        }

        val EMPTY = InfoBoxImage("", 0, 0)
    }
}
