/*
 * Bundles a provider's guid, title, logo and broadcast into one Parcelable value. Writing puts the
 * two strings first and then delegates to the logo's and broadcast's own writeToParcel. Reading
 * mirrors that order through their CREATORs, so the nested objects are flattened inline rather
 * than written as tagged parcelables.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class ContentProvider(
    val guid: String,
    val title: String,
    val scalableLogo: ScalableLogo,
    val broadcast: Entity.Broadcast,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guid)
        dest.writeString(title)
        // Any change to this order needs the same change in createFromParcel, since fields are
        // read back strictly by position.
        scalableLogo.writeToParcel(dest, flags)
        broadcast.writeToParcel(dest, flags)
    }

    class ContentProviderCreator : Parcelable.Creator<ContentProvider> {
        override fun createFromParcel(parcel: Parcel): ContentProvider {
            return ContentProvider(
                parcel.readString()!!,
                parcel.readString()!!,
                ScalableLogo.CREATOR.createFromParcel(parcel),
                Entity.Broadcast.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<ContentProvider?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ContentProviderCreator()
        val EMPTY = ContentProvider(
            "",
            "",
            ScalableLogo.EMPTY,
            Entity.Broadcast.empty,
        )
    }

}
