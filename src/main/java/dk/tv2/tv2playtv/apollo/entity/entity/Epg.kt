/*
 * Carries one guide entry's data and converts it to and from an Android Parcel. writeToParcel
 * appends the fields in a fixed order, and Creator.createFromParcel reads them back in exactly
 * that order, so adding, removing or moving a field must be done in both places. Lists are written
 * as a count followed by each element, nullable nested objects as a 0/1 flag followed by the
 * object, and booleans as 1 or 0.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class Epg(val guid: String, val presentationTitle: String, val presentationSubtitle: String,
               val presentationDescription: String, val type: EntityType, val arts: List<Art>,
               val referred: Referred?, val title: String, val start: Int, val stop: Int,
               val imageUrl: String, val entityCommon: EntityCommon?, val startOverAvailable: Boolean,
               val transmissionId: String, val live: Boolean = false, val subPrograms: List<SubProgram> = listOf(),
               val aiPresentationImageUrl: String = ""): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guid)
        dest.writeString(presentationTitle)
        dest.writeString(presentationSubtitle)
        dest.writeString(presentationDescription)
        // The enum is stored by name and restored with valueOf, which throws
        // IllegalArgumentException if the name is not a current EntityType constant.
        dest.writeString(type.name)
        // The count is written first so the reader knows how many Art records to read before the
        // next field.
        dest.writeInt(arts.size)
        arts.forEach {
            it.writeToParcel(dest, flags)
        }

        // Presence flag: 0 means null and nothing follows, while 1 means the Referred's own data
        // comes next.
        if(referred == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            referred.writeToParcel(dest, flags)
        }

        dest.writeString(title)
        dest.writeInt(start)
        dest.writeInt(stop)
        dest.writeString(imageUrl)

        if(entityCommon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            entityCommon.writeToParcel(dest, flags)
        }

        // The reader treats any nonzero int as true.
        dest.writeInt(if(startOverAvailable) 1 else 0)
        dest.writeString(transmissionId)
        dest.writeInt(if(live) 1 else 0)
        dest.writeInt(subPrograms.size)
        subPrograms.forEach {
            it.writeToParcel(dest, flags)
        }
        // Written last, so it must also be read last.
        dest.writeString(aiPresentationImageUrl)
    }

    class Creator : Parcelable.Creator<Epg> {
        override fun createFromParcel(parcel: Parcel): Epg {
            // `!!` throws NullPointerException if the parcel holds a null string at this position,
            // which happens when the read order has drifted from the write order.
            val guid = parcel.readString()!!
            val presentationTitle = parcel.readString()!!
            val presentationSubtitle = parcel.readString()!!
            val presentationDescription = parcel.readString()!!
            val type = EntityType.valueOf(parcel.readString()!!)
            val artListSize = parcel.readInt()
            // The list is presized to the count. With a count of 0 the loop is skipped and an
            // empty list results.
            val artList = ArrayList<Art>(artListSize)
            for(index in 0 until artListSize) {
                artList.add(Art.CREATOR.createFromParcel(parcel))
            }

            // Consumes the flag written before Referred. The entityCommon line below tests the
            // opposite way, but both map 0 to null.
            val referred = if(parcel.readInt() == 0) { null } else { Referred.CREATOR.createFromParcel(parcel) }
            val title = parcel.readString()!!
            val start = parcel.readInt()
            val stop = parcel.readInt()
            val imageUrl = parcel.readString()!!
            val entityCommon = if(parcel.readInt() != 0) { EntityCommon.CREATOR.createFromParcel(parcel) } else { null }
            val startOverAvailable = parcel.readInt() != 0
            val transmissionId = parcel.readString()!!
            val live = parcel.readInt() != 0
            val subProgramListSize = parcel.readInt()
            val subProgramsList = ArrayList<SubProgram>(subProgramListSize)

            for(index in 0 until subProgramListSize) {
                subProgramsList.add(SubProgram.CREATOR.createFromParcel(parcel))
            }

            val aiPresentationImageUrl = parcel.readString()!!

            return Epg(guid, presentationTitle, presentationSubtitle, presentationDescription, type,
                artList, referred, title, start, stop, imageUrl, entityCommon, startOverAvailable,
                transmissionId, live, subProgramsList, aiPresentationImageUrl)
        }

        override fun newArray(size: Int): Array<Epg?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Epg> = Creator()
        /**
         * Blank placeholder: empty strings and lists, start and stop 0, null optional parts, and
         * EPISODE as the type.
         */
        val EMPTY = Epg("", "", "", "", EntityType.EPISODE,
            listOf(), null, "", 0, 0, "", null,
            false, "", false, listOf(), "")
    }
}
