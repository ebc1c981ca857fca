/*
 * Defines a GraphQL query for the Apollo client that fetches an entity by guid and, when that
 * entity is a Series, up to limit of its episodes, each read through EpisodeFragment. The outer
 * class supplies the variables, document text, operation id and name, builds request bodies, and
 * turns response bytes into a Response<Data> through SimpleOperationResponseParser. Parsing runs
 * down a chain of models, from Data to Entity, AsSeries, Episodes, Node and its Fragments. Each
 * companion invoke reads its own fields from a ResponseReader, and each marshaller writes the same
 * fields back in the same order. The field lists in the companions and the text of QUERY_DOCUMENT
 * have to stay in step, because the reader finds values by the response names those fields
 * declare.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.Input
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

import dk.tv2.tv2playtv.fragment.EpisodeFragment

import java.util.LinkedHashMap

import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Both inputs default to Input.absent(), so a query built with no arguments leaves both variables
 * out of the request body and out of valueMap.
 */
data class Play_android_tv_series_episodesQuery(
  val guid: Input<String> = Input.absent(),
  val limit: Input<Int> = Input.absent()
) : Query<Play_android_tv_series_episodesQuery.Data, Play_android_tv_series_episodesQuery.Data, Operation.Variables> {

  // Only inputs that were explicitly set are sent as variables.
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Writes guid and then limit into the request's variables. An input that is defined but holds
    // null is still handed to the writer, unlike an absent one.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@Play_android_tv_series_episodesQuery.guid.defined) {
        writer.writeString("guid", this@Play_android_tv_series_episodesQuery.guid.value)
      }
      if (this@Play_android_tv_series_episodesQuery.limit.defined) {
        writer.writeInt("limit", this@Play_android_tv_series_episodesQuery.limit.value)
      }
    }

    // The LinkedHashMap keeps the guid, limit order. For example, guid "abc" with limit absent
    // gives {guid=abc}, with no limit key. A defined null gives a key mapped to null, which is not
    // the same as a missing key.
    override fun valueMap(): Map<String, Any?> {
      val map = LinkedHashMap<String, Any?>()
      if (this@Play_android_tv_series_episodesQuery.guid.defined) {
        map["guid"] = this@Play_android_tv_series_episodesQuery.guid.value
      }
      if (this@Play_android_tv_series_episodesQuery.limit.defined) {
        map["limit"] = this@Play_android_tv_series_episodesQuery.limit.value
      }
      return map
    }
  }

  /**
   * Returns the fixed OPERATION_ID, which stands for the document when the client uses persisted
   * queries.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns the data unchanged, since the query uses Data both as its raw and as its wrapped
   * result type.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Hands the root response reader to Data.invoke, which starts the nested reads.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Lets the caller choose whether to use persisted queries and whether to send the document text,
   * and delegates the encoding to OperationRequestBodyComposer.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ):ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Turns persisted queries off and always includes the full document text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  /**
   * Uses the default scalar adapters, since this query declares no custom scalars in its own
   * fields.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  /**
   * Every other parse overload ends up here. The parser reads the JSON and uses
   * responseFieldMapper to build Data.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Copies the bytes into a fresh okio Buffer so they can be read as a BufferedSource.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun variables(): Operation.Variables = variables

  /**
   * Two queries are equal when their guid and limit inputs are equal, which includes whether each
   * input is defined. The per-instance variables object plays no part.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other is Play_android_tv_series_episodesQuery)
      return this.guid == other.guid && this.limit == other.limit
    else
    return false
  }

  /**
   * Combines the two input hashes in the usual 31-multiplier way. For example, hashes 5 and 2 give
   * 31*5+2 = 157.
   */
  override fun hashCode(): Int {
    var result = guid.hashCode()
    result = 31 * result + limit.hashCode()
    return result
  }

  /**
   * Root of the response. The entity is null when the server returns no entity for the guid.
   */
  data class Data(val entity: Entity?) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.entity?.marshaller())
    }

    companion object {
      /**
       * The argument map binds entity's guid argument to the query's $guid variable. The true flag
       * marks the field as nullable.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forObject("entity", "entity", mapOf<String, Any>(
          "guid" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "guid"
          )
        ), true, null)
      )

      /**
       * Reads the entity object through a nested reader. The result stays null when the JSON value
       * is null.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val entity = reader.readObject<Entity>(RESPONSE_FIELDS[0]) { reader ->
          Entity(reader)
        }
        return Data(entity)
      }
    }
  }

  /**
   * Holds whatever type the entity is. asSeries is filled in only for Series, so other entity
   * types keep just their __typename.
   */
  data class Entity(
    val __typename: String,
    val asSeries: AsSeries?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Entity.__typename)
      // Writes nothing extra when asSeries is null, that is, for entities that are not a Series.
      writer.writeFragment(this@Entity.asSeries?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("Series"))))
      )

      operator fun invoke(reader: ResponseReader): Entity {
        // __typename is declared non-null, so a missing or null value fails here with a
        // NullPointerException.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val asSeries = reader.readFragment<AsSeries>(RESPONSE_FIELDS[1]) { reader ->
          AsSeries(reader)
        }
        return Entity(__typename, asSeries)
      }
    }
  }

  /**
   * Series-only view of the entity. It reads from the same JSON object as Entity, so __typename is
   * read again here.
   */
  data class AsSeries(
    val __typename: String,
    val episodes: Episodes?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsSeries.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@AsSeries.episodes?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("episodes", "episodes", mapOf<String, Any>(
          "limit" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "limit"
          )
        ), true, null)
      )

      /**
       * Reads __typename before episodes, which is the order the marshaller writes them in.
       */
      operator fun invoke(reader: ResponseReader): AsSeries {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val episodes = reader.readObject<Episodes>(RESPONSE_FIELDS[1]) { reader ->
          Episodes(reader)
        }
        return AsSeries(__typename, episodes)
      }
    }
  }

  /**
   * One episode in the list. Its fields live in Fragments rather than directly on Node.
   */
  data class Node(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      this@Node.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads __typename first, then passes the same reader to Fragments, so the fragment's fields
       * come from this same JSON object.
       */
      operator fun invoke(reader: ResponseReader): Node {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Node(__typename, fragments)
      }
    }

    /**
     * Wraps the episode data parsed by EpisodeFragment, so code that uses the fragment can share
     * it across queries.
     */
    data class Fragments(val episodeFragment:EpisodeFragment) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.episodeFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! means a node whose fragment could not be read makes the whole parse fail,
          // rather than yielding a Node without data.
          val episodeFragment = reader.readFragment<EpisodeFragment>(RESPONSE_FIELDS[0]) { reader ->
            EpisodeFragment(reader)
          }!!
          return Fragments(episodeFragment)
        }
      }
    }
  }

  /**
   * Both the list and its items may be null. A null nodes field and an empty list are kept apart.
   */
  data class Episodes(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Episodes.__typename)
      // When nodes is null, the lambda writes no items. A null entry is passed on as
      // writeObject(null), so it keeps its place in the list.
      writer.writeList(RESPONSE_FIELDS[1], this@Episodes.nodes) { value, listItemWriter ->
        value?.forEach { node ->
          listItemWriter.writeObject(node?.marshaller())
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Episodes {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each list item is read as an object and built into a Node. Null items stay null in the
        // resulting list.
        val nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node> { reader ->
            Node(reader)
          }
        }
        return Episodes(__typename, nodes)
      }
    }
  }

  companion object {
    /**
     * Stands for QUERY_DOCUMENT in persisted-query requests, so it has to be kept in step with
     * that text.
     */
    private val OPERATION_ID: String =
        "34d8a50ad4b3f424048c1e6fce92ec19cfa2c678565720cda2f95a5eabf889d4"

    /**
     * Minified once, when the companion is first initialised. The \$ escapes keep Kotlin from
     * treating $guid and $limit as string templates. The document defines every fragment that
     * episodeFragment spreads, directly or through other fragments, because GraphQL rejects a
     * spread with no definition.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query play_android_tv_series_episodes(\$guid : String, \$limit : Int) {\n"+
            "  entity(guid: \$guid) {\n"+
            "    __typename\n"+
            "    ... on Series {\n"+
            "      episodes(limit: \$limit) {\n"+
            "        __typename\n"+
            "        nodes {\n"+
            "          __typename\n"+
            "          ... episodeFragment\n"+
            "        }\n"+
            "      }\n"+
            "    }\n"+
            "  }\n"+
            "}\n"+
            "fragment episodeFragment on Episode {\n"+
            "  __typename\n"+
            "  ...entityFragment\n"+
            "  series {\n"+
            "    __typename\n"+
            "    ...seriesFragment\n"+
            "  }\n"+
            "  genres {\n"+
            "    __typename\n"+
            "    nodes\n"+
            "  }\n"+
            "  categories {\n"+
            "    __typename\n"+
            "    nodes\n"+
            "  }\n"+
            "  synopsis\n"+
            "  seriesGuid\n"+
            "  seriesTitle\n"+
            "  seasonNumber\n"+
            "  episodeNumber\n"+
            "  parentalGuidance {\n"+
            "    __typename\n"+
            "    ...parentalGuidanceFragment\n"+
            "  }\n"+
            "  channel {\n"+
            "    __typename\n"+
            "    ...channelFragment\n"+
            "  }\n"+
            "  firstPublicationDate\n"+
            "  progress {\n"+
            "    __typename\n"+
            "    ...progressFragment\n"+
            "  }\n"+
            "  free\n"+
            "  watched\n"+
            "}\n"+
            "fragment entityFragment on Entity {\n"+
            "  __typename\n"+
            "  ...displayAttributesFragment\n"+
            "  id\n"+
            "  description\n"+
            "  type\n"+
            "  guid\n"+
            "  title\n"+
            "  art {\n"+
            "    __typename\n"+
            "    nodes {\n"+
            "      __typename\n"+
            "      ... artFragment\n"+
            "    }\n"+
            "  }\n"+
            "  ... on Station {\n"+
            "    guid\n"+
            "    scalableLogo {\n"+
            "      __typename\n"+
            "      regular\n"+
            "    }\n"+
            "  }\n"+
            "  presentationTitle\n"+
            "  presentationSubtitle\n"+
            "  presentationDescription\n"+
            "  presentationArt {\n"+
            "    __typename\n"+
            "    ... artFragment\n"+
            "  }\n"+
            "  references {\n"+
            "    __typename\n"+
            "    web\n"+
            "  }\n"+
            "  referred {\n"+
            "    __typename\n"+
            "    entity {\n"+
            "      __typename\n"+
            "      guid\n"+
            "      type\n"+
            "      teaser {\n"+
            "        __typename\n"+
            "        watermark\n"+
            "      }\n"+
            "    }\n"+
            "    start\n"+
            "    stop\n"+
            "  }\n"+
            "  references {\n"+
            "    __typename\n"+
            "    guid\n"+
            "    web\n"+
            "    whatson\n"+
            "  }\n"+
            "  teaser {\n"+
            "    __typename\n"+
            "    watermark\n"+
            "  }\n"+
            "  detailsView {\n"+
            "    __typename\n"+
            "    title\n"+
            "    details\n"+
            "    subtitle\n"+
            "    playbackLabel\n"+
            "    description\n"+
            "  }\n"+
            "}\n"+
            "fragment seriesFragment on Series {\n"+
            "  __typename\n"+
            "  ...entityFragment\n"+
            "  synopsis\n"+
            "  firstPublicationDate\n"+
            "  episodeCount\n"+
            "  seasonCount\n"+
            "  categories {\n"+
            "    __typename\n"+
            "    nodes\n"+
            "  }\n"+
            "  genres {\n"+
            "    __typename\n"+
            "    nodes\n"+
            "  }\n"+
            "  parentalGuidance {\n"+
            "    __typename\n"+
            "    ...parentalGuidanceFragment\n"+
            "  }\n"+
            "  channel {\n"+
            "    __typename\n"+
            "    ... channelFragment\n"+
            "  }\n"+
            "}\n"+
            "fragment parentalGuidanceFragment on ParentalGuidance {\n"+
            "  __typename\n"+
            "  parentalRating\n"+
            "  parentalRatingImage\n"+
            "  description\n"+
            "  voiceoverDescription\n"+
            "}\n"+
            "fragment channelFragment on channel {\n"+
            "  __typename\n"+
            "  guid\n"+
            "  title\n"+
            "  art {\n"+
            "    __typename\n"+
            "    nodes {\n"+
            "      __typename\n"+
            "      ... artFragment\n"+
            "    }\n"+
            "  }\n"+
            "  station {\n"+
            "    __typename\n"+
            "    ...stationFragment\n"+
            "  }\n"+
            "}\n"+
            "fragment stationFragment on Station {\n"+
            "  __typename\n"+
            "  ...entityFragment\n"+
            "  scalableLogo {\n"+
            "    __typename\n"+
            "    regular\n"+
            "  }\n"+
            "  epgEntries {\n"+
            "    __typename\n"+
            "    nodes {\n"+
            "      __typename\n"+
            "      ... epgFragment\n"+
            "    }\n"+
            "  }\n"+
            "  free\n"+
            "}\n"+
            "fragment epgFragment on Epg {\n"+
            "  __typename\n"+
            "  title\n"+
            "  start\n"+
            "  stop\n"+
            "  entity {\n"+
            "    __typename\n"+
            "    ...entityFragment\n"+
            "  }\n"+
            "}\n"+
            "fragment displayAttributesFragment on Entity {\n"+
            "  __typename\n"+
            "  displayAttributes {\n"+
            "    __typename\n"+
            "    nodes\n"+
            "  }\n"+
            "}\n"+
            "fragment artFragment on Art {\n"+
            "  __typename\n"+
            "  url\n"+
            "  type\n"+
            "  ratio\n"+
            "  watermarkParam\n"+
            "  width\n"+
            "}\n"+
            "fragment progressFragment on Progress {\n"+
            "  __typename\n"+
            "  position\n"+
            "  duration\n"+
            "}")

    /**
     * Must match the operation name written after the query keyword in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
        override fun name(): String = "play_android_tv_series_episodes"
      }
  }
}
