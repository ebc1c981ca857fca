/*
 * Defines one GraphQL query for the Apollo Android runtime, which asks for the ad attached to a
 * playback given a guid and a list of formats. The query object turns its two variables and its
 * minified document into a request body. To parse a response, it hands a ResponseReader to
 * DataMapper, which builds Data, then Playback, then Ad from each class's ResponseField table.
 * Each nested class also has a marshaller that writes the same fields back out. The fields arrays
 * are indexed by position, so a field's index must agree between the table, the reader and the
 * marshaller.
 */
package dk.tv2.player.mobile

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
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Equality and hashing come only from guid and formats, because variables is a body property and
 * not a constructor parameter.
 */
data class Play_android_playbackAdQuery(val guid: String, val formats: List<String>) : Query<Play_android_playbackAdQuery.Data, Play_android_playbackAdQuery.Data, Operation.Variables> {
    override fun composeRequestBody(autoPersist: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

    /**
     * Defaults to autoPersist false and withQueryDocument true, so the full document text goes
     * into the body.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * Wraps the bytes in a fresh okio Buffer so that both ByteString overloads end in the
     * BufferedSource parser. The overloads without adapters fall back to
     * ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

    override fun queryDocument(): String = queryDocument

    /**
     * Transient keeps this anonymous object out of Java serialization. Its methods read guid and
     * formats from the enclosing query each time they run.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller() = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                writer.writeString("guid", guid)
                // Writes each element as a string in list order, so an empty formats list produces
                // an empty list value.
                writer.writeList("formats") { listItemWriter ->
                    formats.forEach { listItemWriter.writeString(it) }
                }
            }
        }

        // Builds a new map on each call with the same two keys the marshaller writes. The formats
        // entry holds the list itself, not a copy.
        override fun valueMap(): Map<String, Any> {
            val valueMap = mutableMapOf<String, Any>()
            valueMap["guid"] = guid
            valueMap["formats"] = formats
            return valueMap

        }
    }

    override fun variables(): Operation.Variables = variables

    /**
     * Returns the data unchanged, because the query uses the same Data class for both its data and
     * wrapped data types.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun name(): OperationName = operationName

    /**
     * Returned as is; it is not computed from the query document at run time.
     */
    override fun operationId(): String = "047bda460de7f4336825e2875711934883a7b8b9593b60d599d0035f69e000c7"

    data class Data(val playback: Playback?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeObject(fields[0], playback?.createMarshaller())
            }
        }

        companion object {
            /**
             * The guid and format arguments are variable references resolved from the query
             * variables, while platform is the fixed value play_android, mirroring the document
             * below. The field is nullable, so Data.playback can be null.
             */
            private val fields: Array<ResponseField> = arrayOf(ResponseField.forObject("playback", "playback", mapOf<String, Any>("format" to mapOf<String, Any>("kind" to "Variable", "variableName" to "formats"), "platform" to "play_android", "guid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "guid")), true, null))

            /**
             * playback stays null whenever readObject returns null, since the constructor accepts
             * Playback?.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                        playback = reader.readObject(fields[0]) { reader -> Playback.invoke(reader) }
                )
            }
        }
    }

    data class Playback(val __typename: String, val ad: Ad?) {
        fun createMarshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(fields[0], __typename)
                writer.writeObject(fields[1], ad?.createMarshaller())
            }
        }

        companion object {
            private val fields: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forObject("ad", "ad", null, true, null))

            /**
             * The !! throws a NullPointerException if the response has no __typename, while a
             * missing ad just leaves ad null.
             */
            operator fun invoke(reader: ResponseReader): Playback {
                return Playback(
                        __typename = reader.readString(fields[0])!!,
                        ad = reader.readObject(fields[1]) { reader -> Ad.invoke(reader) }
                )
            }
        }
    }

    data class Ad(val __typename: String, val url: String?, val ppid: String?, val vendor: String) {
        /**
         * Writes the four fields in the same index order the reader uses, passing null through for
         * url and ppid.
         */
        fun createMarshaller() = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(fields[0], __typename)
                writer.writeString(fields[1], url)
                writer.writeString(fields[2], ppid)
                writer.writeString(fields[3], vendor)
            }
        }

        companion object {
            private val fields: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("url", "url", null, true, null), ResponseField.forString("ppid", "ppid", null, true, null), ResponseField.forString("vendor", "vendor", null, false, null))

            /**
             * __typename and vendor must be present or !! throws a NullPointerException. url and
             * ppid may be null, matching their nullable flags in fields.
             */
            operator fun invoke(reader: ResponseReader): Ad {
                return Ad(
                        __typename = reader.readString(fields[0])!!,
                        url = reader.readString(fields[1]),
                        ppid = reader.readString(fields[2]),
                        vendor = reader.readString(fields[3])!!
                )
            }
        }
    }

    /**
     * Returned by responseFieldMapper. It delegates to Data's invoke operator, which in turn reads
     * Playback and then Ad.
     */
    class DataMapper : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
    }

    companion object {
        /**
         * Minified once when the companion is initialized, then shared by every instance. The
         * variable names guid and formats must match the ones the variables marshaller writes and
         * the ones Data.fields references.
         */
        private val queryDocument: String = QueryDocumentMinifier.minify("query play_android_playbackAd(\$guid: String!, \$formats: [String]!) {\n" +
                "  playback(format: \$formats, platform: play_android, guid: \$guid) {\n" +
                "    __typename\n" +
                "    ad {\n" +
                "      __typename\n" +
                "      url\n" +
                "      ppid\n" +
                "      vendor\n" +
                "    }\n" +
                "  }\n" +
                "}")
        /**
         * Returns the same name the query document declares.
         */
        private val operationName: OperationName = object : OperationName {
            override fun name(): String {
                return "play_android_playbackAd"
            }
        }
    }
}
