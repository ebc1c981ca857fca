/*
 * Holds a transmission's live flag, start and stop values, title and sub-programs, and writes them
 * to a Parcel and reads them back. The Creator reads fields in the same order writeToParcel writes
 * them. The sub-program list is stored as a count followed by each SubProgram's own data.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class EventTransmission(val live: Boolean, val programStart: Int, val programStop: Int,
                             val title: String, val subPrograms: List<SubProgram> = listOf()) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Stored as 1 or 0, and read back with a nonzero check.
        dest.writeInt(if(live) 1 else 0)
        dest.writeInt(programStart)
        dest.writeInt(programStop)
        dest.writeString(title)
        // The count comes before the elements so the reader can rebuild a list of the same size.
        // For example, a count of 2 means exactly two SubProgram records follow.
        dest.writeInt(subPrograms.size)
        subPrograms.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<EventTransmission> {
        override fun createFromParcel(parcel: Parcel): EventTransmission {
            val live = parcel.readInt() != 0
            val programStart = parcel.readInt()
            val programStop = parcel.readInt()
            // `!!` throws if a null string is read here.
            val title = parcel.readString()!!
            val subProgramListSize = parcel.readInt()
            val subProgramsList = ArrayList<SubProgram>(subProgramListSize)
            for(index in 0 until subProgramListSize) {
                subProgramsList.add(SubProgram.CREATOR.createFromParcel(parcel))
            }
            return EventTransmission(live, programStart, programStop, title, subProgramsList)
        }

        override fun newArray(size: Int): Array<EventTransmission?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventTransmission> = Creator()
        private val EMPTY = EventTransmission(false, 0, 0, "")
    }
}
