/*
 * Holds one terms or consent item with every field nullable, and implements Parcelable by hand so
 * a list can travel in an Intent extra.
 */
package dk.tv2.android.login.consent

import android.os.Parcel
import android.os.Parcelable

data class Terms(
  val id: Int?,
  val conditionType: String?,
  val description: String?,
  val version: String?,
  val validFrom: String?,
  val validTo: String?,
  val conditionSubType: String?,
  val contextScope: String?,
  val conditionUrl: String?,
  val consentText: String?
) : Parcelable {

  /**
   * 0 means the parcel holds no file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Fields are written in declaration order, and createFromParcel must read them in exactly this
   * order or later values shift into the wrong fields.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // A leading flag tells whether an id follows
    if (id != null) {
      parcel.writeInt(1)
      parcel.writeInt(id)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(conditionType)
    parcel.writeString(description)
    parcel.writeString(version)
    parcel.writeString(validFrom)
    parcel.writeString(validTo)
    parcel.writeString(conditionSubType)
    parcel.writeString(contextScope)
    parcel.writeString(conditionUrl)
    parcel.writeString(consentText)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Terms> = object : Parcelable.Creator<Terms> {
      override fun createFromParcel(parcel: Parcel): Terms {
        // For example, a null id was written as a single 0, so only the flag is read and id stays
        // null; a flag of 1 is followed by the id itself.
        val id: Int?
        if (parcel.readInt() != 0) {
          id = parcel.readInt()
        } else {
          id = null
        }
        return Terms(
          id,
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString()
        )
      }

      override fun newArray(size: Int): Array<Terms?> {
        return arrayOfNulls(size)
      }
    }
  }
}
