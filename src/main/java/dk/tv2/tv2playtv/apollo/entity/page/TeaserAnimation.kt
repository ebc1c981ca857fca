/*
 * Wraps one url string for a teaser animation and parcels it as that single string. CategoryPage
 * embeds it by calling its writeToParcel and CREATOR inline.
 */
package dk.tv2.tv2playtv.apollo.entity.page

import android.os.Parcel
import android.os.Parcelable

data class TeaserAnimation(
    val url: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }

    companion object {

        /**
         * A shared instance whose url is an empty string.
         */
        val empty = TeaserAnimation("")

        @JvmField
        val CREATOR: Parcelable.Creator<TeaserAnimation> = object : Parcelable.Creator<TeaserAnimation> {
            override fun createFromParcel(parcel: Parcel) = TeaserAnimation(parcel.readString()!!)
            override fun newArray(size: Int): Array<TeaserAnimation?> = arrayOfNulls(size)
        }

    }

}
