/*
 * Describes a profile with its token and nested avatar, and parcels it field by field, with
 * booleans as ints and the avatar written inline between avatarId and isPrimary. createFromParcel
 * reads the same sequence, so both must change together. EMPTY uses profileId -1 and a blank
 * avatar.
 */
package dk.tv2.tv2playtv.apollo.entity.profile

import android.os.Parcel
import android.os.Parcelable

/**
 * isCurrentProfile is the only mutable field; EMPTY is one shared instance, so setting it on the
 * value from empty() changes it for every caller.
 */
data class Profile(
    val profileId: Int,
    val name: String,
    val restricted: Boolean,
    val profileToken: String,
    val avatarId: String,
    val avatar: Avatar,
    val isPrimary: Boolean = false,
    var isCurrentProfile: Boolean = false,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(profileId)
        dest.writeString(name)
        // Booleans travel as 1 or 0; the reader treats any nonzero int as true.
        dest.writeInt(if (restricted) 1 else 0)
        dest.writeString(profileToken)
        dest.writeString(avatarId)
        avatar.writeToParcel(dest, flags)
        dest.writeInt(if (isPrimary) 1 else 0)
        dest.writeInt(if (isCurrentProfile) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        val EMPTY = Profile(-1, "", false, "", "", Avatar.empty())

        @JvmField
        val CREATOR = object : Parcelable.Creator<Profile> {

            override fun createFromParcel(parcel: Parcel): Profile {
                return Profile(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    Avatar.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Profile?> {
                return arrayOfNulls(size)
            }
        }

        fun empty(): Profile {
            return EMPTY
        }
    }
}
