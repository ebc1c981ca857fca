/*
 * Pairs a parental rating with its description and moves both through a Parcel, writing the int
 * first and then the string, with the Creator reading them back in that order.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class ParentalGuidance(val parentalRating: Int, val description: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(parentalRating)
        dest.writeString(description)
    }

    class Creator : Parcelable.Creator<ParentalGuidance> {
        override fun createFromParcel(parcel: Parcel): ParentalGuidance {
            val parentalRating = parcel.readInt()
            // `!!` throws if a null string is read here.
            val description = parcel.readString()!!

            return ParentalGuidance(parentalRating, description)
        }

        override fun newArray(size: Int): Array<ParentalGuidance?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParentalGuidance> = Creator()
        /**
         * Placeholder with rating -1 and an empty description.
         */
        val EMPTY = ParentalGuidance(-1, "")
    }
}
