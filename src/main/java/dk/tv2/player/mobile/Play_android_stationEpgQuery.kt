/*
 * Builds the GraphQL request for the program guide of one or more stations and turns the JSON
 * reply into nested immutable data classes. On the way out, the variables object writes the
 * optional guids list, and OperationRequestBodyComposer wraps it with the minified document. On
 * the way back, every parse overload ends in SimpleOperationResponseParser, which uses
 * responseFieldMapper to build Data, then Stations, each Node, its EpgEntries and each Node1,
 * whose Fragments hand the entry fields to EpgFragment. Each class reads and writes its fields in
 * the order of its own FIELDS array, so the reader and marshaller must stay in step with that
 * array and with the document.
 */
package dk.tv2.player.mobile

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

import dk.tv2.player.mobile.fragment.EpgFragment

import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * GraphQL query play_android_stationEpg
 */
class Play_android_stationEpgQuery (
  val guids: Input<List<String>> = Input.absent()
) : Query<Play_android_stationEpgQuery.Data, Play_android_stationEpgQuery.Data, Operation.Variables> {
  /**
   * Transient so Java serialization skips this anonymous object, which only reads guids from the
   * enclosing query.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // There are three cases: Input.absent() leaves the variable out of the body, a defined null
    // value writes a null list because the let yields null, and a list writes each string.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if(guids.defined) {
        writer.writeList("guids", guids.value?.let { list ->
          InputFieldWriter.ListWriter.invoke { listItemWriter ->
            list.forEach {
              // Items go out in list order. An empty list gives an empty array, not an omitted
              // variable.
              listItemWriter.writeString(it)
            }
          }
        })
      }
    }

    // Mirrors the marshaller, so absent and explicitly null guids stay distinct: the first has no
    // key, the second maps "guids" to null.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if(guids.defined) {
        result["guids"] = guids.value
      }
      return result
    }
  }

  /**
   * autoPersistQueries and withQueryDocument go straight to the composer, which decides whether
   * the document text, the operation id or both go into the body.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this,
      autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * This overload always sends the full document text without persisted-query mode.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  /**
   * All parse overloads funnel here. The ByteString forms first copy the bytes into a fresh
   * Buffer, and the overloads without adapters fall back to ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Data(it) resolves to the companion's invoke(ResponseReader), not the constructor, so parsing
   * starts at the root field list.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Play_android_stationEpgQuery.Data> = ResponseFieldMapper.invoke {
    Play_android_stationEpgQuery.Data(it)
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the raw and the wrapped type, so nothing is converted.
   */
  override fun wrapData(data: Play_android_stationEpgQuery.Data?): Play_android_stationEpgQuery.Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  /**
   * Only guids takes part in equality, since the variables object is derived from it. Two queries
   * built with equal guids Inputs therefore compare and hash alike.
   */
  override fun equals(other: Any?): Boolean {
    if(this === other) return true
    if(other is Play_android_stationEpgQuery) {
      return guids == other.guids
    } else {
      return false
    }
  }

  override fun hashCode(): Int {
    return guids.hashCode()
  }

  override fun toString(): String {
    return "Play_android_stationEpgQuery(guids=$guids)"
  }

  /**
   * Root of the response; stations is null when the server returns null for it.
   */
  data class Data(
    val stations: Stations?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(FIELDS[0], stations?.marshaller())
    }

    companion object {
      /**
       * The guids argument is declared as a reference to the operation variable named "guids",
       * matching stations(guids:$guids) in the document. The true flag marks the field optional,
       * which is why stations may be null.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
          "stations",
          "stations",
          mapOf(
            "guids" to mapOf(
              "kind" to "Variable",
              "variableName" to "guids"
            )
          ),
          true,
          null
        )
      )

      operator fun invoke(reader: ResponseReader): Data {
        // readObject only calls the lambda for a non-null object; otherwise stations stays null.
        val stations = reader.readObject(FIELDS[0]) { reader -> Stations(reader) }
        return Data(
          stations = stations
        )
      }
    }
  }

  data class Stations(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      // A null list writes null, and null items inside it are written as null objects, keeping
      // positions intact.
      writer.writeList(FIELDS[1], nodes) { list, listItemWriter -> list?.forEach { listItemWriter.writeObject(it?.marshaller()) } }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Stations {
        // __typename is declared non-optional, and the !! below turns a missing value into a
        // NullPointerException instead of a half-built Stations.
        val __typename = reader.readString(FIELDS[0])
        // Each list item is read as an object; null entries stay null, so nodes may contain nulls
        // as well as be null.
        val nodes = reader.readList(FIELDS[1]) { reader -> reader.readObject { reader -> Node(reader) } }
        return Stations(
          __typename = __typename!!,
          nodes = nodes
        )
      }
    }
  }

  data class Node(
    val __typename: String,
    val epgEntries: EpgEntries?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      // A null epgEntries writes a null object rather than skipping the field.
      writer.writeObject(FIELDS[1], epgEntries?.marshaller())
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("epgEntries", "epgEntries", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Node {
        // Field reads follow the FIELDS order: __typename first, then the nested object.
        val __typename = reader.readString(FIELDS[0])
        val epgEntries = reader.readObject(FIELDS[1]) { reader -> EpgEntries(reader) }
        return Node(
          __typename = __typename!!,
          epgEntries = epgEntries
        )
      }
    }
  }

  data class EpgEntries(
    val __typename: String,
    val nodes: List<Node1?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeList(FIELDS[1], nodes) { list, listItemWriter -> list?.forEach { listItemWriter.writeObject(it?.marshaller()) } }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): EpgEntries {
        val __typename = reader.readString(FIELDS[0])
        // Same pattern as Stations.nodes, one level deeper: each item becomes a Node1, and null
        // items are kept.
        val nodes = reader.readList(FIELDS[1]) { reader -> reader.readObject { reader -> Node1(reader) } }
        return EpgEntries(
          __typename = __typename!!,
          nodes = nodes
        )
      }
    }
  }

  data class Node1(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Fragment fields are written into this same writer after __typename, because the document
     * spreads epgFragment directly on the node object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val epgFragment: EpgFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(epgFragment.marshaller())
      }

      companion object {
        /**
         * The fragment is keyed on __typename with no conditions, so the fragment reader is always
         * asked for the EpgFragment fields of the current object.
         */
        private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The lambda gets a reader positioned on the same JSON object as the node, not a child
          // object.
          val epgFragment = reader.readFragment(FIELDS[0]) { reader ->
            EpgFragment(reader)
          }
          return Fragments(
            epgFragment = epgFragment!!
          )
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Node1 {
        val __typename = reader.readString(FIELDS[0])
        // Fragments reads from the same reader as this node, because the spread's fields sit
        // beside __typename in one object.
        val fragments = Fragments(reader)
        return Node1(
          __typename = __typename!!,
          fragments = fragments
        )
      }
    }
  }

  companion object {
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "play_android_stationEpg"
    }

    /**
     * trimMargin strips the '|' prefixes, ${'$'} yields a literal $ inside the raw string, and
     * minify compacts the whitespace before sending. entityFragment and trackingFragment are
     * spread inside epgFragment, so their definitions must ship in this document as well.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query play_android_stationEpg(${'$'}guids: [String!]) {
        |  stations(guids:${'$'}guids) {
        |    __typename
        |    nodes {
        |      __typename
        |      epgEntries {
        |        __typename
        |        nodes {
        |          __typename
        |          ... epgFragment
        |        }
        |      }
        |    }
        |  }
        |}
        |fragment epgFragment on Epg {
        |  __typename
        |  entity {
        |    __typename
        |    ...entityFragment
        |  }
        |  title
        |  start
        |  stop
        |  tracking {
        |    __typename
        |    ...trackingFragment
        |  }
        |}
        |fragment entityFragment on Entity {
        |  __typename
        |  id
        |  description
        |  type
        |  guid
        |  title
        |  art {
        |    __typename
        |    nodes {
        |      __typename
        |      url
        |      type
        |      watermarkParam
        |    }
        |  }
        |  presentationArt {
        |    __typename
        |    url
        |    type
        |  }
        |  presentationTitle
        |  presentationSubtitle
        |  presentationDescription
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
        |}
        |fragment trackingFragment on Tracking {
        |  __typename
        |  adobe {
        |    __typename
        |    id
        |    programTitle
        |    title
        |    seriesTitle
        |    type
        |    labels
        |    category
        |  }
        |  conviva {
        |    __typename
        |    guid
        |    type
        |    title
        |    trackingString
        |  }
        |  gallup {
        |    __typename
        |    type
        |    channelId
        |    title
        |    season
        |    episode
        |    programStartTime
        |    programStartDate
        |    programId
        |    trackingString
        |  }
        |}
        """.trimMargin())

    /**
     * Returned by operationId(). It is a constant, so it does not change with guids.
     */
    const val OPERATION_ID: String = "67399c922c7897a209091ff18801396d469b03724e2f240a433d8875463ef45e"
  }
}
