/*
 * Holds an image URL and optional dimensions. The dimensions are written in their own
 * DimensionsResponse format behind a 1 or 0 flag, and the URL follows as a string. Because
 * dimensions is private, only equality and parceling use it.
 */
package dk.tv2.android.login.openwindow.response

import android.os.Parcel
import android.os.Parcelable

data class ImageResponse(
    private val dimensions: DimensionsResponse?,
    val url: String?
) : Parcelable {
    /**
     * The nested read must consume exactly what DimensionsResponse wrote; otherwise url would be
     * read from the wrong position in the parcel.
     */
    constructor(source: Parcel) : this(
        if (source.readInt() != 0) { DimensionsResponse.CREATOR.createFromParcel(source) } else { null },
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        dimensions?.let {
            writeInt(1)
            dimensions.writeToParcel(dest, 0)
        } ?: writeInt(0)
        writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageResponse> = object : Parcelable.Creator<ImageResponse> {
            override fun createFromParcel(source: Parcel): ImageResponse = ImageResponse(source)
            override fun newArray(size: Int): Array<ImageResponse?> = arrayOfNulls(size)
        }
    }
}
