/*
 * Models a movie selection from a GraphQL response as nested immutable data classes. Each class is
 * built from an Apollo ResponseReader through its companion invoke and written back through
 * marshaller(). Every class keeps a private responseFields array, and reading and writing address
 * fields by the same indices, so both directions stay in step only while those positions match.
 * Nested objects such as genres, channel, parental guidance and progress are read through
 * readObject callbacks that call the child's own invoke on a sub-reader. The Fragments holders
 * instead read reusable fragments from the same reader, and their marshallers write into the
 * parent's writer.
 */
package dk.tv2.player.mobile.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Synopsis, the four nested objects and firstPublicationDate are nullable because their fields are
 * declared optional, while __typename and fragments must always be present.
 */
data class MovieFragment(
    val __typename: String,
    val synopsis: String?,
    val genres: Genres?,
    val channel: Channel?,
    val parentalGuidance: ParentalGuidance?,
    val firstPublicationDate: Double?,
    val progress: Progress?,
    val fragments: Fragments
) {
    /**
     * Each property is written under the field at the matching index; a null child passes a null
     * marshaller, so writeObject is still called for that field.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        writer.writeString(responseFields[1], synopsis)
        writer.writeObject(responseFields[2], genres?.marshaller())
        writer.writeObject(responseFields[3], channel?.marshaller())
        writer.writeObject(responseFields[4], parentalGuidance?.marshaller())
        writer.writeDouble(responseFields[5], firstPublicationDate)
        writer.writeObject(responseFields[6], progress?.marshaller())
        // Fragments are not a nested object: their marshaller writes straight into this same
        // writer, after the plain fields.
        fragments.marshaller().marshal(writer)
    }

    companion object {
        /**
         * Indices 0 to 6 line up with the order that both invoke and marshaller use; the boolean
         * argument marks whether the field is optional in the response.
         */
        private val responseFields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("synopsis", "synopsis", null, true, null),
            ResponseField.forObject(
                "genres", "genres", null, true,
                null
            ),
            ResponseField.forObject(
                "channel", "channel", null, true,
                null
            ),
            ResponseField.forObject(
                "parentalGuidance", "parentalGuidance", null, true,
                null
            ),
            ResponseField.forDouble(
                "firstPublicationDate",
                "firstPublicationDate",
                null,
                true,
                null
            ),
            ResponseField.forObject(
                "progress", "progress", null, true,
                null
            ),

            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        /**
         * reader.run makes readString and the other reads act on this reader. If __typename is
         * missing, the !! throws a NullPointerException, so only responses that carry it can be
         * parsed.
         */
        operator fun invoke(reader: ResponseReader): MovieFragment = reader.run {
            MovieFragment(
                __typename = readString(responseFields[0])!!,
                synopsis = readString(responseFields[1]),
                genres = readObject<Genres>(
                    responseFields[2]
                ) { reader ->
                    Genres(reader)
                },
                channel = readObject<Channel>(
                    responseFields[3]
                ) { reader ->
                    Channel(reader)
                },
                parentalGuidance = readObject<ParentalGuidance>(
                    responseFields[4]
                ) { reader ->
                    ParentalGuidance(reader)
                },
                firstPublicationDate = readDouble(responseFields[5]),
                progress = readObject<Progress>(
                    responseFields[6]
                ) { reader ->
                    Progress(reader)
                },
                fragments = Fragments(this)
            )
        }
    }

    /**
     * Both the list and each entry may be null, so a response such as ["Drama", null] keeps its
     * null entry.
     */
    data class Genres(
        val __typename: String,
        val nodes: List<String?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(responseFields[0], __typename)
            // When nodes is null the callback receives null and writes no items; otherwise every
            // item, null ones included, is written in list order.
            writer.writeList(responseFields[1], nodes) { value, listItemWriter ->
                value?.forEach { item ->
                    listItemWriter.writeString(item)
                }
            }
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("nodes", "nodes", null, true, null)
            )

            /**
             * readList calls the callback once per element with an item reader, so nodes keeps the
             * response list's length and order.
             */
            operator fun invoke(reader: ResponseReader): Genres = reader.run {
                Genres(
                    __typename = readString(responseFields[0])!!,
                    nodes = readList(
                        responseFields[1]
                    ) { reader -> reader.readString() }
                )
            }
        }
    }

    /**
     * Channel carries only its typename plus a ChannelFragment read from the same object.
     */
    data class Channel(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(responseFields[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),

                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Fragments(this) gets this same reader, so ChannelFragment is read from the channel
             * object's own fields rather than from a nested key.
             */
            operator fun invoke(reader: ResponseReader): Channel = reader.run {
                Channel(
                    __typename = readString(responseFields[0])!!,
                    fragments = Fragments(this)
                )
            }
        }

        /**
         * The single fragment field here has no type condition, and channelFragment is declared
         * non-null.
         */
        data class Fragments(
            val channelFragment: ChannelFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller =
                ResponseFieldMarshaller { writer ->
                    writer.writeFragment(channelFragment.marshaller())
                }

            companion object {
                private val responseFields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * If readFragment yields null, the !! throws, so a channel without this fragment's
                 * data cannot be parsed.
                 */
                operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    Fragments(
                        channelFragment = readFragment<ChannelFragment>(
                            responseFields[0]
                        ) { reader->
                            ChannelFragment(reader)
                        }!!
                    )
                }
            }
        }
    }

    /**
     * ParentalGuidance has the same shape as Channel and wraps a ParentalGuidanceFragment read
     * from the same object.
     */
    data class ParentalGuidance(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(responseFields[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),

                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): ParentalGuidance = reader.run {
                ParentalGuidance(
                    __typename = readString(responseFields[0])!!,
                    fragments = Fragments(this)
                )
            }
        }

        data class Fragments(
            val parentalGuidanceFragment: ParentalGuidanceFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller =
                ResponseFieldMarshaller { writer ->
                    writer.writeFragment(parentalGuidanceFragment.marshaller())
                }

            companion object {
                private val responseFields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * The !! makes a null ParentalGuidanceFragment fail the whole parse instead of
                 * producing a partial object.
                 */
                operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    Fragments(
                        parentalGuidanceFragment = readFragment<ParentalGuidanceFragment>(
                            responseFields[0]
                        ) { reader->
                            ParentalGuidanceFragment(reader)
                        }!!
                    )
                }
            }
        }
    }

    /**
     * Both fragments attach to the movie object itself and are nullable because their type
     * condition can exclude it.
     */
    data class Fragments(
        val entityFragment: EntityFragment?,
        val displayAttributesFragment: DisplayAttributesFragment?
    ) {
        /**
         * A null fragment hands writeFragment a null marshaller, which mirrors the nullable read.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeFragment(entityFragment?.marshaller())
            writer.writeFragment(displayAttributesFragment?.marshaller())
        }

        companion object {
            /**
             * Both entries limit their fragment to objects whose __typename is Movie, Episode,
             * Series, SportingEvent or Station; for any other typename the reader gives null for
             * that fragment.
             */
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forFragment(
                    "__typename", "__typename",
                    listOf(ResponseField.Condition.typeCondition(arrayOf("Movie", "Episode", "Series", "SportingEvent", "Station")))
                )
                ,

                ResponseField.forFragment(
                    "__typename", "__typename",
                    listOf(ResponseField.Condition.typeCondition(arrayOf("Movie", "Episode", "Series", "SportingEvent", "Station")))
                )
            )

            /**
             * Reads EntityFragment through index 0 and DisplayAttributesFragment through index 1
             * from the movie-level reader, with no !! because either may be absent.
             */
            operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                Fragments(
                    entityFragment = readFragment<EntityFragment>(
                        responseFields[0]
                    ) { reader->
                        EntityFragment(reader)
                    }
                    ,
                    displayAttributesFragment = readFragment<DisplayAttributesFragment>(
                        responseFields[1]
                    ) { reader->
                        DisplayAttributesFragment(reader)
                    }
                )
            }
        }
    }

    /**
     * Position and duration are separate optional integers, so either may be null on its own.
     */
    data class Progress(
        val __typename: String,
        val position: Int?,
        val duration: Int?
    ) {
        /**
         * Position and duration are written under indices 1 and 2, the same indices that invoke
         * reads them from.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(responseFields[0], __typename)
            writer.writeInt(responseFields[1], position)
            writer.writeInt(responseFields[2], duration)
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("position", "position", null, true, null),
                ResponseField.forInt("duration", "duration", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Progress = reader.run {
                Progress(
                    __typename = readString(responseFields[0])!!,
                    position = readInt(responseFields[1]),
                    duration = readInt(responseFields[2])
                )
            }
        }
    }
}
