/*
 * Top-level model of an info box, with every field optional. Strings go straight into the Parcel.
 * Each nested object is written by its own writeToParcel after a 1 or 0 flag. showFooter is
 * written as a flag followed by a 0 or 1 value, so null, false and true all survive the round
 * trip.
 */
package dk.tv2.android.login.openwindow.response

import android.os.Parcel
import android.os.Parcelable

data class InfoBoxResponse(
    val id: String?,
    val image: ImageResponse?,
    val title: String?,
    val text: String?,
    val link: LinkResponse?,
    val button: ButtonResponse?,
    val showFooter: Boolean?
) : Parcelable {
    /**
     * The field order is id, image, title, text, link, button, showFooter, and it must match
     * writeToParcel exactly. The nested reads rely on each CREATOR consuming exactly its own
     * writes.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        if (source.readInt() != 0) { ImageResponse.CREATOR.createFromParcel(source) } else { null },
        source.readString(),
        source.readString(),
        if (source.readInt() != 0) { LinkResponse.CREATOR.createFromParcel(source) } else { null },
        if (source.readInt() != 0) { ButtonResponse.CREATOR.createFromParcel(source) } else { null },
        if (source.readInt() != 0) { (source.readInt() != 0) } else { null }
    )

    override fun describeContents() = 0

    /**
     * Nested objects are written with flags 0, and their presence markers come from the ints
     * written here.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        image?.let {
            writeInt(1)
            image.writeToParcel(dest, 0)
        } ?: writeInt(0)
        writeString(title)
        writeString(text)
        link?.let {
            writeInt(1)
            link.writeToParcel(dest, 0)
        } ?: writeInt(0)
        button?.let {
            writeInt(1)
            button.writeToParcel(dest, 0)
        } ?: writeInt(0)
        // Examples: null is written as 0; true as 1, 1; false as 1, 0. The reader maps a second
        // int of 0 back to false.
        showFooter?.let {
            writeInt(1)
            writeInt(if (showFooter) {
                1
            } else {
                0
            })
        } ?: writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InfoBoxResponse> = object : Parcelable.Creator<InfoBoxResponse> {
            override fun createFromParcel(source: Parcel): InfoBoxResponse = InfoBoxResponse(source)
            override fun newArray(size: Int): Array<InfoBoxResponse?> = arrayOfNulls(size)
        }
    }
}
