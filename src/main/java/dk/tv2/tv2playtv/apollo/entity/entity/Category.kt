/*
 * Wraps a category name in a Parcelable, written to and read back from an Android Parcel as a
 * single string.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class Category(
    val name: String,
): Parcelable {
    class CategoryCreator : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            // The !! throws if the parcel holds a null string at this position.
            return Category( parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = CategoryCreator()
    }
}
