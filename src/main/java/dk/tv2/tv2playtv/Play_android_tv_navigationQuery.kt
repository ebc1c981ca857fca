/*
 * Defines a GraphQL query that fetches a two-level navigation tree for one platform and maps the
 * JSON reply into nested Kotlin data classes. On the way out, composeRequestBody gives this query
 * object to OperationRequestBodyComposer, and the variables object writes the platform enum's
 * rawValue. On the way back, every parse overload ends in SimpleOperationResponseParser, which
 * uses responseFieldMapper to build Data. Data, Navigation, Node, Subpages and Node1 each read
 * their fields in invoke and write them in marshaller, both indexing one RESPONSE_FIELDS array.
 * Node carries optional Subpages whose items are Node1, which has no subpages, so the tree stops
 * at depth two.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.type.CustomType
import dk.tv2.tv2playtv.type.PlatformType
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Platform is the only constructor state; the variables object is derived from it, so two queries
 * with the same platform are interchangeable.
 */
class Play_android_tv_navigationQuery(val platform: PlatformType) : Query<Play_android_tv_navigationQuery.Data, Play_android_tv_navigationQuery.Data, Operation.Variables> {
    /**
     * Both flags pass through unchanged; the one-argument overload below fixes them to false and
     * true, which sends the full document and does not ask for persisted-query mode.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    /**
     * Chains into the overload above with ScalarTypeAdapters.DEFAULT, so callers without their own
     * adapters still get a body.
     */
    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * Wraps the bytes in a fresh okio Buffer so the ByteString overloads reuse the BufferedSource
     * path.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The parser calls this mapper on the response data; Data.invoke then builds Navigation, which
     * builds each Node, and so on down to Node1.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { reader -> Data.invoke(reader) }

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data is both the raw and the wrapped type, so nothing is converted and a null stays null.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    override fun operationId(): String = OPERATION_ID

    /**
     * Only platform is compared, matching hashCode below, so equal queries always share a hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Play_android_tv_navigationQuery) return false

        return platform == other.platform
    }

    override fun hashCode(): Int = platform.hashCode()

    override fun toString(): String = "Play_android_tv_navigationQuery(platform=$platform)"

    // Supplies the $platform argument of the query document
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            writer.writeString("platform", platform.rawValue)
        }

        override fun valueMap(): Map<String, Any> = linkedMapOf<String, Any>("platform" to platform)
    }

    /**
     * Root of the reply; navigation is nullable, so a null navigation yields Data(null) rather
     * than a failed read.
     */
    data class Data(
            val navigation: Navigation?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], navigation?.marshaller())
        }

        companion object {
            /**
             * The arguments map binds navigation's platform argument to the $platform variable,
             * and the true flag marks the field optional.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forObject("navigation", "navigation", mapOf(
                      "platform" to mapOf(
                        "kind" to "Variable",
                            "variableName" to "platform"
                      )
                    ), true, null)
          )

            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                        navigation = reader.readObject<Navigation>(RESPONSE_FIELDS[0]) { reader -> Navigation.invoke(reader) }
                )
            }
        }
    }

    data class Navigation(
            val __typename: String,
            val nodes: List<Node?>?
    ) {
        /**
         * Writes through the same RESPONSE_FIELDS entries invoke reads, so a read-then-write round
         * trip keeps the shape; a null list is written as null and null items as null objects.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->value?.forEach { value ->listItemWriter.writeObject(value?.marshaller())
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("nodes", "nodes", null, true, null)
                            )

            /**
             * __typename is declared non-optional, so the !! throws if the reader yields null for
             * it; nodes may be null or hold null entries.
             */
            operator fun invoke(reader: ResponseReader): Navigation {
                return Navigation(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->reader.readObject<Node> { reader -> Node.invoke(reader) } }
                )
            }
        }
    }

    /**
     * id is read as the CustomType.ID scalar but stored as a String; title, path and subpages may
     * each be null.
     */
    data class Node(
            val __typename: String,
            val id: String,
            val title: String?,
            val path: String?,
            val subpages: Subpages?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The cast holds because entry 1 is built with forCustomType; the indexes here and in
            // invoke must follow the array order, or fields get swapped or the cast fails.
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
            writer.writeString(RESPONSE_FIELDS[2], title)
            writer.writeString(RESPONSE_FIELDS[3], path)
            writer.writeObject(RESPONSE_FIELDS[4], subpages?.marshaller())
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                    ResponseField.forString("title", "title", null, true, null),
                    ResponseField.forString("path", "path", null, true, null),
                    ResponseField.forObject("subpages", "subpages", null, true, null)
                            )

            /**
             * The readCustomType call runs the ID through the scalar adapter; a null id or
             * __typename fails its !! check and aborts building this Node.
             */
            operator fun invoke(reader: ResponseReader): Node {
                return Node(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                        title = reader.readString(RESPONSE_FIELDS[2]),
                        path = reader.readString(RESPONSE_FIELDS[3]),
                        subpages = reader.readObject<Subpages>(RESPONSE_FIELDS[4]) { reader -> Subpages.invoke(reader) }
                )
            }
        }
    }

    /**
     * Same layout as Navigation, but its list holds Node1, matching the second level of the query
     * document.
     */
    data class Subpages(
            val __typename: String,
            val nodes: List<Node1?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->value?.forEach { value ->listItemWriter.writeObject(value?.marshaller())
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("nodes", "nodes", null, true, null)
                            )

            operator fun invoke(reader: ResponseReader): Subpages {
                return Subpages(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        nodes = reader.readList<Node1>(RESPONSE_FIELDS[1]) { reader ->reader.readObject<Node1> { reader -> Node1.invoke(reader) } }
                )
            }
        }
    }

    /**
     * Node without subpages: the document selects no deeper level, so a separate type keeps the
     * tree at two levels.
     */
    data class Node1(
            val __typename: String,
            val id: String,
            val title: String?,
            val path: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
            writer.writeString(RESPONSE_FIELDS[2], title)
            writer.writeString(RESPONSE_FIELDS[3], path)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                    ResponseField.forString("title", "title", null, true, null),
                    ResponseField.forString("path", "path", null, true, null)
                            )

            operator fun invoke(reader: ResponseReader): Node1 {
                return Node1(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                        title = reader.readString(RESPONSE_FIELDS[2]),
                        path = reader.readString(RESPONSE_FIELDS[3])
                )
            }
        }
    }

    companion object {
        /**
         * Returned by operationId(); the request body composer can put it in the request when
         * autoPersistQueries is true.
         */
        const val OPERATION_ID: String = "e78cdabb0557d3484715a5a6c09aee5b69945cc4278b7bb8667b1c5c15b0c610"

        // Whitespace is collapsed before the document is sent
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query play_android_tv_navigation(${'$'}platform: PlatformType!) {\n" +
            "  navigation(platform: ${'$'}platform) {\n" +
            "    __typename\n" +
            "    nodes {\n" +
            "      __typename\n" +
            "      id\n" +
            "      title\n" +
            "      path\n" +
            "      subpages {\n" +
            "        __typename\n" +
            "        nodes {\n" +
            "          __typename\n" +
            "          id\n" +
            "          title\n" +
            "          path\n" +
            "        }\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}"
            )

        /**
         * The name matches the one after the query keyword in QUERY_DOCUMENT.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "play_android_tv_navigation"
        }
      }
}
