/*
 * Holds a DAI stream request with its DRM token and URL, and carries it across Android Parcel
 * boundaries. The writeToParcel method and ParcelCreator.createFromParcel must keep the same field
 * order and encodings, because a Parcel has no field names.
 */
package dk.tv2.player.core.contentloader.dai

import android.os.Parcel
import android.os.Parcelable
import dk.tv2.player.core.PlayerInitiationType
import dk.tv2.player.core.Request

/**
 * Request for a Dynamic Ad Insertion (DAI) stream. Contains in addition to
 * [Request] drmToken and drmUrl.
 *
 * @see DaiContentLoader
 * @see Request
 */
data class DaiRequest(override val id: String,
                      override val startPosition: Long,
                      override val skipAds: Boolean,
                      override val initiationType: PlayerInitiationType,
                      val drmToken: String,
                      val drmUrl: String) : Request {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeLong(startPosition)
        // The Boolean is written as an int, 1 or 0, and reading treats any nonzero value as true.
        writeInt(if (skipAds) 1 else 0)
        // The enum goes by its name, so valueOf throws on read if the name matches no
        // PlayerInitiationType constant.
        writeString(initiationType.name)
        writeString(drmToken)
        writeString(drmUrl)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<DaiRequest> {

        /**
         * Reads follow writeToParcel's order exactly, and one misordered read would shift every
         * later field.
         */
        override fun createFromParcel(parcel: Parcel) = DaiRequest(
                id = parcel.readString(),
                startPosition = parcel.readLong(),
                skipAds = parcel.readInt() != 0,
                initiationType = PlayerInitiationType.valueOf(parcel.readString()),
                drmToken = parcel.readString(),
                drmUrl = parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<DaiRequest>(size)
    }
}
