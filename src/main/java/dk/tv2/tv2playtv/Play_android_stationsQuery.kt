/*
 * Defines the play_android_stations GraphQL query for the Apollo client. It supplies the query
 * text, operation id and name, builds request bodies, and turns a JSON response into nested Data,
 * Stations and Node objects. Parsing runs from parse through SimpleOperationResponseParser to
 * DataParser, which calls Data.invoke. Each level reads its fields through a ResponseReader using
 * its own RESPONSE_FIELDS and passes nested objects to the next level's invoke, ending in
 * StationFragment. The marshaller methods walk the same tree the other way, writing those fields
 * back through a ResponseWriter.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import dk.tv2.tv2playtv.fragment.StationFragment
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

public class Play_android_stationsQuery : Query<Play_android_stationsQuery.Data, Play_android_stationsQuery.Data, Operation.Variables> {
    override fun name(): OperationName = operationName

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun operationId(): String = OPERATION_ID

    /**
     * Each call builds a new DataParser, which holds no state, so one parser per call changes
     * nothing.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataParser()

    /**
     * Data is both the raw and the wrapped type of this query, so it is returned unchanged,
     * including null.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * The query takes no arguments, so it uses the empty variables set.
     */
    override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * This short form always sends the full query text and turns automatic persisted queries off.
     * The no-argument form below also uses the default scalar adapters.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    /**
     * Every parse overload ends here. ByteString input is first wrapped in an okio Buffer, and
     * missing adapters default to ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Root of the response. stations is null when the server sends no stations object, because its
     * field is declared nullable.
     */
    data class Data(
        public val stations: Stations?
    ) : Operation.Data {
        // Writes the fields back in the same order that invoke reads them, so a parsed Data can be
        // serialized again.
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeObject(RESPONSE_FIELDS[0], stations?.marshaller())
            }
        }

        public companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("stations", "stations", null, true, null)
            )

            /**
             * Reads the nullable stations object and builds Stations from a reader limited to that
             * object.
             */
            public operator fun invoke(reader: ResponseReader): Data = Data(
                stations = reader.readObject<Stations>(RESPONSE_FIELDS[0]) { reader ->
                    Stations.invoke(reader)
                }
            )
        }
    }

    /**
     * Wrapper around the list of station nodes. The list and each element may be null, but
     * __typename is required.
     */
    data class Stations(
        public val __typename: String,
        public val nodes: List<Node?>?
    ) {
        public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // If nodes is null, the lambda writes no items. A null element is passed as a null
            // marshaller, so each list position still gets one entry.
            writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
                value?.forEach { value ->
                    listItemWriter.writeObject(value?.marshaller())
                }
            }
        }

        public companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("nodes", "nodes", null, true, null)
            )

            /**
             * The !! turns a missing __typename into a NullPointerException, so parsing fails
             * instead of producing a partial Stations.
             */
            public operator fun invoke(reader: ResponseReader): Stations = Stations(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->
                    reader.readObject<Node> { reader ->
                        Node.invoke(reader)
                    }
                }
            )
        }
    }

    /**
     * A single station entry. Its data sits in StationFragment, which is read from the same JSON
     * object as __typename.
     */
    data class Node(
        public val __typename: String,
        public val fragments: Fragments
    ) {
        public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // Fragment fields go to the same writer rather than into a nested object. This mirrors
            // invoke, which passes the same reader to Fragments.invoke.
            fragments.marshaller().marshal(writer)
        }

        public data class Fragments(
            public val stationFragment: StationFragment
        ) {
            public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(stationFragment.marshaller())
            }

            public companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * The !! makes parsing throw if readFragment returns no StationFragment, so every
                 * Node that is built always carries one.
                 */
                public operator fun invoke(reader: ResponseReader): Fragments = Fragments(
                    stationFragment = reader.readFragment<StationFragment>(RESPONSE_FIELDS[0]) { reader ->
                        StationFragment.invoke(reader)
                    }!!
                )
            }
        }

        public companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            public operator fun invoke(reader: ResponseReader): Node = Node(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                fragments = Fragments.invoke(reader)
            )
        }
    }

    public companion object {
        /**
         * Fixed id returned by operationId() and kept as a constant next to the query text.
         */
        public const val OPERATION_ID: String =
            "a4f40acaccedbddc900d08ec517b59e7e06b2a83d975c0cb37190578c0ca0942"

        /**
         * trimMargin strips the leading | from each line, and minify then compacts the text. The
         * query selects stations.nodes and reaches every station field through stationFragment,
         * which nests entityFragment, epgFragment, displayAttributesFragment and artFragment.
         */
        public val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query play_android_stations {
        |  stations {
        |    __typename
        |    nodes {
        |      __typename
        |      ... stationFragment
        |    }
        |  }
        |}
        |fragment stationFragment on Station {
        |  __typename
        |  ...entityFragment
        |  scalableLogo {
        |    __typename
        |    regular
        |  }
        |  epgEntries {
        |    __typename
        |    nodes {
        |      __typename
        |      ... epgFragment
        |    }
        |  }
        |  free
        |}
        |fragment entityFragment on Entity {
        |  __typename
        |  ...displayAttributesFragment
        |  id
        |  description
        |  type
        |  guid
        |  title
        |  art {
        |    __typename
        |    nodes {
        |      __typename
        |      ... artFragment
        |    }
        |  }
        |  ... on Station {
        |    guid
        |    scalableLogo {
        |      __typename
        |      regular
        |    }
        |  }
        |  presentationTitle
        |  presentationSubtitle
        |  presentationDescription
        |  presentationArt {
        |    __typename
        |    ... artFragment
        |  }
        |  references {
        |    __typename
        |    web
        |  }
        |  referred {
        |    __typename
        |    entity {
        |      __typename
        |      guid
        |      type
        |    }
        |    start
        |    stop
        |  }
        |  references {
        |    __typename
        |    guid
        |    web
        |    whatson
        |  }
        |}
        |fragment epgFragment on Epg {
        |  __typename
        |  title
        |  start
        |  stop
        |  entity {
        |    __typename
        |    ...entityFragment
        |  }
        |}
        |fragment displayAttributesFragment on Entity {
        |  __typename
        |  displayAttributes {
        |    __typename
        |    nodes
        |  }
        |}
        |fragment artFragment on Art {
        |  __typename
        |  url
        |  type
        |  watermarkParam
        |  width
        |}
        """.trimMargin())

        /**
         * Name returned by name(); it matches the operation name declared in QUERY_DOCUMENT.
         */
        private val operationName: OperationName = object : OperationName {
            override fun name(): String = "play_android_stations"
        }
    }
}
