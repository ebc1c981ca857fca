/*
 * Holds seven tracking strings as a Parcelable value. writeToParcel writes them in declaration
 * order and CREATOR reads them back in that same order, so the two sequences must change together.
 */
package dk.tv2.player.core.meta.tracking

import android.os.Parcel
import android.os.Parcelable

data class AdobeTracking(
val id: String,
val programTitle: String = "",
val title: String = "",
val seriesTitle: String = "",
val type: String = "",
val labels: String = "",
val category: String = ""
) : Parcelable {
companion object {
@JvmField
val CREATOR: Parcelable.Creator<AdobeTracking> = object : Parcelable.Creator<AdobeTracking> {
override fun createFromParcel(parcel: Parcel): AdobeTracking {
// Each !! relies on writeToParcel writing only non-null fields. A null string in the parcel would
// throw a NullPointerException here.
return AdobeTracking(
parcel.readString()!!,
parcel.readString()!!,
parcel.readString()!!,
parcel.readString()!!,
parcel.readString()!!,
parcel.readString()!!,
parcel.readString()!!
)
}

override fun newArray(size: Int): Array<AdobeTracking?> {
return arrayOfNulls(size)
}
}
/**
 * Only id is required, so empty has an empty id and every other field at its empty-string default.
 */
val empty = AdobeTracking("")
}

override fun describeContents(): Int {
return 0
}

override fun writeToParcel(dest: Parcel, flags: Int) {
dest.writeString(id)
dest.writeString(programTitle)
dest.writeString(title)
dest.writeString(seriesTitle)
dest.writeString(type)
dest.writeString(labels)
dest.writeString(category)
}
}
