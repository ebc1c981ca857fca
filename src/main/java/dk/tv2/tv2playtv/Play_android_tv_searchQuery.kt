/*
 * Defines the search query sent to the GraphQL server through the Apollo runtime, and the typed
 * tree its response is read into. The query object holds the three variables, writes them out for
 * the request, and supplies the query text, operation name and identifier that the runtime reads
 * when it composes a request body. On the way back, SimpleOperationResponseParser calls
 * responseFieldMapper, which builds Data, then Search, Entities and each Node, and each Node hands
 * its fields to EntityReflectedFragment. The marshaller methods walk the same tree in the same
 * order to write a parsed result back out. wrapData returns parsed data unchanged.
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
 * Being a data class, two queries with the same text, limit and type list are equal, and so are
 * their variables and request bodies.
 */
data class Play_android_tv_searchQuery(
  val query: String,
  val limit: Int,
  val entityTypes: List<EntityType?>
) : Query<Play_android_tv_searchQuery.Data, Play_android_tv_searchQuery.Data, Operation.Variables> {

  @Transient
  private val variables: Operation.Variables = object: Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return object: InputFieldMarshaller {
        /**
         * The names written here must match the $-variables declared in QUERY_DOCUMENT and the
         * variableName entries in the FIELDS argument maps below; a renamed key would leave the
         * server variable unset.
         */
        override fun marshal(writer: InputFieldWriter) {
          writer.writeString("query", query)
          writer.writeInt("limit", limit)
          writer.writeList("entityTypes") { listItemWriter ->
              for (type in entityTypes) {
              // Each type is written as its rawValue string, and a null element is written as a
              // null item rather than skipped. A list whose second element is null therefore still
              // yields two items, the second one null.
              listItemWriter.writeString(type?.rawValue)
            }
          }
        }
      }
    }

    // Unlike marshal, this map holds the EntityType objects themselves rather than their rawValue
    // strings. A new map is built on each call, so a caller that changes it does not change the
    // query.
    override fun valueMap(): Map<String, Any?> {
      val map = mutableMapOf<String, Any?>()
      map.put("query", query)
      map.put("limit", limit)
      map.put("entityTypes", entityTypes)
      return map
    }
  }

  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    // All request-body overloads end here, in OperationRequestBodyComposer, which reads
    // queryDocument, operationId, name and variables from this object.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  /**
   * Defaults to no persisted-query flag and a body that includes the full query document.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  /**
   * Every parse overload ends here. A ByteString is first wrapped in an okio Buffer so that it can
   * be read as a BufferedSource, and the overloads without adapters fall back to
   * ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun responseFieldMapper(): ResponseFieldMapper<Play_android_tv_searchQuery.Data> {
    return object: ResponseFieldMapper<Play_android_tv_searchQuery.Data> {
      /**
       * The reader starts at the root of the response data, so Data.invoke reads only the
       * top-level search field.
       */
      override fun map(responseReader: ResponseReader): Data  {
        return Data.invoke(responseReader)
      }
    }
  }

  override fun queryDocument(): String {
    return QUERY_DOCUMENT
  }

  override fun wrapData(data: Data?): Data? {
    // transformData returns its argument as is, so wrapData passes null and non-null data through
    // unchanged.
    return transformData(data)
  }

  override fun variables(): Operation.Variables {
    return variables
  }

  override fun name(): OperationName {
    return OPERATION_NAME
  }

  fun transformData(data: Data?): Data? {
    return data
  }

  override fun operationId(): String {
    // Constant identifier string returned to the runtime for this operation.
    return "a963ec50398307e3a77ddfd9d2decf9d677d107133a9da4060c747fd006d9b01"
  }

  companion object {
    /**
     * Minified once, when the class is loaded. trimMargin strips each line up to its leading bar,
     * and ${'$'} emits a literal dollar sign so that Kotlin does not read $query as string
     * interpolation. The fields and fragments selected here must match what the Data classes below
     * and EntityReflectedFragment read.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
    |query play_android_tv_search(${'$'}query: String!, ${'$'}limit: Int!, ${'$'}entityTypes: [EntityType]!) {
    |  search(query: ${'$'}query, entityTypes: ${'$'}entityTypes) {
    |    __typename
    |    entities(limit: ${'$'}limit) {
    |      __typename
    |      nodes {
    |        __typename
    |        ...entityReflectedFragment
    |      }
    |    }
    |  }
    |}
    |fragment entityReflectedFragment on Entity {
    |  __typename
    |  ... on Movie {
    |    ...movieFragment
    |  }
    |  ... on Station {
    |    ...stationFragment
    |  }
    |  ... on Series {
    |    ...seriesFragment
    |  }
    |  ... on Episode {
    |    ...episodeFragment
    |  }
    |  ... on SportingEvent {
    |    ...sportingEventFragment
    |  }
    |}
    |fragment movieFragment on Movie {
    |  __typename
    |  ...entityFragment
    |  synopsis
    |  genres {
    |    __typename
    |    nodes
    |  }
    |  categories {
    |    __typename
    |    nodes
    |  }
    |  channel {
    |    __typename
    |    ... channelFragment
    |  }
    |  firstPublicationDate
    |  parentalGuidance {
    |    __typename
    |    ...parentalGuidanceFragment
    |  }
    |  progress {
    |    __typename
    |    ... progressFragment
    |  }
    |  imageArt: art(ratio: r16x9) {
    |    __typename
    |    nodes {
    |      __typename
    |      ...artFragment
    |    }
    |  }
    |  posterArt: art(ratio: r7x10) {
    |    __typename
    |    nodes {
    |      __typename
    |      ...artFragment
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
    |      teaser {
    |        __typename
    |        watermark
    |      }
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
    |  teaser {
    |    __typename
    |    watermark
    |  }
    |  detailsView {
    |    __typename
    |    title
    |    details
    |    subtitle
    |    playbackLabel
    |    description
    |  }
    |}
    |fragment channelFragment on channel {
    |  __typename
    |  guid
    |  title
    |  art {
    |    __typename
    |    nodes {
    |      __typename
    |      ... artFragment
    |    }
    |  }
    |  station {
    |    __typename
    |    ...stationFragment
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
    |  ratio
    |  watermarkParam
    |  width
    |}
    |fragment parentalGuidanceFragment on ParentalGuidance {
    |  __typename
    |  parentalRating
    |  parentalRatingImage
    |  description
    |  voiceoverDescription
    |}
    |fragment progressFragment on Progress {
    |  __typename
    |  position
    |  duration
    |}
    |fragment seriesFragment on Series {
    |  __typename
    |  ...entityFragment
    |  synopsis
    |  firstPublicationDate
    |  episodeCount
    |  seasonCount
    |  categories {
    |    __typename
    |    nodes
    |  }
    |  genres {
    |    __typename
    |    nodes
    |  }
    |  parentalGuidance {
    |    __typename
    |    ...parentalGuidanceFragment
    |  }
    |  channel {
    |    __typename
    |    ... channelFragment
    |  }
    |}
    |fragment episodeFragment on Episode {
    |  __typename
    |  ...entityFragment
    |  series {
    |    __typename
    |    ...seriesFragment
    |  }
    |  genres {
    |    __typename
    |    nodes
    |  }
    |  categories {
    |    __typename
    |    nodes
    |  }
    |  synopsis
    |  seriesGuid
    |  seriesTitle
    |  seasonNumber
    |  episodeNumber
    |  parentalGuidance {
    |    __typename
    |    ...parentalGuidanceFragment
    |  }
    |  channel {
    |    __typename
    |    ...channelFragment
    |  }
    |  firstPublicationDate
    |  progress {
    |    __typename
    |    ...progressFragment
    |  }
    |  free
    |  watched
    |}
    |fragment sportingEventFragment on SportingEvent {
    |  __typename
    |  ...entityFragment
    |}
    """.trimMargin())

    /**
     * The name matches the operation name declared at the top of QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object: OperationName {
      override fun name(): String {
        return "play_android_tv_search"
      }
    }
  }

  /**
   * Root of the parsed response. search is nullable because its field is declared optional in
   * FIELDS.
   */
  data class Data(val search: Search?): Operation.Data {

    override fun marshaller(): ResponseFieldMarshaller {
      return object: ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // When search is null, null is passed in place of a marshaller.
          writer.writeObject(FIELDS[0], search?.marshaller())
        }
      }
    }

    companion object {
      /**
       * The arguments map names variables instead of holding values, so "query" and "entityTypes"
       * are looked up by name among the operation's variables. The true argument marks the field
       * as optional.
       */
      val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject(
            "search",
            "search",
            mapOf(
                "query" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "query"
                  ),
                "entityTypes" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "entityTypes"
                  )
              ),
            true, null)
          )

      operator fun invoke(reader: ResponseReader): Play_android_tv_searchQuery.Data {
        // readObject runs the lambda only when the object is present, so a missing or null search
        // gives Data(search = null).
        return Play_android_tv_searchQuery.Data(search = reader.readObject(FIELDS[0]) { Search.invoke(it) })
      }
    }
  }

  data class Search(val __typename: String, val entities: Entities?) {

    fun marshaller(): ResponseFieldMarshaller {
      return object: ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          writer.writeObject(FIELDS[1], entities?.marshaller())
        }
      }
    }

    companion object {
      /**
       * __typename is declared non-optional (false), while entities is optional and carries the
       * limit variable by name, mirroring entities(limit: $limit) in the query text.
       */
      val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("entities", "entities",
            mapOf(
                "limit" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "limit"
                  )
              ),
            true, null)
          )

      operator fun invoke(reader: ResponseReader): Play_android_tv_searchQuery.Search {
        return Play_android_tv_searchQuery.Search(
          __typename = reader.readString(FIELDS[0])!!,
          entities = reader.readObject(FIELDS[1]) { Entities.invoke(it) })
      }
    }
  }

  data class Entities(val __typename: String, val nodes: List<Node?>?) {

    fun marshaller(): ResponseFieldMarshaller {
      return object: ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          // list?.forEach leaves the list body empty when nodes is null, and a null element is
          // written as a null object, so the list keeps its positions.
          writer.writeList(FIELDS[1], nodes) { list, listItemWriter ->
            list?.forEach {
              listItemWriter.writeObject(it?.marshaller())
            }
          }
        }
      }
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, true, null)
          )

      operator fun invoke(reader: ResponseReader): Play_android_tv_searchQuery.Entities {
        return Play_android_tv_searchQuery.Entities(
          __typename = reader.readString(FIELDS[0])!!,
          nodes = reader.readList(FIELDS[1]) { listItemReader -> listItemReader.readObject { Node.invoke(it) }
        })
      }
    }
  }

  /**
   * A Node keeps its own __typename plus the fragment data, both read from the same JSON object.
   */
  data class Node(val __typename: String, val fragments: Fragments) {

    fun marshaller(): ResponseFieldMarshaller {
      return object: ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          // The fragment's fields are written into the same writer as __typename, not as a nested
          // object, which matches how the spread ...entityReflectedFragment appears in the
          // response.
          fragments.marshaller().marshal(writer)
        }
      }
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): Play_android_tv_searchQuery.Node {
        return Play_android_tv_searchQuery.Node(
          __typename = reader.readString(FIELDS[0])!!,
          fragments = Fragments.invoke(reader))
      }
    }

    /**
     * Holds the single fragment spread on each node, so a new spread in the query would need a new
     * property here.
     */
    data class Fragments(val entityReflectedFragment: EntityReflectedFragment) {

      fun marshaller(): ResponseFieldMarshaller {
        return object: ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(entityReflectedFragment.marshaller())
          }
        }
      }

      companion object {
        /**
         * A fragment field keyed on __typename, which lets the reader use the node's type name
         * when it reads the fragment.
         */
        val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Play_android_tv_searchQuery.Node.Fragments {
          return Play_android_tv_searchQuery.Node.Fragments(
            entityReflectedFragment = reader.readFragment(FIELDS[0]) { it -> EntityReflectedFragment.invoke(it) }!!
          )
        }
      }
    }
  }
}
