/*
 * Links a guid to its Progress and serializes both into one Parcel. The Progress fields are
 * written inline right after the guid, with no presence flag, because the property is non-null.
 * Reading therefore hands the same parcel straight to Progress's Creator.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class PlaybackEntity(val guid: String, val progress: Progress) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guid)
        // Progress appends its own two ints here, so these must be read immediately after the
        // guid.
        progress.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<PlaybackEntity> {
        override fun createFromParcel(parcel: Parcel): PlaybackEntity {
            val guid = parcel.readString()!!
            val progress = Progress.CREATOR.createFromParcel(parcel)

            return PlaybackEntity(guid, progress)
        }

        override fun newArray(size: Int): Array<PlaybackEntity?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaybackEntity> = Creator()
        /**
         * Placeholder combining an empty guid with Progress.EMPTY.
         */
        val EMPTY = PlaybackEntity("", Progress.EMPTY)
    }
}
