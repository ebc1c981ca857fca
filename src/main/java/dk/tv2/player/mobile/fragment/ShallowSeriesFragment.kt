/*
 * Reads a series record out of a GraphQL response and writes it back, using the ResponseReader and
 * ResponseWriter types of the Apollo client library. Each class's companion invoke reads its own
 * fields from a shared reader, and each marshaller writes the same fields back in the same order.
 * Both sides find a field by its index in that class's RESPONSE_FIELDS table, so reading and
 * writing stay in step only while those indices match. The nested classes Channel and
 * ParentalGuidance each wrap one fragment that must be present. Categories and Genres each hold a
 * list of strings that may be null or contain nulls. The Fragments classes read their fragment
 * fields from the same reader as the object that holds them.
 */
package dk.tv2.player.mobile.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * Holds a series as returned by the API: a required __typename, four related objects that are each
 * null when the response omits them, and the shared fragments. Instances come from the companion
 * invoke, and marshaller turns one back into writer calls.
 */
data class ShallowSeriesFragment(
    val __typename: String,
    val channel: Channel?,
    val parentalGuidance: ParentalGuidance?,
    val categories: Categories?,
    val genres: Genres?,
    val fragments: Fragments
) {
    /**
     * Indices 0 to 4 here match the order in which the companion invoke reads the same fields. For
     * a null nested object, the safe call passes null to writeObject rather than skipping the
     * call, so every field is still written.
     */
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer: ResponseWriter ->
            writer.writeString(ShallowSeriesFragment.RESPONSE_FIELDS[0], __typename)
            writer.writeObject(ShallowSeriesFragment.RESPONSE_FIELDS[1], channel?.marshaller())
            writer.writeObject(
                ShallowSeriesFragment.RESPONSE_FIELDS[2],
                parentalGuidance?.marshaller()
            )
            writer.writeObject(ShallowSeriesFragment.RESPONSE_FIELDS[3], categories?.marshaller())
            writer.writeObject(ShallowSeriesFragment.RESPONSE_FIELDS[4], genres?.marshaller())
            // The fragments go to the same writer, not into a nested object, so their fields sit
            // at the same level as __typename and channel.
            fragments.marshaller().marshal(writer)
        }
    }

    /**
     * Wraps the channel object: its __typename plus a ChannelFragment read from the same position
     * in the response.
     */
    data class Channel(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(
                    ShallowSeriesFragment.Channel.RESPONSE_FIELDS[0],
                    __typename
                )
                // Fragment data follows __typename on the same writer, the same order the
                // companion invoke reads them in.
                fragments.marshaller().marshal(writer)
            }
        }

        /**
         * Holds exactly one fragment, which must be non-null, so a channel value always carries
         * its ChannelFragment.
         */
        data class Fragments(
            val channelFragment: ChannelFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(channelFragment.marshaller())
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * The !! throws a NullPointerException if readFragment returns null, so a channel
                 * whose fragment is missing fails to parse instead of yielding a partial object.
                 */
                operator fun invoke(reader: ResponseReader): ShallowSeriesFragment.Channel.Fragments {
                    return Fragments(
                        channelFragment = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
                            ChannelFragment.invoke(reader)
                        }!!
                    )
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * __typename is read first, and its !! makes a missing value throw. The fragments are
             * then read from the same reader, so a Channel needs both parts.
             */
            operator fun invoke(reader: ResponseReader): ShallowSeriesFragment.Channel {
                return Channel(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    fragments = ShallowSeriesFragment.Channel.Fragments(reader)
                )
            }
        }
    }

    /**
     * Built the same way as Channel, but carrying a ParentalGuidanceFragment.
     */
    data class ParentalGuidance(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(
                    ShallowSeriesFragment.ParentalGuidance.RESPONSE_FIELDS[0],
                    __typename
                )
                // Writes the parental guidance fragment right after __typename, matching the read
                // order.
                fragments.marshaller().marshal(writer)
            }
        }

        /**
         * Wraps the single parental guidance fragment, which may not be null.
         */
        data class Fragments(
            val parentalGuidanceFragment: ParentalGuidanceFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(parentalGuidanceFragment.marshaller())
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * As in Channel, the !! throws when the fragment is absent, so a ParentalGuidance
                 * value always holds one.
                 */
                operator fun invoke(reader: ResponseReader): ShallowSeriesFragment.ParentalGuidance.Fragments {
                    return Fragments(
                        parentalGuidanceFragment = reader.readFragment(
                            RESPONSE_FIELDS[0]
                        ) { reader ->
                            ParentalGuidanceFragment.invoke(reader)
                        }!!
                    )
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Reads a required __typename and then the fragment from the same reader. Either one
             * missing throws.
             */
            operator fun invoke(reader: ResponseReader): ShallowSeriesFragment.ParentalGuidance {
                return ParentalGuidance(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    fragments = ShallowSeriesFragment.ParentalGuidance.Fragments(reader)
                )
            }
        }
    }

    /**
     * Holds the category names. The list itself is nullable, and so is each item, matching the
     * optional list field at index 1.
     */
    data class Categories(
        val __typename: String,
        val nodes: List<String?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(
                    ShallowSeriesFragment.Categories.RESPONSE_FIELDS[0],
                    __typename
                )
                // If nodes is null, the lambda receives null and writes no items. Otherwise every
                // item is written in order, nulls included.
                writer.writeList(
                    ShallowSeriesFragment.Categories.RESPONSE_FIELDS[1],
                    nodes
                ) { list, listItemWriter ->
                    if (list != null) {
                        for (list_item in list) {
                            listItemWriter.writeString(list_item)
                        }
                    }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("nodes", "nodes", null, true, null)
            )

            /**
             * Each list item is read with readString and kept as is, so a response such as
             * ["Drama", null] gives a two-item list with a null second entry.
             */
            operator fun invoke(reader: ResponseReader): ShallowSeriesFragment.Categories {
                return Categories(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    nodes = reader.readList(RESPONSE_FIELDS[1]) { reader ->
                        reader.readString()
                    }
                )
            }
        }
    }

    /**
     * Same structure as Categories, for genre names.
     */
    data class Genres(
        val __typename: String,
        val nodes: List<String?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(
                    ShallowSeriesFragment.Genres.RESPONSE_FIELDS[0],
                    __typename
                )
                // Writes genre names one by one, and a null list produces no item writes.
                writer.writeList(
                    ShallowSeriesFragment.Genres.RESPONSE_FIELDS[1],
                    nodes
                ) { list, listItemWriter ->
                    if (list != null) {
                        for (list_item in list) {
                            listItemWriter.writeString(list_item)
                        }
                    }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("nodes", "nodes", null, true, null)
            )

            /**
             * Mirrors Categories: __typename is required, while the list and its entries may be
             * null.
             */
            operator fun invoke(reader: ResponseReader): ShallowSeriesFragment.Genres {
                return Genres(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    nodes = reader.readList(RESPONSE_FIELDS[1]) { reader ->
                        reader.readString()
                    }
                )
            }
        }
    }

    /**
     * Holds the top-level fragments. Unlike the nested Fragments classes, both fields are nullable
     * and are passed on without a !! check.
     */
    data class Fragments(
        val entityFragment: EntityFragment?,
        val displayAttributesFragment: DisplayAttributesFragment?
    ) {
        /**
         * A null fragment sends null to writeFragment, and both are written to the writer of the
         * enclosing series.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeFragment(entityFragment?.marshaller())
                writer.writeFragment(displayAttributesFragment?.marshaller())
            }
        }

        companion object {
            /**
             * Both entries carry a type condition listing Movie, Episode, Series, SportingEvent
             * and Station, so a fragment applies only when the typename is one of these five.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forFragment(
                    "__typename", "__typename",
                    listOf(
                        ResponseField.Condition.typeCondition(
                            arrayOf("Movie", "Episode", "Series", "SportingEvent", "Station")
                        )
                    )
                ),
                ResponseField.forFragment(
                    "__typename", "__typename",
                    listOf(
                        ResponseField.Condition.typeCondition(
                            arrayOf("Movie", "Episode", "Series", "SportingEvent", "Station")
                        )
                    )
                )
            )

            /**
             * The entity fragment uses index 0 and the display attributes fragment uses index 1,
             * read in that order, and neither result is forced non-null.
             */
            operator fun invoke(reader: ResponseReader): ShallowSeriesFragment.Fragments {
                return Fragments(
                    entityFragment = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
                        EntityFragment.invoke(reader)
                    },
                    displayAttributesFragment = reader.readFragment(RESPONSE_FIELDS[1]) { reader ->
                        DisplayAttributesFragment.invoke(reader)
                    }
                )
            }
        }
    }

    companion object {
        /**
         * Indices 0 to 4 are the ones the marshaller and invoke use. The four object fields are
         * marked optional, which matches their nullable properties.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("channel", "channel", null, true, null),
            ResponseField.forObject("parentalGuidance", "parentalGuidance", null, true, null),
            ResponseField.forObject("categories", "categories", null, true, null),
            ResponseField.forObject("genres", "genres", null, true, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        /**
         * Reads __typename, then channel, parentalGuidance, categories and genres, each through
         * its own class's invoke. Fragments are read last from the same reader. Only __typename is
         * forced non-null here, so a missing typename throws while a missing object yields null.
         */
        operator fun invoke(reader: ResponseReader): ShallowSeriesFragment {
            return ShallowSeriesFragment(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                channel = reader.readObject(RESPONSE_FIELDS[1]) { reader ->
                    Channel(reader)
                },
                parentalGuidance = reader.readObject(RESPONSE_FIELDS[2]) { reader ->
                    ParentalGuidance(reader)
                },
                categories = reader.readObject(RESPONSE_FIELDS[3]) { reader ->
                    Categories(reader)
                },
                genres = reader.readObject(RESPONSE_FIELDS[4]) { reader ->
                    Genres(reader)
                },
                fragments = ShallowSeriesFragment.Fragments(reader)
            )
        }
    }
}
