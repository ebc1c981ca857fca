/*
 * Holds an optional width and height. Each one goes into the Parcel as a 1 or 0 presence flag,
 * followed by its value only when the flag is 1.
 */
package dk.tv2.android.login.openwindow.response

import android.os.Parcel
import android.os.Parcelable

data class DimensionsResponse(
    val width: Int?,
    val height: Int?
) : Parcelable {
    /**
     * Kotlin evaluates the arguments left to right, so the reads follow the writes. For example,
     * width 300 and height null are written as 1, 300, 0; reading gives flag 1 then 300, then flag
     * 0 then null.
     */
    constructor(source: Parcel) : this(
        if (source.readInt() != 0) { source.readInt() } else { null },
        if (source.readInt() != 0) { source.readInt() } else { null }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        width?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        height?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DimensionsResponse> = object : Parcelable.Creator<DimensionsResponse> {
            override fun createFromParcel(source: Parcel): DimensionsResponse = DimensionsResponse(source)
            override fun newArray(size: Int): Array<DimensionsResponse?> = arrayOfNulls(size)
        }
    }
}
