/*
 * Groups avatars under a name and parcels them as the name, a count, then each avatar written
 * inline, which createFromParcel reads back in exactly that order.
 */
package dk.tv2.tv2playtv.apollo.entity.profile

import android.os.Parcel
import android.os.Parcelable

data class AvatarCategory(
    private val name: String,
    val avatars: List<Avatar>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // The count prefix tells the reader how many avatar records follow; an empty list writes 0
        // and nothing after it.
        parcel.writeInt(avatars.size)
        avatars.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<AvatarCategory> {

            override fun createFromParcel(parcel: Parcel): AvatarCategory {
                val name = parcel.readString()!!
                val count = parcel.readInt()
                val avatars = ArrayList<Avatar>(count)
                for (i in 0 until count) {
                    // Each call consumes three strings from the parcel, advancing its position to
                    // the start of the next avatar.
                    avatars.add(Avatar.CREATOR.createFromParcel(parcel))
                }
                return AvatarCategory(name, avatars)
            }

            override fun newArray(size: Int): Array<AvatarCategory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
