/*
 * Groups four sets of analytics tracking strings and makes the whole set Parcelable, so it can be
 * written to and rebuilt from a Parcel. Tracking.writeToParcel hands the same Parcel to each
 * nested class in a fixed order: adobe, conviva, nielsen, gallup. TrackingCreator rebuilds them
 * through each nested CREATOR in that same order. Each class also has an empty instance made of
 * blank strings, for use as a default.
 */
package dk.tv2.player.core.apollo.data

import android.os.Parcel
import android.os.Parcelable

data class Tracking(
        val adobe: Adobe,
        val conviva: Conviva,
        val nielsen: Nielsen,
        val gallup: Gallup) : Parcelable {

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Each nested object writes straight into the same Parcel with no length or marker between
     * them, so the data is just four layouts end to end; reordering these calls without reordering
     * TrackingCreator makes each reader consume another object's strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        adobe.writeToParcel(this, flags)
        conviva.writeToParcel(this, flags)
        nielsen.writeToParcel(this, flags)
        gallup.writeToParcel(this, flags)
    }

    companion object TrackingProvider {
        @JvmField val CREATOR: Parcelable.Creator<Tracking> = TrackingCreator()
        /**
         * Named arguments let gallup appear before nielsen here without changing constructor or
         * parcel order.
         */
        val empty = Tracking(
                adobe = Adobe.empty,
                conviva = Conviva.empty,
                gallup = Gallup.empty,
                nielsen = Nielsen.empty
        )
    }

    class TrackingCreator : Parcelable.Creator<Tracking> {
        /**
         * Named arguments are evaluated in the order written, so the reads run adobe, conviva,
         * nielsen, gallup, matching writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = Tracking(
                adobe = Adobe.CREATOR.createFromParcel(parcel),
                conviva = Conviva.CREATOR.createFromParcel(parcel),
                nielsen = Nielsen.CREATOR.createFromParcel(parcel),
                gallup = Gallup.CREATOR.createFromParcel(parcel)
        )

        /**
         * Returns an array of nulls, as Parcelable.Creator requires, for the caller to fill.
         */
        override fun newArray(size: Int) = arrayOfNulls<Tracking>(size)
    }

    data class Adobe(val id: String,
                     val title: String,
                     val programTitle: String,
                     val seriesTitle: String,
                     val type: String,
                     val labels: String,
                     val category: String) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Writes seven strings in declaration order, which AdobeCreator reads back in exactly this
         * order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(id)
            writeString(title)
            writeString(programTitle)
            writeString(seriesTitle)
            writeString(type)
            writeString(labels)
            writeString(category)
        }

        companion object AdobeProvider {
            @JvmField val CREATOR: Parcelable.Creator<Adobe> = AdobeCreator()
            val empty = Adobe("", "", "", "", "", "", "")
        }

        class AdobeCreator : Parcelable.Creator<Adobe> {
            /**
             * Each readString is forced non-null with !!, so a null string at this position throws
             * a NullPointerException instead of producing an Adobe. writeToParcel never writes
             * null, because every property is a non-null String.
             */
            override fun createFromParcel(parcel: Parcel) = Adobe(
                    id = parcel.readString()!!,
                    title = parcel.readString()!!,
                    programTitle = parcel.readString()!!,
                    seriesTitle = parcel.readString()!!,
                    type = parcel.readString()!!,
                    labels = parcel.readString()!!,
                    category = parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Adobe>(size)
        }
    }

    data class Gallup(val type: String,
                      val channelId: String,
                      val title: String,
                      val season: String,
                      val episode: String,
                      val programStartTime: String,
                      val programStartDate: String,
                      val programId: String,
                      val trackingString: String) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Writes nine strings; GallupCreator must read them in this same order. For example,
         * swapping season and episode here without swapping them there silently exchanges the two
         * values.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(type)
            writeString(channelId)
            writeString(title)
            writeString(season)
            writeString(episode)
            writeString(programStartTime)
            writeString(programStartDate)
            writeString(programId)
            writeString(trackingString)
        }

        companion object GallupProvider {
            @JvmField val CREATOR: Parcelable.Creator<Gallup> = GallupCreator()
            val empty = Gallup("", "", "", "", "", "", "", "", "")
        }

        class GallupCreator : Parcelable.Creator<Gallup> {
            /**
             * Reads the nine strings back in write order, each forced non-null with !!.
             */
            override fun createFromParcel(parcel: Parcel) = Gallup(
                    type = parcel.readString()!!,
                    channelId = parcel.readString()!!,
                    title = parcel.readString()!!,
                    season = parcel.readString()!!,
                    episode = parcel.readString()!!,
                    programStartTime = parcel.readString()!!,
                    programStartDate = parcel.readString()!!,
                    programId = parcel.readString()!!,
                    trackingString = parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Gallup>(size)
        }
    }

    data class Conviva(val guid: String,
                       val type: String,
                       val title: String,
                       val trackingString: String) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Writes four strings in the order ConvivaCreator reads them: guid, type, title,
         * trackingString.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(guid)
            writeString(type)
            writeString(title)
            writeString(trackingString)
        }

        companion object ConvivaProvider {
            @JvmField val CREATOR: Parcelable.Creator<Conviva> = ConvivaCreator()
            val empty = Conviva("", "", "", "")
        }

        class ConvivaCreator : Parcelable.Creator<Conviva> {
            /**
             * A null string at any of these four positions throws a NullPointerException.
             */
            override fun createFromParcel(parcel: Parcel) = Conviva(
                    guid = parcel.readString()!!,
                    type = parcel.readString()!!,
                    title = parcel.readString()!!,
                    trackingString = parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Conviva>(size)
        }
    }

    data class Nielsen(val trackingObject: String) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Nielsen writes a single string, so its whole layout is one entry, and NielsenCreator
         * consumes exactly that one.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(trackingObject)
        }

        companion object NielsenProvider {
            @JvmField val CREATOR: Parcelable.Creator<Nielsen> = NielsenCreator()
            val empty = Nielsen("")
        }

        class NielsenCreator : Parcelable.Creator<Nielsen> {
            /**
             * Throws a NullPointerException if the string read here is null.
             */
            override fun createFromParcel(parcel: Parcel) = Nielsen(
                    trackingObject = parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Nielsen>(size)
        }
    }
}
