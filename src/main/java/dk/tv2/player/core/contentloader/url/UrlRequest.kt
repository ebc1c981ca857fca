/*
 * Describes playback of a stream addressed directly by id, with optional DRM token and license
 * URL, and makes it Parcelable so it can cross Android component boundaries.
 */
package dk.tv2.player.core.contentloader.url

import android.os.Parcel
import android.os.Parcelable
import dk.tv2.player.core.PlayerInitiationType
import dk.tv2.player.core.Request

data class UrlRequest(
    override val id: String,
    override val startPosition: Long = 0,
    override val skipAds: Boolean = false,
    override val initiationType: PlayerInitiationType = PlayerInitiationType.MANUAL,
    val requestAudioFocus: Boolean = true,
    val drmToken: String = "",
    val licenseUrl: String = "",
    override val channelImageUrl: String = ""
) : Request {
    /**
     * copy keeps every other field, so only the start position differs in the returned request.
     */
    override fun updateStartPosition(newStartPosition: Long): Request = copy(startPosition = newStartPosition)

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * The write order here must match the read order in createFromParcel exactly; reordering
     * either side shifts every following field. Booleans go in as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeLong(startPosition)
        dest.writeInt(if (skipAds) 1 else 0)
        // The enum is written by name and restored with valueOf, which throws
        // IllegalArgumentException if the name is not a current constant.
        dest.writeString(initiationType.name)
        dest.writeInt(if (requestAudioFocus) 1 else 0)
        dest.writeString(drmToken)
        dest.writeString(licenseUrl)
        dest.writeString(channelImageUrl)
    }

    companion object CREATOR : Parcelable.Creator<UrlRequest> {
        /**
         * Each readString()!! throws NullPointerException if the parcel holds a null string there.
         */
        override fun createFromParcel(parcel: Parcel): UrlRequest =
                UrlRequest(
                        parcel.readString()!!,
                        parcel.readLong(),
                        parcel.readInt() != 0,
                        PlayerInitiationType.valueOf(parcel.readString()!!),
                        parcel.readInt() != 0,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                )

        override fun newArray(size: Int): Array<UrlRequest?> = arrayOfNulls(size)
    }
}
