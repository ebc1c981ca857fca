/*
 * Pairs a text with a background color string and parcels them as two strings, text first, read
 * back in that same order.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class EntityLabel(
    val text: String,
    val backgroundColor: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(backgroundColor)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EntityLabel> = ParcelCreator()

        val EMPTY = EntityLabel("", "")

        /**
         * Differs from EMPTY only in its text, and data class equality compares both fields, so ==
         * tells the two apart.
         */
        val IGNORED = EntityLabel("Ignore", "")
    }

    class ParcelCreator : Parcelable.Creator<EntityLabel> {

        override fun createFromParcel(parcel: Parcel) = EntityLabel(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<EntityLabel?> = arrayOfNulls(size)

    }

}
