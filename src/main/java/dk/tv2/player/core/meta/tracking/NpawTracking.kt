/*
 * Wraps the npawId string as a Parcelable value that writes and reads back that one string. The
 * empty instance holds an empty id.
 */
package dk.tv2.player.core.meta.tracking

import android.os.Parcel
import android.os.Parcelable

data class NpawTracking(val npawId: String) : Parcelable {
companion object {
@JvmField
val CREATOR: Parcelable.Creator<NpawTracking> = object : Parcelable.Creator<NpawTracking> {
override fun createFromParcel(parcel: Parcel): NpawTracking {
return NpawTracking(
parcel.readString()!!
)
}

override fun newArray(size: Int): Array<NpawTracking?> {
return arrayOfNulls(size)
}
}
val empty = NpawTracking("")
}

/**
 * Returns 0 because no file descriptors are written into the parcel.
 */
override fun describeContents(): Int {
return 0
}

override fun writeToParcel(dest: Parcel, flags: Int) {
dest.writeString(npawId)
}
}
