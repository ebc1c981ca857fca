/*
 * Defines the closed set of content entities that are flattened into an Android Parcel and rebuilt
 * from one. Each concrete class pairs a writeToParcel that emits its fields in a fixed sequence
 * with a secondary constructor that reads them back in that same sequence. Its CREATOR companion
 * only forwards to that constructor. Nested values are written inline through their own
 * writeToParcel and read back through their own CREATOR, lists are written as a count followed by
 * each element, and booleans as 1 or 0. Each CREATOR also holds an empty instance built from the
 * nested types' EMPTY values.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import android.os.Parcel
import android.os.Parcelable
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.apollo.entity.page.TeaserAnimation

/**
 * Being sealed, every subtype is declared in this file, so a when over Entity can be exhaustive.
 * The base declares no CREATOR, so each concrete subtype supplies its own.
 */
sealed class Entity : Parcelable {

    /**
     * Every subtype takes common and teaser as its first two constructor parameters and writes
     * common before teaser, so each of their parcels starts with those two records.
     */
    abstract val teaser: EntityTeaser
    /**
     * Abstract here and stored by each data class, so equality and copy of an entity include it.
     */
    abstract val common: EntityCommon

    /**
     * Groups the on-demand kinds, which share genres, provider, categories and details. These
     * shared fields are only declared abstract here, so their position in the parcel is set
     * separately by each subclass.
     */
    sealed class Vod : Entity() {
        abstract val genres: List<Genre>
        abstract val contentProvider: ContentProvider
        abstract val categories: List<Category>
        abstract val entityDetails: EntityDetails

        /**
         * Holds one image Art and one poster Art, where Program holds a list of each.
         */
        data class Movie(
                override val common: EntityCommon,
                override val teaser: EntityTeaser,
                val synopsis: String,
                override val genres: List<Genre>,
                val firstPublicationDate: Long,
                override val contentProvider: ContentProvider,
                override val categories: List<Category>,
                override val entityDetails: EntityDetails,
                val parentalGuidance: ParentalGuidance,
                val progress: Progress,
                val imageArt: Art,
                val posterArt: Art,
                val whatsOnProductCode: String,
                val isFavorite: Boolean,
                val expirationTimeMs: Long
        ) : Vod() {

            /**
             * Reads in exactly the order writeToParcel writes. Moving or adding a field on one
             * side without the other shifts every later read onto the wrong data. The !! on each
             * readString throws a NullPointerException if a null string is found at that position.
             */
            constructor(parcel: Parcel) : this(
                EntityCommon.CREATOR.createFromParcel(parcel),
                EntityTeaser.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                List(parcel.readInt()) { Genre.CREATOR.createFromParcel(parcel) },
                parcel.readLong(),
                ContentProvider.CREATOR.createFromParcel(parcel),
                List(parcel.readInt()) { Category.CREATOR.createFromParcel(parcel) },
                EntityDetails.CREATOR.createFromParcel(parcel),
                ParentalGuidance.CREATOR.createFromParcel(parcel),
                Progress.CREATOR.createFromParcel(parcel),
                Art.CREATOR.createFromParcel(parcel),
                Art.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readLong()
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // flags is handed unchanged to every nested writer in this method.
                common.writeToParcel(parcel, flags)
                teaser.writeToParcel(parcel, flags)
                parcel.writeString(synopsis)
                // The count prefix lets the reader size the list. Two genres give writeInt(2)
                // followed by two Genre records, and List(2) { ... } in the constructor then calls
                // Genre.CREATOR twice in the same order. An empty list writes only 0 and reads
                // back as an empty list.
                parcel.writeInt(genres.size)
                for (genre in genres) {
                    genre.writeToParcel(parcel, flags)
                }
                parcel.writeLong(firstPublicationDate)
                contentProvider.writeToParcel(parcel, flags)
                parcel.writeInt(categories.size)
                for (category in categories) {
                    category.writeToParcel(parcel, flags)
                }
                entityDetails.writeToParcel(parcel, flags)
                parentalGuidance.writeToParcel(parcel, flags)
                progress.writeToParcel(parcel, flags)
                imageArt.writeToParcel(parcel, flags)
                posterArt.writeToParcel(parcel, flags)
                parcel.writeString(whatsOnProductCode)
                // The boolean is stored as an int: true becomes 1 and false becomes 0. The reader
                // treats any nonzero value as true.
                parcel.writeInt(if(isFavorite) 1 else 0)
                parcel.writeLong(expirationTimeMs)
            }

            /**
             * 0 tells Android that the flattened form holds no special objects such as file
             * descriptors. Every subtype here returns the same value.
             */
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Named CREATOR so that Android's parcel machinery can find it on Movie.
             */
            companion object CREATOR : Parcelable.Creator<Movie> {
                /**
                 * Placeholder Movie with EMPTY nested records, empty strings and lists, 0 for both
                 * longs and false for the flag. As a companion val it is created once and then
                 * shared.
                 */
                val empty = Movie(EntityCommon.EMPTY, EntityTeaser.EMPTY, "", listOf(), 0L,
                    ContentProvider.EMPTY, listOf(), EntityDetails.EMPTY, ParentalGuidance.EMPTY,
                    Progress.EMPTY, Art.EMPTY, Art.EMPTY, "", false, 0L)

                /**
                 * Restores a Movie positioned at the current read offset; the parcel must have
                 * been written by Movie.writeToParcel.
                 */
                override fun createFromParcel(parcel: Parcel): Movie {
                    return Movie(parcel)
                }

                /**
                 * Returns an array of nulls of the requested length, as Parcelable.Creator
                 * requires for typed arrays.
                 */
                override fun newArray(size: Int): Array<Movie?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Carries a titleArt string plus lists of image and poster Art. Its parcel therefore has a
         * string and two count-prefixed lists where Movie has two single Art records.
         */
        data class Program(
            override val common: EntityCommon,
            override val teaser: EntityTeaser,
            val synopsis: String,
            override val genres: List<Genre>,
            val firstPublicationDate: Long,
            override val contentProvider: ContentProvider,
            override val categories: List<Category>,
            override val entityDetails: EntityDetails,
            val parentalGuidance: ParentalGuidance,
            val progress: Progress,
            val titleArt: String,
            val imageArt: List<Art>,
            val posterArt: List<Art>,
            val whatsOnProductCode: String,
            val isFavorite: Boolean,
            val expirationTimeMs: Long
        ) : Vod() {

            /**
             * Mirrors writeToParcel. After Progress it reads the titleArt string, then a count and
             * that many Art records for imageArt, then the same again for posterArt.
             */
            constructor(parcel: Parcel) : this(
                EntityCommon.CREATOR.createFromParcel(parcel),
                EntityTeaser.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                List(parcel.readInt()) { Genre.CREATOR.createFromParcel(parcel) },
                parcel.readLong(),
                ContentProvider.CREATOR.createFromParcel(parcel),
                List(parcel.readInt()) { Category.CREATOR.createFromParcel(parcel) },
                EntityDetails.CREATOR.createFromParcel(parcel),
                ParentalGuidance.CREATOR.createFromParcel(parcel),
                Progress.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                List(parcel.readInt()) { Art.CREATOR.createFromParcel(parcel) },
                List(parcel.readInt()) { Art.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readLong()
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                common.writeToParcel(parcel, flags)
                teaser.writeToParcel(parcel, flags)
                parcel.writeString(synopsis)
                parcel.writeInt(genres.size)
                for (genre in genres) {
                    genre.writeToParcel(parcel, flags)
                }
                parcel.writeLong(firstPublicationDate)
                contentProvider.writeToParcel(parcel, flags)
                parcel.writeInt(categories.size)
                for (category in categories) {
                    category.writeToParcel(parcel, flags)
                }
                entityDetails.writeToParcel(parcel, flags)
                parentalGuidance.writeToParcel(parcel, flags)
                progress.writeToParcel(parcel, flags)
                parcel.writeString(titleArt)
                // Each Art list marks its own length. With 3 image arts and 1 poster art, the
                // parcel holds 3, then three Art records, then 1, then one Art record. The
                // constructor reads these back as List(3) and List(1).
                parcel.writeInt(imageArt.size)
                for (art in imageArt) {
                    art.writeToParcel(parcel, flags)
                }
                parcel.writeInt(posterArt.size)
                for (art in posterArt) {
                    art.writeToParcel(parcel, flags)
                }
                parcel.writeString(whatsOnProductCode)
                parcel.writeInt(if(isFavorite) 1 else 0)
                parcel.writeLong(expirationTimeMs)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Program> {
                /**
                 * Placeholder Program. Unlike Movie.empty, it needs an empty titleArt string and
                 * two empty Art lists.
                 */
                val empty = Program(EntityCommon.EMPTY, EntityTeaser.EMPTY, "", listOf(), 0L,
                    ContentProvider.EMPTY, listOf(), EntityDetails.EMPTY, ParentalGuidance.EMPTY,
                    Progress.EMPTY, "", listOf(), listOf(), "", false, 0L)

            override fun createFromParcel(parcel: Parcel): Program {
                    return Program(parcel)
                }

                override fun newArray(size: Int): Array<Program?> {
                    return arrayOfNulls(size)
                }
            }

        }

        /**
         * Has no progress, expiry or product code, but embeds a PlaybackEntity and holds episode
         * and season counts. Episode nests a whole Series, so any change to this layout also
         * changes Episode's parcel.
         */
        data class Series(
            override val common: EntityCommon,
            override val teaser: EntityTeaser,
            val synopsis: String,
            override val genres: List<Genre>,
            val firstPublicationDate: Long,
            override val contentProvider: ContentProvider,
            override val categories: List<Category>,
            override val entityDetails: EntityDetails,
            val playbackEntity: PlaybackEntity,
            val parentalGuidance: ParentalGuidance,
            val episodeCount: Int,
            val seasonCount: Int,
            val titleArt: String,
            val isFavorite: Boolean
        ) : Vod() {

            /**
             * Reads PlaybackEntity before ParentalGuidance, and episodeCount before seasonCount,
             * in step with writeToParcel. The two ints are told apart only by their position.
             */
            constructor(parcel: Parcel) : this(
                EntityCommon.CREATOR.createFromParcel(parcel),
                EntityTeaser.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                List(parcel.readInt()) { Genre.CREATOR.createFromParcel(parcel) },
                parcel.readLong(),
                ContentProvider.CREATOR.createFromParcel(parcel),
                List(parcel.readInt()) { Category.CREATOR.createFromParcel(parcel) },
                EntityDetails.CREATOR.createFromParcel(parcel),
                PlaybackEntity.CREATOR.createFromParcel(parcel),
                ParentalGuidance.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                common.writeToParcel(parcel, flags)
                teaser.writeToParcel(parcel, flags)
                parcel.writeString(synopsis)
                parcel.writeInt(genres.size)
                for (genre in genres) {
                    genre.writeToParcel(parcel, flags)
                }
                parcel.writeLong(firstPublicationDate)
                contentProvider.writeToParcel(parcel, flags)
                parcel.writeInt(categories.size)
                for (category in categories) {
                    category.writeToParcel(parcel, flags)
                }
                entityDetails.writeToParcel(parcel, flags)
                playbackEntity.writeToParcel(parcel, flags)
                parentalGuidance.writeToParcel(parcel, flags)
                // Swapping these two writes would silently swap the values on read, since both are
                // plain ints.
                parcel.writeInt(episodeCount)
                parcel.writeInt(seasonCount)
                parcel.writeString(titleArt)
                parcel.writeInt(if(isFavorite) 1 else 0)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Series> {
                /**
                 * Placeholder Series, also used as the nested series in Episode.empty.
                 */
                val empty = Series(EntityCommon.EMPTY, EntityTeaser.EMPTY, "", listOf(), 0L,
                    ContentProvider.EMPTY, listOf(), EntityDetails.EMPTY, PlaybackEntity.EMPTY,
                    ParentalGuidance.EMPTY, 0, 0, "", false)

                override fun createFromParcel(parcel: Parcel): Series {
                    return Series(parcel)
                }

                override fun newArray(size: Int): Array<Series?> {
                    return arrayOfNulls(size)
                }
            }

        }

        /**
         * Unlike the other Vod classes, categories comes before contentProvider in both the
         * constructor and the parcel. Parcel code copied from Movie or Program cannot be reused
         * here unchanged.
         */
        data class Episode(
            override val common: EntityCommon,
            override val teaser: EntityTeaser,
            val synopsis: String,
            override val genres: List<Genre>,
            val firstPublicationDate: Long,
            override val categories: List<Category>,
            override val contentProvider: ContentProvider,
            override val entityDetails: EntityDetails,
            val series: Series,
            val parentalGuidance: ParentalGuidance,
            val progress: Progress,
            val seriesGuid: String,
            val seriesTitle: String,
            val seasonNumber: Int,
            val episodeNumber: Int,
            val whatsOnProductCode: String,
            val isWatched: Boolean,
            val expirationTimeMs: Long
        ) : Vod() {

            /**
             * The nested Series is read in full and inline through Series.CREATOR, with no marker
             * or length. Its record must end exactly where ParentalGuidance begins.
             */
            constructor(parcel: Parcel) : this(
                EntityCommon.CREATOR.createFromParcel(parcel),
                EntityTeaser.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                List(parcel.readInt()) { Genre.CREATOR.createFromParcel(parcel) },
                parcel.readLong(),
                List(parcel.readInt()) { Category.CREATOR.createFromParcel(parcel) },
                ContentProvider.CREATOR.createFromParcel(parcel),
                EntityDetails.CREATOR.createFromParcel(parcel),
                Series.CREATOR.createFromParcel(parcel),
                ParentalGuidance.CREATOR.createFromParcel(parcel),
                Progress.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readLong()
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                common.writeToParcel(parcel, flags)
                teaser.writeToParcel(parcel, flags)
                parcel.writeString(synopsis)
                parcel.writeInt(genres.size)
                for (genre in genres) {
                    genre.writeToParcel(parcel, flags)
                }
                parcel.writeLong(firstPublicationDate)
                // Categories are written before contentProvider here, in step with this class's
                // own constructor rather than its siblings'.
                parcel.writeInt(categories.size)
                for (category in categories) {
                    category.writeToParcel(parcel, flags)
                }
                contentProvider.writeToParcel(parcel, flags)
                entityDetails.writeToParcel(parcel, flags)
                // Writes the complete Series record, including its own genres, categories and
                // PlaybackEntity. One Episode parcel therefore grows with the size of its series.
                series.writeToParcel(parcel, flags)
                parentalGuidance.writeToParcel(parcel, flags)
                progress.writeToParcel(parcel, flags)
                parcel.writeString(seriesGuid)
                parcel.writeString(seriesTitle)
                parcel.writeInt(seasonNumber)
                parcel.writeInt(episodeNumber)
                parcel.writeString(whatsOnProductCode)
                // The flag in this slot is isWatched, stored as 1 for true and 0 for false.
                parcel.writeInt(if(isWatched) 1 else 0)
                parcel.writeLong(expirationTimeMs)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Episode> {
                /**
                 * Passes listOf() in sixth position for categories and Series.empty for the nested
                 * series, following this class's own parameter order.
                 */
                val empty = Episode(EntityCommon.EMPTY, EntityTeaser.EMPTY, "", listOf(), 0L, listOf(),
                    ContentProvider.EMPTY, EntityDetails.EMPTY, Series.empty, ParentalGuidance.EMPTY,
                    Progress.EMPTY, "", "", 0, 0, "", false, 0L)

                override fun createFromParcel(parcel: Parcel): Episode {
                    return Episode(parcel)
                }

                override fun newArray(size: Int): Array<Episode?> {
                    return arrayOfNulls(size)
                }
            }

        }
    }

    /**
     * Wraps a category page. Its parcel holds common, then teaser, then the page record read back
     * by CategoryPage.CREATOR.
     */
    data class CategoryEntity(
        override val common: EntityCommon,
        override val teaser: EntityTeaser,
        val page: Page.TeaserPage.CategoryPage
    ) : Entity() {

        constructor(parcel: Parcel) : this(
            EntityCommon.CREATOR.createFromParcel(parcel),
            EntityTeaser.CREATOR.createFromParcel(parcel),
            Page.TeaserPage.CategoryPage.CREATOR.createFromParcel(parcel)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            common.writeToParcel(parcel, flags)
            teaser.writeToParcel(parcel, flags)
            // The page comes last, so whatever CategoryPage writes ends this entity's record.
            page.writeToParcel(parcel,flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CategoryEntity> {
            /**
             * The empty CategoryEntity uses a copy of EntityCommon.EMPTY with type set to
             * EntityType.CATEGORY. Its page is a CategoryPage of four empty strings and
             * TeaserAnimation.empty.
             */
            val empty = CategoryEntity(EntityCommon.EMPTY.copy(type = EntityType.CATEGORY), EntityTeaser.EMPTY, Page.TeaserPage.CategoryPage("", "", "",
                    "", TeaserAnimation.empty))

            override fun createFromParcel(parcel: Parcel): CategoryEntity {
                return CategoryEntity(parcel)
            }

            override fun newArray(size: Int): Array<CategoryEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * common and teaser default to their EMPTY values and title to an empty string, so a caller
     * can build one from path and link alone.
     */
    data class MoreVideosEntity(
        override val common: EntityCommon = EntityCommon.EMPTY,
        override val teaser: EntityTeaser = EntityTeaser.EMPTY,
        val path: String,
        val link: String,
        val title: String = ""
    ) : Entity() {

        /**
         * Defaults do not apply when reading: all five values come from the parcel. The three
         * strings are read as path, link and title, in the order they were written.
         */
        constructor(parcel: Parcel) : this(
            EntityCommon.CREATOR.createFromParcel(parcel),
            EntityTeaser.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            common.writeToParcel(parcel, flags)
            teaser.writeToParcel(parcel, flags)
            parcel.writeString(path)
            parcel.writeString(link)
            // title is always written, even when it holds its default empty string, so the reader
            // can always expect a third string.
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<MoreVideosEntity> {
            /**
             * Named arguments let the defaults fill in common, teaser and title.
             */
            val empty = MoreVideosEntity(path = "", link = "")

            override fun createFromParcel(parcel: Parcel): MoreVideosEntity {
                return MoreVideosEntity(parcel)
            }

            override fun newArray(size: Int): Array<MoreVideosEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Embeds a full Broadcast record, followed by a count-prefixed list of EventTransmission
     * records, after common and teaser.
     */
    data class Event(
        override val common: EntityCommon,
        override val teaser: EntityTeaser,
        val broadcast: Broadcast,
        val transmissions: List<EventTransmission>
    ) : Entity() {

        /**
         * The nested Broadcast is read through Broadcast.CREATOR. Its whole record (its own
         * common, teaser, logo and Epg list) therefore sits inline between this Event's teaser and
         * the transmission count.
         */
        constructor(parcel: Parcel) : this(
            EntityCommon.CREATOR.createFromParcel(parcel),
            EntityTeaser.CREATOR.createFromParcel(parcel),
            Broadcast.CREATOR.createFromParcel(parcel),
            List(parcel.readInt()) { EventTransmission.CREATOR.createFromParcel(parcel) }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            common.writeToParcel(parcel, flags)
            teaser.writeToParcel(parcel, flags)
            broadcast.writeToParcel(parcel, flags)
            // Two transmissions write 2 followed by two EventTransmission records; the
            // constructor's List(readInt()) reads them back in the same order.
            parcel.writeInt(transmissions.size)
            for (transmission in transmissions) {
                transmission.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Event> {
            /**
             * Reuses Broadcast.empty for the nested broadcast and an empty transmission list.
             */
            val empty = Event(EntityCommon.EMPTY,
                EntityTeaser.EMPTY,
                Entity.Broadcast.empty,
                listOf())

            override fun createFromParcel(parcel: Parcel): Event {
                return Event(parcel)
            }

            override fun newArray(size: Int): Array<Event?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds a provider logo string and a list of Epg records. It is an Entity in its own right and
     * also the nested record inside Event.
     */
    data class Broadcast(
        override val common: EntityCommon,
        override val teaser: EntityTeaser,
        val contentProviderLogo: String,
        val epgs: List<Epg>
    ) : Entity() {

        /**
         * Reads the logo string, then a count and that many Epg records, in write order.
         */
        constructor(parcel: Parcel) : this(
            EntityCommon.CREATOR.createFromParcel(parcel),
            EntityTeaser.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            List(parcel.readInt()) { Epg.CREATOR.createFromParcel(parcel) }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            common.writeToParcel(parcel, flags)
            teaser.writeToParcel(parcel, flags)
            parcel.writeString(contentProviderLogo)
            // Count-prefixed Epg list. Zero Epgs write only the 0, and the constructor then builds
            // an empty list.
            parcel.writeInt(epgs.size)
            for (epg in epgs) {
                epg.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Broadcast> {
            /**
             * Placeholder Broadcast with EMPTY records, an empty logo and no Epgs.
             */
            val empty = Broadcast(EntityCommon.EMPTY, EntityTeaser.EMPTY, "", listOf())

            override fun createFromParcel(parcel: Parcel): Broadcast {
                return Broadcast(parcel)
            }

            override fun newArray(size: Int): Array<Broadcast?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Carries a FocusPage after common and teaser. Its parcel layout matches CategoryEntity's
     * apart from the page type.
     */
    data class AlleRexTeaser(
        override val common: EntityCommon,
        override val teaser: EntityTeaser,
        val page: Page.TeaserPage.FocusPage
    ) : Entity() {

        /**
         * The FocusPage record is read last through its own CREATOR, in step with writeToParcel.
         */
        constructor(parcel: Parcel) : this(
            EntityCommon.CREATOR.createFromParcel(parcel),
            EntityTeaser.CREATOR.createFromParcel(parcel),
            Page.TeaserPage.FocusPage.CREATOR.createFromParcel(parcel)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            common.writeToParcel(parcel, flags)
            teaser.writeToParcel(parcel, flags)
            page.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AlleRexTeaser> {
            /**
             * Its common is a copy of EntityCommon.EMPTY with type set to EntityType.FOCUS_PAGE.
             * Its FocusPage is built from four empty strings.
             */
            val empty = AlleRexTeaser(EntityCommon.EMPTY.copy(type = EntityType.FOCUS_PAGE), EntityTeaser.EMPTY, Page.TeaserPage.FocusPage("", "", "", ""))

            override fun createFromParcel(parcel: Parcel): AlleRexTeaser {
                return AlleRexTeaser(parcel)
            }

            override fun newArray(size: Int): Array<AlleRexTeaser?> {
                return arrayOfNulls(size)
            }
        }
    }

}
