/*
 * Holds one consent condition with its text, version, validity dates and link, and makes it
 * Parcelable. writeToParcel and CREATOR.createFromParcel must follow the same field order: an int
 * flag for the id, the id itself when the flag is 1, then eight strings. Four string fields are
 * read with `!!`, so a parcel holding null in any of them throws NullPointerException.
 */
package dk.tv2.android.login.consent

import android.os.Parcel
import android.os.Parcelable

data class Prompt(
    val id: Int?,
    val conditionType: String?,
    val description: String,
    val version: String,
    val validFrom: String,
    val validTo: String,
    val conditionUrl: String?,
    val contextText: String?,
    val conditionSubType: String,
) : Parcelable {
    /**
     * Returns 0 because no field is a file descriptor or other object that Parcel must treat
     * specially.
     */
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
        // The strings follow in declaration order, and a change to the order on either side alone
        // shifts every later field on read.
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
         * The id here is 0, not null, so EMPTY parcels as flag 1 followed by 0 and reads back with
         * id 0.
         */
        val EMPTY = Prompt(
            id = 0,
            conditionType = null,
            description = "",
            version = "",
            validFrom = "",
            validTo = "",
            conditionUrl = null,
            contextText = null,
            conditionSubType = ""
        )

        @JvmField
        val CREATOR: Parcelable.Creator<Prompt> = object : Parcelable.Creator<Prompt> {
            override fun createFromParcel(`in`: Parcel): Prompt {
                // Named arguments are evaluated in the order written, so the flag is read first: 0
                // gives a null id, and any other value reads the next int as the id.
                return Prompt(
                    id = if (`in`.readInt() == 0) null else `in`.readInt(),
                    conditionType = `in`.readString(),
                    description = `in`.readString()!!,
                    version = `in`.readString()!!,
                    validFrom = `in`.readString()!!,
                    validTo = `in`.readString()!!,
                    conditionUrl = `in`.readString(),
                    contextText = `in`.readString(),
                    conditionSubType = `in`.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<Prompt?> {
                return arrayOfNulls(size)
            }
        }
    }
}
