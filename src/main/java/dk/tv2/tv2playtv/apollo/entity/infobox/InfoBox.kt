/*
 * Holds an info box made of an image, title, text, link and button, and moves it across Android
 * parcels. writeToParcel writes the fields in declaration order and hands each nested part to its
 * own writeToParcel. CREATOR reads them back in that same order, so both sides must change
 * together.
 */
package dk.tv2.tv2playtv.apollo.entity.infobox

import android.os.Parcel
import android.os.Parcelable

data class InfoBox(
    val id: String,
    val image: InfoBoxImage,
    val title: String,
    val text: String,
    val link: InfoBoxLink,
    val button: InfoBoxButton,
    val showFooter: Boolean
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        image.writeToParcel(dest, flags)
        dest.writeString(title)
        dest.writeString(text)
        link.writeToParcel(dest, flags)
        button.writeToParcel(dest, flags)
        // The flag is stored as 1 or 0 and is read back as true for any nonzero int.
        dest.writeInt(if (showFooter) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InfoBox> {
            override fun createFromParcel(parcel: Parcel) =
                InfoBox(
                    parcel.readString()!!,
                    InfoBoxImage.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    InfoBoxLink.CREATOR.createFromParcel(parcel),
                    InfoBoxButton.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0
                )

            override fun newArray(size: Int) = arrayOfNulls<InfoBox?>(size)
        }

        val EMPTY = InfoBox("", InfoBoxImage.EMPTY, "", "", InfoBoxLink.EMPTY, InfoBoxButton.EMPTY, false)

        /**
         * An info box counts as valid only when its id, image url and title are all non-empty, so
         * EMPTY fails this check.
         */
        fun InfoBox.isValid() = id.isNotEmpty()
                && image.url.isNotEmpty()
                && title.isNotEmpty()
    }
}
