/*
 * Pairs an action type with its message and writes both to a parcel, storing the enum by its
 * constant name.
 */
package dk.tv2.tv2playtv.data.error.entity

import android.os.Parcel
import android.os.Parcelable

data class ErrorAction(
    val type: ErrorActionType,
    val message: String,
): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ErrorAction> = object : Parcelable.Creator<ErrorAction> {
            // valueOf throws IllegalArgumentException when the stored name matches no
            // ErrorActionType constant, so renaming a constant breaks parcels that were saved
            // earlier.
            override fun createFromParcel(parcel: Parcel) = ErrorAction(
                ErrorActionType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<ErrorAction?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeString(message)
    }

}
