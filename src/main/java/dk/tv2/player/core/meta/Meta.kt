/*
 * Holds the descriptive and tracking metadata of one playable item and carries it across Android
 * Parcel boundaries. writeToParcel writes every field, including the nested tracking objects, the
 * optional epg and the media capabilities, into the parcel in a fixed order.
 * ParcelCreator.createFromParcel rebuilds a Meta by reading that same sequence back. The companion
 * keeps one shared instance with an empty id and all defaults, and isEmpty compares against it.
 */
package dk.tv2.player.core.meta

import android.os.Parcel
import android.os.Parcelable
import dk.tv2.player.core.PlayerInitiationType
import dk.tv2.player.core.apollo.data.Epg
import dk.tv2.player.core.meta.tracking.AdobeTracking
import dk.tv2.player.core.meta.tracking.ConvivaTracking
import dk.tv2.player.core.meta.tracking.GallupTracking
import dk.tv2.player.core.meta.tracking.NielsenTracking
import dk.tv2.player.core.meta.tracking.NpawTracking
import dk.tv2.player.core.stream.video.MediaCapabilities
import kotlinx.parcelize.parcelableCreator

data class Meta(
    val id: String,
    val title: String = "",
    val subtitle: String = "",
    val isLive: Boolean = false,
    val isStartOver: Boolean = false,
    val duration: Long = 0,
    val lastKnownPosition: Long = 0,
    val channelGuid: String = "",
    val contentProviderTitle: String = "",
    val category: String = "",
    val labels: String = "",
    val genres: String = "",
    val categories: String = "",
    val type: String = "",
    val gallupTracking: GallupTracking = GallupTracking.empty,
    val nielsenTracking: NielsenTracking = NielsenTracking.empty,
    val convivaTracking: ConvivaTracking = ConvivaTracking.empty,
    val npawTracking: NpawTracking = NpawTracking.empty,
    val adobeTracking: AdobeTracking = AdobeTracking.empty,
    val publicationDate: Long = -1L,
    val url: String = "",
    val isMain: Boolean = true,
    val enforceSubtitles: Boolean = false,
    val isRadio: Boolean = false,
    val initiationType: PlayerInitiationType = PlayerInitiationType.MANUAL,
    val epg: Epg? = null,
    val isAd: Boolean = false,
    val parentalRating: Int = -1,
    val channelImageUrl: String = "",
    val mediaCapabilities: MediaCapabilities = MediaCapabilities.EMPTY
) : Parcelable {

    /**
     * Uses data-class equality, so every field must match the defaults: Meta("") is empty, but
     * Meta("", title = "x") or Meta("a") is not.
     */
    val isEmpty: Boolean
        get() = this == EMPTY

    /**
     * Returns 0 because no field written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in ParcelCreator.createFromParcel. Adding, removing
     * or reordering a field on one side only makes every later read take the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(subtitle)
        // Booleans go out as 1 or 0 and are read back as "not 0", so any nonzero int reads as
        // true.
        dest.writeInt(if (isLive) 1 else 0)
        dest.writeInt(if (isStartOver) 1 else 0)
        dest.writeLong(duration)
        dest.writeLong(lastKnownPosition)
        dest.writeString(channelGuid)
        dest.writeString(contentProviderTitle)
        dest.writeString(category)
        dest.writeString(labels)
        dest.writeString(genres)
        dest.writeString(categories)
        dest.writeString(type)
        gallupTracking.writeToParcel(dest, flags)
        nielsenTracking.writeToParcel(dest, flags)
        convivaTracking.writeToParcel(dest, flags)
        npawTracking.writeToParcel(dest, flags)
        adobeTracking.writeToParcel(dest, flags)
        dest.writeLong(publicationDate)
        dest.writeString(url)
        dest.writeInt(if (isMain) 1 else 0)
        dest.writeInt(if (enforceSubtitles) 1 else 0)
        dest.writeInt(if (isRadio) 1 else 0)
        // The enum travels by name and is restored with valueOf, which throws
        // IllegalArgumentException if the parcel holds a name the enum no longer has.
        dest.writeString(initiationType.name)
        // A 0/1 presence marker comes before the optional epg so the reader knows whether an Epg
        // payload follows.
        if (epg == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            epg.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isAd) 1 else 0)
        dest.writeInt(parentalRating)
        dest.writeString(channelImageUrl)
        // mediaCapabilities is written last, so the reader must also restore it last.
        mediaCapabilities.writeToParcel(dest, flags)
    }


    class ParcelCreator : Parcelable.Creator<Meta> {
        /**
         * Each string read uses !! because writeToParcel only writes non-null String fields. A
         * parcel that holds a null where a string is expected throws NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel): Meta {
            return Meta(
                id = parcel.readString()!!,
                title = parcel.readString()!!,
                subtitle = parcel.readString()!!,
                isLive = parcel.readInt() != 0,
                isStartOver = parcel.readInt() != 0,
                duration = parcel.readLong(),
                lastKnownPosition = parcel.readLong(),
                channelGuid = parcel.readString()!!,
                contentProviderTitle = parcel.readString()!!,
                category = parcel.readString()!!,
                labels = parcel.readString()!!,
                genres = parcel.readString()!!,
                categories = parcel.readString()!!,
                type = parcel.readString()!!,
                gallupTracking = GallupTracking.CREATOR.createFromParcel(parcel),
                nielsenTracking = NielsenTracking.CREATOR.createFromParcel(parcel),
                convivaTracking = ConvivaTracking.CREATOR.createFromParcel(parcel),
                npawTracking = NpawTracking.CREATOR.createFromParcel(parcel),
                adobeTracking = AdobeTracking.CREATOR.createFromParcel(parcel),
                publicationDate = parcel.readLong(),
                url = parcel.readString()!!,
                isMain = parcel.readInt() != 0,
                enforceSubtitles = parcel.readInt() != 0,
                isRadio = parcel.readInt() != 0,
                initiationType = PlayerInitiationType.valueOf(parcel.readString()!!),
                epg = if (parcel.readInt() == 0) null else parcelableCreator<Epg>().createFromParcel(parcel),
                isAd = parcel.readInt() != 0,
                parentalRating = parcel.readInt(),
                channelImageUrl = parcel.readString()!!,
                mediaCapabilities = MediaCapabilities.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Android uses this to size arrays of Meta; every slot starts as null.
         */
        override fun newArray(size: Int): Array<Meta?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Returns the shared EMPTY instance rather than a new object each time.
         */
        val empty: Meta
            get() = EMPTY
        @JvmField
        val CREATOR = ParcelCreator()
        /**
         * This instance has an empty id and every other property at its default, so isEmpty is
         * true only for a Meta equal to it.
         */
        private val EMPTY: Meta = Meta("")
    }
}
