/*
 * Maps each panel kind to its wire string in value, and parcels each constant by its Kotlin name
 * so the receiver can rebuild it with valueOf.
 */
package dk.tv2.tv2playtv.apollo.entity.panel

import android.os.Parcel
import android.os.Parcelable

enum class StructureType (
    val value: String
) : Parcelable {

    TILE_VIEW("tileview"),
    SLIDE_PANEL("slidepanel"),
    STACK_PANEL("stackpanel"),
    SEARCH_PANEL("searchpanel"),
    FOCUS_DECK("allerex"),
    CONTINUE_DECK("continuedeck"),
    KIDS_CONTINUE_DECK("kidscontinuedeck"),
    FAVORITES_PANEL("favoritepanel"),
    CHANNEL_NAVIGATION_DECK("channelnavigationdeck"),
    CATEGORY_NAVIGATION_DECK("categorynavigationdeck"),
    EPG_LIVE_DECK("epglivedeck"),
    MENU_SECTION("menusection"),
    CONTINUE_DECK_PROGRAM_PAGE("continuedeck programpage"),
    LIVE_DECK("livedeck");

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the enum name, not value, so createFromParcel must look the constant up by that
        // same name.
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<StructureType> {

            override fun createFromParcel(parcel: Parcel): StructureType {
                // valueOf throws IllegalArgumentException for a name that matches no constant, and
                // a null string throws on the non-null assertion.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<StructureType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
