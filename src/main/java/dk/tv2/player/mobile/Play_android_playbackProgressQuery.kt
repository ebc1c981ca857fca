/*
 * Defines a GraphQL query that takes a guid and a list of formats, and turns the server's reply
 * into nested Data, Playback and Progress objects. The variables object exposes the same two
 * values both as a map and through a marshaller that writes them into the request body. Request
 * composition and parsing are handed to library helpers. DataReader passes each response reader to
 * Data's invoke, which reads Playback, which in turn reads Progress. Each nested class keeps a
 * RESPONSE_FIELDS array whose indices its reader and its marshaller share, so both must follow the
 * same order.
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
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

data class Play_android_playbackProgressQuery(
  val guid: String,
  val formats: List<String?>
) : Query<Play_android_playbackProgressQuery.Data, Play_android_playbackProgressQuery.Data, Operation.Variables> {
  /**
   * Built once for each query, and its methods read guid and formats from the enclosing query
   * whenever they run.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any> {
      // A LinkedHashMap keeps guid before formats in iteration order, which matches the order the
      // marshaller writes them.
      val result = LinkedHashMap<String, Any>()
      result["guid"] = guid
      result["formats"] = formats
      return result
    }

    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        writer.writeString("guid", guid)
        // Each format goes to writeString as it is, including the null entries that List<String?>
        // allows.
        writer.writeList("formats") { listItemWriter ->
          this@Play_android_playbackProgressQuery.formats.forEach { value ->
            listItemWriter.writeString(value)
          }
        }
      }
    }
  }

  override fun name(): OperationName = OPERATION_NAME

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun operationId(): String = "c4c2ef74e26c042fa75e921f25571e4bef4a67e792fe548b010a05a8fdb48609"

  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataReader()

  /**
   * Data serves as both the raw and the wrapped data type, so it is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters):
      ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  /**
   * Fixes autoPersistQueries to false and withQueryDocument to true, so the full query text is
   * sent.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Writes the ByteString into a new Buffer so the BufferedSource overload can read it.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  data class Data(
    val playback: Playback?
  ) : Operation.Data {
    // A null playback is written as a null object under RESPONSE_FIELDS[0].
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], this@Data.playback?.marshaller())
      }
    }

    companion object {
      /**
       * Declares playback with three arguments: format is bound to the formats variable, guid to
       * the guid variable, and platform is fixed to play_android. The true flag marks the field
       * nullable.
       */
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forObject("playback", "playback", mapOf<String, Any>(
              "format" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "formats"
              ), "platform" to "play_android", "guid" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "guid"
            )), true, null)
        )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val playback = readObject<Playback>(RESPONSE_FIELDS[0]) { objectReader ->
          Playback(objectReader)
        }
        Data(playback)
      }
    }
  }

  data class Playback(
    val __typename: String,
    val progress: Progress?
  ) {
    /**
     * Writes fields in the same index order as RESPONSE_FIELDS, so a change to that array must
     * also be made here and in invoke.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Playback.__typename)
        writer.writeObject(RESPONSE_FIELDS[1], this@Playback.progress?.marshaller())
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("progress", "progress", null, true, null)
        )

      operator fun invoke(reader: ResponseReader): Playback = reader.run {
        // __typename is declared non-null, so the !! throws NullPointerException if the reader
        // returns null.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val progress = readObject<Progress>(RESPONSE_FIELDS[1]) { objectReader ->
          Progress(objectReader)
        }
        Playback(__typename, progress)
      }
    }
  }

  data class Progress(
    val __typename: String,
    val position: Int?,
    val duration: Int?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Progress.__typename)
        writer.writeInt(RESPONSE_FIELDS[1], this@Progress.position)
        writer.writeInt(RESPONSE_FIELDS[2], this@Progress.duration)
      }
    }

    companion object {
      /**
       * Index 0 is a required string and indices 1 and 2 are nullable ints. Both invoke and
       * marshaller rely on this order.
       */
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("position", "position", null, true, null),
          ResponseField.forInt("duration", "duration", null, true, null)
        )

      operator fun invoke(reader: ResponseReader): Progress = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // A missing position or duration simply stays null, unlike __typename above.
        val position = readInt(RESPONSE_FIELDS[1])
        val duration = readInt(RESPONSE_FIELDS[2])
        Progress(__typename, position, duration)
      }
    }
  }

  companion object {
    /**
     * This name must match the operation name inside QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "play_android_playbackProgress"
      }
    }

    /**
     * ${'$'} puts a literal dollar sign into the raw string, trimMargin strips everything up to
     * each leading |, and the result is minified once when the companion is initialised.
     */
    private val QUERY_DOCUMENT = QueryDocumentMinifier.minify("""
        |query play_android_playbackProgress(${'$'}guid: String!, ${'$'}formats: [String]!) {
        |  playback(format: ${'$'}formats, platform: play_android, guid: ${'$'}guid) {
        |    __typename
        |    progress {
        |      __typename
        |      position
        |      duration
        |    }
        |  }
        |}
        """.trimMargin())
  }
}
