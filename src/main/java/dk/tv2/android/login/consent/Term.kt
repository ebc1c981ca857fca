/*
 * Holds a consent condition whose fields may all be null, and makes it Parcelable. The id is
 * written as an int flag, followed by the id when it is set, and then eight strings.
 * createFromParcel reads them back in the same order.
 */
package dk.tv2.android.login.consent

import android.os.Parcel
import android.os.Parcelable

data class Term(
    val id: Int?,
    val conditionType: String?,
    val description: String?,
    val version: String?,
    val validFrom: String?,
    val validTo: String?,
    val conditionUrl: String?,
    val contextText: String?,
    val conditionSubType: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A presence flag precedes the id when it is set
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(conditionType)
        out.writeString(description)
        out.writeString(version)
        out.writeString(validFrom)
        out.writeString(validTo)
        out.writeString(conditionUrl)
        out.writeString(contextText)
        out.writeString(conditionSubType)
    }

    companion object {
        /**
         * Parcels as flag 1, then 0, then eight null strings, and reads back equal to itself.
         */
        val EMPTY = Term(0, null, null, null, null, null, null, null, null)

        @JvmField
        val CREATOR: Parcelable.Creator<Term> = object : Parcelable.Creator<Term> {
            override fun createFromParcel(`in`: Parcel): Term {
                // Every string is nullable, so no read here throws on a null entry; an id flag of
                // 0 yields a null id without reading a second int.
                return Term(
                    id = if (`in`.readInt() == 0) null else `in`.readInt(),
                    conditionType = `in`.readString(),
                    description = `in`.readString(),
                    version = `in`.readString(),
                    validFrom = `in`.readString(),
                    validTo = `in`.readString(),
                    conditionUrl = `in`.readString(),
                    contextText = `in`.readString(),
                    conditionSubType = `in`.readString(),
                )
            }

            // Returns an array of the given size in which every slot is null, for Parcel to fill
            // when it reads an array of Terms.
            override fun newArray(size: Int): Array<Term?> {
                return arrayOfNulls(size)
            }
        }
    }
}
