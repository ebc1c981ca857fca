/*
 * Carries seven display values (four strings, a label, a playback state and one more string) and
 * copies them into and out of a Parcel. The write order in writeToParcel must match the argument
 * order in ParcelCreator. The state travels as its constant name.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable

data class EntityDetails(
    val entityTitle: String,
    val episodeTitle: String,
    val playbackLabel: String,
    val description: String,
    val label: EntityLabel,
    val playbackState: TeaserPlaybackState,
    val upcomingEpisodeLabel: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(entityTitle)
        dest.writeString(episodeTitle)
        dest.writeString(playbackLabel)
        dest.writeString(description)
        label.writeToParcel(dest, flags)
        // Stored by name and rebuilt with valueOf, which throws on an unknown name.
        dest.writeString(playbackState.name)
        dest.writeString(upcomingEpisodeLabel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EntityDetails> = ParcelCreator()

        /**
         * Placeholder with blank text, an empty label and PLAY as the state.
         */
        val EMPTY = EntityDetails("", "", "", "", EntityLabel.EMPTY, TeaserPlaybackState.PLAY, "")
    }

    class ParcelCreator : Parcelable.Creator<EntityDetails> {

        /**
         * Kotlin evaluates arguments left to right, so this constructor order is the read order
         * and must match writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = EntityDetails(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            EntityLabel.CREATOR.createFromParcel(parcel),
            TeaserPlaybackState.valueOf(parcel.readString()!!),
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<EntityDetails?> = arrayOfNulls(size)

    }

}
