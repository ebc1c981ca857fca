/*
 * Holds a button's text and URL and writes both to a Parcel as two strings in field order. Either
 * may be null, because writeString and readString both carry null values.
 */
package dk.tv2.android.login.openwindow.response

import android.os.Parcel
import android.os.Parcelable

class ButtonResponse(
    val text: String?,
    val url: String?
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes, text then url.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(text)
        writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ButtonResponse> = object : Parcelable.Creator<ButtonResponse> {
            override fun createFromParcel(source: Parcel): ButtonResponse = ButtonResponse(source)
            override fun newArray(size: Int): Array<ButtonResponse?> = arrayOfNulls(size)
        }
    }
}
