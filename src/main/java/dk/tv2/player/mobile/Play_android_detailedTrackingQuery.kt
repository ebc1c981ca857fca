/*
 * Runs one GraphQL query that, given a guid, fetches an entity and, when that entity is a Station,
 * the tracking data under tracking.adobe.nodes. Each of those nodes carries an optional program
 * and a list of preroll entries that have the same nine fields. The query class gives the Apollo
 * runtime its document, operation name, variables and request-body composition, and every parse
 * overload ends in SimpleOperationResponseParser, which reaches Data.fromResponse through
 * responseFieldMapper. Each nested type keeps a companion RESPONSE_FIELDS array: fromResponse
 * reads fields by index from a ResponseReader, and marshaller writes them back in the same index
 * order, recursing into child types. Every __typename is required, while every other field, list
 * and list item may be null.
 */
package dk.tv2.player.mobile

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * guid is the only input and is not nullable, which matches the String! variable declared in
 * QUERY_DOCUMENT; as a data class, two queries with equal guid values compare equal.
 */
data class Play_android_detailedTrackingQuery(
  val guid: String
) : Query<Play_android_detailedTrackingQuery.Data, Play_android_detailedTrackingQuery.Data, Operation.Variables> {
  /**
   * Returns a fixed identifier for this operation that the request-body composer can send in place
   * of the document text when persisted queries are used.
   */
  override fun operationId(): String = "36bc5f21da6a4b8dcc5a08db08b7b52ce3502fa5180815f7e7d83ddf542bddd5"

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data serves as both the parsed data type and the wrapped data type, so no conversion is needed
   * and the argument, null included, is returned as is.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Hands out the single variables object built below, whose contents always track this query's
   * guid.
   */
  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Each call builds a mapper whose lambda starts a fresh Data tree from the reader positioned at
   * the response root.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
    Data.fromResponse(responseReader)
  }

  /**
   * Marked transient so that Java serialization of the query skips this anonymous object. Its
   * methods read guid from the enclosing instance on every call instead of capturing a copy.
   */
  @Transient
  private val variables = object : Operation.Variables() {
    // A new map is built on each call, so for guid "abc" the result is {"guid": "abc"} and callers
    // may modify it freely.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["guid"] = guid
    }

    // Writes guid as a string under the name "guid", which must match the $guid variable in
    // QUERY_DOCUMENT or the server will not bind it.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeString("guid", guid)
    }
  }

  /**
   * Lets the caller decide whether the query text is included and whether persisted-query mode is
   * requested; all composition is delegated to OperationRequestBodyComposer.
   */
  override fun composeRequestBody(
    withQueryDocument: Boolean,
    autoPersistQuery: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, withQueryDocument, autoPersistQuery, scalarTypeAdapters)

  /**
   * Fixes withQueryDocument to false and autoPersistQuery to true, so a body composed here leaves
   * out QUERY_DOCUMENT and relies on operationId.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  /**
   * Uses the default scalar adapters, which is enough here because the query only uses String,
   * Float and Boolean scalars.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  /**
   * Every other parse overload ends here, and the parser calls back into responseFieldMapper to
   * build Data.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Copies the bytes into a new okio Buffer so the ByteString input can go down the BufferedSource
   * path.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  data class Data(
    val entity: Entity?
  ) : Operation.Data {
    // A missing entity is passed to writeObject as a null marshaller rather than skipped, so the
    // entity key keeps its place at index 0.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], entity?.marshaller())
    }

    companion object {
      /**
       * The argument map marks guid as a variable reference, so the reader and writer resolve
       * entity(guid: $guid) from the operation variables rather than from a literal. The true flag
       * marks entity as optional.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forObject("entity", "entity", mapOf<String, Any?>(
        "guid" to mapOf<String, Any?>(
        "kind" to "Variable",
        "variableName" to "guid"
        )), true, null)
      )

      /**
       * Reads the single entity field and builds Data. A null entity in the reply yields
       * Data(entity = null) rather than an error.
       */
      fun fromResponse(reader: ResponseReader): Data = reader.run {
        val entity = readObject<Entity>(RESPONSE_FIELDS[0]) { reader ->
          Entity.fromResponse(reader)
        }
        Data(
          entity = entity
        )
      }
    }
  }

  /**
   * Stands for whatever type the server returns for entity. Only __typename is always present, and
   * the Station-specific data sits in asStation.
   */
  data class Entity(
    val __typename: String,
    val asStation: AsStation?
  ) {
    /**
     * Writes __typename first and then the Station fragment, whose fields come only from
     * asStation.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeFragment(asStation?.marshaller())
    }

    companion object {
      /**
       * Index 1 is a fragment entry rather than a real field: its type condition "Station" decides
       * whether the inline fragment applies to the returned __typename.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("Station")))
        )
      )

      /**
       * The !! makes a missing __typename throw a NullPointerException, since the field is
       * declared non-optional at index 0.
       */
      fun fromResponse(reader: ResponseReader): Entity = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // readFragment builds an AsStation only when the type condition matches. For example, a
        // __typename of "Station" gives a populated asStation, while any other type name leaves it
        // null.
        val asStation = readFragment<AsStation>(RESPONSE_FIELDS[1]) { reader ->
          AsStation.fromResponse(reader)
        }
        Entity(
          __typename = __typename,
          asStation = asStation
        )
      }
    }
  }

  data class AsStation(
    val __typename: String,
    val tracking: Tracking?
  ) {
    /**
     * Writes the fragment's own __typename before the nested tracking object, in the same order as
     * RESPONSE_FIELDS.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], tracking?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("tracking", "tracking", null, true, null)
      )

      /**
       * Reads the Station fragment's fields from the same entity object; a null tracking gives
       * AsStation(tracking = null).
       */
      fun fromResponse(reader: ResponseReader): AsStation = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val tracking = readObject<Tracking>(RESPONSE_FIELDS[1]) { reader ->
          Tracking.fromResponse(reader)
        }
        AsStation(
          __typename = __typename,
          tracking = tracking
        )
      }
    }
  }

  data class Tracking(
    val __typename: String,
    val adobe: Adobe?
  ) {
    /**
     * A null adobe is written as a null object under index 1, in the same way as the other
     * optional children.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], adobe?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("adobe", "adobe", null, true, null)
      )

      /**
       * Requires __typename and then reads the optional adobe object. Any reader failure
       * propagates up through every enclosing fromResponse.
       */
      fun fromResponse(reader: ResponseReader): Tracking = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val adobe = readObject<Adobe>(RESPONSE_FIELDS[1]) { reader ->
          Adobe.fromResponse(reader)
        }
        Tracking(
          __typename = __typename,
          adobe = adobe
        )
      }
    }
  }

  /**
   * nodes is nullable twice: the list may be absent, and individual entries may be null.
   */
  data class Adobe(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
    /**
     * The list writer receives the nodes list. A null list makes forEach do nothing, and a null
     * entry is still written as a null object, so positions are kept; for example, [A, null, B]
     * stays three items.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      fun fromResponse(reader: ResponseReader): Adobe = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // readList hands each element its own reader, and the inner readObject turns every element
        // into a Node. Null elements stay null in the resulting list.
        val nodes = readList<Node>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node> { reader ->
            Node.fromResponse(reader)
          }
        }
        Adobe(
          __typename = __typename,
          nodes = nodes
        )
      }
    }
  }

  /**
   * Pairs one program entry with its prerolls container, and either may be missing.
   */
  data class Node(
    val __typename: String,
    val program: Program?,
    val prerolls: Prerolls?
  ) {
    /**
     * Writes in index order: __typename, program, prerolls. This must stay aligned with
     * RESPONSE_FIELDS.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], program?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[2], prerolls?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("program", "program", null, true, null),
        ResponseField.forObject("prerolls", "prerolls", null, true, null)
      )

      /**
       * Reads program and prerolls independently, so a node may carry prerolls without a program
       * or the reverse.
       */
      fun fromResponse(reader: ResponseReader): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val program = readObject<Program>(RESPONSE_FIELDS[1]) { reader ->
          Program.fromResponse(reader)
        }
        val prerolls = readObject<Prerolls>(RESPONSE_FIELDS[2]) { reader ->
          Prerolls.fromResponse(reader)
        }
        Node(
          __typename = __typename,
          program = program,
          prerolls = prerolls
        )
      }
    }
  }

  /**
   * duration, start and stop are GraphQL Float values mapped to Double. ad is a nullable Boolean,
   * and only __typename is guaranteed.
   */
  data class Program(
    val __typename: String,
    val id: String?,
    val title: String?,
    val duration: Double?,
    val station: String?,
    val type: String?,
    val ad: Boolean?,
    val start: Double?,
    val stop: Double?
  ) {
    /**
     * The nine writes follow RESPONSE_FIELDS indexes 0 to 8; reordering either side would pair
     * values with the wrong field definitions.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], id)
      writer.writeString(RESPONSE_FIELDS[2], title)
      writer.writeDouble(RESPONSE_FIELDS[3], duration)
      writer.writeString(RESPONSE_FIELDS[4], station)
      writer.writeString(RESPONSE_FIELDS[5], type)
      writer.writeBoolean(RESPONSE_FIELDS[6], ad)
      writer.writeDouble(RESPONSE_FIELDS[7], start)
      writer.writeDouble(RESPONSE_FIELDS[8], stop)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, true, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forDouble("duration", "duration", null, true, null),
        ResponseField.forString("station", "station", null, true, null),
        ResponseField.forString("type", "type", null, true, null),
        ResponseField.forBoolean("ad", "ad", null, true, null),
        ResponseField.forDouble("start", "start", null, true, null),
        ResponseField.forDouble("stop", "stop", null, true, null)
      )

      /**
       * Each field is read by its own RESPONSE_FIELDS entry, and any field missing from the reply
       * becomes null, except __typename, which throws through !!.
       */
      fun fromResponse(reader: ResponseReader): Program = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readString(RESPONSE_FIELDS[1])
        val title = readString(RESPONSE_FIELDS[2])
        val duration = readDouble(RESPONSE_FIELDS[3])
        val station = readString(RESPONSE_FIELDS[4])
        val type = readString(RESPONSE_FIELDS[5])
        val ad = readBoolean(RESPONSE_FIELDS[6])
        val start = readDouble(RESPONSE_FIELDS[7])
        val stop = readDouble(RESPONSE_FIELDS[8])
        Program(
          __typename = __typename,
          id = id,
          title = title,
          duration = duration,
          station = station,
          type = type,
          ad = ad,
          start = start,
          stop = stop
        )
      }
    }
  }

  /**
   * Wraps a nullable list of PrerollNode entries, mirroring the shape of Adobe one level down.
   */
  data class Prerolls(
    val __typename: String,
    val nodes: List<PrerollNode?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Uses the same list-writing scheme as Adobe: a null list writes no items, and null entries
      // are kept as null objects.
      writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      fun fromResponse(reader: ResponseReader): Prerolls = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Each list element is read into a PrerollNode through its own element reader, while null
        // elements stay null.
        val nodes = readList<PrerollNode>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<PrerollNode> { reader ->
            PrerollNode.fromResponse(reader)
          }
        }
        Prerolls(
          __typename = __typename,
          nodes = nodes
        )
      }
    }
  }

  /**
   * Has the same nine fields as Program but is a separate type, so a change to one does not carry
   * over to the other.
   */
  data class PrerollNode(
    val __typename: String,
    val id: String?,
    val title: String?,
    val duration: Double?,
    val station: String?,
    val type: String?,
    val ad: Boolean?,
    val start: Double?,
    val stop: Double?
  ) {
    /**
     * The write order matches RESPONSE_FIELDS below, index by index.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], id)
      writer.writeString(RESPONSE_FIELDS[2], title)
      writer.writeDouble(RESPONSE_FIELDS[3], duration)
      writer.writeString(RESPONSE_FIELDS[4], station)
      writer.writeString(RESPONSE_FIELDS[5], type)
      writer.writeBoolean(RESPONSE_FIELDS[6], ad)
      writer.writeDouble(RESPONSE_FIELDS[7], start)
      writer.writeDouble(RESPONSE_FIELDS[8], stop)
    }

    override fun toString(): String =
      "Node1(__typename=$__typename, id=$id, title=$title, duration=$duration, station=$station" +
        ", type=$type, ad=$ad, start=$start, stop=$stop)"

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, true, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forDouble("duration", "duration", null, true, null),
        ResponseField.forString("station", "station", null, true, null),
        ResponseField.forString("type", "type", null, true, null),
        ResponseField.forBoolean("ad", "ad", null, true, null),
        ResponseField.forDouble("start", "start", null, true, null),
        ResponseField.forDouble("stop", "stop", null, true, null)
      )

      /**
       * Reads exactly like Program.fromResponse, and a missing __typename throws through !!.
       */
      fun fromResponse(reader: ResponseReader): PrerollNode = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readString(RESPONSE_FIELDS[1])
        val title = readString(RESPONSE_FIELDS[2])
        val duration = readDouble(RESPONSE_FIELDS[3])
        val station = readString(RESPONSE_FIELDS[4])
        val type = readString(RESPONSE_FIELDS[5])
        val ad = readBoolean(RESPONSE_FIELDS[6])
        val start = readDouble(RESPONSE_FIELDS[7])
        val stop = readDouble(RESPONSE_FIELDS[8])
        PrerollNode(
          __typename = __typename,
          id = id,
          title = title,
          duration = duration,
          station = station,
          type = type,
          ad = ad,
          start = start,
          stop = stop
        )
      }
    }
  }

  /**
   * Constants of this operation
   */
  companion object {
    /**
     * The minimized GraphQL document sent to the server.
     * The un-minimized version is:
     *
     * query play_android_detailedTracking($guid: String!) {
     *   entity(guid: $guid) {
     *     __typename
     *     ... on Station {
     *       tracking {
     *         __typename
     *         adobe {
     *           __typename
     *           nodes {
     *             __typename
     *             program {
     *               __typename
     *               id
     *               title
     *               duration
     *               station
     *               type
     *               ad
     *               start
     *               stop
     *             }
     *             prerolls {
     *               __typename
     *               nodes {
     *                 __typename
     *                 id
     *                 title
     *                 duration
     *                 station
     *                 type
     *                 ad
     *                 start
     *                 stop
     *               }
     *             }
     *           }
     *         }
     *       }
     *     }
     *   }
     * }
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query play_android_detailedTracking(${'$'}guid: String!) {
        entity(guid: ${'$'}guid) {
          __typename
          ... on Station {
            tracking {
              __typename
              adobe {
                __typename
                nodes {
                  __typename
                  program {
                    __typename
                    id
                    title
                    duration
                    station
                    type
                    ad
                    start
                    stop
                  }
                  prerolls {
                    __typename
                    nodes {
                      __typename
                      id
                      title
                      duration
                      station
                      type
                      ad
                      start
                      stop
                    }
                  }
                }
              }
            }
          }
        }
      }
      """.trimIndent()
    )

    /**
     * The name reported to Apollo through name(). It equals the operation name declared in
     * QUERY_DOCUMENT, and the two must stay in step.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "play_android_detailedTracking"
    }
  }
}
