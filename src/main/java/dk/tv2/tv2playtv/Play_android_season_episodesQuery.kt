/*
 * Describes one GraphQL query for the Apollo client. It carries a season id and an optional
 * episode limit as variables, and supplies the minified query text, operation id and name. It also
 * turns a response into nested immutable data classes. Request bodies are composed from the
 * variables' marshaller. Responses flow through DataMapper into Data, then Season, Episodes and
 * each Node, and each companion invoke reads the fields declared in its own RESPONSE_FIELDS array.
 * The marshaller methods walk the same tree back out, writing those fields again.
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
import dk.tv2.tv2playtv.type.CustomType
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Fetches the episodes of the season with the given id, optionally limited in count.
 */
data class Play_android_season_episodesQuery(
  val id: String,
  val limit: Input<Int>
) : Query<Play_android_season_episodesQuery.Data, Play_android_season_episodesQuery.Data, Operation.Variables> {

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // A new map is built on each call. Example: with id "s1" and limit not defined, the result is
    // {id=s1}. With a defined limit of 5, it is {id=s1, limit=5}. A defined limit whose value is
    // null still adds the limit key, with a null value.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["id"] = this@Play_android_season_episodesQuery.id
      // "limit" is only sent when it was explicitly given
      if (this@Play_android_season_episodesQuery.limit.defined) {
        this["limit"] = this@Play_android_season_episodesQuery.limit.value
      }
    }

    // Writes the same variables as valueMap, in the same way. The id goes through the ID custom
    // scalar so scalar adapters can encode it, and limit is written only when it is defined.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("id", CustomType.ID, this@Play_android_season_episodesQuery.id)
      if (this@Play_android_season_episodesQuery.limit.defined) {
        writer.writeInt("limit", this@Play_android_season_episodesQuery.limit.value)
      }
    }
  }

  /**
   * Passes this operation to the shared composer, which pulls the query text, operation id and
   * variables from it. The two flags are forwarded unchanged.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Fixed choice: automatic persisted queries are off and the full query document is included.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * The ByteString is written into a new Buffer, so every parse overload ends in the
   * BufferedSource form that calls SimpleOperationResponseParser.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Returns a new mapper per call, which is cheap because DataMapper holds no state.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data serves as both the raw and the wrapped type, so parsed data passes through as is.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Returns the companion's fixed OPERATION_ID, which is the same for every instance whatever the
   * variables are.
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * A single episode in the season's episode list, read through its fragment.
   */
  data class Node(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes __typename, then lets the fragment write its own fields into the same writer. The
     * episode fields therefore sit beside __typename rather than under a nested key.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      this@Node.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val episodeFragment: EpisodeFragment
    ) {
      /**
       * The fragment's marshaller decides which fields it writes; they go straight into the
       * enclosing node's object.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.episodeFragment.marshaller())
      }

      companion object {
        /**
         * Holds a single fragment entry keyed on __typename, which readFragment uses to locate
         * EpisodeFragment in the current node object.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // If the fragment reads as null, the !! throws a NullPointerException. That fails the
          // whole parse instead of yielding a partly filled Node.
          val episodeFragment = readFragment<EpisodeFragment>(RESPONSE_FIELDS[0]) { reader ->
            EpisodeFragment(reader)
          }!!
          Fragments(episodeFragment)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * The same reader is handed on to Fragments, so the fragment reads its fields from this
       * node's object and not from a child.
       */
      operator fun invoke(reader: ResponseReader): Node = reader.run {
        // __typename is required; a missing or null value throws here.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        Node(__typename, fragments)
      }
    }
  }

  data class Episodes(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Episodes.__typename)
      // nodes may be null or may hold null entries. A null list is passed through as is, and a
      // null node writes a null object in its slot, so list positions are kept.
      writer.writeList(RESPONSE_FIELDS[1], this@Episodes.nodes) { items, listItemWriter ->
        items?.forEach { node ->
          listItemWriter.writeObject(node?.marshaller())
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Episodes = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // readList yields null when the nodes field is null. Otherwise each item is read as an
        // object and built by Node.invoke, which keeps the response order.
        val nodes = readList<Node>(RESPONSE_FIELDS[1]) { listItemReader ->
          listItemReader.readObject<Node> { reader ->
            Node(reader)
          }
        }
        Episodes(__typename, nodes)
      }
    }
  }

  data class Season(
    val __typename: String,
    val episodes: Episodes?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Season.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Season.episodes?.marshaller())
    }

    companion object {
      /**
       * Binds the episodes field's limit argument to the operation variable named limit, mirroring
       * episodes(limit: $limit) in the query text. The true flag marks the field as nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("episodes", "episodes", mapOf<String, Any>(
            "limit" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "limit")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Season = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // episodes comes back null when the field is null, while __typename above must be present.
        val episodes = readObject<Episodes>(RESPONSE_FIELDS[1]) { reader ->
          Episodes(reader)
        }
        Season(__typename, episodes)
      }
    }
  }

  /**
   * Result of the query: the requested season, or null if none was found.
   */
  data class Data(
    val season: Season?
  ) : Operation.Data {
    /**
     * A null season writes a null object under the season key.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.season?.marshaller())
    }

    companion object {
      /**
       * Binds the season field's id argument to the id variable, mirroring season(id: $id) in the
       * query text.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("season", "season", mapOf<String, Any>(
            "id" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "id")), true, null)
      )

      /**
       * Root of response reading. A null season gives Data(null) rather than an error, so callers
       * must handle the not-found case.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val season = readObject<Season>(RESPONSE_FIELDS[0]) { reader ->
          Season(reader)
        }
        Data(season)
      }
    }
  }

  companion object {
    private const val OPERATION_ID: String =
        "05e5515821f7327ad24339b2b739a8f55a5231e8e1581193650f4e6c0a6857fc"

    /**
     * The operation selects season, then episodes, then nodes, and spreads episodeFragment. The
     * following fragments are the ones episodeFragment pulls in, directly or through one another.
     * They are concatenated into one document because a GraphQL document must define every
     * fragment it spreads. Minifying happens once, when the companion is initialized.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query play_android_season_episodes(\$id : ID!, \$limit : Int) {\n  season(id: \$id) {\n    __typename\n    episodes(limit: \$limit) {\n      __typename\n      nodes {\n        __typename\n        ... episodeFragment\n      }\n    }\n  }\n}\n" +
        "fragment episodeFragment on Episode {\n  __typename\n  ...entityFragment\n  series {\n    __typename\n    ...seriesFragment\n  }\n  genres {\n    __typename\n    nodes\n  }\n  categories {\n    __typename\n    nodes\n  }\n  synopsis\n  seriesGuid\n  seriesTitle\n  seasonNumber\n  episodeNumber\n  parentalGuidance {\n    __typename\n    ...parentalGuidanceFragment\n  }\n  channel {\n    __typename\n    ...channelFragment\n  }\n  firstPublicationDate\n  progress {\n    __typename\n    ...progressFragment\n  }\n  free\n  watched\n  teaser {\n    __typename\n    watermark\n  }\n}\n" +
        "fragment entityFragment on Entity {\n  __typename\n  ...displayAttributesFragment\n  id\n  description\n  type\n  guid\n  title\n  art {\n    __typename\n    nodes {\n      __typename\n      ... artFragment\n    }\n  }\n  ... on Station {\n    guid\n    scalableLogo {\n      __typename\n      regular\n    }\n  }\n  presentationTitle\n  presentationSubtitle\n  presentationDescription\n  presentationArt {\n    __typename\n    ... artFragment\n  }\n  references {\n    __typename\n    web\n  }\n  referred {\n    __typename\n    entity {\n      __typename\n      guid\n      type\n    }\n    start\n    stop\n  }\n  references {\n    __typename\n    guid\n    web\n    whatson\n  }\n}\n" +
        "fragment seriesFragment on Series {\n  __typename\n  ...entityFragment\n  synopsis\n  firstPublicationDate\n  episodeCount\n  seasonCount\n  categories {\n    __typename\n    nodes\n  }\n  genres {\n    __typename\n    nodes\n  }\n  parentalGuidance {\n    __typename\n    ...parentalGuidanceFragment\n  }\n  channel {\n    __typename\n    ... channelFragment\n  }\n  teaser {\n    __typename\n    watermark\n  }\n}\n" +
        "fragment parentalGuidanceFragment on ParentalGuidance {\n  __typename\n  parentalRating\n  parentalRatingImage\n  description\n  voiceoverDescription\n}\n" +
        "fragment channelFragment on channel {\n  __typename\n  guid\n  title\n  art {\n    __typename\n    nodes {\n      __typename\n      ... artFragment\n    }\n  }\n  station {\n    __typename\n    ...stationFragment\n  }\n}\n" +
        "fragment stationFragment on Station {\n  __typename\n  ...entityFragment\n  scalableLogo {\n    __typename\n    regular\n  }\n  epgEntries {\n    __typename\n    nodes {\n      __typename\n      ... epgFragment\n    }\n  }\n  free\n}\n" +
        "fragment epgFragment on Epg {\n  __typename\n  title\n  start\n  stop\n  entity {\n    __typename\n    ...entityFragment\n  }\n}\n" +
        "fragment displayAttributesFragment on Entity {\n  __typename\n  displayAttributes {\n    __typename\n    nodes\n  }\n}\n" +
        "fragment artFragment on Art {\n  __typename\n  url\n  type\n  watermarkParam\n  width\n}\n" +
        "fragment progressFragment on Progress {\n  __typename\n  position\n  duration\n}"
    )

    /**
     * Returns the same name as the query declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "play_android_season_episodes"
    }
  }

  /**
   * Reads the response of [Play_android_season_episodesQuery] into its [Play_android_season_episodesQuery.Data].
   */
  class DataMapper : ResponseFieldMapper<Play_android_season_episodesQuery.Data> {
    /**
     * Called for the root response object. It forwards to Data.invoke, which descends the rest of
     * the tree.
     */
    override fun map(responseReader: ResponseReader): Play_android_season_episodesQuery.Data {
      return Play_android_season_episodesQuery.Data(responseReader)
    }
  }
}
