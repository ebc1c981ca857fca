/*
 * Stores a position and a duration as two ints, and serializes them to a Parcel in that order. The
 * Creator reads them back in the same order, and PlaybackEntity relies on this layout when it
 * nests a Progress.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class Progress(val position: Int, val duration: Int): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(position)
        // Swapping these two writes without swapping the reads would silently exchange position
        // and duration.
        dest.writeInt(duration)
    }

    class Creator : Parcelable.Creator<Progress> {
        override fun createFromParcel(parcel: Parcel): Progress {
            val position = parcel.readInt()
            val duration = parcel.readInt()

            return Progress(position, duration)
        }

        override fun newArray(size: Int): Array<Progress?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Progress> = Creator()
        /**
         * Zero position and zero duration, used by PlaybackEntity.EMPTY.
         */
        val EMPTY = Progress(0, 0)
    }
}
