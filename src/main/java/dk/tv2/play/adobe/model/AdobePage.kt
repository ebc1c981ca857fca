/*
 * Holds a set of optional page description fields and lets the object be written to an Android
 * Parcel and rebuilt from one by ParcelCreator. writeToParcel and createFromParcel must handle the
 * same fields in the same order. Before each nullable enum, map or boolean, a leading int of 1 or
 * 0 marks whether a value follows. CREATOR exposes the creator where Android looks for it.
 */
package dk.tv2.play.adobe.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field is nullable, and the online and page defaults apply only when a caller omits the
 * argument. createFromParcel passes all fields explicitly, so a null that was parcelled stays
 * null.
 */
data class AdobePage(
    val pageName: String? = null,
    val channel: String? = null,
    val channel2: String? = null,
    val channel3: String? = null,
    val channelLevel: ChannelLevel? = null,
    val channelType: String? = null,
    val serviceChannel: String? = "online",
    val contentId: String? = null,
    val source: String? = null,
    val icId: Map<String, String>? = null,
    val myList: Boolean? = null,
    val pageSubtype: String? = "page",
) : Parcelable {
    /**
     * The constructor argument has no val, so it is not stored. Here name always means the
     * constant's own name, such as FIRST, which is what valueOf expects on read.
     */
    enum class ChannelLevel(name: String) {
        FIRST("1st level"),
        SECOND("2nd level"),
        THIRD("3rd level")
    }

    /**
     * Returns 0 because nothing written here holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(pageName)
        parcel.writeString(channel)
        parcel.writeString(channel2)
        parcel.writeString(channel3)

        // A set level writes 1 and then its constant name, so SECOND writes 1 and SECOND, while
        // null writes just 0.
        channelLevel?.let {
            parcel.writeInt(1)
            parcel.writeString(channelLevel.name)
        } ?: parcel.writeInt(0)

        parcel.writeString(channelType)
        parcel.writeString(serviceChannel)
        parcel.writeString(contentId)
        parcel.writeString(source)

        // The map is written as flag, size, then key and value for each entry in iteration order,
        // so {a=b, c=d} becomes 1, 2, a, b, c, d.
        icId?.let {
            parcel.writeInt(1)
            parcel.writeInt(icId.size)
            icId.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeString(value)
            }
        } ?: parcel.writeInt(0)

        myList?.let {
            parcel.writeInt(1)
            // A set myList takes two ints, so false writes 1, 0 and true writes 1, 1, which keeps
            // null apart from false.
            parcel.writeInt(if (myList) 1 else 0)
        } ?: parcel.writeInt(0)

        parcel.writeString(pageSubtype)
    }

    /**
     * Compares all twelve constructor fields. Map equality is by entries, so the order of icId
     * entries does not matter.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdobePage) return false

        if (pageName != other.pageName) return false
        if (channel != other.channel) return false
        if (channel2 != other.channel2) return false
        if (channel3 != other.channel3) return false
        if (channelLevel != other.channelLevel) return false
        if (channelType != other.channelType) return false
        if (serviceChannel != other.serviceChannel) return false
        if (contentId != other.contentId) return false
        if (source != other.source) return false
        if (icId != other.icId) return false
        if (myList != other.myList) return false
        if (pageSubtype != other.pageSubtype) return false
        return true
    }

    override fun hashCode(): Int {
        // Mixes the same twelve fields as equals, with null counting as 0, so equal pages give
        // equal hashes.
        var result = pageName?.hashCode() ?: 0
        result = 31 * result + (channel?.hashCode() ?: 0)
        result = 31 * result + (channel2?.hashCode() ?: 0)
        result = 31 * result + (channel3?.hashCode() ?: 0)
        result = 31 * result + (channelLevel?.hashCode() ?: 0)
        result = 31 * result + (channelType?.hashCode() ?: 0)
        result = 31 * result + (serviceChannel?.hashCode() ?: 0)
        result = 31 * result + (contentId?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (icId?.hashCode() ?: 0)
        result = 31 * result + (myList?.hashCode() ?: 0)
        result = 31 * result + (pageSubtype?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Leaves out contentId and myList, so two pages that differ only there print the same.
        return "adobePageName=[$pageName]" +
                "  source=$source" +
                "  channel=$channel" +
                "  channel2=$channel2" +
                "  channel3=$channel3" +
                "  channelLevel=$channelLevel" +
                "  channelType=$channelType" +
                "  serviceChannel=$serviceChannel" +
                "  icid=$icId" +
                "  pageSubtype=$pageSubtype"
    }

    class ParcelCreator : Parcelable.Creator<AdobePage> {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): AdobePage {

            // Reads must follow writeToParcel's order exactly, because one skipped or extra read
            // shifts every later value.
            val pageName = parcel.readString()
            val channel = parcel.readString()
            val secondaryChannel = parcel.readString()
            val tertiaryChannel = parcel.readString()

            var channelLevel: ChannelLevel? = null
            if (parcel.readInt() != 0) {
                // A null string here throws from !!, and an unknown name makes valueOf throw
                // IllegalArgumentException.
                channelLevel = ChannelLevel.valueOf(parcel.readString()!!)
            }

            val channelType = parcel.readString()
            val serviceChannel = parcel.readString()
            val contentId = parcel.readString()
            val source = parcel.readString()

            var icIdMap: LinkedHashMap<String?, String?>? = null
            if (parcel.readInt() != 0) {
                val mapSize = parcel.readInt()
                // The LinkedHashMap keeps entries in the order they were written and is presized
                // from the count just read.
                icIdMap = LinkedHashMap(mapSize)
                for (i in 0 until mapSize) {
                    // Kotlin evaluates the index before the assigned value, so the key is read
                    // before its value.
                    icIdMap[parcel.readString()] = parcel.readString()
                }
            }

            var myList: Boolean? = null
            if (parcel.readInt() != 0) {
                // The presence flag was consumed by the check above, so this second int is the
                // stored value.
                myList = parcel.readInt() != 0
            }

            val pageSubtype = parcel.readString()

            return AdobePage(
                pageName = pageName,
                channel = channel,
                channel2 = secondaryChannel,
                channel3 = tertiaryChannel,
                channelLevel = channelLevel,
                channelType = channelType,
                serviceChannel = serviceChannel,
                contentId = contentId,
                source = source,
                // entries are taken as read, without null checks
                icId = icIdMap as Map<String, String>?,
                myList = myList,
                pageSubtype = pageSubtype,
            )
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<out AdobePage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdobePage> = ParcelCreator()
    }
}
