/*
 * Models the panels of a page as a sealed Parcelable hierarchy, with a hand-written Parcel format
 * for every concrete panel. Each concrete class pairs a writeToParcel that appends its fields in a
 * fixed order with a nested ParcelCreator whose createFromParcel reads them back in that same
 * order, as constructor arguments that Kotlin evaluates left to right. Lists travel as an Int
 * count followed by the elements, and booleans travel as 1 or 0. Entity, Page and Panel elements
 * go through writeParcelable and readParcelable, so their class is recorded and resolved at read
 * time. StructureType, Link, Deck, Art and EpgViewData are written inline and rebuilt through
 * their own CREATOR.
 */
package dk.tv2.tv2playtv.apollo.entity.panel

import android.os.Parcel
import android.os.Parcelable
import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.entity.entity.Art
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.live.data.EpgViewData

/**
 * Every subclass carries the six header properties below, but where they sit in the parcel differs
 * per subclass. A reader must therefore know the concrete class before reading, and
 * writeParcelable supplies it by recording the class name ahead of the fields.
 */
sealed class Panel: Parcelable {

    companion object {
        /**
         * Getter over the shared EMPTY episode panel, so every access yields the same instance
         * rather than a new one. Because all properties are vals, callers can only derive changed
         * versions through the data class copy().
         */
        val empty: EntitiesPanel.EpisodePanel get() = EMPTY

        /**
         * A blank episode panel: empty strings, no entities, STACK_PANEL, not personalized, and
         * Link.EMPTY from the constructor default.
         */
        val EMPTY = EntitiesPanel.EpisodePanel("", listOf(), StructureType.STACK_PANEL, "", "", "", personalized = false)
    }

    /**
     * Each subclass overrides these header properties as constructor vals, so they also take part
     * in the generated equals, hashCode and copy.
     */
    abstract val title: String
    abstract val structureType: StructureType
    abstract val structureTitle: String
    abstract val structureID: String
    abstract val entityListId: String
    /**
     * Parcelled as an Int, 1 for true and 0 for false, and restored with != 0, so any nonzero Int
     * reads back as true.
     */
    abstract val personalized: Boolean

    /**
     * Panel with no entity list whose payload is a Deck. Its parcel is title, StructureType,
     * structureTitle, structureID, entityListId, the personalized Int, and then the Deck written
     * inline.
     */
    data class BannerPanel(
        override val title: String,
        override val structureType: StructureType,
        override val structureTitle: String,
        override val structureID: String,
        override val entityListId: String,
        override val personalized: Boolean,
        val bannerData: Deck
    ) : Panel() {

        companion object {
            @JvmField
            val CREATOR = ParcelCreator()

            private val EMPTY = BannerPanel("", StructureType.STACK_PANEL, "", "", "", false, Deck.empty)
        }

        class ParcelCreator : Parcelable.Creator<BannerPanel> {
            override fun createFromParcel(parcel: Parcel): BannerPanel {
                // Reads in write order, because each readString or readInt consumes the next slot
                // as the arguments are evaluated left to right. readString()!! throws
                // NullPointerException if a null string was stored, and writeToParcel never stores
                // one because every String property is non-null. Deck is rebuilt with its CREATOR
                // directly because it was written without a class-name header.
                return BannerPanel(parcel.readString()!!, StructureType.CREATOR.createFromParcel(parcel), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0, Deck.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<BannerPanel?> {
                // Typed array creation required by Parcelable.Creator; every element starts out
                // null.
                return arrayOfNulls(size)
            }
        }

        /**
         * 0 declares that the parcel holds no special objects such as file descriptors.
         */
        override fun describeContents(): Int { return 0 }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            // StructureType writes itself inline with no class name, which matches
            // StructureType.CREATOR.createFromParcel on the read side.
            structureType.writeToParcel(dest, flags)
            dest.writeString(structureTitle)
            dest.writeString(structureID)
            dest.writeString(entityListId)
            // Example: personalized = true writes 1, which createFromParcel turns back into true
            // through 1 != 0.
            dest.writeInt(if (personalized) 1 else 0)
            bannerData.writeToParcel(dest, flags)
        }
    }

    /**
     * Panels that carry a list of entities plus a Link. Every subclass
     * parcels the same prefix: title, entity count, entities, structureType, structureTitle,
     * structureID, entityListId, link, personalized.
     */
    sealed class EntitiesPanel() : Panel() {
        /**
         * Serialized as a count followed by one writeParcelable per element, so the concrete class
         * of each element survives the round trip.
         */
        abstract val entities: List<Entity>
        /**
         * Defaults to Link.EMPTY in every subclass except AlleRexPanel, where callers must pass
         * one explicitly.
         */
        abstract val link: Link

        /**
         * Groups the two continue-watching variants so a single is-check or when branch can match
         * both. It adds no members of its own.
         */
        sealed class ContinueWatchingPanel(): EntitiesPanel() {

            /**
             * Same fields and parcel layout as MainContinueWatchingPanel. Only the class differs,
             * so a when over Panel can tell the two apart.
             */
            data class KidsContinueWatchingPanel(
                override val title: String,
                override val entities: List<Entity>,
                override val structureType: StructureType,
                override val structureTitle: String,
                override val structureID: String,
                override val entityListId: String,
                override val link: Link = Link.EMPTY,
                override val personalized: Boolean,
            ) : ContinueWatchingPanel() {

                companion object {

                    /**
                     * Static CREATOR field that the Parcel runtime finds by reflection after
                     * reading this class's name.
                     */
                    @JvmField
                    val CREATOR = ParcelCreator()

                    private val EMPTY = KidsContinueWatchingPanel("", listOf(), StructureType.STACK_PANEL, "", "", "", personalized = false)
                }

                class ParcelCreator : Parcelable.Creator<KidsContinueWatchingPanel> {
                    override fun createFromParcel(parcel: Parcel): KidsContinueWatchingPanel {
                        return KidsContinueWatchingPanel(
                            parcel.readString()!!, mutableListOf<Entity>().apply {
                                // parcel.readInt() runs once, when the range is built, so it
                                // consumes the count slot before the first element. With a count
                                // of 0 the loop body never runs and the panel gets an empty list.
                                for (index in 0 until parcel.readInt()) {
                                    // readParcelable reads the class name that writeParcelable
                                    // stored and resolves it with this class's loader. The !!
                                    // turns a null element into a NullPointerException instead of
                                    // adding it.
                                    add(parcel.readParcelable(KidsContinueWatchingPanel::class.java.classLoader)!!)
                                }
                            }, StructureType.CREATOR.createFromParcel(parcel), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, Link.CREATOR.createFromParcel(parcel), parcel.readInt() != 0
                        )
                    }

                    override fun newArray(size: Int): Array<KidsContinueWatchingPanel?> {
                        return arrayOfNulls(size)
                    }
                }

                override fun describeContents(): Int { return 0 }

                /**
                 * Writes the prefix described on EntitiesPanel. Example: with two entities the
                 * parcel holds title, the Int 2, two parcelables, StructureType, three strings,
                 * the Link and the personalized Int.
                 */
                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeString(title)
                    // The count must come before the elements because the reader sizes its loop
                    // from it.
                    dest.writeInt(entities.size)
                    entities.forEach { dest.writeParcelable(it, flags) }
                    structureType.writeToParcel(dest, flags)
                    dest.writeString(structureTitle)
                    dest.writeString(structureID)
                    dest.writeString(entityListId)
                    // Link writes inline, matching Link.CREATOR.createFromParcel at the same
                    // position in the reader.
                    link.writeToParcel(dest, flags)
                    dest.writeInt(if (personalized) 1 else 0)
                }
            }

            /**
             * Continue-watching panel for the main profile, parcelled with the same prefix as
             * every EntitiesPanel.
             */
            data class MainContinueWatchingPanel(
                override val title: String,
                override val entities: List<Entity>,
                override val structureType: StructureType,
                override val structureTitle: String,
                override val structureID: String,
                override val entityListId: String,
                override val link: Link = Link.EMPTY,
                override val personalized: Boolean
            ) : ContinueWatchingPanel() {

                companion object {
                    @JvmField
                    val CREATOR = ParcelCreator()
                    /**
                     * Same-instance getter as Panel.empty, but for this type.
                     */
                    val empty: EntitiesPanel.ContinueWatchingPanel.MainContinueWatchingPanel get() = EMPTY
                    private val EMPTY = MainContinueWatchingPanel("", listOf(), StructureType.STACK_PANEL, "", "", "", personalized = false)
                }

                class ParcelCreator : Parcelable.Creator<MainContinueWatchingPanel> {
                    override fun createFromParcel(parcel: Parcel): MainContinueWatchingPanel {
                        return MainContinueWatchingPanel(
                            parcel.readString()!!, mutableListOf<Entity>().apply {
                                for (index in 0 until parcel.readInt()) {
                                    // Element classes are resolved with
                                    // MainContinueWatchingPanel's loader, as in the sibling
                                    // panels.
                                    add(parcel.readParcelable(MainContinueWatchingPanel::class.java.classLoader)!!)
                                }
                            }, StructureType.CREATOR.createFromParcel(parcel), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, Link.CREATOR.createFromParcel(parcel), parcel.readInt() != 0
                        )
                    }

                    override fun newArray(size: Int): Array<MainContinueWatchingPanel?> {
                        return arrayOfNulls(size)
                    }
                }

                override fun describeContents(): Int { return 0 }

                /**
                 * Field order here must stay identical to the argument order in ParcelCreator
                 * above, or every value after the first mismatch is read from the wrong slot.
                 */
                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeString(title)
                    dest.writeInt(entities.size)
                    entities.forEach { dest.writeParcelable(it, flags) }
                    structureType.writeToParcel(dest, flags)
                    dest.writeString(structureTitle)
                    dest.writeString(structureID)
                    dest.writeString(entityListId)
                    link.writeToParcel(dest, flags)
                    dest.writeInt(if (personalized) 1 else 0)
                }
            }
        }

        /**
         * Type used for Panel.EMPTY. Its parcel is exactly the EntitiesPanel prefix, with nothing
         * written after personalized.
         */
        data class EpisodePanel(
            override val title: String,
            override val entities: List<Entity>,
            override val structureType: StructureType,
            override val structureTitle: String,
            override val structureID: String,
            override val entityListId: String,
            override val link: Link = Link.EMPTY,
            override val personalized: Boolean
        ) : EntitiesPanel() {

            companion object {

                @JvmField
                val CREATOR = ParcelCreator()

                /**
                 * Equal to Panel.EMPTY under data-class equals, because the arguments match and
                 * empty lists compare equal, but it is a separate instance.
                 */
                private val EMPTY = EpisodePanel("", listOf(), StructureType.STACK_PANEL, "", "", "", personalized = false)
            }

            class ParcelCreator : Parcelable.Creator<EpisodePanel> {
                override fun createFromParcel(parcel: Parcel): EpisodePanel {
                    return EpisodePanel(
                        parcel.readString()!!, mutableListOf<Entity>().apply {
                            for (index in 0 until parcel.readInt()) {
                                // Each element is read with the class name stored before it, so
                                // entities of different concrete types can share the list.
                                add(parcel.readParcelable(EpisodePanel::class.java.classLoader)!!)
                            }
                        }, StructureType.CREATOR.createFromParcel(parcel), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, Link.CREATOR.createFromParcel(parcel), parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<EpisodePanel?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int { return 0 }

            /**
             * Mirror of EpisodePanel.ParcelCreator; a new field must be appended here and read at
             * the same position there.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeInt(entities.size)
                entities.forEach { dest.writeParcelable(it, flags) }
                structureType.writeToParcel(dest, flags)
                dest.writeString(structureTitle)
                dest.writeString(structureID)
                dest.writeString(entityListId)
                link.writeToParcel(dest, flags)
                dest.writeInt(if (personalized) 1 else 0)
            }
        }

        /**
         * Entities panel whose parcel layout is the plain shared prefix, with no extra fields.
         */
        data class FavoritesPanel(
            override val title: String,
            override val entities: List<Entity>,
            override val structureType: StructureType,
            override val structureTitle: String,
            override val structureID: String,
            override val entityListId: String,
            override val link: Link = Link.EMPTY,
            override val personalized: Boolean
        ) : EntitiesPanel() {

            companion object {

                @JvmField
                val CREATOR = ParcelCreator()

                /**
                 * Returns the one private EMPTY instance on every access.
                 */
                val empty: EntitiesPanel.FavoritesPanel get() = EMPTY

                private val EMPTY = FavoritesPanel("", listOf(), StructureType.STACK_PANEL, "", "", "", personalized = false)
            }

            class ParcelCreator : Parcelable.Creator<FavoritesPanel> {
                override fun createFromParcel(parcel: Parcel): FavoritesPanel {
                    return FavoritesPanel(
                        parcel.readString()!!, mutableListOf<Entity>().apply {
                            for (index in 0 until parcel.readInt()) {
                                // Count read once before the loop; each readParcelable consumes a
                                // class name and then that entity's fields.
                                add(parcel.readParcelable(FavoritesPanel::class.java.classLoader)!!)
                            }
                        }, StructureType.CREATOR.createFromParcel(parcel), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, Link.CREATOR.createFromParcel(parcel), parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<FavoritesPanel?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int { return 0 }

            /**
             * Same write sequence as the other plain entities panels, so the read side can share
             * the same argument order.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeInt(entities.size)
                entities.forEach { dest.writeParcelable(it, flags) }
                structureType.writeToParcel(dest, flags)
                dest.writeString(structureTitle)
                dest.writeString(structureID)
                dest.writeString(entityListId)
                link.writeToParcel(dest, flags)
                dest.writeInt(if (personalized) 1 else 0)
            }
        }

        /**
         * Extends the common prefix with styling strings, a counted list of Art and a counted list
         * of nested Panel values. Because link has no default here, every construction, including
         * EMPTY, passes one.
         */
        data class AlleRexPanel(
            override val title: String,
            override val entities: List<Entity>,
            override val structureType: StructureType,
            override val structureTitle: String,
            override val structureID: String,
            override val entityListId: String,
            override val link: Link,
            override val personalized: Boolean,
            val description: String,
            val overlayImageUrl: String,
            val backgroundColor: String,
            val backgroundImages: List<Art>,
            val textColor: String,
            val alleRexPanels: List<Panel>
        ) : EntitiesPanel() {

            companion object {

                @JvmField
                val CREATOR = ParcelCreator()

                /**
                 * Passes Link.EMPTY explicitly because this constructor has no default for link.
                 */
                private val EMPTY = AlleRexPanel("", listOf(), StructureType.STACK_PANEL, "", "", "", Link.EMPTY, false, "", "", "", listOf(), "", listOf())
            }

            class ParcelCreator : Parcelable.Creator<AlleRexPanel> {
                override fun createFromParcel(parcel: Parcel): AlleRexPanel {
                    // Common prefix first, then description, overlayImageUrl, backgroundColor, the
                    // counted Art list, textColor, and the counted alleRexPanels. Reordering any
                    // argument desynchronizes every read after it.
                    return AlleRexPanel(
                        parcel.readString()!!, mutableListOf<Entity>().apply {
                            for (index in 0 until parcel.readInt()) {
                                add(parcel.readParcelable(AlleRexPanel::class.java.classLoader)!!)
                            }
                        }, StructureType.CREATOR.createFromParcel(parcel), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, Link.CREATOR.createFromParcel(parcel), parcel.readInt() != 0, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, mutableListOf<Art>().apply {
                            for (index in 0 until parcel.readInt()) {
                                // Art was written with its own writeToParcel and no class name, so
                                // each record is rebuilt with Art.CREATOR directly.
                                add(Art.CREATOR.createFromParcel(parcel))
                            }
                        }, parcel.readString()!!, mutableListOf<Panel>().apply {
                            // This second list, of sub-panels, resolves element classes with the same
                            // loader as the entities.
                            for (index in 0 until parcel.readInt()) {
                                // A nested panel can itself be an AlleRexPanel, in which case
                                // reading recurses through this creator again for that level.
                                add(parcel.readParcelable(AlleRexPanel::class.java.classLoader)!!)
                            }
                        }
                    )
                }

                override fun newArray(size: Int): Array<AlleRexPanel?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int { return 0 }

            /**
             * Must stay in lockstep with ParcelCreator above. Adding a field means appending a
             * write here and a read at the same position there.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeInt(entities.size)
                entities.forEach { dest.writeParcelable(it, flags) }
                structureType.writeToParcel(dest, flags)
                dest.writeString(structureTitle)
                dest.writeString(structureID)
                dest.writeString(entityListId)
                link.writeToParcel(dest, flags)
                // Everything up to this line matches the plain entities panels; the fields after
                // it are specific to this class.
                dest.writeInt(if (personalized) 1 else 0)
                dest.writeString(description)
                dest.writeString(overlayImageUrl)
                dest.writeString(backgroundColor)
                dest.writeInt(backgroundImages.size)
                // Written inline without per-element class names; the count on the previous line
                // tells the reader how many Art records follow.
                backgroundImages.forEach { it.writeToParcel(dest, flags) }
                dest.writeString(textColor)
                dest.writeInt(alleRexPanels.size)
                // writeParcelable records each nested panel's class name, so a mix of panel types
                // in this list is restored with the right classes.
                alleRexPanels.forEach { dest.writeParcelable(it, flags) }
            }
        }

        /**
         * Entities panel parcelled with only the shared prefix.
         */
        data class HeroPanel(
            override val title: String,
            override val entities: List<Entity>,
            override val structureType: StructureType,
            override val structureTitle: String,
            override val structureID: String,
            override val entityListId: String,
            override val link: Link = Link.EMPTY,
            override val personalized: Boolean
        ) : EntitiesPanel() {

            companion object {

                @JvmField
                val CREATOR = ParcelCreator()

                private val EMPTY = HeroPanel("", listOf(), StructureType.STACK_PANEL, "", "", "", personalized = false)
            }

            class ParcelCreator : Parcelable.Creator<HeroPanel> {
                override fun createFromParcel(parcel: Parcel): HeroPanel {
                    return HeroPanel(
                        parcel.readString()!!, mutableListOf<Entity>().apply {
                            for (index in 0 until parcel.readInt()) {
                                // The !! means a null entity in the parcel aborts the whole read
                                // with NullPointerException.
                                add(parcel.readParcelable(HeroPanel::class.java.classLoader)!!)
                            }
                        }, StructureType.CREATOR.createFromParcel(parcel), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, Link.CREATOR.createFromParcel(parcel), parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<HeroPanel?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int { return 0 }

            /**
             * Writes the shared prefix in the order HeroPanel.ParcelCreator reads it.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeInt(entities.size)
                entities.forEach { dest.writeParcelable(it, flags) }
                structureType.writeToParcel(dest, flags)
                dest.writeString(structureTitle)
                dest.writeString(structureID)
                dest.writeString(entityListId)
                link.writeToParcel(dest, flags)
                dest.writeInt(if (personalized) 1 else 0)
            }
        }

        /**
         * Entities panel parcelled with only the shared prefix; only its EMPTY value differs from
         * the plain siblings.
         */
        data class LivePanel(
            override val title: String,
            override val entities: List<Entity>,
            override val structureType: StructureType,
            override val structureTitle: String,
            override val structureID: String,
            override val entityListId: String,
            override val link: Link = Link.EMPTY,
            override val personalized: Boolean
        ) : EntitiesPanel() {

            companion object {

                @JvmField
                val CREATOR = ParcelCreator()

                /**
                 * Unlike the other EMPTY instances, this one uses StructureType.LIVE_DECK.
                 */
                private val EMPTY = LivePanel("", listOf(), StructureType.LIVE_DECK, "", "", "", personalized = false)
            }

            class ParcelCreator : Parcelable.Creator<LivePanel> {
                override fun createFromParcel(parcel: Parcel): LivePanel {
                    return LivePanel(
                        parcel.readString()!!, mutableListOf<Entity>().apply {
                            for (index in 0 until parcel.readInt()) {
                                // Class lookup for each element uses LivePanel's loader.
                                add(parcel.readParcelable(LivePanel::class.java.classLoader)!!)
                            }
                        }, StructureType.CREATOR.createFromParcel(parcel), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, Link.CREATOR.createFromParcel(parcel), parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<LivePanel?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int { return 0}

            /**
             * Writes the order expected by LivePanel.ParcelCreator: the count, then the entities,
             * then the remaining header fields, the Link and the flag.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeInt(entities.size)
                entities.forEach { dest.writeParcelable(it, flags) }
                structureType.writeToParcel(dest, flags)
                dest.writeString(structureTitle)
                dest.writeString(structureID)
                dest.writeString(entityListId)
                link.writeToParcel(dest, flags)
                dest.writeInt(if (personalized) 1 else 0)
            }
        }

        /**
         * Entities panel whose parcel layout is the shared prefix only.
         */
        data class MoviePanel(
            override val title: String,
            override val entities: List<Entity>,
            override val structureType: StructureType,
            override val structureTitle: String,
            override val structureID: String,
            override val entityListId: String,
            override val link: Link = Link.EMPTY,
            override val personalized: Boolean
        ) : EntitiesPanel() {

            companion object {

                @JvmField
                val CREATOR = ParcelCreator()

                private val EMPTY = MoviePanel("", listOf(), StructureType.STACK_PANEL, "", "", "", personalized = false)
            }

            class ParcelCreator : Parcelable.Creator<MoviePanel> {
                override fun createFromParcel(parcel: Parcel): MoviePanel {
                    return MoviePanel(
                        parcel.readString()!!, mutableListOf<Entity>().apply {
                            for (index in 0 until parcel.readInt()) {
                                // Reads exactly as many entities as the count written by
                                // writeToParcel; an Int of 0 yields an empty list.
                                add(parcel.readParcelable(MoviePanel::class.java.classLoader)!!)
                            }
                        }, StructureType.CREATOR.createFromParcel(parcel), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, Link.CREATOR.createFromParcel(parcel), parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<MoviePanel?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int { return 0 }

            /**
             * Same write order as the read in MoviePanel.ParcelCreator.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeInt(entities.size)
                entities.forEach { dest.writeParcelable(it, flags) }
                structureType.writeToParcel(dest, flags)
                dest.writeString(structureTitle)
                dest.writeString(structureID)
                dest.writeString(entityListId)
                link.writeToParcel(dest, flags)
                dest.writeInt(if (personalized) 1 else 0)
            }
        }

        /**
         * Entities panel whose parcel layout is the shared prefix only.
         */
        data class SeriesPanel(
            override val title: String,
            override val entities: List<Entity>,
            override val structureType: StructureType,
            override val structureTitle: String,
            override val structureID: String,
            override val entityListId: String,
            override val link: Link = Link.EMPTY,
            override val personalized: Boolean
        ) : EntitiesPanel() {

            companion object {

                @JvmField
                val CREATOR = ParcelCreator()

                private val EMPTY = SeriesPanel("", listOf(), StructureType.STACK_PANEL, "", "", "", personalized = false)
            }

            class ParcelCreator : Parcelable.Creator<SeriesPanel> {
                override fun createFromParcel(parcel: Parcel): SeriesPanel {
                    return SeriesPanel(
                        parcel.readString()!!, mutableListOf<Entity>().apply {
                            for (index in 0 until parcel.readInt()) {
                                // The loop bound comes from the count slot that writeToParcel
                                // fills with entities.size.
                                add(parcel.readParcelable(SeriesPanel::class.java.classLoader)!!)
                            }
                        }, StructureType.CREATOR.createFromParcel(parcel), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, Link.CREATOR.createFromParcel(parcel), parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<SeriesPanel?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int { return 0 }

            /**
             * Same write order as the read in SeriesPanel.ParcelCreator.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeInt(entities.size)
                entities.forEach { dest.writeParcelable(it, flags) }
                structureType.writeToParcel(dest, flags)
                dest.writeString(structureTitle)
                dest.writeString(structureID)
                dest.writeString(entityListId)
                link.writeToParcel(dest, flags)
                dest.writeInt(if (personalized) 1 else 0)
            }
        }
    }

    /**
     * Panel holding a list of EpgViewData with no entities or link. Its parcel is the header
     * fields, the personalized Int, and then a counted list of EpgViewData written inline.
     */
    data class EpgViewDataPanel(
        override val title: String, override val structureType: StructureType, override val structureTitle: String, override val structureID: String, override val entityListId: String, override val personalized: Boolean, val epgList: List<EpgViewData>,
    ) : Panel() {

        companion object {

            @JvmField
            val CREATOR = ParcelCreator()
            /**
             * Returns the one private EMPTY instance on every access.
             */
            val empty: EpgViewDataPanel get() = EMPTY

            private val EMPTY = EpgViewDataPanel("", StructureType.STACK_PANEL, "", "", "", false, listOf())
        }

        class ParcelCreator : Parcelable.Creator<EpgViewDataPanel> {
            override fun createFromParcel(parcel: Parcel): EpgViewDataPanel {
                return EpgViewDataPanel(
                    parcel.readString()!!, StructureType.CREATOR.createFromParcel(parcel), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0,
                    mutableListOf<EpgViewData>().apply {
                        // Count read once before the loop. Each record is rebuilt with
                        // EpgViewData.CREATOR directly because writeToParcel wrote it without a
                        // class name.
                        for (index in 0 until parcel.readInt()) {
                            add(EpgViewData.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<EpgViewDataPanel?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int { return 0 }

        /**
         * Header order here matches BannerPanel's, with the counted EpgViewData list in place of
         * the Deck.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            structureType.writeToParcel(dest, flags)
            dest.writeString(structureTitle)
            dest.writeString(structureID)
            dest.writeString(entityListId)
            dest.writeInt(if (personalized) 1 else 0)
            dest.writeInt(epgList.size)
            // Each element writes itself inline; the reader relies on the count above to know when
            // the list ends.
            epgList.forEach { it.writeToParcel(dest, flags) }
        }
    }

    /**
     * Panels whose content is a list of Page values plus a presentationView string instead of
     * entities and a link.
     */
    sealed class NavigationPanel: Panel() {

        abstract val navigationPages: List<Page>
        abstract val presentationView: String

        /**
         * Constructor order places navigationPages between structureTitle and structureID. The
         * parcel follows that same order rather than the EntitiesPanel prefix.
         */
        data class CategoriesPanel(
            override val title: String, override val structureType: StructureType, override val structureTitle: String, override val navigationPages: List<Page>, override val structureID: String, override val entityListId: String, override val presentationView: String, override val personalized: Boolean
        ) : NavigationPanel() {

            companion object {

                @JvmField
                val CREATOR = ParcelCreator()

                private val EMPTY = CategoriesPanel("", StructureType.STACK_PANEL, "", listOf(), "", "", "", false)
            }

            class ParcelCreator : Parcelable.Creator<CategoriesPanel> {
                override fun createFromParcel(parcel: Parcel): CategoriesPanel {
                    return CategoriesPanel(
                        parcel.readString()!!, StructureType.CREATOR.createFromParcel(parcel), parcel.readString()!!, mutableListOf<Page>().apply {
                            // The page count sits right after structureTitle. Reading it anywhere
                            // else would misalign structureID, entityListId and presentationView.
                            for (index in 0 until parcel.readInt()) {
                                // Pages are restored with readParcelable, matching the
                                // writeParcelable calls in writeToParcel.
                                add(parcel.readParcelable(CategoriesPanel::class.java.classLoader)!!)
                            }
                        }, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<CategoriesPanel?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int { return 0 }

            /**
             * Order must match CategoriesPanel.ParcelCreator: title, StructureType,
             * structureTitle, counted pages, three strings, then the flag.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                structureType.writeToParcel(dest, flags)
                dest.writeString(structureTitle)
                // Example: three pages write the Int 3 followed by three parcelables, each
                // carrying its class name.
                dest.writeInt(navigationPages.size)
                navigationPages.forEach { dest.writeParcelable(it, flags) }
                dest.writeString(structureID)
                dest.writeString(entityListId)
                dest.writeString(presentationView)
                dest.writeInt(if (personalized) 1 else 0)
            }
        }

        /**
         * Same fields and parcel layout as CategoriesPanel. Only the class differs, and with it
         * the name that writeParcelable stores for it.
         */
        data class ContentProvidersPanel(
            override val title: String, override val structureType: StructureType, override val structureTitle: String, override val navigationPages: List<Page>, override val structureID: String, override val entityListId: String, override val presentationView: String, override val personalized: Boolean
        ) : NavigationPanel() {

            companion object {

                @JvmField
                val CREATOR = ParcelCreator()

                private val EMPTY = ContentProvidersPanel("", StructureType.STACK_PANEL, "", listOf(), "", "", "", false)
            }

            class ParcelCreator : Parcelable.Creator<ContentProvidersPanel> {
                override fun createFromParcel(parcel: Parcel): ContentProvidersPanel {
                    return ContentProvidersPanel(
                        parcel.readString()!!, StructureType.CREATOR.createFromParcel(parcel), parcel.readString()!!, mutableListOf<Page>().apply {
                            for (index in 0 until parcel.readInt()) {
                                // Class lookup for each page uses ContentProvidersPanel's loader.
                                add(parcel.readParcelable(ContentProvidersPanel::class.java.classLoader)!!)
                            }
                        }, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<ContentProvidersPanel?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int { return 0 }

            /**
             * Mirror of ContentProvidersPanel.ParcelCreator; a reordering on either side misreads
             * every later field.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                structureType.writeToParcel(dest, flags)
                dest.writeString(structureTitle)
                dest.writeInt(navigationPages.size)
                navigationPages.forEach { dest.writeParcelable(it, flags) }
                dest.writeString(structureID)
                dest.writeString(entityListId)
                dest.writeString(presentationView)
                // Final slot of the layout: 1 or 0, restored with != 0.
                dest.writeInt(if (personalized) 1 else 0)
            }
        }
    }
}
