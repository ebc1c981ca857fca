/*
 * Maps a GraphQL sporting-event fragment between Apollo response readers and writers, holding a
 * type name, an optional teaser and a nested entity fragment. Parsing reads the type name, reads
 * the teaser through Teaser.parse on a child reader, then passes the same reader to
 * Fragments.parse so the entity fragment comes from this object's own fields. Marshalling writes
 * in the same order into one writer. Each class defines value equality and hashing over every
 * property it holds.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

class SportingEventFragment(
        val __typename: kotlin.String,
        val teaser: Teaser?,
        val fragments: Fragments
) {

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        // A null teaser writes a null object for the field rather than skipping it, so the key
        // still appears in the output.
        writer.writeObject(responseFields[1], teaser?.marshaller())
        // Marshals into this writer instead of a nested object, so the entity fragment's fields
        // land beside __typename and teaser in the same response object.
        fragments.marshaller().marshal(writer)
    }

    class Fragments(val entityFragment: EntityFragment?) {
        /**
         * A null entityFragment passes null to writeFragment, so nothing extra is written for
         * objects the fragment does not apply to.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeFragment(entityFragment?.marshaller())
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is Fragments) {
                return entityFragment == other.entityFragment
            }
            return false
        }

        override fun hashCode(): Int {
            // Returns 0 for a null fragment, so two Fragments that equals treats as equal because
            // both are empty also hash the same.
            return entityFragment?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Fragments(entityFragment=$entityFragment)"
        }

        companion object {
            /**
             * The type condition names the five types the entity fragment applies to;
             * entityFragment is nullable because an object may fall outside them.
             */
            private val responseFields = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", listOf(
                            ResponseField.Condition.typeCondition(
                                    arrayOf("Movie", "Episode", "Series", "SportingEvent", "Station")
                            )
                    ))
            )

            fun parse(reader: ResponseReader): Fragments {
                return Fragments(
                        entityFragment = reader.readFragment(responseFields[0]) { reader ->
                            EntityFragment(reader)
                        }
                )
            }
        }
    }

    class Teaser(val __typename: kotlin.String,
                 val watermark: kotlin.String?
    ) {

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(responseFields[0], __typename)
            writer.writeString(responseFields[1], watermark)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is Teaser) {
                return __typename == other.__typename && watermark == other.watermark
            }
            return false
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            // Combines with the usual 31 multiplier; a null watermark adds 0, giving 31 times the
            // type-name hash.
            result = 31 * result + (watermark?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Teaser(__typename=$__typename, watermark=$watermark)"
        }

        companion object {
            private val responseFields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("watermark", "watermark", null, true, null)
            )

            /**
             * The non-null assertion matches the non-optional __typename field and throws if the
             * response lacks it; watermark is optional and may stay null.
             */
            fun parse(reader: ResponseReader): Teaser {
                return Teaser(
                        __typename = reader.readString(responseFields[0])!!,
                        watermark = reader.readString(responseFields[1])
                )
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is SportingEventFragment) {
            // Teaser and Fragments comparisons go through their own equals, so two fragments are
            // equal only when every nested value matches.
            return __typename == other.__typename && teaser == other.teaser &&
                    fragments == other.fragments
        }
        return false
    }

    override fun hashCode(): Int {
        var result = __typename.hashCode()
        result = 31 * result + (teaser?.hashCode() ?: 0)
        result = 31 * result + fragments.hashCode()
        return result
    }

    override fun toString(): String {
        return "SportingEventFragment(__typename=$__typename, teaser=$teaser, fragments=$fragments)"
    }

    companion object {
        /**
         * Parse and the marshaller use indices 0 and 1 for __typename and teaser; reordering the
         * entries changes which field each reads or writes.
         */
        private val responseFields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("teaser", "teaser", null, true, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
        )

        fun parse(reader: ResponseReader): SportingEventFragment {
            return SportingEventFragment(
                    __typename = reader.readString(responseFields[0])!!,
                    teaser = reader.readObject(responseFields[1]) { reader ->
                        Teaser.parse(reader)
                    },
                    // The fragments are read from the same reader as this object
                    fragments = Fragments.parse(reader)
            )
        }
    }
}
