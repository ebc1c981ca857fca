/*
 * A playback request that can be passed through a Parcel. Its public id adds a fixed program
 * prefix to the raw _id, and its update methods return changed copies instead of mutating the
 * request. writeToParcel and CREATOR must stay in step: fields are written and read in the same
 * order, booleans as 1/0 ints and the initiation type by enum name.
 */
package dk.tv2.player.ovp

import util.StringUtils
import android.os.Parcel
import android.os.Parcelable
import dk.tv2.player.core.PlayerInitiationType
import dk.tv2.player.core.Request

data class OvpDownloadRequest(
    val _id: String,
    override val startPosition: Long = 0L,
    override var skipAds: Boolean = false,
    override val initiationType: PlayerInitiationType = PlayerInitiationType.MANUAL,
    override val channelImageUrl: String = "",
    val requestAudioFocus: Boolean = true
) : Parcelable, Request {
    /**
     * The prefix is added only when StringUtils.isValid accepts _id, so "123" gives
     * "r7-program-123"; otherwise _id is returned unchanged.
     */
    override val id: String
        get() = if (StringUtils.isValid(_id)) PROGRAM_ID + _id else _id

    fun updateInitiationType(initiationType: PlayerInitiationType): Request {
        return this.copy(initiationType = initiationType)
    }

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
        // Written by name so CREATOR can rebuild it with valueOf, which throws if the name no
        // longer matches a constant.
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
        val CREATOR = object : Parcelable.Creator<OvpDownloadRequest> {
            override fun createFromParcel(source: Parcel): OvpDownloadRequest {
                // OvpVideoContentLoader checks only for OvpRequest, so it rejects this type with
                // WrongLoaderException.
                return OvpDownloadRequest(
                    source.readString()!!,
                    source.readLong(),
                    source.readInt() != 0,
                    PlayerInitiationType.valueOf(source.readString()!!),
                    source.readString()!!,
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<OvpDownloadRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
