/*
 * Models one GraphQL series fragment with Apollo's response API, both reading it and writing it
 * back. Each companion `invoke` builds an instance from a `ResponseReader`, and each
 * `marshaller()` writes one back through a writer. Every type keeps a private `fields` array, and
 * its reader and marshaller refer to the same field by the same index, so an entry's position must
 * match in both. Nested objects are read and written by their own nested types. The fragments a
 * type spreads sit in a `Fragments` holder that uses the parent's reader and writer rather than a
 * child object.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * `__typename` and `fragments` are the only non-null properties; every other property is nullable
 * because its entry in the companion `fields` array is marked optional (the boolean argument is
 * true).
 */
class SeriesFragment(
    val __typename: String,
    val synopsis: String?,
    val firstPublicationDate: Double?,
    val episodeCount: Int?,
    val seasonCount: Int?,
    val categories: Categories?,
    val genres: Genres?,
    val parentalGuidance: ParentalGuidance?,
    val channel: Channel?,
    val teaser: Teaser?,
    val fragments: Fragments
) {
    /**
     * Writes properties in `fields`-array order, so each index here must name the same field that
     * `invoke` reads at that index.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        writer.writeString(fields[1], synopsis)
        // `firstPublicationDate` is a nullable `Double`, so null goes straight to `writeDouble`
        // without a default.
        writer.writeDouble(fields[2], firstPublicationDate)
        writer.writeInt(fields[3], episodeCount)
        writer.writeInt(fields[4], seasonCount)
        // Each nested object is handed over as its own marshaller; a null property passes null in
        // place of a marshaller.
        writer.writeObject(fields[5], categories?.marshaller())
        writer.writeObject(fields[6], genres?.marshaller())
        writer.writeObject(fields[7], parentalGuidance?.marshaller())
        writer.writeObject(fields[8], channel?.marshaller())
        writer.writeObject(fields[9], teaser?.marshaller())
        // The spread fragment is marshalled directly into this writer, not under a field name, so
        // its fields land at the same level as this object's own fields.
        fragments.marshaller().marshal(writer)
    }

    override fun toString(): String {
        // Nested types and lists print through their own `toString`, so the output shows the whole
        // tree.
        return "SeriesFragment(__typename=$__typename, synopsis=$synopsis, firstPublicationDate=$firstPublicationDate, episodeCount=$episodeCount, seasonCount=$seasonCount, categories=$categories, genres=$genres, parentalGuidance=$parentalGuidance, channel=$channel, teaser=$teaser, fragments=$fragments)"
    }

    /**
     * Compares every property. Nested types use their own `equals`, and `List` equality checks the
     * category and genre names element by element in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeriesFragment) return false
        if (__typename != other.__typename) return false
        if (synopsis != other.synopsis) return false
        // Boxed comparison: NaN equals NaN, 0.0 differs from -0.0
        if ((firstPublicationDate as Any?) != (other.firstPublicationDate as Any?)) return false
        if (episodeCount != other.episodeCount) return false
        if (seasonCount != other.seasonCount) return false
        if (categories != other.categories) return false
        if (genres != other.genres) return false
        if (parentalGuidance != other.parentalGuidance) return false
        if (channel != other.channel) return false
        if (teaser != other.teaser) return false
        if (fragments != other.fragments) return false
        return true
    }

    /**
     * Folds each property in declaration order with multiplier 31, and null adds 0. With
     * `__typename` hash h, all nine nullable properties null and `fragments` hash f, the result is
     * h·31^10 + f, wrapping on `Int` overflow.
     */
    override fun hashCode(): Int {
        var result = __typename.hashCode()
        result = 31 * result + (synopsis?.hashCode() ?: 0)
        // The boxed `Double.hashCode` is bit-based, which keeps it consistent with the boxed
        // comparison in `equals`.
        result = 31 * result + (firstPublicationDate?.hashCode() ?: 0)
        result = 31 * result + (episodeCount?.hashCode() ?: 0)
        result = 31 * result + (seasonCount?.hashCode() ?: 0)
        result = 31 * result + (categories?.hashCode() ?: 0)
        result = 31 * result + (genres?.hashCode() ?: 0)
        result = 31 * result + (parentalGuidance?.hashCode() ?: 0)
        result = 31 * result + (channel?.hashCode() ?: 0)
        result = 31 * result + (teaser?.hashCode() ?: 0)
        result = 31 * result + fragments.hashCode()
        return result
    }

    /**
     * Holds category names. `nodes` may be null because its field is optional, and single entries
     * may be null as well.
     */
    class Categories(
        val __typename: String,
        val nodes: List<String?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], __typename)
            // The item lambda guards `values` with `?.`, so a null list emits no items from it.
            // Each entry, null ones included, is written as a string.
            writer.writeList(fields[1], nodes) { values, listItemWriter -> values?.forEach { value -> listItemWriter.writeString(value) } }
        }

        override fun toString(): String {
            return "Categories(__typename=$__typename, nodes=$nodes)"
        }

        /**
         * Equal only to another `Categories` with the same type name and an element-wise equal
         * list.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Categories) return false
            if (__typename != other.__typename) return false
            if (nodes != other.nodes) return false
            return true
        }

        /**
         * With h the hash of `__typename` and `nodes` null, the result is 31·h.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + (nodes?.hashCode() ?: 0)
            return result
        }

        companion object {
            /**
             * `__typename` is required (optional = false), which matches the `!!` in `invoke`;
             * `nodes` is optional.
             */
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("nodes", "nodes", null, true, null)
            )

            operator fun invoke(reader: ResponseReader) = reader.run {
                // `!!` throws `NullPointerException` when the response has no `__typename`, so a
                // malformed object fails here instead of producing an instance.
                val __typename = readString(fields[0])!!
                // `readList` passes each element to the lambda through a list item reader, and
                // `readString` there keeps null elements, giving `List<String?>`.
                val nodes = readList<String>(fields[1]) { reader ->
                    reader.readString()
                }
                Categories(
                    __typename = __typename,
                    nodes = nodes
                )
            }
        }
    }

    /**
     * Has the same shape and the same read, write, `equals` and `hash` logic as `Categories`,
     * applied to the genres field.
     */
    class Genres(
        val __typename: String,
        val nodes: List<String?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], __typename)
            writer.writeList(fields[1], nodes) { values, listItemWriter -> values?.forEach { value -> listItemWriter.writeString(value) } }
        }

        override fun toString(): String {
            return "Genres(__typename=$__typename, nodes=$nodes)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Genres) return false
            if (__typename != other.__typename) return false
            if (nodes != other.nodes) return false
            return true
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + (nodes?.hashCode() ?: 0)
            return result
        }

        companion object {
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("nodes", "nodes", null, true, null)
            )

            operator fun invoke(reader: ResponseReader) = reader.run {
                val __typename = readString(fields[0])!!
                val nodes = readList<String>(fields[1]) { reader ->
                    reader.readString()
                }
                Genres(
                    __typename = __typename,
                    nodes = nodes
                )
            }
        }
    }

    /**
     * Carries only its type name plus a spread `ParentalGuidanceFragment`, which holds the rest of
     * the data.
     */
    class ParentalGuidance(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], __typename)
            // Like the top-level type, writes the spread fragment's fields into this same writer.
            fragments.marshaller().marshal(writer)
        }

        override fun toString(): String {
            return "ParentalGuidance(__typename=$__typename, fragments=$fragments)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ParentalGuidance) return false
            if (__typename != other.__typename) return false
            if (fragments != other.fragments) return false
            return true
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        /**
         * The fragment is non-null here, unlike the top-level `Fragments`, so every parental
         * guidance object must contain it.
         */
        class Fragments(
            val parentalGuidanceFragment: ParentalGuidanceFragment
        ) {
            /**
             * `writeFragment` receives the inner fragment's marshaller, which writes into the
             * current object.
             */
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(parentalGuidanceFragment.marshaller())
            }

            override fun toString(): String {
                return "Fragments(parentalGuidanceFragment=$parentalGuidanceFragment)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Fragments) return false
                if (parentalGuidanceFragment != other.parentalGuidanceFragment) return false
                return true
            }

            override fun hashCode(): Int {
                return parentalGuidanceFragment.hashCode()
            }

            companion object {
                /**
                 * No conditions are given (null), so the fragment is read for any type name.
                 */
                private val fields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * `!!` turns a null fragment result into `NullPointerException`, which keeps the
                 * non-null `parentalGuidanceFragment` property valid.
                 */
                operator fun invoke(reader: ResponseReader) = Fragments(
                    parentalGuidanceFragment = reader.readFragment(fields[0]) { reader ->
                        ParentalGuidanceFragment(reader)
                    }!!
                )
            }
        }

        companion object {
            /**
             * Only index 0 is used by `invoke` and the marshaller; the fragment read goes through
             * `Fragments`' own `fields` array.
             */
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader) = reader.run {
                // Reads `__typename` first, then passes the same reader to `Fragments`, so the
                // fragment's fields come from this object's level rather than a nested one.
                val __typename = readString(fields[0])!!
                val fragments = ParentalGuidance.Fragments(reader)
                ParentalGuidance(
                    __typename = __typename,
                    fragments = fragments
                )
            }
        }
    }

    /**
     * Same structure as `ParentalGuidance`, but it spreads `ChannelFragment`.
     */
    class Channel(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        override fun toString(): String {
            return "Channel(__typename=$__typename, fragments=$fragments)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Channel) return false
            if (__typename != other.__typename) return false
            if (fragments != other.fragments) return false
            return true
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        class Fragments(
            val channelFragment: ChannelFragment
        ) {
            /**
             * `marshaller` is accessed without parentheses, so here it is a property of
             * `ChannelFragment`, not a method call as in the parental guidance holder.
             */
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(channelFragment.marshaller)
            }

            override fun toString(): String {
                return "Fragments(channelFragment=$channelFragment)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Fragments) return false
                if (channelFragment != other.channelFragment) return false
                return true
            }

            override fun hashCode(): Int {
                return channelFragment.hashCode()
            }

            companion object {
                private val fields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * As with parental guidance, `!!` requires the channel fragment to be present in
                 * every channel object.
                 */
                operator fun invoke(reader: ResponseReader) = Fragments(
                    channelFragment = reader.readFragment(fields[0]) { reader ->
                        ChannelFragment(reader)
                    }!!
                )
            }
        }

        companion object {
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * The type name is read, then the fragment from the same reader, and both go into the
             * constructor.
             */
            operator fun invoke(reader: ResponseReader) = reader.run {
                val __typename = readString(fields[0])!!
                val fragments = Channel.Fragments(reader)
                Channel(
                    __typename = __typename,
                    fragments = fragments
                )
            }
        }
    }

    /**
     * Beyond its type name, holds only an optional `watermark` string.
     */
    class Teaser(
        val __typename: String,
        val watermark: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], __typename)
            // A null `watermark` is written as null because its field is optional.
            writer.writeString(fields[1], watermark)
        }

        override fun toString(): String {
            return "Teaser(__typename=$__typename, watermark=$watermark)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Teaser) return false
            if (__typename != other.__typename) return false
            if (watermark != other.watermark) return false
            return true
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + (watermark?.hashCode() ?: 0)
            return result
        }

        companion object {
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("watermark", "watermark", null, true, null)
            )

            operator fun invoke(reader: ResponseReader) = reader.run {
                val __typename = readString(fields[0])!!
                // No `!!` here, so a missing `watermark` flows into the constructor as null.
                val watermark = readString(fields[1])
                Teaser(
                    __typename = __typename,
                    watermark = watermark
                )
            }
        }
    }

    /**
     * Holds the entity fragment spread into the series. It is nullable, unlike the parental
     * guidance and channel holders.
     */
    class Fragments(
        val entityFragment: EntityFragment?
    ) {
        /**
         * When `entityFragment` is null, `writeFragment` receives null rather than a marshaller.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeFragment(entityFragment?.marshaller())
        }

        override fun toString(): String {
            return "Fragments(entityFragment=$entityFragment)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Fragments) return false
            if (entityFragment != other.entityFragment) return false
            return true
        }

        override fun hashCode(): Int {
            // A null fragment hashes to 0, the same rule the other `hashCode` methods apply to
            // null properties.
            return entityFragment?.hashCode() ?: 0
        }

        companion object {
            /**
             * The type condition lists the concrete types `EntityFragment` applies to: `Movie`,
             * `Episode`, `Series`, `SportingEvent` and `Station`.
             */
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forFragment("__typename", "__typename", listOf(
                    ResponseField.Condition.typeCondition(arrayOf("Movie", "Episode", "Series", "SportingEvent",
                        "Station"))
                ))
            )

            /**
             * No `!!` follows `readFragment`, so a null result is stored as is and does not abort
             * reading the series.
             */
            operator fun invoke(reader: ResponseReader) = Fragments(
                entityFragment = reader.readFragment(fields[0]) { reader ->
                    EntityFragment(reader)
                }
            )
        }
    }

    companion object {
        /**
         * Indices 0 to 9 are shared by `invoke` and `marshaller`. The `__typename` entry at index
         * 10 is referenced by neither, and the top-level fragment is read through `Fragments`' own
         * array.
         */
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("synopsis", "synopsis", null, true, null),
            ResponseField.forDouble("firstPublicationDate", "firstPublicationDate", null, true, null),
            ResponseField.forInt("episodeCount", "episodeCount", null, true, null),
            ResponseField.forInt("seasonCount", "seasonCount", null, true, null),
            ResponseField.forObject("categories", "categories", null, true, null),
            ResponseField.forObject("genres", "genres", null, true, null),
            ResponseField.forObject("parentalGuidance", "parentalGuidance", null, true, null),
            ResponseField.forObject("channel", "channel", null, true, null),
            ResponseField.forObject("teaser", "teaser", null, true, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        /**
         * Reads fields in array order. Each nested object is built by its type's `invoke`, called
         * with the reader `readObject` supplies for that object.
         */
        operator fun invoke(reader: ResponseReader) = reader.run {
            // `__typename` is the only field here forced non-null with `!!`; every other read
            // keeps null.
            val __typename = readString(fields[0])!!
            val synopsis = readString(fields[1])
            val firstPublicationDate = readDouble(fields[2])
            val episodeCount = readInt(fields[3])
            val seasonCount = readInt(fields[4])
            val categories = readObject<Categories>(fields[5]) { reader ->
                SeriesFragment.Categories(reader)
            }
            val genres = readObject<Genres>(fields[6]) { reader ->
                SeriesFragment.Genres(reader)
            }
            val parentalGuidance = readObject<ParentalGuidance>(fields[7]) { reader ->
                SeriesFragment.ParentalGuidance(reader)
            }
            val channel = readObject<Channel>(fields[8]) { reader ->
                SeriesFragment.Channel(reader)
            }
            val teaser = readObject<Teaser>(fields[9]) { reader ->
                SeriesFragment.Teaser(reader)
            }
            // `Fragments` is read last, from the same reader as the object fields, so it sees this
            // series object's own fields rather than a child object.
            val fragments = SeriesFragment.Fragments(reader)
            SeriesFragment(
                __typename = __typename,
                synopsis = synopsis,
                firstPublicationDate = firstPublicationDate,
                episodeCount = episodeCount,
                seasonCount = seasonCount,
                categories = categories,
                genres = genres,
                parentalGuidance = parentalGuidance,
                channel = channel,
                teaser = teaser,
                fragments = fragments
            )
        }
    }
}
