/*
 * Defines a GraphQL query that fetches an entity by guid and, when that entity is a Series, up to
 * limit of its seasons, each one read as a SeasonFragment. Outgoing, the variables object writes
 * the defined inputs into the request body built by OperationRequestBodyComposer. Incoming,
 * SimpleOperationResponseParser uses DataMapper, which builds Data, then Entity, AsSeries,
 * Seasons, Node and Fragments, each reading its own RESPONSE_FIELDS in array order. Each nested
 * class also has a marshaller that writes the same fields back out along the same path.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.Input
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
import dk.tv2.tv2playtv.fragment.SeasonFragment
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Both inputs default to Input.absent(), and an absent input is left out of the variables
 * entirely. An input that is defined but holds null is still written, as an explicit null.
 */
data class Play_android_series_seasonQuery(val guid: Input<String?> = Input.absent(), val limit: Input<Int?> =
      Input.absent()) : Query<Play_android_series_seasonQuery.Data, Play_android_series_seasonQuery.Data,
      Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        /**
         * Only defined inputs are written, guid before limit, under the names that $guid and
         * $limit use in QUERY_DOCUMENT.
         */
        override fun marshal(writer: InputFieldWriter) {
          if (guid.defined) {
            writer.writeString("guid", guid.value)
          }
          if (limit.defined) {
            writer.writeInt("limit", limit.value)
          }
        }
      }
    }

    override fun valueMap(): Map<String, Any?> {
      // A linked map keeps insertion order, so with both inputs defined the map is {guid, limit};
      // with neither defined it is empty.
      val map = linkedMapOf<String, Any?>()
      if (guid.defined) {
        map.put("guid", guid.value)
      }
      if (limit.defined) {
        map.put("limit", limit.value)
      }

      return map
    }
  }

  override fun name(): OperationName = OPERATION_NAME

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun operationId(): String = OPERATION_ID

  /**
   * The two flags decide whether the body carries auto-persisted-query data and whether it
   * includes the query text.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters:
      ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this,
      autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * This overload turns off auto-persisted queries and always includes the query document.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * The byte string is wrapped in an okio Buffer, so every parse overload ends in
   * SimpleOperationResponseParser with this query and the given adapters.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun variables(): Operation.Variables = variables

  /**
   * A new DataMapper is made on each call; it keeps no state.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

  /**
   * transform returns its argument as it is, so wrapData hands back the same Data it was given.
   */
  override fun wrapData(data: Data?): Data? {
    transform(data)
    return data
  }

  fun transform(data_: Data?): Data? {
    return data_
  }

  data class Node(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null, false,
          null), ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * __typename is declared non-optional, so a response without it throws NullPointerException
       * here. The season fields are then read from the same reader.
       */
      operator fun invoke(reader: ResponseReader): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        Node(__typename, fragments)
      }
    }

    /**
     * SeasonFragment reads __typename, id, title and seasonNumber from the same node object.
     */
    data class Fragments(
      val seasonFragment: SeasonFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeFragment(seasonFragment.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // The fragment field has no type condition, so it is always read, and the !! makes a
          // null result fail at once.
          val seasonFragment = readFragment<SeasonFragment>(RESPONSE_FIELDS[0]) { reader ->
            SeasonFragment(reader)
          }!!
          Fragments(seasonFragment)
        }
      }
    }
  }

  data class Seasons(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // A null nodes list is passed on as null, and a null entry in the list is written as a
        // null object through value?.marshaller().
        writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.writeObject(value?.marshaller())
          }
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null, false,
          null), ResponseField.forList("nodes", "nodes", null, true, null))

      operator fun invoke(reader: ResponseReader): Seasons = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Each list item is read as an object; null items stay null, so nodes can hold nulls.
        val nodes = readList<Node>(RESPONSE_FIELDS[1]) { listItemReader ->
          listItemReader.readObject<Node> { reader ->
            Node(reader)
          }
        }
        Seasons(__typename, nodes)
      }
    }
  }

  data class AsSeries(
    val __typename: String,
    val seasons: Seasons?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeObject(RESPONSE_FIELDS[1], seasons?.marshaller())
      }
    }

    companion object {
      /**
       * The seasons field binds its limit argument to the query variable limit, so the reader
       * picks the field by the same arguments that were sent.
       */
      private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null, false,
          null), ResponseField.forObject("seasons", "seasons",
          mapOf("limit" to mapOf("kind" to "Variable", "variableName" to "limit")), true, null))

      operator fun invoke(reader: ResponseReader): AsSeries = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val seasons = readObject<Seasons>(RESPONSE_FIELDS[1]) { reader ->
          Seasons(reader)
        }
        AsSeries(__typename, seasons)
      }
    }
  }

  data class Entity(
    val __typename: String,
    val asSeries: AsSeries?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // When asSeries is null, a null marshaller goes to writeFragment and no Series fields are
        // written.
        writer.writeFragment(asSeries?.marshaller())
      }
    }

    companion object {
      /**
       * The type condition lists only "Series". An entity whose __typename is anything else comes
       * out as Entity(thatName, null).
       */
      private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null, false,
          null), ResponseField.forFragment("__typename", "__typename",
          listOf(ResponseField.Condition.typeCondition(arrayOf("Series")))))

      operator fun invoke(reader: ResponseReader): Entity = reader.run {
        // __typename must be read first, because the Series condition on the next field is matched
        // against it.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Only read when the entity is a Series
        val asSeries = readFragment<AsSeries>(RESPONSE_FIELDS[1]) { reader ->
          AsSeries(reader)
        }
        Entity(__typename, asSeries)
      }
    }
  }

  data class Data(
    val entity: Entity?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeObject(RESPONSE_FIELDS[0], entity?.marshaller())
      }
    }

    companion object {
      /**
       * The entity field binds its guid argument to the query variable guid. The field is
       * optional, so an unknown guid gives Data(null).
       */
      private val RESPONSE_FIELDS = arrayOf(ResponseField.forObject("entity", "entity",
          mapOf("guid" to mapOf("kind" to "Variable", "variableName" to "guid")), true,
          null))

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val entity = readObject<Entity>(RESPONSE_FIELDS[0]) { reader ->
          Entity(reader)
        }
        Data(entity)
      }
    }
  }

  companion object {
    private const val OPERATION_ID: String =
        "367c838f4741efbb69b454d349f91a1e6a8f26a8684004f1a15cded84e536ab4"

    /**
     * trimMargin strips the leading "|" margins and minify compacts the whitespace. ${'$'} writes
     * a literal $ inside the Kotlin raw string, so the text reads $guid and $limit.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query play_android_series_season(${'$'}guid : String, ${'$'}limit : Int) {
        |  entity(guid: ${'$'}guid) {
        |    __typename
        |    ... on Series {
        |      seasons(limit: ${'$'}limit) {
        |        __typename
        |        nodes {
        |          __typename
        |          ... seasonFragment
        |        }
        |      }
        |    }
        |  }
        |}
        |fragment seasonFragment on Season {
        |  __typename
        |  id
        |  title
        |  seasonNumber
        |}
        """.trimMargin())

    /**
     * The name returned here matches the operation name declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "play_android_series_season"
    }
  }

  /**
   * DataMapper is the entry point the parser calls to build the root Data from the response
   * reader.
   */
  class DataMapper : ResponseFieldMapper<Play_android_series_seasonQuery.Data> {
      override fun map(responseReader: ResponseReader): Play_android_series_seasonQuery.Data = Play_android_series_seasonQuery.Data(responseReader)
  }
}
