/*
 * Holds one EPG programme entry for the live view and turns it into an Android Parcel and back, so
 * it can be passed between components. writeToParcel writes the fields in a fixed order, with
 * booleans stored as 0 or 1 ints and the sub-program list stored as a count followed by each
 * element. EpgViewDataCreator reads them back in exactly that order, so adding, removing or
 * reordering a field means changing both methods together.
 */
package dk.tv2.tv2playtv.live.data

import android.os.Parcel
import android.os.Parcelable
import dk.tv2.tv2playtv.apollo.entity.entity.SubProgram

data class EpgViewData(
        val contentProviderGuid: String,
        val contentProviderLogo: String,
        val guid: String,
        val isLive: Boolean,
        val presentationTitle: String,
        val presentationSubtitle: String,
        val imageUrl: String,
        val start: Int,
        val stop: Int,
        val hasVod: Boolean,
        val subPrograms: List<SubProgram>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contentProviderGuid)
        dest.writeString(contentProviderLogo)
        dest.writeString(guid)
        dest.writeInt(if (isLive) 1 else 0)
        dest.writeString(presentationTitle)
        dest.writeString(presentationSubtitle)
        dest.writeString(imageUrl)
        dest.writeInt(start)
        dest.writeInt(stop)
        dest.writeInt(if (hasVod) 1 else 0)
        // The count goes first so createFromParcel knows how many SubProgram records to read; an
        // empty list writes 0 and reads back as an empty list.
        dest.writeInt(subPrograms.size)
        subPrograms.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField val CREATOR = EpgViewDataCreator()
    }

    class EpgViewDataCreator : Parcelable.Creator<EpgViewData> {
        override fun createFromParcel(parcel: Parcel): EpgViewData {
            // The non-null assertions hold for data written by writeToParcel, because every string
            // property is a non-null String.
            var contentProviderGuid = parcel.readString()!!
            var contentProviderLogo = parcel.readString()!!
            var guid = parcel.readString()!!
            var isLive = parcel.readInt() != 0
            var presentationTitle = parcel.readString()!!
            var presentationSubtitle = parcel.readString()!!
            var imageUrl = parcel.readString()!!
            var start = parcel.readInt()
            var stop = parcel.readInt()
            var hasVod = parcel.readInt() != 0
            var size = parcel.readInt()
            var subPrograms = ArrayList<SubProgram>(size)

            // Each SubProgram is read through its own CREATOR, which uses up exactly what its
            // writeToParcel wrote, so the next read stays aligned.
            0.until(size).forEach {
                subPrograms.add(SubProgram.CREATOR.createFromParcel(parcel))
            }

            return EpgViewData(contentProviderGuid, contentProviderLogo, guid, isLive, presentationTitle, presentationSubtitle, imageUrl, start, stop, hasVod, subPrograms)
        }

        override fun newArray(size: Int): Array<EpgViewData?> {
            return arrayOfNulls(size)
        }

    }
}
