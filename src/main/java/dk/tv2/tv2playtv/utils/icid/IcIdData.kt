/*
 * Holds one analytics record that places an item within a page structure, and carries it between
 * Android components through a Parcel. writeToParcel and ParcelCreator have to write and read the
 * eleven fields in the same order and with the same types. trailerFormat travels as its enum
 * constant name. The default values also define a shared EMPTY record, which isEmpty compares
 * against.
 */
package dk.tv2.tv2playtv.utils.icid

import android.os.Parcel
import android.os.Parcelable
import dk.tv2.tv2playtv.videopreview.VideoPreviewTrailerFormat

data class IcIdData(
    val path: String = "",
    var structureNumber: Int = -1,
    var structureType: String = "",
    var structureTitle: String = "",
    var entityNumber: Int = -1,
    var teaserType: String = "",
    var presentationTitle: String = "",
    var pageTitle: String = "",
    var trailerFormat: VideoPreviewTrailerFormat = VideoPreviewTrailerFormat.STATIC,
    val structureId: String = "undefined",
    val entityListId: String = "undefined"
) : Parcelable {

    /**
     * This uses data-class equality, so any record whose fields all match the defaults counts as
     * empty, not only the EMPTY instance itself.
     */
    val isEmpty get() = this == EMPTY

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeInt(structureNumber)
        dest.writeString(structureType)
        dest.writeString(structureTitle)
        dest.writeInt(entityNumber)
        dest.writeString(teaserType)
        dest.writeString(presentationTitle)
        dest.writeString(pageTitle)
        // The enum is stored by name, so renaming a VideoPreviewTrailerFormat constant breaks
        // reading parcels written before the rename.
        dest.writeString(trailerFormat.name)
        dest.writeString(structureId)
        dest.writeString(entityListId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IcIdData> = ParcelCreator()

        val empty get() = EMPTY

        private val EMPTY = IcIdData()
    }

    class ParcelCreator : Parcelable.Creator<IcIdData> {
        /**
         * The reads mirror the order in writeToParcel. A null string fails the !! check, and an
         * unknown format name makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel): IcIdData = IcIdData(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            VideoPreviewTrailerFormat.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<IcIdData?> = arrayOfNulls(size)
    }
}
