/*
 * Defines a GraphQL search query for the Apollo Android runtime, carrying a search text, a result
 * limit and a list of entity types, and maps the JSON reply back into nested data classes. Data
 * holds an optional Search, Search holds optional Entities, Entities holds an optional list of
 * Node, and each Node wraps an EntityReflectedFragment through Fragments. Each level has a
 * companion read that pulls fields from a ResponseReader using its own RESPONSE_FIELDS array, and
 * a marshaller that writes those fields back in the same order. The parse and composeRequestBody
 * overloads all route into Apollo's SimpleOperationResponseParser and
 * OperationRequestBodyComposer, using ScalarTypeAdapters.DEFAULT when no adapters are given.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

import dk.tv2.tv2playtv.fragment.EntityReflectedFragment
import dk.tv2.tv2playtv.type.EntityType

import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * The three constructor properties are the operation's variables, and both the marshaller and
 * valueMap below read them directly, so changing a property name or type means changing both
 * places and the variable names in OPERATION_DEFINITION.
 */
data class Play_android_searchQuery(
        val query: String,
        val limit: Int,
        val entityTypes: List<EntityType?>
) : Query<Play_android_searchQuery.Data, Play_android_searchQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Writes the variables into the request body under the same names that
        // OPERATION_DEFINITION declares ($query, $limit, $entityTypes); a name mismatch would
        // leave the server variable unset.
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                writer.writeString("query", query)
                writer.writeInt("limit", limit)
                // Each entry is written as its rawValue string, and a null entry becomes a null
                // list item, so a two-element list whose second entry is null is sent as two
                // items, the second null.
                writer.writeList("entityTypes") { listItemWriter ->
                    entityTypes.forEach { value -> listItemWriter.writeString(value?.rawValue) }
                }
            }
        }

        // Unlike the marshaller, this map keeps entityTypes as the EntityType objects themselves
        // rather than their rawValue strings.
        override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
            this["query"] = query
            this["limit"] = limit
            this["entityTypes"] = entityTypes
        }
    }

    /**
     * Fixed identifier for this operation, returned to the runtime for persisted-query requests in
     * place of the full document text.
     */
    override fun operationId(): String = "bb26a25b414c1daad82ff1376f03afa54e7551138dcac88a3f2ac065ec4cb317"

    override fun queryDocument(): String = OPERATION_DEFINITION

    /**
     * Full-control overload; the two shorter overloads below fix autoPersistQueries to false and
     * withQueryDocument to true, so they always send the complete document.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * Wraps the bytes in an okio Buffer so byte input takes the same BufferedSource parsing path.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The runtime calls this mapper with a reader positioned on the response data; it simply
     * delegates to Data.read, which starts the chain of nested reads.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.read(responseReader)
    }

    /**
     * Data serves as both the data and wrapped-data type, so no conversion is needed and the value
     * is returned as is.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Root of the response; search is null when the reply has no value for the field, since its
     * ResponseField is marked optional.
     */
    data class Data(val search: Search?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // A null search passes a null marshaller, which writes the field as null.
                writer.writeObject(RESPONSE_FIELDS[0], this@Data.search?.marshaller())
            }
        }

        companion object {
            fun read(reader: ResponseReader): Data {
                val search = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
                    Search.Companion.read(reader)
                }
                return Data(search)
            }

            /**
             * The arguments map ties search's arguments to the query and entityTypes variables by
             * name; limit is not listed here because it belongs to the nested entities field.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forObject("search", "search", mapOf<String, Any>(
                            "query" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "query"
                            ),
                            "entityTypes" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "entityTypes"
                            )
                    ), true, null))
        }
    }

    /**
     * Middle level of the response; __typename is required while entities may be null.
     */
    data class Search(val __typename: String, val entities: Entities?) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeObject(RESPONSE_FIELDS[1], this@Search.entities?.marshaller())
            }
        }

        companion object {
            fun read(reader: ResponseReader): Search {
                // __typename is declared non-optional, and the !! turns a missing value into a
                // NullPointerException instead of a half-filled object.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val entities = reader.readObject(RESPONSE_FIELDS[1]) { reader ->
                    Entities.Companion.read(reader)
                }
                return Search(__typename, entities)
            }

            /**
             * The entities field takes the limit variable, so the result count is capped at this
             * level rather than on search.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forObject("entities", "entities", mapOf<String, Any>(
                            "limit" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "limit"
                            )
                    ), true, null))
        }
    }

    /**
     * Holds the result list; both the list and each element may be null.
     */
    data class Entities(val __typename: String, val nodes: List<Node?>?) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // If nodes is null the lambda gets null and writes no items; otherwise each node
                // is written in order, with a null node written as a null object.
                writer.writeList(RESPONSE_FIELDS[1], this@Entities.nodes) { value, listItemWriter ->
                    value?.forEach { value ->
                        listItemWriter.writeObject(value?.marshaller())
                    }
                }
            }
        }

        companion object {
            fun read(reader: ResponseReader): Entities {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                // readList returns null when the field has no value; each item is read as an
                // object, and a null item stays null in the list.
                val nodes = reader.readList(RESPONSE_FIELDS[1]) { listItemReader ->
                    listItemReader.readObject { reader ->
                        Node.Companion.read(reader)
                    }
                }
                return Entities(__typename, nodes)
            }

            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("nodes", "nodes", null, true, null))
        }
    }

    /**
     * Unlike the other levels, fragments is not optional, and its data is read from the node
     * object itself rather than from a nested field.
     */
    data class Node(val __typename: String, val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // The fragment writes into the same writer, so its fields land beside __typename
                // in the node object instead of under a child key.
                fragments.marshaller().marshal(writer)
            }
        }

        companion object {
            fun read(reader: ResponseReader): Node {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                // Reads from the same reader after __typename, because the fragment's fields sit
                // at the node's own level in the response.
                val fragments = Fragments.Companion.read(reader)
                return Node(__typename, fragments)
            }

            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null))
        }

        /**
         * Groups the fragment spreads used on a node; here there is just entityReflectedFragment.
         */
        data class Fragments(val entityReflectedFragment: EntityReflectedFragment) {
            fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeFragment(this@Fragments.entityReflectedFragment.marshaller())
                }
            }

            companion object {
                fun read(reader: ResponseReader): Fragments {
                    // The fragment is read through a field keyed on __typename and built by
                    // EntityReflectedFragment.invoke; the !! means a node that yields no fragment
                    // throws a NullPointerException.
                    val entityReflectedFragment = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
                        EntityReflectedFragment.invoke(reader)
                    }!!
                    return Fragments(entityReflectedFragment)
                }

                private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                        ResponseField.forFragment("__typename", "__typename", null)
                        )
            }
        }
    }

    companion object {
        /**
         * The document is joined from per-line strings and minified once, when the companion
         * object initializes; ${'$'} puts a literal dollar sign in the text without starting a
         * Kotlin string template. Every fragment that entityReflectedFragment spreads into,
         * directly or through other fragments, is defined in this same text, so removing a
         * definition while its spread remains would make the document invalid on the server.
         */
        private val OPERATION_DEFINITION: String = QueryDocumentMinifier.minify("query play_android_search(${'$'}query: String!, ${'$'}limit: Int!, ${'$'}entityTypes: [EntityType]!) {\n" + "  search(query: ${'$'}query, entityTypes: ${'$'}entityTypes) {\n" + "    __typename\n" + "    entities(limit: ${'$'}limit) {\n" + "      __typename\n" + "      nodes {\n" + "        __typename\n" + "        ...entityReflectedFragment\n" + "      }\n" + "    }\n" + "  }\n" + "}\n" + "fragment entityReflectedFragment on Entity {\n" + "  __typename\n" + "  ... on Movie {\n" + "    ...movieFragment\n" + "  }\n" + "  ... on Station {\n" + "    ...stationFragment\n" + "  }\n" + "  ... on Series {\n" + "    ...seriesFragment\n" + "  }\n" + "  ... on Episode {\n" + "    ...episodeFragment\n" + "  }\n" + "  ... on SportingEvent {\n" + "    ...sportingEventFragment\n" + "  }\n" + "}\n" + "fragment movieFragment on Movie {\n" + "  __typename\n" + "  ...entityFragment\n" + "  synopsis\n" + "  genres {\n" + "    __typename\n" + "    nodes\n" + "  }\n" + "  categories {\n" + "    __typename\n" + "    nodes\n" + "  }\n" + "  channel {\n" + "    __typename\n" + "    ... channelFragment\n" + "  }\n" + "  firstPublicationDate\n" + "  parentalGuidance {\n" + "    __typename\n" + "    ...parentalGuidanceFragment\n" + "  }\n" + "  progress {\n" + "    __typename\n" + "    ... progressFragment\n" + "  }\n" + "  imageArt: art(ratio: r16x9) {\n" + "    __typename\n" + "    nodes {\n" + "      __typename\n" + "      ...artFragment\n" + "    }\n" + "  }\n" + "  posterArt: art(ratio: r7x10) {\n" + "    __typename\n" + "    nodes {\n" + "      __typename\n" + "      ...artFragment\n" + "    }\n" + "  }\n" + "  free\n" + "  teaser {\n" + "    __typename\n" + "    watermark\n" + "  }\n" + "}\n" + "fragment entityFragment on Entity {\n" + "  __typename\n" + "  ...displayAttributesFragment\n" + "  id\n" + "  description\n" + "  type\n" + "  guid\n" + "  title\n" + "  art {\n" + "    __typename\n" + "    nodes {\n" + "      __typename\n" + "      ... artFragment\n" + "    }\n" + "  }\n" + "  ... on Station {\n" + "    guid\n" + "    scalableLogo {\n" + "      __typename\n" + "      regular\n" + "    }\n" + "  }\n" + "  presentationTitle\n" + "  presentationSubtitle\n" + "  presentationDescription\n" + "  presentationArt {\n" + "    __typename\n" + "    ... artFragment\n" + "  }\n" + "  references {\n" + "    __typename\n" + "    web\n" + "  }\n" + "  referred {\n" + "    __typename\n" + "    entity {\n" + "      __typename\n" + "      guid\n" + "      type\n" + "    }\n" + "    start\n" + "    stop\n" + "  }\n" + "  references {\n" + "    __typename\n" + "    guid\n" + "    web\n" + "    whatson\n" + "  }\n" + "}\n" + "fragment channelFragment on channel {\n" + "  __typename\n" + "  guid\n" + "  title\n" + "  art {\n" + "    __typename\n" + "    nodes {\n" + "      __typename\n" + "      ... artFragment\n" + "    }\n" + "  }\n" + "  station {\n" + "    __typename\n" + "    ...stationFragment\n" + "  }\n" + "}\n" + "fragment stationFragment on Station {\n" + "  __typename\n" + "  ...entityFragment\n" + "  scalableLogo {\n" + "    __typename\n" + "    regular\n" + "  }\n" + "  epgEntries {\n" + "    __typename\n" + "    nodes {\n" + "      __typename\n" + "      ... epgFragment\n" + "    }\n" + "  }\n" + "  free\n" + "}\n" + "fragment epgFragment on Epg {\n" + "  __typename\n" + "  title\n" + "  start\n" + "  stop\n" + "  entity {\n" + "    __typename\n" + "    ...entityFragment\n" + "  }\n" + "}\n" + "fragment displayAttributesFragment on Entity {\n" + "  __typename\n" + "  displayAttributes {\n" + "    __typename\n" + "    nodes\n" + "  }\n" + "}\n" + "fragment artFragment on Art {\n" + "  __typename\n" + "  url\n" + "  type\n" + "  watermarkParam\n" + "  width\n" + "}\n" + "fragment parentalGuidanceFragment on ParentalGuidance {\n" + "  __typename\n" + "  parentalRating\n" + "  parentalRatingImage\n" + "  description\n" + "  voiceoverDescription\n" + "}\n" + "fragment progressFragment on Progress {\n" + "  __typename\n" + "  position\n" + "  duration\n" + "}\n" + "fragment seriesFragment on Series {\n" + "  __typename\n" + "  ...entityFragment\n" + "  synopsis\n" + "  firstPublicationDate\n" + "  episodeCount\n" + "  seasonCount\n" + "  categories {\n" + "    __typename\n" + "    nodes\n" + "  }\n" + "  genres {\n" + "    __typename\n" + "    nodes\n" + "  }\n" + "  parentalGuidance {\n" + "    __typename\n" + "    ...parentalGuidanceFragment\n" + "  }\n" + "  channel {\n" + "    __typename\n" + "    ... channelFragment\n" + "  }\n" + "  teaser {\n" + "    __typename\n" + "    watermark\n" + "  }\n" + "}\n" + "fragment episodeFragment on Episode {\n" + "  __typename\n" + "  ...entityFragment\n" + "  series {\n" + "    __typename\n" + "    ...seriesFragment\n" + "  }\n" + "  genres {\n" + "    __typename\n" + "    nodes\n" + "  }\n" + "  categories {\n" + "    __typename\n" + "    nodes\n" + "  }\n" + "  synopsis\n" + "  seriesGuid\n" + "  seriesTitle\n" + "  seasonNumber\n" + "  episodeNumber\n" + "  parentalGuidance {\n" + "    __typename\n" + "    ...parentalGuidanceFragment\n" + "  }\n" + "  channel {\n" + "    __typename\n" + "    ...channelFragment\n" + "  }\n" + "  firstPublicationDate\n" + "  progress {\n" + "    __typename\n" + "    ...progressFragment\n" + "  }\n" + "  free\n" + "  watched\n" + "  teaser {\n" + "    __typename\n" + "    watermark\n" + "  }\n" + "}\n" + "fragment sportingEventFragment on SportingEvent {\n" + "  __typename\n" + "  ...entityFragment\n" + "  teaser {\n" + "    __typename\n" + "    watermark\n" + "  }\n" + "}")

        /**
         * Returns the same name as the query declared in OPERATION_DEFINITION.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "play_android_search"
        }
    }
}
