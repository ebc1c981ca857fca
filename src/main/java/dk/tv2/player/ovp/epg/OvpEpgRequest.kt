/*
 * Carries an OVP request, its active EPG entry and station GUID across Parcel boundaries so the
 * EPG update can be rebuilt on the other side.
 */
package dk.tv2.player.ovp.epg

import android.os.Parcel
import android.os.Parcelable
import dk.tv2.player.core.Request
import dk.tv2.player.core.apollo.data.Epg
import dk.tv2.player.core.epg.EpgRequest

class OvpEpgRequest(val request: Request, val activeEpg: Epg?, val activeStationGuid: String) : EpgRequest {

    /**
     * The write order must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(request, flags)
        writeParcelable(activeEpg, flags)
        writeString(activeStationGuid)
    }

    companion object CREATOR : Parcelable.Creator<OvpEpgRequest> {
        /**
         * A null request or station GUID read back throws here, while a null activeEpg is kept as
         * null.
         */
        override fun createFromParcel(parcel: Parcel) = OvpEpgRequest(parcel.readParcelable<Request>(OvpEpgRequest::class.java.classLoader)!!, parcel.readParcelable<Epg>(OvpEpgRequest::class.java.classLoader), parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<OvpEpgRequest>(size)
    }

    override fun describeContents() = 0
}
