/*
 * Converts a season fragment of a GraphQL response between Apollo response readers and writers and
 * immutable Kotlin data objects. The companion's invoke reads the season's scalar fields and then
 * passes the nested episodes object to Episodes.read. Episodes.read reads each list element
 * through Node's parser, which reads an EpisodeFragment for each element. Each marshaller walks
 * the same structure in the other direction and writes every value against the same index of its
 * class's private responseFields table. Each table, its reads and its writes must therefore keep
 * the same index order.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import dk.tv2.tv2playtv.type.CustomType

data class SeasonExtendedFragment(
    val __typename: String,
    val id: String,
    val title: String?,
    val seasonNumber: Int?,
    val episodes: Episodes?
) {
    fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(responseFields[0], __typename)
                // The cast depends on index 1 being built with forCustomType, so id is written as
                // the custom ID scalar and not as a plain string.
                writer.writeCustom(responseFields[1] as ResponseField.CustomTypeField, id)
                writer.writeString(responseFields[2], title)
                writer.writeInt(responseFields[3], seasonNumber)
                // When episodes is null, a null marshaller is passed, which the nullable episodes
                // field declaration permits.
                writer.writeObject(responseFields[4], episodes?.marshaller())
            }
        }
    }

    data class Node(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(responseFields[0], __typename)
                    // Fragment fields are written with the same writer right after the typename,
                    // so they belong to the node object itself and not to a nested object.
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        companion object NodeParser {
            private val responseFields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            fun read(reader: ResponseReader): Node {
                // The typename field is declared non-optional, and the !! makes a response without
                // it throw.
                var typename = reader.readString(responseFields[0])!!
                // Fragments reads from the same reader as the typename, so the episode data comes
                // from the node's own fields.
                return Node(__typename = typename, fragments = Fragments.read(reader))
            }
        }

        data class Fragments(
            val episodeFragment: EpisodeFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(episodeFragment.marshaller())
                    }
                }
            }

            companion object {
                private val responseFields = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                fun read(reader: ResponseReader): Fragments {
                    // The fragment field is keyed on __typename, and the !! makes any node that
                    // yields no EpisodeFragment throw instead of producing a partial Node.
                    var episodeFragment = reader.readFragment(responseFields[0]) { reader ->
                        EpisodeFragment(
                            reader
                        )
                    }!!
                    return Fragments(episodeFragment = episodeFragment)
                }
            }
        }
    }

    data class Episodes(
        val __typename: String,
        val nodes: List<Node?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(responseFields[0], __typename)
                    // A null nodes list is passed through as null, and each item is written in
                    // order, with null items as null objects, so list positions stay the same.
                    writer.writeList(responseFields[1], nodes) { value, listRegisterFunction ->
                        value?.forEach { nodesItem ->
                            listRegisterFunction.writeObject(nodesItem?.marshaller())
                        }
                    }
                }
            }
        }

        companion object {
            private val responseFields = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ), ResponseField.forList("nodes", "nodes", null, true, null)
            )

            fun read(reader: ResponseReader): Episodes {
                var typename = reader.readString(responseFields[0])!!
                return Episodes(
                    __typename = typename,
                    nodes = reader.readList(responseFields[1]) { listReader ->
                        listReader.readObject { listElementReader ->
                            Node.NodeParser.read(listElementReader)
                        }
                    })
            }
        }
    }

    companion object {
        /**
         * The position of each entry is the index used by invoke and marshaller: 0 typename, 1 id,
         * 2 title, 3 seasonNumber, 4 episodes. Only typename and id are declared non-optional.
         */
        private val responseFields = arrayOf(
            ResponseField.forString(
                "__typename",
                "__typename",
                null,
                false,
                null
            ), ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null), ResponseField.forString(
                "title",
                "title",
                null,
                true,
                null
            ), ResponseField.forInt("seasonNumber", "seasonNumber", null, true, null),
            ResponseField.forObject("episodes", "episodes", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): SeasonExtendedFragment {
            // Fields are read in table order, and only typename and id are asserted non-null, so a
            // missing id throws while absent title, seasonNumber or episodes become null.
            var typename = reader.readString(responseFields[0])!!
            var id =
                reader.readCustomType<String>(responseFields[1] as ResponseField.CustomTypeField)!!
            var title = reader.readString(responseFields[2])
            var seasonNumber = reader.readInt(responseFields[3])
            // The lambda's reader shadows the outer one and is scoped to the episodes object.
            var episodes = reader.readObject(responseFields[4]) { reader ->
                Episodes.read(
                    reader
                )
            }
            return SeasonExtendedFragment(
                __typename = typename,
                id = id,
                title = title,
                seasonNumber = seasonNumber,
                episodes = episodes
            )
        }
    }
}
