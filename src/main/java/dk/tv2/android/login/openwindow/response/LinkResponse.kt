/*
 * Holds a link's text and URL, both non-null, and writes them to a Parcel as two strings in field
 * order.
 */
package dk.tv2.android.login.openwindow.response

import android.os.Parcel
import android.os.Parcelable

data class LinkResponse(
    val text: String,
    val url: String
) : Parcelable {
    /**
     * The non-null assertions rely on the parcel coming from writeToParcel, which writes two
     * strings taken from non-null fields.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(text)
        writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkResponse> = object : Parcelable.Creator<LinkResponse> {
            override fun createFromParcel(source: Parcel): LinkResponse = LinkResponse(source)
            override fun newArray(size: Int): Array<LinkResponse?> = arrayOfNulls(size)
        }
    }
}
