/*
 * Describes one artwork image by URL, type, ratio and width, and makes it Parcelable so it can
 * travel in Android Parcels. writeToParcel and ArtCreator must keep the same field order, and the
 * ratio travels as its enum name.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class Art(
    val url: String,
    val type: String,
    val ratio: ArtRatioType,
    val width: Int,
) : Parcelable {
    class ArtCreator : Parcelable.Creator<Art> {
        override fun createFromParcel(parcel: Parcel): Art {
            return Art(
                parcel.readString()!!,
                parcel.readString()!!,
                ArtRatioType.valueOf(parcel.readString()!!),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Art?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(type)
        dest.writeString(ratio.name)
        dest.writeInt(width)
    }

    companion object {
        @JvmField
        val CREATOR = ArtCreator()
        val EMPTY = Art(
            "",
            "",
            ArtRatioType.UNSPECIFIED,
            0
        )
    }
}
