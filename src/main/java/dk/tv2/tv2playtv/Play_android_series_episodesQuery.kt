/*
 * Builds and reads one GraphQL query through the Apollo runtime: it asks for a series entity by
 * guid and up to limit of its episodes. Sending starts in composeRequestBody, which serializes the
 * query document together with the variables object. Only the inputs that are defined go into
 * those variables. Parsing goes through SimpleOperationResponseParser into responseFieldMapper,
 * then down the nested readers in order: Data, Entity, AsSeries, Episodes, Node, Fragments and
 * finally EpisodeFragment. Each model's createMarshaller or marshaller walks the same tree in the
 * other direction, so a parsed response can be written back out.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import dk.tv2.tv2playtv.fragment.EpisodeFragment
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Both inputs default to Input.absent(), which leaves them out of the request. An Input that is
 * defined but holds null is still sent, with a null value. Data serves as both the raw and the
 * wrapped result type, so wrapData has nothing to convert.
 */
data class Play_android_series_episodesQuery(
  val guid: Input<String> = Input.absent(),
  val limit: Input<Int> = Input.absent()
) : Query<Play_android_series_episodesQuery.Data, Play_android_series_episodesQuery.Data,
    Operation.Variables> {
  /**
   * The two flags are passed straight to the composer, which uses them to decide whether the
   * document text and persisted-query data go into the body.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = autoPersistQueries,
      withQueryDocument = withQueryDocument,
      scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Shorthand that turns automatic persisted queries off and always includes the document text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  /**
   * The main parsing path; every other parse overload ends up here, and ScalarTypeAdapters.DEFAULT
   * fills in when no adapters are given.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * The bytes are copied into an okio Buffer so that the BufferedSource overload can read them.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The root mapper the parser calls with the top-level reader. It starts the descent that builds
   * the whole model tree.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns the data unchanged, because mapData is an identity function.
   */
  override fun wrapData(data: Data?): Data? = mapData(data)

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = "5d46d7c4a8ac74e6d52f2458c3406e7e70c59bf8feb5ec8ecd1adbc4c241fe5f"

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Adds a key only when its Input is defined. For example, a query built as (guid =
    // Input.fromNullable("x")) with limit left absent gives a map with the single key "guid".
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (guid.defined) {
        result["guid"] = guid.value
      }
      if (limit.defined) {
        result["limit"] = limit.value
      }
      return result
    }

    // Writes the same keys under the same defined checks as valueMap, so the map and the
    // serialized request body stay consistent. If you change one, change the other to match.
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller { writer ->
        if (guid.defined) {
          writer.writeString("guid", guid.value)
        }
        if (limit.defined) {
          writer.writeInt("limit", limit.value)
        }
      }
    }
  }

  /**
   * Identity hook that wrapData calls; it returns whatever it is given, including null.
   */
  fun mapData(data: Data?): Data? = data

  /**
   * Root of the response; entity is null when the server returns null for it.
   */
  data class Data(
    val entity: Entity?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], entity?.createMarshaller())
    }

    companion object {
      /**
       * The argument map binds the entity field's guid argument to the guid variable instead of a
       * literal value. The true flag marks the field as nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("entity", "entity", mapOf<String, Any>(
              "guid" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "guid"
                )
            ), true, null)
      )

      /**
       * readObject returns null for a null field; otherwise it passes a nested reader to
       * Entity.invoke.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val entity = readObject<Entity>(RESPONSE_FIELDS[0]) { reader ->
          Entity.invoke(reader)
        }

        Data(entity = entity)
      }
    }
  }

  /**
   * asSeries is only filled when the fragment's Series type condition matches; for every other
   * type it stays null.
   */
  data class Entity(
    val __typename: String,
    val asSeries: AsSeries?
  ) {
    fun createMarshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // writeFragment receives null for non-Series entities, so only __typename is written for
      // them.
      writer.writeFragment(asSeries?.createMarshaller())
    }

    companion object {
      /**
       * The second entry is a fragment field guarded by the Series type condition. The reader runs
       * the fragment block only when the typename satisfies that condition.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("Series"))
        ))
      )

      operator fun invoke(reader: ResponseReader): Entity = reader.run {
        // __typename is declared non-null, so a response that lacks it throws a
        // NullPointerException here.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val asSeries = readFragment<AsSeries>(RESPONSE_FIELDS[1]) { reader ->
          AsSeries.invoke(reader)
        }

        Entity(__typename = __typename, asSeries = asSeries)
      }
    }
  }

  /**
   * The Series-only part of an entity. Its episodes field is requested with the query's limit
   * variable.
   */
  data class AsSeries(
    val __typename: String,
    val episodes: Episodes?
  ) {
    fun createMarshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], episodes?.createMarshaller())
    }

    companion object {
      /**
       * Binds the episodes field's limit argument to the limit variable, in the same way entity's
       * guid is bound.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("episodes", "episodes", mapOf<String, Any>(
              "limit" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "limit"
          )
            ), true, null)
      )

      operator fun invoke(reader: ResponseReader): AsSeries = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val episodes = readObject<Episodes>(RESPONSE_FIELDS[1]) { reader ->
          Episodes.invoke(reader)
        }

        AsSeries(__typename = __typename, episodes = episodes)
      }
    }
  }

  /**
   * Both the list and each item in it may be null, because the list field is declared nullable and
   * items are read one by one.
   */
  data class Episodes(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
    fun createMarshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Each node is written through its own marshaller. A null item passes null to writeObject,
      // which keeps the positions in the list.
      writer.writeList(RESPONSE_FIELDS[1], nodes) L@ { nodes, listItemWriter -> 
        nodes?.forEach {
          listItemWriter.writeObject(it?.createMarshaller())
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
        // readList calls the block once per element, and each element is read as an object and
        // mapped by Node.invoke.
        val nodes = readList<Node>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node> { reader ->
            Node.invoke(reader)
          }
        }

        Episodes(__typename = __typename, nodes = nodes)
      }
    }
  }

  /**
   * fragments is non-null because the episode fragment carries no type condition, so every node is
   * expected to have it.
   */
  data class Node(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun createMarshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment's fields go into the same writer as the node's own fields instead of a nested
      // object. This mirrors how Fragments.invoke reads from the node's reader.
      fragments.createMarshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Reuses the node's reader because the fragment's fields sit flat beside __typename in the
        // node JSON.
        val fragments = Fragments.invoke(reader)

        Node(__typename = __typename, fragments = fragments)
      }
    }

    data class Fragments(
      val episodeFragment: EpisodeFragment
    ) {
      fun createMarshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(episodeFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // The fragment is unconditional, so a null result throws here instead of producing a
          // Node without episode data.
          val episodeFragment = readFragment<EpisodeFragment>(RESPONSE_FIELDS[0]) { reader ->
            EpisodeFragment.invoke(reader)
          }!!

          Fragments(episodeFragment = episodeFragment)
        }
      }
    }
  }

  companion object {
    /**
     * Must match the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "play_android_series_episodes"
    }

    /**
     * ${'$'} produces a literal dollar sign, because a bare $ would start a Kotlin string
     * template. trimMargin strips the leading "|" markers, and the minifier then collapses
     * whitespace before the text is sent.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query play_android_series_episodes(${'$'}guid : String, ${'$'}limit : Int) {
          |  entity(guid: ${'$'}guid) {
          |    __typename
          |    ... on Series {
          |      episodes(limit: ${'$'}limit) {
          |        __typename
          |        nodes {
          |          __typename
          |          ... episodeFragment
          |        }
          |      }
          |    }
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
          |  teaser {
          |    __typename
          |    watermark
          |  }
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
          |  teaser {
          |    __typename
          |    watermark
          |  }
          |}
          |fragment parentalGuidanceFragment on ParentalGuidance {
          |  __typename
          |  parentalRating
          |  parentalRatingImage
          |  description
          |  voiceoverDescription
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
          |  watermarkParam
          |  width
          |}
          |fragment progressFragment on Progress {
          |  __typename
          |  position
          |  duration
          |}
          """.trimMargin()
        )
  }
}
