/*
 * Wraps a single logo string as a Parcelable and keeps a shared empty instance.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class ScalableLogo(
    val regular: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(regular)
    }

    companion object {
      @JvmField val CREATOR: Parcelable.Creator<ScalableLogo> = object : Parcelable.Creator<ScalableLogo> {
        // Reads back the one string writeToParcel wrote; !! throws if it is null.
        override fun createFromParcel(parcel: Parcel) = ScalableLogo(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<ScalableLogo>(size)
      }

      /**
       * Shared blank value that empty() returns.
       */
      val EMPTY: ScalableLogo = ScalableLogo("")
      @JvmStatic
      fun empty() = EMPTY
    }
}
