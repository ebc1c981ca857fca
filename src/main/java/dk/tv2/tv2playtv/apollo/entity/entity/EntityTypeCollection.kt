/*
 * Groups a list of parcelable nodes under one entity type. Unlike the other classes here, each
 * node goes through writeParcelable, which also records the node's class name so that mixed node
 * types can be rebuilt. The reader takes the type name, then the count, then that many nodes,
 * loading classes through this class's class loader.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class EntityTypeCollection(val type: EntityType, val nodes: List<Parcelable>) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeInt(nodes.size)
        nodes.forEach {
            // writeParcelable stores the class name before the data, so readParcelable knows which
            // creator to call.
            dest.writeParcelable(it, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EntityTypeCollection> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<EntityTypeCollection> {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): EntityTypeCollection {
            val type = EntityType.valueOf(parcel.readString()!!)
            val nodesSize = parcel.readInt()
            // readParcelable returns a nullable type, so the list is built as nullable and cast
            // when the object is constructed.
            val nodes = ArrayList<Parcelable?>(nodesSize)
            repeat(nodesSize) {
                nodes.add(parcel.readParcelable(EntityTypeCollection::class.java.classLoader))
            }
            return EntityTypeCollection(type, nodes as List<Parcelable>)
        }

        override fun newArray(size: Int): Array<EntityTypeCollection?> = arrayOfNulls(size)
    }
}
