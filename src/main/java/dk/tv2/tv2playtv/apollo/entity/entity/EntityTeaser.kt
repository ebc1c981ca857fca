/*
 * Wraps a single EntityLabel. Its parcel form is exactly the label's own, with nothing added
 * before or after.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class EntityTeaser(val label: EntityLabel) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        label.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EntityTeaser> = ParcelCreator()

        /**
         * Built on EntityLabel.EMPTY, so it equals any teaser whose label is blank.
         */
        val EMPTY = EntityTeaser(EntityLabel.EMPTY)
    }

    class ParcelCreator : Parcelable.Creator<EntityTeaser> {

        override fun createFromParcel(parcel: Parcel) = EntityTeaser(
            EntityLabel.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<EntityTeaser?> = arrayOfNulls(size)

    }
}
