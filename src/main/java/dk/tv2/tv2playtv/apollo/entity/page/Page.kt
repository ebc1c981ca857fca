/*
 * Describes pages as a sealed hierarchy whose values can be passed between Android components
 * through a Parcel. Every concrete page writes its fields in a fixed order in writeToParcel, and
 * its CREATOR reads them back in that same order. No type marker is written, so a reader must
 * already know which subclass it is reading. CategoryPage appends a TeaserAnimation after its own
 * strings and reads it back through TeaserAnimation's CREATOR. The companion holds ready-made
 * NavigationPage values.
 */
package dk.tv2.tv2playtv.apollo.entity.page

import android.os.Parcel
import android.os.Parcelable

sealed class Page : Parcelable {

    abstract val title: String
    abstract val path: String

    data class NavigationPage(override val title: String, override val path: String) : Page(), Parcelable {

        override fun describeContents(): Int = 0

        /**
         * The write order must match the read order in CREATOR; writing path before title would
         * make every read swap the two values.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(path)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<NavigationPage> = object : Parcelable.Creator<NavigationPage> {
                // Both fields are non-null Strings, so writeString never writes null; the !! can
                // only fail if the parcel was not written by writeToParcel above.
                override fun createFromParcel(parcel: Parcel) = NavigationPage(parcel.readString()!!, parcel.readString()!!)
                override fun newArray(size: Int): Array<NavigationPage?> = arrayOfNulls(size)
            }

        }

    }

    /**
     * Being sealed, TeaserPage limits its subtypes to the three below, so a when over a TeaserPage
     * with all three branches needs no else.
     */
    sealed class TeaserPage : Page() {

        abstract val teaserImage: String
        abstract val teaserImageInverted: String

        data class CategoryPage(
            override val title: String,
            override val path: String,
            override val teaserImage: String,
            override val teaserImageInverted: String,
            val animation: TeaserAnimation
        ) : TeaserPage(), Parcelable {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeString(path)
                dest.writeString(teaserImage)
                dest.writeString(teaserImageInverted)
                // The animation is written inline after the four strings with no separator or
                // length prefix; createFromParcel reads it back from that same position, so its
                // fields must be read last.
                animation.writeToParcel(dest, flags)
            }

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<CategoryPage> = object : Parcelable.Creator<CategoryPage> {
                    override fun createFromParcel(parcel: Parcel) =
                        CategoryPage(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            TeaserAnimation.CREATOR.createFromParcel(parcel)
                        )

                    override fun newArray(size: Int): Array<CategoryPage?> = arrayOfNulls(size)
                }

            }

        }

        data class ContentProviderPage(
            override val title: String,
            override val path: String,
            override val teaserImage: String,
            override val teaserImageInverted: String,
            val backgroundPoster: String,
            val backgroundColor: String,
            val gradient: String,
            val isTitleHidden: Boolean
        ) : TeaserPage(), Parcelable {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeString(path)
                dest.writeString(teaserImage)
                dest.writeString(teaserImageInverted)
                dest.writeString(backgroundPoster)
                dest.writeString(backgroundColor)
                dest.writeString(gradient)
                // The Boolean is stored as an int: true becomes 1 and false becomes 0. The reader
                // treats any nonzero value as true.
                dest.writeInt(if (isTitleHidden) 1 else 0)
            }

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<ContentProviderPage> = object : Parcelable.Creator<ContentProviderPage> {
                    // Reads seven strings and then one int, matching the write order exactly;
                    // swapping any two strings would put wrong values in fields without an error.
                    override fun createFromParcel(parcel: Parcel) =
                        ContentProviderPage(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readInt() != 0
                        )

                    override fun newArray(size: Int): Array<ContentProviderPage?> = arrayOfNulls(size)
                }

            }

        }

        data class FocusPage(
            override val title: String,
            override val path: String,
            override val teaserImage: String,
            override val teaserImageInverted: String
        ) : TeaserPage(), Parcelable {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeString(path)
                dest.writeString(teaserImage)
                dest.writeString(teaserImageInverted)
            }

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<FocusPage> = object : Parcelable.Creator<FocusPage> {
                    override fun createFromParcel(parcel: Parcel) =
                        FocusPage(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!
                        )

                    override fun newArray(size: Int): Array<FocusPage?> = arrayOfNulls(size)
                }

            }

        }

    }

    companion object {

        /**
         * Both the title and the path are empty strings.
         */
        val emptyPage = NavigationPage("", "")

        /**
         * childrenPage and homePage share a title but differ in path; data class equality compares
         * both fields, so the two are not equal.
         */
        val childrenPage = NavigationPage("Forside", "/boern")

        val homePage = NavigationPage("Forside", "/")

        val liveTvPage = NavigationPage("Live TV", "/live")

        val categoriesPage = NavigationPage("Kategorier", "/kategorier")

    }

}
