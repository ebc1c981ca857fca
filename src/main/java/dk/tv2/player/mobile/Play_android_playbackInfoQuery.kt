/*
 * Describes one Apollo GraphQL query that fetches playback info for a guid, a list of formats and
 * a client id, and turns the JSON response into typed objects. The constructor values feed the
 * variables object. That object lists them by name and also writes them into the request body that
 * composeRequestBody builds with QUERY_DOCUMENT. Going the other way, parse hands the response to
 * Apollo's parser, which reaches DataMapper through responseFieldMapper and then runs Data.invoke,
 * Playback.invoke and Fragments.invoke, each reading by its own FIELDS array. The nested
 * marshallers write the same tree back out, and equality and hashing at every level compare
 * values.
 */
package dk.tv2.player.mobile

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
import dk.tv2.player.mobile.fragment.PlaybackFragment
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

class Play_android_playbackInfoQuery(val guid: String, val formats: List<String?>, val clientId: String) : Query<Play_android_playbackInfoQuery.Data, Play_android_playbackInfoQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            result["guid"] = this@Play_android_playbackInfoQuery.guid
            result["formats"] = this@Play_android_playbackInfoQuery.formats
            result["clientId"] = this@Play_android_playbackInfoQuery.clientId
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller({ writer ->
                writer.writeString("guid", guid)
                // formats is written as a JSON list with one item per entry. Its elements are
                // typed String? to match the query's [String]! declaration, where the list is
                // required but its items may be null.
                writer.writeList("formats") { listItemWriter ->
                    formats.forEach { listItemWriter.writeString(it) }
                }
                writer.writeString("clientId", clientId)
            })
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    /**
     * Without flags, the body is composed with auto-persisted queries off and the query document
     * included, so the full QUERY_DOCUMENT text is sent.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    /**
     * The parser is given this operation, which is how responseFieldMapper, and through it
     * DataMapper, gets used to build Data.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * ByteString input is wrapped in an okio Buffer so that both parse paths end in the
     * BufferedSource overload. The overloads without adapters fall back to
     * ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return DataMapper()
    }

    override fun queryDocument(): kotlin.String {
        return QUERY_DOCUMENT
    }

    /**
     * Data is its own wrapped type here, so the value passes through unchanged, null included.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Play_android_playbackInfoQuery) {
            return false
        }
        // Equality covers all three inputs, and formats compares as a list, so entry order and
        // null entries both matter.
        return this.guid == other.guid && this.formats == other.formats && this.clientId == other.clientId
    }

    /**
     * Combines with a multiplier of 31 over the same three fields that equals compares, so equal
     * queries get equal hashes.
     */
    override fun hashCode(): Int {
        var result = guid.hashCode()
        result = 31 * result + formats.hashCode()
        result = 31 * result + clientId.hashCode()
        return result
    }

    override fun toString(): String {
        return "Play_android_playbackInfoQuery(guid=$guid, formats=$formats, clientId=$clientId)"
    }

    /**
     * The root of the response. playback is null when the server returns a null playback field,
     * and hashCode maps that case to 0.
     */
    class Data(val playback: Playback?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            // A null playback passes a null marshaller, so the playback field is written out as
            // null.
            return ResponseFieldMarshaller({ writer -> writer.writeObject(FIELDS[0], this@Data.playback?.marshaller()) })
        }

        override fun toString(): String {
            return "Data(playback=$playback)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Data) {
                return false
            }
            return this.playback == other.playback
        }

        override fun hashCode(): Int {
            return this.playback?.hashCode() ?: 0
        }

        companion object {
            private val FIELDS: Array<ResponseField>

            init {
                val responseFieldArguments0 = mutableMapOf<String, Any?>()
                // A map with kind Variable is a reference, looked up by name among the operation's
                // variables: format points at the formats variable, and guid points at guid.
                // platform is the literal play_android, matching the query document.
                responseFieldArguments0["format"] = mapOf("kind" to "Variable", "variableName" to "formats")
                responseFieldArguments0["platform"] = "play_android"
                responseFieldArguments0["guid"] = mapOf("kind" to "Variable", "variableName" to "guid")
                // clientId is not listed here because the query uses it only inside the fragment's
                // smil field, not as an argument to playback. The true marks playback as optional.
                FIELDS = arrayOf(
                        ResponseField.forObject("playback", "playback", responseFieldArguments0, true, null)
                )
            }

            operator fun invoke(reader: ResponseReader): Data {
                // readObject gives Playback.invoke a reader scoped to the playback object; a null
                // field yields a null playback.
                val playback = reader.readObject<Playback>(FIELDS[0]) { reader1 ->
                    Playback.invoke(reader1)
                }
                return Data(playback)
            }
        }
    }

    /**
     * Holds the type name and the playbackFragment fields, which the response places together in
     * one JSON object.
     */
    class Playback(val __typename: String, val fragments: Play_android_playbackInfoQuery.Playback.Fragments) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller({ writer ->
                writer.writeString(FIELDS[0], this@Playback.__typename)
                // Fragment fields go into the same writer right after __typename, so they are
                // written flat inside playback rather than as a nested object.
                this@Playback.fragments.marshaller().marshal(writer)
            })
        }

        override fun toString(): String {
            return "Playback(__typename=$__typename, fragments=$fragments)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Playback) {
                return false
            }
            return this.__typename == other.__typename && this.fragments == other.fragments
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        /**
         * Wraps the single fragment spread. Its playbackFragment is non-null, so a Fragments
         * exists only when parsing produced a PlaybackFragment.
         */
        class Fragments(val playbackFragment: PlaybackFragment) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller({ writer ->
                    writer.writeFragment(this@Fragments.playbackFragment.marshaller())
                })
            }

            override fun toString(): String {
                return "Fragments(playbackFragment=$playbackFragment)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Fragments) {
                    return false
                }
                return this.playbackFragment == other.playbackFragment
            }

            override fun hashCode(): Int {
                return this.playbackFragment.hashCode()
            }

            companion object {
                private val FIELDS: Array<ResponseField>

                init {
                    // The fragment entry is keyed on __typename and is read from the same object
                    // as the enclosing Playback.
                    FIELDS = arrayOf(
                            ResponseField.forFragment("__typename", "__typename", null)
                    )
                }

                operator fun invoke(reader: ResponseReader): Fragments {
                    // The !! turns a null fragment result into a NullPointerException. A playback
                    // object that cannot be read as PlaybackFragment then fails the whole parse
                    // instead of yielding a partial Playback.
                    val playbackFragment = reader.readFragment<PlaybackFragment>(FIELDS[0]) { reader1 ->
                        PlaybackFragment.parse(reader1)
                    }!!
                    return Fragments(playbackFragment)
                }
            }
        }

        companion object {
            private val FIELDS: Array<ResponseField>

            init {
                // __typename is declared non-optional, which matches the !! on the read below.
                FIELDS = arrayOf(
                        ResponseField.forString("__typename", "__typename", null, false, null),
                        ResponseField.forString("__typename", "__typename", null, false, null)
                )
            }

            operator fun invoke(reader: ResponseReader): Playback {
                // A missing __typename throws here. Fragments.invoke then reads from this same
                // reader, so the type name and the fragment come from one JSON object.
                val __typename = reader.readString(FIELDS[0])!!
                val fragments = Fragments.invoke(reader)
                return Playback(__typename, fragments)
            }
        }
    }

    companion object {
        /**
         * operationId() returns this value as the identifier of the operation.
         */
        const val OPERATION_ID = "1ecfd5fbe98aeccf0f31b9dc53dc8287e5a0343b4ce2c295735e2dfaf7188596"

        /**
         * Minified once when the companion loads. It holds the playback query plus the
         * playbackFragment and trackingFragment definitions it spreads, so the response carries
         * only the fields listed here.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query play_android_playbackInfo(\$guid: String!, \$formats: [String]!, \$clientId: String!) {\n  playback(format: \$formats, platform: play_android, guid: \$guid) {\n    __typename\n    ...playbackFragment\n  }\n}\nfragment playbackFragment on Media {\n  __typename\n  url\n  pid\n  format\n  duration\n  progress {\n    __typename\n    position\n    duration\n  }\n  smil(clientId: \$clientId) {\n    __typename\n    meta {\n      __typename\n      nodes {\n        __typename\n        name\n        content\n      }\n    }\n    video {\n      __typename\n      src\n      title\n      abstract\n      guid\n      categories\n      type\n      height\n      width\n      security\n    }\n    ad {\n      __typename\n      url\n      ppid\n      vendor\n    }\n    securityLicense {\n      __typename\n      url\n      token\n    }\n  }\n  tracking {\n    __typename\n    ...trackingFragment\n  }\n  subtitles {\n    __typename\n    languageCode\n    url\n    closedCaptions\n    useAsDefault\n  }\n  trickmode {\n    __typename\n    webVideoTextTracksFormatUrl\n  }\n}\nfragment trackingFragment on Tracking {\n  __typename\n  adobe {\n    __typename\n    id\n    programTitle\n    title\n    seriesTitle\n    type\n    labels\n    category\n  }\n  conviva {\n    __typename\n    guid\n    type\n    title\n    trackingString\n  }\n  gallup {\n    __typename\n    type\n    channelId\n    title\n    season\n    episode\n    programStartTime\n    programStartDate\n    programId\n    trackingString\n  }\n}")

        /**
         * This name matches the operation declared in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "play_android_playbackInfo"
            }
        }
    }
}
