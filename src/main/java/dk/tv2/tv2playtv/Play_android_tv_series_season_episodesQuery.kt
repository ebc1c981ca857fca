/*
 * Builds and decodes one GraphQL query that takes an optional guid and an optional limit, fetches
 * an entity, and, when that entity is a Series, fetches its seasons, each read through
 * SeasonExtendedFragment. The query object holds the two inputs and exposes them through a
 * variables object. Request bodies are composed by OperationRequestBodyComposer and responses are
 * parsed by SimpleOperationResponseParser. Parsing walks the tree from the top: Data reads entity,
 * Entity reads __typename and an AsSeries fragment, AsSeries reads seasons, Seasons reads a list
 * of Node, and each Node hands the rest of its object to Fragments. Marshalling walks the same
 * tree in the same order, and every FIELDS array has to stay in step with the selections written
 * in QUERY_DOCUMENT.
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
import dk.tv2.tv2playtv.fragment.SeasonExtendedFragment
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Both inputs default to Input.absent(), so a query built with no arguments sends no variables at
 * all. Equality, hashing and the variables are all derived from these two values.
 */
class Play_android_tv_series_season_episodesQuery(
    val guid: Input<String> = Input.absent(),
    val limit: Input<Int> = Input.absent()
) : Query<Play_android_tv_series_season_episodesQuery.Data, Play_android_tv_series_season_episodesQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Only inputs that were explicitly set are written.
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // Writes guid first, then limit. An input whose defined flag is false is left out rather than
        // written as null.
        if (guid.defined) {
          // An input can be defined while holding a null value. In that case writeString receives
          // null and the variable is sent as an explicit null, whereas an absent input is not sent
          // at all.
          writer.writeString("guid", guid.value)
        }
        if (limit.defined) {
          writer.writeInt("limit", limit.value)
        }
      }
    }
    // Follows the same defined checks as marshal, so the map and the written variables always
    // agree. For example, guid "abc" with limit absent gives {guid=abc}, and both absent give an
    // empty map. The keys must match the $guid and $limit names in QUERY_DOCUMENT and the
    // variableName entries in the FIELDS argument maps.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (guid.defined) {
        result["guid"] = guid.value
      }
      if (limit.defined) {
        result["limit"] = limit.value
      }
      return result
    }}

  /**
   * The two flags choose whether the body carries the full QUERY_DOCUMENT, the value of operationId(), or
   * both.
   */
  override fun composeRequestBody(withQueryDocument: Boolean, withOperationId: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, withQueryDocument,
      withOperationId, scalarTypeAdapters)

  /**
   * The default body leaves out the query text and carries only the operation id.
   * withQueryDocument is false and withOperationId is true here.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  /**
   * Uses ScalarTypeAdapters.DEFAULT, so no custom scalar adapters take part.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  /**
   * The parser drives decoding through responseFieldMapper, so Data.invoke is where reading of the
   * response tree begins.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Wraps the bytes in a new Buffer so that the BufferedSource overload does the actual work.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Root mapper for the response: each response is turned into a Data by Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data.invoke(it) }

  /**
   * transform returns its argument unchanged, so the wrapped data is the parsed Data itself.
   */
  override fun wrapData(data: Data?): Data? = transform(data)

  override fun variables(): Operation.Variables = variables

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Returned as a fixed string. It is the only identifier placed in the body produced by the
   * single-argument composeRequestBody.
   */
  override fun operationId(): String =
      "a37df1d29342787fb7989f1566c30920d6b3eefd18f9146a326a05c8e78bfddf"

  /**
   * Compares by inputs only, so two queries with the same guid and limit Inputs are equal even
   * when they are separate instances.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other is Play_android_tv_series_season_episodesQuery) {
      return this.guid == other.guid && this.limit == other.limit
    }
    return false
  }

  /**
   * Matches equals by combining the same two inputs. For example, if guid hashes to 2 and limit to
   * 5, the result is 31 * 2 + 5 = 67.
   */
  override fun hashCode(): Int = 31 * guid.hashCode() + limit.hashCode()

  override fun toString(): String {
    return "Play_android_tv_series_season_episodesQuery(guid=$guid, limit=$limit)"
  }

  fun transform(data: Data?): Data? = data

  /**
   * entity is nullable because its ResponseField is declared with optional set to true.
   */
  class Data(
    val entity: Entity?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // When entity is null, a null marshaller is passed, so the field is written as null.
        writer.writeObject(FIELDS[0], entity?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other is Data) {
        return this.entity == other.entity
      }
      return false
    }

    /**
     * Kotlin's hashCode on a nullable receiver gives 0 for null, so a Data with no entity hashes
     * to 0.
     */
    override fun hashCode(): Int = entity.hashCode()

    override fun toString(): String {
      return "Data(entity=$entity)"
    }

    companion object {
      /**
       * The arguments map ties the entity field's guid argument to the $guid variable instead of
       * to a literal value. The true flag marks the field as optional.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
          "entity",
          "entity",
          mapOf(
            "guid" to mapOf(
              	"kind" to	"Variable", 
	"variableName" to	"guid"
            )
          ),
          true,
          null
        )
      )

      fun invoke(reader: ResponseReader): Data {
        // readObject returns null when the response has null for entity, and in that case
        // Entity.invoke is not called.
        val entity = reader.readObject(FIELDS[0]){ reader ->Entity.invoke(reader)
        }
        return Data(entity)
      }
    }
  }

  /**
   * __typename is required. asSeries is set only when the entity's type matches the Series
   * condition.
   */
  class Entity(
    val __typename: String,
    val asSeries: AsSeries?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        writer.writeFragment(asSeries?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other is Entity) {
        return this.__typename == other.__typename &&
            this.asSeries == other.asSeries
      }
      return false
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + asSeries.hashCode()
      return result
    }

    override fun toString(): String {
      return "Entity(__typename=$__typename, asSeries=$asSeries)"
    }

    companion object {
      /**
       * The second entry is not a real response key. It is a fragment slot keyed on __typename and
       * guarded by a type condition on Series.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forFragment("__typename",
          "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Series")))))

      fun invoke(reader: ResponseReader): Entity {
        // A missing or null __typename throws here because of the non-null assertion, which
        // matches the field being declared non-optional.
        val typename = reader.readString(FIELDS[0])!!

        // The Series type condition on FIELDS[1] decides whether AsSeries is built from the
        // current object. For any other type the result is null.
        val asSeries = reader.readFragment(FIELDS[1]){ reader ->AsSeries.invoke(reader)
        }
        return Entity(typename, asSeries)
      }
    }
  }

  /**
   * Reads from the same object as Entity. Its own __typename and seasons fields sit next to the
   * entity's fields in the response.
   */
  class AsSeries(
    val __typename: String,
    val seasons: Seasons?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        writer.writeObject(FIELDS[1], seasons?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other is AsSeries) {
        return this.__typename == other.__typename && this.seasons == other.seasons
      }
      return false
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + seasons.hashCode()
      return result
    }

    override fun toString(): String {
      return "AsSeries(__typename=$__typename, seasons=$seasons)"
    }

    companion object {
      /**
       * The seasons field takes its limit argument from the $limit variable. If limit was left
       * absent, the variable is not sent.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forObject(
          "seasons",
          "seasons",
          mapOf(
            "limit" to mapOf(
              	"kind" to	"Variable", 
	"variableName" to	"limit"
            )
          ),
          true,
          null
        ))

      fun invoke(reader: ResponseReader): AsSeries {
        val typename = reader.readString(FIELDS[0])!!

        // seasons may be null in the response, in which case the seasons value stays null.
        val seasons = reader.readObject(FIELDS[1]){ reader ->Seasons.invoke(reader)
        }
        return AsSeries(typename, seasons)
      }
    }
  }

  /**
   * Both the list and its items are nullable, so the list can be missing and individual nodes can
   * be null.
   */
  class Seasons(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        // Each list element is written with its own marshaller. A null element passes a null
        // marshaller, which keeps the list's length and positions unchanged.
        writer.writeList(FIELDS[1], nodes, { value, listItemWriter ->
          value?.forEach{ value -> listItemWriter.writeObject(value?.marshaller())
        }
        })
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other is Seasons) {
        return this.__typename == other.__typename && this.nodes == other.nodes
      }
      return false
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + nodes.hashCode()
      return result
    }

    override fun toString(): String {
      return "Seasons(__typename=$__typename, nodes=$nodes)"
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forList("nodes",
          "nodes", null, true, null))

      fun invoke(reader: ResponseReader): Seasons {
        val typename = reader.readString(FIELDS[0])!!

        // Each list item is read as an object and turned into a Node, so the list's order and
        // length follow the response.
        val nodes = reader.readList(FIELDS[1]) {listItemReader -> listItemReader.readObject( { reader ->Node.invoke(reader) } )
        }
        return Seasons(typename, nodes)
      }
    }
  }

  /**
   * Holds only __typename directly. All season data lives in fragments, which reads from the same
   * response object.
   */
  class Node(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        // The fragment writes into the same writer, so its fields appear in the same object as
        // __typename and not in a nested one.
        fragments.marshaller().marshal(writer)
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other is Node) {
        return this.__typename == other.__typename &&
            this.fragments == other.fragments
      }
      return false
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String {
      return "Node(__typename=$__typename, fragments=$fragments)"
    }

    /**
     * Groups the named fragments spread into a season node. Here there is one,
     * seasonExtendedFragment.
     */
    class Fragments(
      val seasonExtendedFragment: SeasonExtendedFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeFragment(seasonExtendedFragment.marshaller())
        }
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is Fragments) {
          return this.seasonExtendedFragment == other.seasonExtendedFragment
        }
        return false
      }

      override fun hashCode(): Int = seasonExtendedFragment.hashCode()

      override fun toString(): String {
        return "Fragments(seasonExtendedFragment=$seasonExtendedFragment)"
      }

      companion object {
        /**
         * The condition is null, so this fragment is read unconditionally for every node.
         */
        private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename",
            null))

        fun invoke(reader: ResponseReader): Fragments {
          // Because the fragment has no type condition, a result is expected for every node. A
          // null result throws at the non-null assertion.
          val seasonExtendedFragment = reader.readFragment(FIELDS[0]) {
              reader -> SeasonExtendedFragment.invoke(reader) }!!
          return Fragments(seasonExtendedFragment)
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename",
          "__typename", null, false, null))

      /**
       * The same reader is passed on to Fragments.invoke after __typename is read. This lets
       * SeasonExtendedFragment read its fields from the node's object.
       */
      fun invoke(reader: ResponseReader): Node {
        val typename = reader.readString(FIELDS[0])!!

        val fragments = Fragments.invoke(reader)
        return Node(typename, fragments)
      }
    }
  }

  companion object {
    /**
     * Minified once, when the companion is initialised. The document carries every fragment that
     * seasonExtendedFragment reaches, directly or through other fragments, because the server
     * resolves spreads only against fragments defined in the same document.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query play_android_tv_series_season_episodes(\$guid : String, \$limit : Int) {\n" +
        "  entity(guid: \$guid) {\n" +
        "    __typename\n" +
        "    ... on Series {\n" +
        "      seasons(limit: \$limit) {\n" +
        "        __typename\n" +
        "        nodes {\n" +
        "          __typename\n" +
        "          ... seasonExtendedFragment\n" +
        "        }\n" +
        "      }\n" +
        "    }\n" +
        "  }\n" +
        "}\n" +
        "fragment seasonExtendedFragment on Season {\n" +
        "  __typename\n" +
        "  id\n" +
        "  title\n" +
        "  seasonNumber\n" +
        "  episodes {\n" +
        "    __typename\n" +
        "    nodes {\n" +
        "      __typename\n" +
        "      ... episodeFragment\n" +
        "    }\n" +
        "  }\n" +
        "}\n" +
        "fragment episodeFragment on Episode {\n" +
        "  __typename\n" +
        "  ...entityFragment\n" +
        "  series {\n" +
        "    __typename\n" +
        "    ...seriesFragment\n" +
        "  }\n" +
        "  genres {\n" +
        "    __typename\n" +
        "    nodes\n" +
        "  }\n" +
        "  categories {\n" +
        "    __typename\n" +
        "    nodes\n" +
        "  }\n" +
        "  synopsis\n" +
        "  seriesGuid\n" +
        "  seriesTitle\n" +
        "  seasonNumber\n" +
        "  episodeNumber\n" +
        "  parentalGuidance {\n" +
        "    __typename\n" +
        "    ...parentalGuidanceFragment\n" +
        "  }\n" +
        "  channel {\n" +
        "    __typename\n" +
        "    ...channelFragment\n" +
        "  }\n" +
        "  firstPublicationDate\n" +
        "  progress {\n" +
        "    __typename\n" +
        "    ...progressFragment\n" +
        "  }\n" +
        "  free\n" +
        "  watched\n" +
        "}\n" +
        "fragment entityFragment on Entity {\n" +
        "  __typename\n" +
        "  ...displayAttributesFragment\n" +
        "  id\n" +
        "  description\n" +
        "  type\n" +
        "  guid\n" +
        "  title\n" +
        "  art {\n" +
        "    __typename\n" +
        "    nodes {\n" +
        "      __typename\n" +
        "      ... artFragment\n" +
        "    }\n" +
        "  }\n" +
        "  ... on Station {\n" +
        "    guid\n" +
        "    scalableLogo {\n" +
        "      __typename\n" +
        "      regular\n" +
        "    }\n" +
        "  }\n" +
        "  presentationTitle\n" +
        "  presentationSubtitle\n" +
        "  presentationDescription\n" +
        "  presentationArt {\n" +
        "    __typename\n" +
        "    ... artFragment\n" +
        "  }\n" +
        "  references {\n" +
        "    __typename\n" +
        "    web\n" +
        "  }\n" +
        "  referred {\n" +
        "    __typename\n" +
        "    entity {\n" +
        "      __typename\n" +
        "      guid\n" +
        "      type\n" +
        "      teaser {\n" +
        "        __typename\n" +
        "        watermark\n" +
        "      }\n" +
        "    }\n" +
        "    start\n" +
        "    stop\n" +
        "  }\n" +
        "  references {\n" +
        "    __typename\n" +
        "    guid\n" +
        "    web\n" +
        "    whatson\n" +
        "  }\n" +
        "  teaser {\n" +
        "    __typename\n" +
        "    watermark\n" +
        "  }\n" +
        "  detailsView {\n" +
        "    __typename\n" +
        "    title\n" +
        "    details\n" +
        "    subtitle\n" +
        "    playbackLabel\n" +
        "    description\n" +
        "  }\n" +
        "}\n" +
        "fragment seriesFragment on Series {\n" +
        "  __typename\n" +
        "  ...entityFragment\n" +
        "  synopsis\n" +
        "  firstPublicationDate\n" +
        "  episodeCount\n" +
        "  seasonCount\n" +
        "  categories {\n" +
        "    __typename\n" +
        "    nodes\n" +
        "  }\n" +
        "  genres {\n" +
        "    __typename\n" +
        "    nodes\n" +
        "  }\n" +
        "  parentalGuidance {\n" +
        "    __typename\n" +
        "    ...parentalGuidanceFragment\n" +
        "  }\n" +
        "  channel {\n" +
        "    __typename\n" +
        "    ... channelFragment\n" +
        "  }\n" +
        "}\n" +
        "fragment parentalGuidanceFragment on ParentalGuidance {\n" +
        "  __typename\n" +
        "  parentalRating\n" +
        "  parentalRatingImage\n" +
        "  description\n" +
        "  voiceoverDescription\n" +
        "}\n" +
        "fragment channelFragment on channel {\n" +
        "  __typename\n" +
        "  guid\n" +
        "  title\n" +
        "  art {\n" +
        "    __typename\n" +
        "    nodes {\n" +
        "      __typename\n" +
        "      ... artFragment\n" +
        "    }\n" +
        "  }\n" +
        "  station {\n" +
        "    __typename\n" +
        "    ...stationFragment\n" +
        "  }\n" +
        "}\n" +
        "fragment stationFragment on Station {\n" +
        "  __typename\n" +
        "  ...entityFragment\n" +
        "  scalableLogo {\n" +
        "    __typename\n" +
        "    regular\n" +
        "  }\n" +
        "  epgEntries {\n" +
        "    __typename\n" +
        "    nodes {\n" +
        "      __typename\n" +
        "      ... epgFragment\n" +
        "    }\n" +
        "  }\n" +
        "  free\n" +
        "}\n" +
        "fragment epgFragment on Epg {\n" +
        "  __typename\n" +
        "  title\n" +
        "  start\n" +
        "  stop\n" +
        "  entity {\n" +
        "    __typename\n" +
        "    ...entityFragment\n" +
        "  }\n" +
        "}\n" +
        "fragment displayAttributesFragment on Entity {\n" +
        "  __typename\n" +
        "  displayAttributes {\n" +
        "    __typename\n" +
        "    nodes\n" +
        "  }\n" +
        "}\n" +
        "fragment artFragment on Art {\n" +
        "  __typename\n" +
        "  url\n" +
        "  type\n" +
        "  ratio\n" +
        "  watermarkParam\n" +
        "  width\n" +
        "}\n" +
        "fragment progressFragment on Progress {\n" +
        "  __typename\n" +
        "  position\n" +
        "  duration\n" +
        "}"
    )

    /**
     * The name returned here is the same one that follows the query keyword in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "play_android_tv_series_season_episodes"
    }
  }
}
