/*
 * Describes a whole error, with its type, title, message, offered actions and optional extra info,
 * and writes it to a parcel field by field. The nested actions and extra info write directly into
 * the same parcel rather than as separate parcelables. createFromParcel must therefore read in
 * exactly the writeToParcel order: type name, title, message, action count, each action, then the
 * extra info.
 */
package dk.tv2.tv2playtv.data.error.entity

import android.os.Parcel
import android.os.Parcelable
import dk.tv2.tv2playtv.data.error.ErrorType

data class TvError(
    val errorType: ErrorType,
    val title: String,
    val message: String,
    var actions: List<ErrorAction>,
    val additionalInfo: AdditionalErrorInfo = AdditionalErrorInfo.Empty,
): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TvError> = object : Parcelable.Creator<TvError> {
            override fun createFromParcel(parcel: Parcel) = TvError(
                ErrorType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                mutableListOf<ErrorAction>()
                    .apply {
                        // This count is written just before the actions. For example, a count of 2
                        // makes the loop call ErrorAction's creator twice, and each call consumes
                        // one type name and one message.
                        val size = parcel.readInt()
                        repeat(size) { add(ErrorAction.CREATOR.createFromParcel(parcel)) }
                    },
                AdditionalErrorInfo.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<TvError?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(errorType.name)
        dest.writeString(title)
        dest.writeString(message)
        dest.writeInt(actions.size)
        actions.forEach { it.writeToParcel(dest, flags) }
        additionalInfo.writeToParcel(dest, flags)
    }
}
