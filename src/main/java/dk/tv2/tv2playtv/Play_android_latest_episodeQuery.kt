/*
 * Builds a GraphQL query that takes one entity guid and asks for the newest episode of that entity
 * if it is a Series, then turns the JSON reply back into a tree of typed data classes. The query
 * object hands its document, variables, name and id to Apollo's request body composer, and hands
 * parsing to SimpleOperationResponseParser, which starts from responseFieldMapper. Parsing goes
 * down through Data, Entity, AsSeries, LatestEpisode, Node and Fragments. Each class's companion
 * invoke reads fields by their position in its own RESPONSE_FIELDS array, and each marshaller
 * writes them back in the same order. Every RESPONSE_FIELDS entry has to match a response name in
 * QUERY_DOCUMENT, or that field reads as missing.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.ResponseFieldMapper

import dk.tv2.tv2playtv.fragment.EpisodeFragment

import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * The only input is guid. Both the result type and the wrapped data type are Data, so parsed data
 * needs no conversion.
 */
class Play_android_latest_episodeQuery(
  val guid: String
) : Query<Play_android_latest_episodeQuery.Data, Play_android_latest_episodeQuery.Data, Operation.Variables> {
  /**
   * Every overload below ends up here. autoPersistQueries chooses whether the request can name the
   * query by operationId, and withQueryDocument chooses whether the full QUERY_DOCUMENT text goes
   * into the body.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Defaults to sending the full document with no persisted-query mode, so a server that has never
   * seen operationId can still run the query.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = composeRequestBody(false, true, scalarTypeAdapters)
  /**
   * Uses the default scalar adapters, so custom scalar types need the overloads that take a
   * ScalarTypeAdapters argument.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Copies the bytes into an okio Buffer so ByteString input is parsed by the same BufferedSource
   * path as streamed input.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The lambda calls Data's companion invoke with the reader for the top-level "data" object,
   * which starts the descent through the nested classes.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns its argument unchanged because the raw and wrapped data types are the same.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Returns the one variables object built when this query was constructed, so every call gives
   * the same guid.
   */
  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * A fixed identifier for this operation. The composer can put it in the request when persisted
   * queries are enabled.
   */
  override fun operationId(): String = "046322dacec44be40f24d22351ff3806505575a3794cb7e54e22806eae98cad6"

  /**
   * Two queries are equal when their guid strings are equal, whatever the instance. This matches
   * hashCode, which hashes only guid.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return other is Play_android_latest_episodeQuery
        && this.guid == other.guid
  }

  override fun hashCode(): Int {
    return this.guid.hashCode()
  }

  override fun toString(): String = "Play_android_latest_episodeQuery(guid=$guid)"

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a new map on each call. The key "guid" must match the $guid variable in
    // QUERY_DOCUMENT and the variableName in Data's field arguments.
    override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>().also {
      it["guid"] = guid
    }

    // Writes guid as a JSON string into the request's variables object.
    override fun marshaller(): com.apollographql.apollo.api.internal.InputFieldMarshaller = com.apollographql.apollo.api.internal.InputFieldMarshaller.invoke { writer ->
      writer.writeString("guid", guid)
    }
  }

  /**
   * Root of the response. entity is null when the server returns null for entity(guid:), for
   * example when no entity has that guid.
   */
  data class Data(
    val entity: Entity?
  ) : Operation.Data {
    override fun marshaller(): com.apollographql.apollo.api.internal.ResponseFieldMarshaller = com.apollographql.apollo.api.internal.ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this.entity?.marshaller())
    }

    companion object {
      /**
       * The guid argument is given as a variable reference, not a literal value. It is resolved
       * from the query's variables, so two queries with different guids produce different argument
       * values.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("entity", "entity", mapOf<String, Any>("guid" to mapOf<String, Any>(
            "kind" to "Variable",
          "variableName" to "guid"
          )
        ), true, null)
      )

      /**
       * Reads the "entity" object, if there is one, and builds Entity from its own nested reader.
       */
      operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): Data = reader.run {
        val entity = readObject<Entity>(RESPONSE_FIELDS[0]) { Entity(it) }
        Data(
            entity = entity
          )
      }
    }
  }

  /**
   * __typename names the concrete type the server returned. asSeries is filled only when that type
   * is Series.
   */
  data class Entity(
    val __typename: String,
    val asSeries: AsSeries?
  ) {
    fun marshaller(): com.apollographql.apollo.api.internal.ResponseFieldMarshaller = com.apollographql.apollo.api.internal.ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      // asSeries is null for entities that are not Series, so null is passed here and no Series
      // fields are written.
      writer.writeFragment(this.asSeries?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        // The inline fragment is only read when the entity is a Series
        ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("Series"))
          ))
      )

      operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): Entity = reader.run {
        // The !! throws a NullPointerException if the reply has no __typename. The field is
        // declared non-null, so the server is expected to always send it.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // readFragment checks the Series type condition against the __typename just read. If it
        // does not match, the lambda is skipped and the result is null.
        val asSeries = readFragment<AsSeries>(RESPONSE_FIELDS[1]) { AsSeries(it) }
        Entity(
            __typename = __typename,
            asSeries = asSeries
          )
      }
    }
  }

  /**
   * Holds the fields selected inside "... on Series". They come from the same JSON object as
   * Entity, not from a nested one.
   */
  data class AsSeries(
    val __typename: String,
    val latestEpisode: LatestEpisode?
  ) {
    fun marshaller(): com.apollographql.apollo.api.internal.ResponseFieldMarshaller = com.apollographql.apollo.api.internal.ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this.latestEpisode?.marshaller())
    }

    companion object {
      /**
       * The response name is latestEpisode but the schema field is episodes, so the reader looks
       * up the key "latestEpisode" in the JSON. The order desc and limit 1 arguments copy the
       * document and should give a single newest episode.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forObject("latestEpisode", "episodes", mapOf<String, Any>(
            "order" to "desc",
          "limit" to "1"
          ), true, null)
      )

      operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): AsSeries = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Null when the reply has no latestEpisode object or when that object is null.
        val latestEpisode = readObject<LatestEpisode>(RESPONSE_FIELDS[1]) { LatestEpisode(it) }
        AsSeries(
            __typename = __typename,
            latestEpisode = latestEpisode
          )
      }
    }
  }

  /**
   * nodes is nullable, and so is each of its elements. With limit 1 the list should hold at most
   * one episode, but the code accepts any length, including an empty list.
   */
  data class LatestEpisode(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
    fun marshaller(): com.apollographql.apollo.api.internal.ResponseFieldMarshaller = com.apollographql.apollo.api.internal.ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      // Writes every element in order. A null element is written as a null object rather than
      // being skipped. A null list writes no items.
      writer.writeList(RESPONSE_FIELDS[1], this.nodes) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): LatestEpisode = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Each item gets its own reader, which builds a Node from that JSON object.
        val nodes = readList<Node>(RESPONSE_FIELDS[1]) { listItemReader ->
          listItemReader.readObject<Node> { Node(it) }
        }
        LatestEpisode(
            __typename = __typename,
            nodes = nodes
          )
      }
    }
  }

  /**
   * fragments wraps the episode fields parsed by EpisodeFragment. They come from the same JSON
   * object as this node's __typename.
   */
  data class Node(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): com.apollographql.apollo.api.internal.ResponseFieldMarshaller = com.apollographql.apollo.api.internal.ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      // The fragment marshaller writes into this node's writer, so the episode fields appear flat
      // next to __typename and not under a nested key.
      fragments.marshaller().marshal(writer)
    }

    /**
     * Groups the named fragments spread on Node. Here that is only episodeFragment.
     */
    data class Fragments(
      val episodeFragment: EpisodeFragment
    ) {
      fun marshaller(): com.apollographql.apollo.api.internal.ResponseFieldMarshaller = com.apollographql.apollo.api.internal.ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this.episodeFragment.marshaller())
      }

      companion object {
        /**
         * A fragment field with null conditions has no type check, so the episode fragment is read
         * for every node.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): Fragments = reader.run {
          // The !! makes parsing throw if the fragment comes back null. With no type condition it
          // is only expected to be null if the reader cannot produce it.
          val episodeFragment = readFragment<EpisodeFragment>(RESPONSE_FIELDS[0]) { EpisodeFragment(it) }!!
          Fragments(
              episodeFragment = episodeFragment
            )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forString("__typename", "__typename", null, false,
            null)
      )

      operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Passes the same reader rather than a nested one, because fragment fields sit in the
        // node's own JSON object.
        val fragments = Fragments(reader)
        Node(
            __typename = __typename,
            fragments = fragments
          )
      }
    }
  }

  companion object {
    /**
     * Minify collapses the whitespace in this text before it is sent. Aliases, arguments and the
     * guid variable here must match the RESPONSE_FIELDS arrays and the variables object above. The
     * named fragments after the query define the fields that EpisodeFragment reads.
     */
    val QUERY_DOCUMENT: String = com.apollographql.apollo.api.internal.QueryDocumentMinifier.minify(
        "query play_android_latest_episode(\$guid: String!) {\n" +
        "  entity(guid: \$guid) {\n" +
        "    __typename\n" +
        "    ... on Series {\n" +
        "      latestEpisode: episodes(order: desc, limit: 1) {\n" +
        "        __typename\n" +
        "        nodes {\n" +
        "          __typename\n" +
        "          ...episodeFragment\n" +
        "        }\n" +
        "      }\n" +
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
        "  teaser {\n" +
        "    __typename\n" +
        "    watermark\n" +
        "  }\n" +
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
        "  teaser {\n" +
        "    __typename\n" +
        "    watermark\n" +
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
     * Must match the operation name declared at the start of QUERY_DOCUMENT,
     * play_android_latest_episode.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "play_android_latest_episode"
    }
  }
}
