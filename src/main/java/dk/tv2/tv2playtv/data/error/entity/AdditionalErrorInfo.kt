/*
 * Holds an optional header and details text for an error and flattens them into a parcel by hand,
 * so they can be written inside the parcel of the error that owns them.
 */
package dk.tv2.tv2playtv.data.error.entity

import android.os.Parcel
import android.os.Parcelable

data class AdditionalErrorInfo(val header: String = "", val details: String = "") : Parcelable {

    companion object {
        val Empty = AdditionalErrorInfo("", "")

        @JvmField
        val CREATOR: Parcelable.Creator<AdditionalErrorInfo> = object : Parcelable.Creator<AdditionalErrorInfo> {
            // Reads the two strings in the order writeToParcel writes them. The non-null
            // assertions hold because both properties are non-nullable, so writeToParcel never
            // writes null.
            override fun createFromParcel(parcel: Parcel) = AdditionalErrorInfo(
                parcel.readString()!!,
                parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<AdditionalErrorInfo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(header)
        dest.writeString(details)
    }

    /**
     * Uses data-class equality, so a separately built instance with the same header and details as
     * Empty also counts as empty.
     */
    fun isEmpty(): Boolean = this == Empty
}
