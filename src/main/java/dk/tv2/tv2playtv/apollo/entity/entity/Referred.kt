/*
 * Describes a referenced entity by guid, EntityType, start and stop longs and a watermark string,
 * flattened to a Parcel and rebuilt by CREATOR in the same field order.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class Referred(
        val guid: String,
        val type: EntityType,
        val start: Long,
        val stop: Long,
        val teaserWatermark: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guid)
        // The enum is stored by name, so valueOf on the read side throws IllegalArgumentException
        // if that name matches no EntityType constant.
        dest.writeString(type.name)
        dest.writeLong(start)
        dest.writeLong(stop)
        dest.writeString(teaserWatermark)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Referred> = object : Parcelable.Creator<Referred> {
            override fun createFromParcel(parcel: Parcel): Referred {
                // The arguments follow the write order: guid, type name, start, stop, watermark.
                // Swapping the two readLong calls would silently swap start and stop.
                return Referred(
                        parcel.readString()!!,
                        EntityType.valueOf(parcel.readString()!!),
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Referred?> {
                return arrayOfNulls(size)
            }
        }
    }
}
