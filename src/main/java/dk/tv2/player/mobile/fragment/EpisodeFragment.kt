/*
 * Converts a GraphQL episode object between Apollo's ResponseReader/ResponseFieldMarshaller and an
 * immutable Kotlin value, with nested values for channel, parental guidance and viewing progress.
 * Each class keeps a companion `fields` array that describes response keys and nullability; its
 * `invoke(reader)` reads by array index, and its `marshaller` writes back by the same indices, so
 * the two must stay in step. Nested objects go through `readObject`/`writeObject` into their own
 * `invoke` and `marshaller`. The `Fragments` holders instead read and write on the current reader
 * or writer, so fragment data sits at the same level as the object that owns it.
 */
package dk.tv2.player.mobile.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Nullable properties match fields that are declared nullable (`true`) in the companion array;
 * `__typename` and `fragments` are non-null, so a response that lacks `__typename` makes `invoke`
 * throw from its `!!`.
 */
data class EpisodeFragment(
    val __typename: String,
    val synopsis: String?,
    val seriesGuid: String?,
    val seriesTitle: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val channel: Channel?,
    val parentalGuidance: ParentalGuidance?,
    val firstPublicationDate: Double?,
    val progress: Progress?,
    val fragments: Fragments
) {
    /**
     * A new marshaller is built on each access. It writes indices 0 to 9 in the order `invoke`
     * reads them, then hands the same writer to the fragment holder.
     */
    val marshaller: ResponseFieldMarshaller
        get() {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(fields[0], __typename)
                writer.writeString(fields[1], this@EpisodeFragment.synopsis)
                writer.writeString(fields[2], this@EpisodeFragment.seriesGuid)
                writer.writeString(fields[3], this@EpisodeFragment.seriesTitle)
                writer.writeInt(fields[4], this@EpisodeFragment.seasonNumber)
                writer.writeInt(fields[5], this@EpisodeFragment.episodeNumber)
                // A null `channel` gives a null marshaller here, so `writeObject` gets null for an
                // absent object instead of an empty one.
                writer.writeObject(fields[6], this@EpisodeFragment.channel?.marshaller)
                writer.writeObject(fields[7], this@EpisodeFragment.parentalGuidance?.marshaller)
                writer.writeDouble(fields[8], this@EpisodeFragment.firstPublicationDate)
                writer.writeObject(fields[9], this@EpisodeFragment.progress?.marshaller)
                // The fragments are marshalled into this same writer, not into a child object,
                // which mirrors how `Fragments(reader)` reads them from the episode's own reader.
                fragments.marshaller.marshal(writer)
            }
        }

    /**
     * Holds viewing progress as two optional integers, read from and written to the keys
     * `position` and `duration`.
     */
    data class Progress(
        val __typename: String,
        val position: Int?,
        val duration: Int?
    ) {
        val marshaller: ResponseFieldMarshaller
            get() {
                return ResponseFieldMarshaller { writer ->
                    writer.writeString(fields[0], __typename)
                    writer.writeInt(fields[1], this@Progress.position)
                    writer.writeInt(fields[2], this@Progress.duration)
                }
            }

        companion object {
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("position", "position", null, true, null),
                ResponseField.forInt("duration", "duration", null, true, null)
            )

            /**
             * Reads in `fields` order. For example, `{position: 120, duration: 3600}` becomes
             * `Progress(__typename, 120, 3600)`, and a missing `duration` stays null.
             */
            operator fun invoke(reader: ResponseReader): Progress {
                return Progress(
                    __typename = reader.readString(fields[0])!!,
                    position = reader.readInt(fields[1]),
                    duration = reader.readInt(fields[2])
                )
            }
        }
    }

    /**
     * Wraps the object's `__typename` together with a `ParentalGuidanceFragment` that is read from
     * the same response object.
     */
    data class ParentalGuidance(
        val __typename: String,
        val fragments: Fragments
    ) {
        val marshaller: ResponseFieldMarshaller
            get() {
                return ResponseFieldMarshaller { writer ->
                    writer.writeString(fields[0], __typename)
                    fragments.marshaller.marshal(writer)
                }
            }

        data class Fragments(
            val parentalGuidanceFragment: ParentalGuidanceFragment
        ) {
            /**
             * Delegates to the fragment's own `marshaller()` through `writeFragment`, so the
             * fragment decides which fields it writes.
             */
            val marshaller: ResponseFieldMarshaller
                get() {
                    return ResponseFieldMarshaller { writer ->
                        writer.writeFragment(parentalGuidanceFragment.marshaller())
                    }
                }

            companion object {
                private val fields = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * The fragment field has no type condition. The `!!` turns a null fragment result
                 * into a NullPointerException instead of a partly built value.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        parentalGuidanceFragment = reader.readFragment(fields[0]) { reader ->
                            ParentalGuidanceFragment(reader)
                        }!!
                    )
                }
            }
        }

        companion object {
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * `Fragments(reader)` gets this object's reader, not a child reader, so the fragment's
             * fields come from the same JSON object as `__typename`.
             */
            operator fun invoke(reader: ResponseReader): ParentalGuidance {
                return ParentalGuidance(
                    __typename = reader.readString(fields[0])!!,
                    fragments = Fragments(reader)
                )
            }
        }
    }

    /**
     * Has the same structure as `ParentalGuidance`, but carries a `ChannelFragment`.
     */
    data class Channel(
        val __typename: String,
        val fragments: Fragments
    ) {
        val marshaller: ResponseFieldMarshaller
            get() {
                return ResponseFieldMarshaller { writer ->
                    writer.writeString(fields[0], __typename)
                    fragments.marshaller.marshal(writer)
                }
            }

        data class Fragments(
            val channelFragment: ChannelFragment
        ) {
            val marshaller: ResponseFieldMarshaller
                get() {
                    return ResponseFieldMarshaller { writer ->
                        writer.writeFragment(channelFragment.marshaller())
                    }
                }

            companion object {
                private val fields = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * The `!!` requires the channel fragment to be readable whenever a channel object
                 * is present.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        channelFragment = reader.readFragment(fields[0]) { reader ->
                            ChannelFragment(reader)
                        }!!
                    )
                }
            }
        }

        companion object {
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): Channel {
                return Channel(
                    __typename = reader.readString(fields[0])!!,
                    fragments = Fragments(reader)
                )
            }
        }
    }

    /**
     * Both fragments are nullable because each one is read under a type condition and can come
     * back absent.
     */
    data class Fragments(
        val entityFragment: EntityFragment?,
        val displayAttributesFragment: DisplayAttributesFragment?
    ) {
        val marshaller: ResponseFieldMarshaller
            get() {
                // Passes null to `writeFragment` when a fragment is absent, matching the nullable
                // reads in `invoke`.
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(entityFragment?.marshaller())
                    writer.writeFragment(displayAttributesFragment?.marshaller())
                }
            }

        companion object {
            /**
             * Both entries carry the same type condition. When the response's `__typename` is not
             * Movie, Episode, Series, SportingEvent or Station, Apollo's `readFragment` yields
             * null, so an unlisted type leaves both properties null.
             */
            private val fields = arrayOf(
                ResponseField.forFragment(
                    "__typename",
                    "__typename",
                    listOf(
                        ResponseField.Condition.typeCondition(
                            arrayOf(
                                "Movie",
                                "Episode",
                                "Series",
                                "SportingEvent",
                                "Station"
                            )
                        )
                    )
                ), ResponseField.forFragment(
                    "__typename",
                    "__typename",
                    listOf(
                        ResponseField.Condition.typeCondition(
                            arrayOf(
                                "Movie",
                                "Episode",
                                "Series",
                                "SportingEvent",
                                "Station"
                            )
                        )
                    )
                )
            )

            /**
             * Reads both fragments from the same reader and at the same level, in index order:
             * `fields[0]` for the entity fragment and `fields[1]` for the display attributes.
             */
            operator fun invoke(reader: ResponseReader): Fragments {
                return Fragments(
                    entityFragment = reader.readFragment(fields[0]) { reader ->
                        EntityFragment(reader)
                    },
                    displayAttributesFragment = reader.readFragment(fields[1]) { reader ->
                        DisplayAttributesFragment(reader)
                    }
                )
            }
        }
    }

    companion object {
        /**
         * The position in this array is the contract with `invoke` and `marshaller`. For example,
         * index 6 is `channel`, which is read with `readObject` and written with `writeObject` at
         * that same index. Reordering entries without updating both sides would pair values with
         * the wrong keys.
         */
        private val fields = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("synopsis", "synopsis", null, true, null),
            ResponseField.forString("seriesGuid", "seriesGuid", null, true, null),
            ResponseField.forString("seriesTitle", "seriesTitle", null, true, null),
            ResponseField.forInt("seasonNumber", "seasonNumber", null, true, null),
            ResponseField.forInt("episodeNumber", "episodeNumber", null, true, null),
            ResponseField.forObject("channel", "channel", null, true, null),
            ResponseField.forObject("parentalGuidance", "parentalGuidance", null, true, null),
            ResponseField.forDouble("firstPublicationDate", "firstPublicationDate", null, true, null),
            ResponseField.forObject("progress", "progress", null, true, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        /**
         * `readObject` runs the lambda only for a non-null object, with a reader scoped to that
         * object, so a null `channel`, `parentalGuidance` or `progress` in the response stays null
         * here. The fragment holder is read last, from the episode's own reader.
         */
        operator fun invoke(reader: ResponseReader): EpisodeFragment {
            return EpisodeFragment(
                __typename = reader.readString(fields[0])!!,
                synopsis = reader.readString(fields[1]),
                seriesGuid = reader.readString(fields[2]),
                seriesTitle = reader.readString(fields[3]),
                seasonNumber = reader.readInt(fields[4]),
                episodeNumber = reader.readInt(fields[5]),
                channel = reader.readObject(fields[6]) { reader ->
                    Channel(reader)
                },
                parentalGuidance = reader.readObject(fields[7]) { reader ->
                    ParentalGuidance(reader)
                },
                firstPublicationDate = reader.readDouble(fields[8]),
                progress = reader.readObject(fields[9]) { reader ->
                    Progress(reader)
                },
                fragments = Fragments(reader)
            )
        }
    }
}
