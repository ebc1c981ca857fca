/*
 * Wraps one tracking string as a Parcelable value that is written and read back as a single
 * string. The empty instance holds an empty string.
 */
package dk.tv2.player.core.meta.tracking

import android.os.Parcel
import android.os.Parcelable

data class ConvivaTracking(val trackingString: String) : Parcelable {
companion object {
@JvmField
val CREATOR: Parcelable.Creator<ConvivaTracking> = object : Parcelable.Creator<ConvivaTracking> {
// The !! holds because writeToParcel writes only the non-null trackingString.
override fun createFromParcel(parcel: Parcel): ConvivaTracking {
return ConvivaTracking(
parcel.readString()!!
)
}

override fun newArray(size: Int): Array<ConvivaTracking?> {
return arrayOfNulls(size)
}
}
val empty = ConvivaTracking("")
}

override fun describeContents(): Int {
return 0
}

override fun writeToParcel(dest: Parcel, flags: Int) {
dest.writeString(trackingString)
}
}
