/*
 * Carries an avatar's id, alt text and url, parcelled as three strings in declaration order and
 * read back in that same order; empty() returns one shared blank avatar.
 */
package dk.tv2.tv2playtv.apollo.entity.profile

import android.os.Parcel
import android.os.Parcelable

data class Avatar(
    val id: String,
    val altText: String,
    val url: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(altText)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        private val EMPTY = Avatar("", "", "")

        @JvmField
        val CREATOR = object : Parcelable.Creator<Avatar> {

            override fun createFromParcel(parcel: Parcel): Avatar {
                // Kotlin evaluates arguments left to right, so the three reads take id, altText
                // and url in the order writeToParcel wrote them.
                return Avatar(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Avatar?> {
                return arrayOfNulls(size)
            }
        }

        fun empty(): Avatar {
            return EMPTY
        }
    }
}
