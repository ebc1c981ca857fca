/*
 * Carries a season's guid, title, number and episode count. writeToParcel stores them as two
 * strings, then two ints, and CREATOR reads them back in exactly that order.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class Season(
        val guid: String,
        val title: String,
        val seasonNumber: Int,
        val episodeCount: Int
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(guid)
    dest.writeString(title)
    dest.writeInt(seasonNumber)
    dest.writeInt(episodeCount)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Season> = object : Parcelable.Creator<Season> {
      override fun createFromParcel(parcel: Parcel) = Season(parcel.readString()!!, parcel.readString()!!,
          parcel.readInt(), parcel.readInt())

      override fun newArray(size: Int) = arrayOfNulls<Season>(size)
    }

    /**
     * This is private, so callers can reach the shared blank season, with empty strings and zero
     * counts, only through empty().
     */
    private val EMPTY: Season = Season("", "", 0, 0)

    @JvmStatic
    fun empty() = EMPTY

  }

}
