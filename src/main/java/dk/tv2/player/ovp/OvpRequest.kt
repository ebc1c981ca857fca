/*
 * Holds the same fields and Parcel layout as OvpDownloadRequest. It is the request type that
 * OvpVideoContentLoader accepts, and SeriesIdentifier inspects its id.
 */
package dk.tv2.player.ovp

import util.StringUtils
import android.os.Parcel
import android.os.Parcelable
import dk.tv2.player.core.PlayerInitiationType
import dk.tv2.player.core.Request

data class OvpRequest(
    val _id: String,
    override val startPosition: Long = 0L,
    override var skipAds: Boolean = false,
    override val initiationType: PlayerInitiationType = PlayerInitiationType.MANUAL,
    override val channelImageUrl: String = "",
    val requestAudioFocus: Boolean = true
) : Parcelable, Request {
    /**
     * SeriesIdentifier searches this prefixed id, not _id, for the word series.
     */
    override val id: String
        get() = if (StringUtils.isValid(_id)) PROGRAM_ID + _id else _id

    fun updateInitiationType(initiationType: PlayerInitiationType): Request {
        return this.copy(initiationType = initiationType)
    }

    /**
     * The copy keeps every other field, including skipAds as it stands when the copy is made.
     */
    override fun updateStartPosition(newStartPosition: Long): Request {
        return this.copy(startPosition = newStartPosition)
    }

    //////////////
    // Parcel   //
    //////////////

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(_id)
        dest.writeLong(startPosition)
        dest.writeInt(if (skipAds) 1 else 0)
        dest.writeString(initiationType.name)
        dest.writeString(channelImageUrl)
        dest.writeInt(if (requestAudioFocus) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        private const val PROGRAM_ID = "r7-program-"

        @JvmField
        val CREATOR = object : Parcelable.Creator<OvpRequest> {
            override fun createFromParcel(source: Parcel): OvpRequest {
                // The arguments follow the exact write order in writeToParcel; changing the order
                // on either side would mix up the long, int and string reads.
                return OvpRequest(
                    source.readString()!!,
                    source.readLong(),
                    source.readInt() != 0,
                    PlayerInitiationType.valueOf(source.readString()!!),
                    source.readString()!!,
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<OvpRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
