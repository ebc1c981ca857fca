/*
 * Carries one banner deck across Android parcels by writing it field by field and rebuilding it in
 * CREATOR from the same sequence. Label, Background, Image and BannerButton are flattened into
 * plain strings, while Link goes through its own writeToParcel and CREATOR, so a change to any of
 * these types needs both sides changed here.
 */
package dk.tv2.tv2playtv.apollo.banners

import android.os.Parcel
import android.os.Parcelable
import dk.tv2.tv2playtv.apollo.entity.panel.Link

/**
 * One promotion banner deck at its 1-based position in the page. The parcel holds the position,
 * then every content string in declaration order, then the link.
 */
data class Deck(
    val position: Int,
    val content: Content
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        with(content) {
            parcel.writeString(header)
            parcel.writeString(synopsis)
            parcel.writeString(textColor)
            parcel.writeString(body)
            parcel.writeString(label.text)
            parcel.writeString(label.backgroundColor)
            parcel.writeString(background.image.url)
            parcel.writeString(background.color)
            parcel.writeString(videoUrl)
            parcel.writeString(button.url)
            parcel.writeString(button.text)
            parcel.writeString(title)
            parcel.writeString(trackingId)
            // The stored link is written too, so a link that differs from the one built from the
            // button's text and URL survives the round trip.
            link.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * All strings empty and position 0, below every 1-based real position; its link takes the
         * default built from the empty button.
         */
        val empty = Deck(
            0,
            Content("", "", "", "", Label("", ""), Background(Image(""), ""), "", BannerButton("", ""))
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<Deck> {
            override fun createFromParcel(parcel: Parcel): Deck {
                // Reads follow the write order exactly.
                val position = parcel.readInt()
                // Kotlin evaluates named arguments in the order written, so these lines fix the
                // read order; every string was written non-null, which is why each !! holds.
                return Deck(
                    position,
                    Content(
                        header = parcel.readString()!!,
                        synopsis = parcel.readString()!!,
                        textColor = parcel.readString()!!,
                        body = parcel.readString()!!,
                        label = Label(parcel.readString()!!, parcel.readString()!!),
                        background = Background(Image(parcel.readString()!!), parcel.readString()!!),
                        videoUrl = parcel.readString()!!,
                        button = BannerButton(parcel.readString()!!, parcel.readString()!!),
                        title = parcel.readString()!!,
                        trackingId = parcel.readString()!!,
                        link = Link.CREATOR.createFromParcel(parcel)
                    )
                )
            }

            override fun newArray(size: Int): Array<Deck?> = arrayOfNulls(size)
        }
    }
}
