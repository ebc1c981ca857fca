/*
 * Wraps one tracking string as a Parcelable value. writeToParcel writes it, CREATOR reads it back,
 * and empty holds an empty string.
 */
package dk.tv2.player.core.meta.tracking

import android.os.Parcel
import android.os.Parcelable

data class NielsenTracking(val trackingObject: String) : Parcelable {
companion object {
@JvmField
val CREATOR: Parcelable.Creator<NielsenTracking> = object : Parcelable.Creator<NielsenTracking> {
// The !! throws a NullPointerException if the parcel holds null instead of the string.
override fun createFromParcel(parcel: Parcel): NielsenTracking {
return NielsenTracking(
parcel.readString()!!
)
}

override fun newArray(size: Int): Array<NielsenTracking?> {
return arrayOfNulls(size)
}
}
val empty = NielsenTracking("")
}

override fun describeContents(): Int {
return 0
}

override fun writeToParcel(dest: Parcel, flags: Int) {
dest.writeString(trackingObject)
}
}
