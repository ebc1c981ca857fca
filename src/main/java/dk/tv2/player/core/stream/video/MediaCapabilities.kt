/*
 * Holds a media rendition's capabilities as strings, each empty by default, and makes them
 * Parcelable. writeToParcel and createFromParcel must keep the same field order, because values
 * are written and read by position. The companion's extension functions classify a
 * PlaybackMedia.Capability by its type string and build a key for it by joining its values with
 * underscores.
 */
package dk.tv2.player.core.stream.video

import android.os.Parcel
import android.os.Parcelable
import app.playback.PlaybackMedia
import dk.tv2.player.mobile.type.Lar

data class MediaCapabilities(
    val audioCodec: String = "",
    val codec: String = "",
    val drm: String = "",
    val dynamicRange: String = "",
    val format: String = "",
    val frameRate: String = "",
    val lar: String = "",
    val maxBPS: String = "",
    val minBPS: String = "",
    val resolution: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * This order is the order createFromParcel reads in. A new field must go at the same position
     * in both methods, or every later value shifts into the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(audioCodec)
        dest.writeString(codec)
        dest.writeString(drm)
        dest.writeString(dynamicRange)
        dest.writeString(format)
        dest.writeString(frameRate)
        dest.writeString(lar)
        dest.writeString(maxBPS)
        dest.writeString(minBPS)
        dest.writeString(resolution)
    }

    class CapabilitiesCreator : Parcelable.Creator<MediaCapabilities> {
        /**
         * Arguments map by position to the constructor order, matching writeToParcel. A null
         * string read from the parcel makes !! throw NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = MediaCapabilities(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<MediaCapabilities?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaCapabilities> = CapabilitiesCreator()
        val EMPTY = MediaCapabilities()

        /**
         * Joins the values with underscores; for example, values ["1920", "1080"] give the key
         * "1920_1080".
         */
        fun PlaybackMedia.Capability.toKey(): String = values.joinToString("_")

        /**
         * Each check compares type exactly, so a difference in case does not match.
         */
        public fun PlaybackMedia.Capability.isAudioCodec(): Boolean = type == "AUDIOCODEC"
        public fun PlaybackMedia.Capability.isCodec(): Boolean = type == "CODEC"
        public fun PlaybackMedia.Capability.isDrm(): Boolean = type == "DRM"
        public fun PlaybackMedia.Capability.isDynamicRange(): Boolean =
            type == "DYNAMICRANGE"

        public fun PlaybackMedia.Capability.isFrameRate(): Boolean = type == "FRAMERATE"
        public fun PlaybackMedia.Capability.isLar(): Boolean = type == "LAR"
        public fun PlaybackMedia.Capability.isMaxBPS(): Boolean = type == "MAXBPS"
        public fun PlaybackMedia.Capability.isMinBPS(): Boolean = type == "MINBPS"
        public fun PlaybackMedia.Capability.isResolution(): Boolean = type == "RESOLUTION"

        /**
         * Compares the joined values, not the type, against the Velnodex LAR raw value.
         */
        fun PlaybackMedia.Capability.isVelnodex() = toKey() == Lar.VELNODEX_CS.rawValue
    }
}
