/*
 * Holds the fields shared by every entity and copies them into and out of an Android Parcel. A
 * Parcel stores values with no field names, so writeToParcel and ParcelCreator.createFromParcel
 * must keep exactly the same order, and any new field needs the same slot in both. Nested values
 * use their own writeToParcel and are read back through their CREATOR. The enum travels as its
 * name, the art list as a count then items, the nullable referred behind an int flag, and autoplay
 * as 0 or 1.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class EntityCommon(val id: String,
                        val description: String,
                        val title: String,
                        val guid: String,
                        val presentationTitle: String,
                        val presentationSubtitle: String,
                        val presentationDescription: String,
                        val presentationArt: Art,
                        val type: EntityType,
                        val arts: List<Art>,
                        val referred: Referred?,
                        val references: References,
                        val tags: List<String>,
                        val teaserWatermark: String,
                        val autoplay: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(description)
        dest.writeString(title)
        dest.writeString(guid)
        dest.writeString(presentationTitle)
        dest.writeString(presentationSubtitle)
        dest.writeString(presentationDescription)
        // Written inline with no type marker, so the reader must call Art.CREATOR at this same
        // position.
        presentationArt.writeToParcel(dest, flags)
        // The constant name is stored, not its value string, so renaming a constant breaks valueOf
        // on read.
        dest.writeString(type.name)
        // The count comes first: with three arts this writes 3 and then three Art blocks, and the
        // reader repeats three times.
        dest.writeInt(arts.size)
        arts.forEach {
            it.writeToParcel(dest, flags)
        }
        // A presence flag precedes the optional referred value
        referred?.let {
            dest.writeInt(1)
            referred.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        references.writeToParcel(dest, flags)
        dest.writeStringList(tags)
        dest.writeString(teaserWatermark)
        dest.writeInt(if (autoplay) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EntityCommon> = ParcelCreator()

        /**
         * Shared placeholder with blank strings, empty lists, no referred value and type EPISODE.
         */
        val EMPTY = EntityCommon("",
                "",
                "",
                "",
                "",
                "",
                "",
                Art.EMPTY,
                EntityType.EPISODE,
                listOf(),
                null,
                References.EMPTY,
                listOf(),
                "",
                false)
    }

    class ParcelCreator : Parcelable.Creator<EntityCommon> {

        override fun createFromParcel(parcel: Parcel): EntityCommon {
            // Each !! throws NullPointerException if the parcel holds a null string here; the
            // writer only sends non-null strings.
            val id = parcel.readString()!!
            val description = parcel.readString()!!
            val title = parcel.readString()!!
            val guid = parcel.readString()!!
            val presentationTitle = parcel.readString()!!
            val presentationSubtitle = parcel.readString()!!
            val presentationDescription = parcel.readString()!!
            val presentationArt = Art.CREATOR.createFromParcel(parcel)
            // valueOf throws IllegalArgumentException if the stored name matches no constant.
            val type = EntityType.valueOf(parcel.readString()!!)
            val artsSize = parcel.readInt()
            val arts = ArrayList<Art>(artsSize)
            repeat(artsSize) {
                arts.add(Art.CREATOR.createFromParcel(parcel))
            }
            // Any nonzero flag means a Referred follows; zero means nothing was written for it.
            val referred = if (parcel.readInt() != 0) Referred.CREATOR.createFromParcel(parcel) else null
            val references = References.CREATOR.createFromParcel(parcel)
            // Reads the list that writeStringList wrote.
            val tags = parcel.createStringArrayList()!!
            val teaserWatermark = parcel.readString()!!
            val autoplay = parcel.readInt() != 0
            return EntityCommon(id, description, title, guid, presentationTitle, presentationSubtitle, presentationDescription, presentationArt, type, arts, referred, references, tags, teaserWatermark, autoplay)
        }

        override fun newArray(size: Int): Array<EntityCommon?> = arrayOfNulls(size)
    }
}
