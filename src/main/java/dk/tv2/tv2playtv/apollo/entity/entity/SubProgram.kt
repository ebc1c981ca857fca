/*
 * Describes a timed segment by int start and stop, live and start-over flags and a transmission
 * id, and parcels these values in declaration order.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class SubProgram(
        val start: Int,
        val stop: Int,
        val live: Boolean,
        val startOverAvailable: Boolean,
        val transmissionId: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(start)
        dest.writeInt(stop)
        // Booleans are written as ints, 1 for true and 0 for false; the read side turns any
        // nonzero int back into true.
        dest.writeInt(if (live) 1 else 0)
        dest.writeInt(if (startOverAvailable) 1 else 0)
        dest.writeString(transmissionId)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SubProgram> = object : Parcelable.Creator<SubProgram> {
            override fun createFromParcel(parcel: Parcel): SubProgram {
                // Reads the five values in write order. For example, a stored 1 for live yields
                // live = true, and a stored 0 for startOverAvailable yields false.
                return SubProgram(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SubProgram?> {
                return arrayOfNulls(size)
            }
        }

        private val EMPTY: SubProgram = SubProgram(0, 0, false, false, "")
    }
}
