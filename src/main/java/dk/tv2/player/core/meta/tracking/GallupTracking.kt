/*
 * Wraps one private tracking string, exposed read-only as contentId, in a Parcelable value that
 * writes and reads back that single string.
 */
package dk.tv2.player.core.meta.tracking

import android.os.Parcel
import android.os.Parcelable

data class GallupTracking(private val trackingString: String) : Parcelable {
/** The measured content's id, which the tracking string is. */
val contentId: String get() = trackingString
companion object {
@JvmField
val CREATOR: Parcelable.Creator<GallupTracking> = object : Parcelable.Creator<GallupTracking> {
// Reads back the one string that writeToParcel wrote. The !! throws if the parcel holds null in
// its place.
override fun createFromParcel(parcel: Parcel): GallupTracking {
return GallupTracking(
parcel.readString()!!
)
}

override fun newArray(size: Int): Array<GallupTracking?> {
return arrayOfNulls(size)
}
}
/**
 * Reports an empty contentId.
 */
val empty = GallupTracking("")
}

override fun describeContents(): Int {
return 0
}

override fun writeToParcel(dest: Parcel, flags: Int) {
dest.writeString(trackingString)
}
}
