/*
 * Models a GraphQL series fragment for the Apollo client and converts it in both directions. Each
 * class's companion invoke reads values from a ResponseReader by position in its private fields
 * array. Its marshaller returns a ResponseFieldMarshaller that writes them back in the same order.
 * SeriesFragment holds scalars plus nested Seasons, Episodes, Categories, Genres, Channel and
 * ParentalGuidance objects, each read through its own companion. Seasons and Episodes hold lists
 * of Node and Node1, which wrap shared fragment classes. Every Fragments type is read from, and
 * written to, the same reader or writer as its parent, so fragment data sits at the parent's level
 * rather than under its own key.
 */
package dk.tv2.player.mobile.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Immutable series result. Properties are nullable exactly where the fields array below marks the
 * field optional (true). __typename and fragments must always be present.
 */
data class SeriesFragment(
        val __typename: String,
        val synopsis: String?,
        val firstPublicationDate: Double?,
        val seasons: Seasons?,
        val episodes: Episodes?,
        val categories: Categories?,
        val genres: Genres?,
        val channel: Channel?,
        val parentalGuidance: ParentalGuidance?,
        val fragments: Fragments
) {
    /**
     * Returns a marshaller instead of writing immediately, so the caller chooses when and into
     * which writer the values go. It writes positional fields 0 to 8, then lets fragments add its
     * own fields to the same writer.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(Companion.fields[0], __typename)
        writer.writeString(Companion.fields[1], synopsis)
        writer.writeDouble(Companion.fields[2], firstPublicationDate)
        // Nested objects are written through their own marshaller. A null property passes a null
        // marshaller instead of calling into a missing object.
        writer.writeObject(Companion.fields[3], seasons?.marshaller())
        writer.writeObject(Companion.fields[4], episodes?.marshaller())
        writer.writeObject(Companion.fields[5], categories?.marshaller())
        writer.writeObject(Companion.fields[6], genres?.marshaller())
        writer.writeObject(Companion.fields[7], channel?.marshaller())
        writer.writeObject(Companion.fields[8], parentalGuidance?.marshaller())
        // Fragment fields go into this same writer after the plain fields, so they stay at the
        // series level rather than nested under a key.
        fragments.marshaller().marshal(writer)
    }

    companion object {
        /**
         * Descriptors addressed by index in both marshaller and invoke, so inserting or reordering
         * an entry shifts every index used there. seasons has literal arguments, so every request
         * asks for offset 0 and limit 100. episodes uses Variable maps instead, so its offset and
         * limit come from the operation's seasonEpisodeOffset and seasonEpisodeLimit. For example,
         * 20 and 10 request episodes with offset 20 and limit 10.
         */
        private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("synopsis", "synopsis", null, true, null),
                ResponseField.forDouble("firstPublicationDate", "firstPublicationDate", null, true, null),
                ResponseField.forObject("seasons", "seasons", mapOf<String, Any?>(
                        "offset" to "0",
                        "limit" to "100"
                ), true, null),
                ResponseField.forObject("episodes", "episodes", mapOf<String, Any?>(
                        "offset" to mapOf(
                                "kind" to "Variable",
                                "variableName" to "seasonEpisodeOffset"
                        ),
                        "limit" to mapOf(
                                "kind" to "Variable",
                                "variableName" to "seasonEpisodeLimit"
                        )
                ), true, null),
                ResponseField.forObject("categories", "categories", null, true, null),
                ResponseField.forObject("genres", "genres", null, true, null),
                ResponseField.forObject("channel", "channel", null, true, null),
                ResponseField.forObject("parentalGuidance", "parentalGuidance", null, true, null),

                    ResponseField.forString("__typename", "__typename", null, false, null))

        /**
         * Builds a SeriesFragment by reading fields in the same order the marshaller writes them.
         * reader.run makes the ResponseReader the receiver of the body.
         */
        operator fun invoke(reader: ResponseReader): SeriesFragment = reader.run {
            // __typename is non-optional, so !! throws a NullPointerException when the response
            // lacks it, instead of producing an object with a null type name.
            val __typename = this.readString(fields[0])!!
            val synopsis = this.readString(fields[1])
            val firstPublicationDate = this.readDouble(fields[2])
            // Each nested object is parsed by its companion invoke on a reader scoped to that
            // object. The value stays null when the response holds null for the field.
            val seasons = this.readObject<Seasons>(fields[3]) { reader ->
                Seasons.invoke(reader)
            }
            val episodes = this.readObject<Episodes>(fields[4]) { reader ->
                Episodes.invoke(reader)
            }
            val categories = this.readObject<Categories>(fields[5]) { reader ->
                Categories.invoke(reader)
            }
            val genres = this.readObject<Genres>(fields[6]) { reader ->
                Genres.invoke(reader)
            }
            val channel = this.readObject<Channel>(fields[7]) { reader ->
                Channel.invoke(reader)
            }
            val parentalGuidance = this.readObject<ParentalGuidance>(fields[8]) { reader ->
                ParentalGuidance.invoke(reader)
            }
            // Fragments gets the same reader, not a sub-reader, because fragment fields are spread
            // into the series object itself.
            val fragments = Fragments.invoke(reader)
            SeriesFragment(
                    __typename = __typename,
                    synopsis = synopsis,
                    firstPublicationDate = firstPublicationDate,
                    seasons = seasons,
                    episodes = episodes,
                    categories = categories,
                    genres = genres,
                    channel = channel,
                    parentalGuidance = parentalGuidance,
                    fragments = fragments
            )
        }
    }

    /**
     * One entry of Seasons.nodes: its type name plus the season data carried by
     * SeasonWithoutEpisodesFragment.
     */
    data class Node(
            val __typename: String,
            val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(Companion.fields[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),

                    ResponseField.forString("__typename", "__typename", null, false, null))

            /**
             * Reads __typename first, then hands the same reader to Fragments, so the season
             * fragment is parsed from this node's own fields.
             */
            operator fun invoke(reader: ResponseReader): Node = reader.run {
                val __typename = this.readString(fields[0])!!
                val fragments = Fragments.invoke(reader)
                Node(
                        __typename = __typename,
                        fragments = fragments
                )
            }
        }

        data class Fragments(
                val seasonWithoutEpisodesFragment: SeasonWithoutEpisodesFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(seasonWithoutEpisodesFragment.marshaller())
            }

            companion object {
                private val fields = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null))

                operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    // !! makes the season fragment mandatory. If readFragment yields null,
                    // building the node fails with a NullPointerException rather than producing a
                    // season without data.
                    val seasonWithoutEpisodesFragment = this.readFragment<SeasonWithoutEpisodesFragment>(fields[0]) { reader ->
                        SeasonWithoutEpisodesFragment.invoke(reader)
                    }!!
                    Fragments(
                            seasonWithoutEpisodesFragment = seasonWithoutEpisodesFragment
                    )
                }
            }
        }
    }

    /**
     * Seasons connection. nodes may be null as a whole and may contain null entries, and the
     * marshaller keeps both as null.
     */
    data class Seasons(
            val __typename: String,
            val nodes: List<Node?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(Companion.fields[0], __typename)
            // A null element writes a null object, so list positions stay aligned with the input.
            // A null list skips the loop entirely.
            writer.writeList(Companion.fields[1], nodes, { value, listItemWriter ->
            value?.forEach { value ->
                listItemWriter.writeObject(value?.marshaller())
            }
            })
        }

        companion object {
            private val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("nodes", "nodes", null, true, null))

            operator fun invoke(reader: ResponseReader): Seasons = reader.run {
                val __typename = this.readString(fields[0])!!
                // Every item is read as an object and converted by Node.invoke, keeping the order
                // of the response list.
                val nodes = this.readList<Node>(fields[1]) { reader ->
                    reader.readObject { reader ->
                        Node.invoke(reader)
                    }
                }
                Seasons(
                        __typename = __typename,
                        nodes = nodes
                )
            }
        }
    }

    /**
     * Same shape as Node, but it carries EpisodeFragment and is the element type of
     * Episodes.nodes.
     */
    data class Node1(
            val __typename: String,
            val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(Companion.fields[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),

                    ResponseField.forString("__typename", "__typename", null, false, null))

            operator fun invoke(reader: ResponseReader): Node1 = reader.run {
                val __typename = this.readString(fields[0])!!
                val fragments = Fragments.invoke(reader)
                Node1(
                        __typename = __typename,
                        fragments = fragments
                )
            }
        }

        data class Fragments(
                val episodeFragment: EpisodeFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(episodeFragment.marshaller)
            }

            companion object {
                private val fields = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null))

                operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    // As with seasons, the episode fragment is required on every node. A null
                    // result throws and stops the whole response from being read.
                    val episodeFragment = this.readFragment<EpisodeFragment>(fields[0]) { reader ->
                        EpisodeFragment.invoke(reader)
                    }!!
                    Fragments(
                            episodeFragment = episodeFragment
                    )
                }
            }
        }
    }

    /**
     * Episode page selected through the seasonEpisodeOffset and seasonEpisodeLimit variables.
     * nodes holds the episodes in response order.
     */
    data class Episodes(
            val __typename: String,
            val nodes: List<Node1?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(Companion.fields[0], __typename)
            // Mirrors the Seasons list writer: null episodes become null objects, and a null list
            // writes no items.
            writer.writeList(Companion.fields[1], nodes, { value, listItemWriter ->
            value?.forEach { value ->
                listItemWriter.writeObject(value?.marshaller())
            }
            })
        }

        companion object {
            private val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("nodes", "nodes", null, true, null))

            operator fun invoke(reader: ResponseReader): Episodes = reader.run {
                val __typename = this.readString(fields[0])!!
                val nodes = this.readList<Node1>(fields[1]) { reader ->
                    reader.readObject { reader ->
                        Node1.invoke(reader)
                    }
                }
                Episodes(
                        __typename = __typename,
                        nodes = nodes
                )
            }
        }
    }

    /**
     * Categories and Genres share one shape: a type name plus a nullable list of nullable strings.
     */
    data class Categories(
            val __typename: String,
            val nodes: List<String?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(Companion.fields[0], __typename)
            // Each string is written as a scalar list item. A null element is written as a null
            // string.
            writer.writeList(Companion.fields[1], nodes, { value, listItemWriter ->
            value?.forEach { value ->
                listItemWriter.writeString(value)
            }
            })
        }

        companion object {
            private val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("nodes", "nodes", null, true, null))

            operator fun invoke(reader: ResponseReader): Categories = reader.run {
                val __typename = this.readString(fields[0])!!
                // Items are scalars, so each is read directly with readString instead of through a
                // nested object reader.
                val nodes = this.readList<String>(fields[1]) { reader ->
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
     * Read and written the same way as Categories. It is the value of the series' genres field.
     */
    data class Genres(
            val __typename: String,
            val nodes: List<String?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(Companion.fields[0], __typename)
            writer.writeList(Companion.fields[1], nodes, { value, listItemWriter ->
            value?.forEach { value ->
                listItemWriter.writeString(value)
            }
            })
        }

        companion object {
            private val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("nodes", "nodes", null, true, null))

            operator fun invoke(reader: ResponseReader): Genres = reader.run {
                val __typename = this.readString(fields[0])!!
                val nodes = this.readList<String>(fields[1]) { reader ->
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
     * Channel object whose content, apart from its type name, comes entirely from ChannelFragment.
     */
    data class Channel(
            val __typename: String,
            val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(Companion.fields[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),

                    ResponseField.forString("__typename", "__typename", null, false, null))

            operator fun invoke(reader: ResponseReader): Channel = reader.run {
                val __typename = this.readString(fields[0])!!
                val fragments = Fragments.invoke(reader)
                Channel(
                        __typename = __typename,
                        fragments = fragments
                )
            }
        }

        data class Fragments(
                val channelFragment: ChannelFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(channelFragment.marshaller())
            }

            companion object {
                private val fields = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null))

                operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    // ChannelFragment is required here. Without it, construction stops with a
                    // NullPointerException.
                    val channelFragment = this.readFragment<ChannelFragment>(fields[0]) { reader ->
                        ChannelFragment.invoke(reader)
                    }!!
                    Fragments(
                            channelFragment = channelFragment
                    )
                }
            }
        }
    }

    /**
     * Like Channel, it carries only its type name and one required fragment, here
     * ParentalGuidanceFragment.
     */
    data class ParentalGuidance(
            val __typename: String,
            val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(Companion.fields[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),

                    ResponseField.forString("__typename", "__typename", null, false, null))

            operator fun invoke(reader: ResponseReader): ParentalGuidance = reader.run {
                val __typename = this.readString(fields[0])!!
                val fragments = Fragments.invoke(reader)
                ParentalGuidance(
                        __typename = __typename,
                        fragments = fragments
                )
            }
        }

        data class Fragments(
                val parentalGuidanceFragment: ParentalGuidanceFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(parentalGuidanceFragment.marshaller())
            }

            companion object {
                private val fields = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

                operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    val parentalGuidanceFragment = this.readFragment<ParentalGuidanceFragment>(fields[0]) { reader ->
                        ParentalGuidanceFragment.invoke(reader)
                    }!!
                    // A positional constructor call is enough because Fragments has a single
                    // property.
                    Fragments(parentalGuidanceFragment)
                }
            }
        }
    }

    /**
     * Series-level fragments. Unlike the nested Fragments classes, both are nullable because their
     * fields carry type conditions.
     */
    data class Fragments(
            val entityFragment: EntityFragment?,
            val displayAttributesFragment: DisplayAttributesFragment?
    ) {
        /**
         * Writes each fragment into the parent's writer. A missing fragment passes a null
         * marshaller instead of failing.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeFragment(entityFragment?.marshaller())
            writer.writeFragment(displayAttributesFragment?.marshaller())
        }

        companion object {
            // Both fragments are only read for these concrete types
            private val fields = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", listOf(
                            ResponseField.Condition.typeCondition(arrayOf("Movie", "Episode", "Series", "SportingEvent", "Station")))),
                    ResponseField.forFragment("__typename", "__typename", listOf(
                            ResponseField.Condition.typeCondition(arrayOf("Movie", "Episode", "Series", "SportingEvent", "Station")))))

            /**
             * Reads both fragments from the parent's reader. A fragment whose type condition does
             * not match the object's __typename stays null. For example, a __typename of Series
             * satisfies both conditions, while a type outside the five listed leaves both null.
             */
            operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                val entityFragment = this.readFragment<EntityFragment>(fields[0]) { reader ->
                    EntityFragment.invoke(reader)
                }
                val displayAttributesFragment = this.readFragment<DisplayAttributesFragment>(fields[1]) { reader ->
                    DisplayAttributesFragment.invoke(reader)
                }
                Fragments(
                        entityFragment = entityFragment,
                        displayAttributesFragment = displayAttributesFragment
                )
            }
        }
    }
}
