/*
 * Defines a GraphQL query that, given a guid, asks for the entity with that guid and, when it is a
 * Series, its latest episode, and turns the JSON response into nested Kotlin data classes. The
 * query object hands its variables, document text, name and id to Apollo, which builds the request
 * body through OperationRequestBodyComposer and parses responses through
 * SimpleOperationResponseParser. Parsing starts at responseFieldMapper, which calls Data.invoke.
 * Each companion invoke reads its own RESPONSE_FIELDS in array order and passes nested objects
 * down the chain Entity, AsSeries, LatestEpisode, Node, Fragments, EpisodeFragment. Each
 * marshaller walks the same tree back out to a writer.
 */
package dk.tv2.tv2playtv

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
 * Immutable request for one guid. Because it is a data class, two queries with the same guid are
 * equal, and guid is the only input sent to the server.
 */
data class Play_android_tv_latest_episodeQuery constructor(
  val guid: String
) : Query<Play_android_tv_latest_episodeQuery.Data, Play_android_tv_latest_episodeQuery.Data, Operation.Variables> {
  @kotlin.jvm.Transient
  private val variables: Operation.Variables = Variables()

  /**
   * Returns the fixed identifier from the companion object, which Apollo can send to identify the
   * operation when queries are persisted.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun variables(): Operation.Variables = variables

  /**
   * Delegates to Apollo's composer. A false withQueryDocument leaves QUERY_DOCUMENT out of the
   * body, and autoPersistQueries controls whether the persisted-query form is requested.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Shorthand that always includes the document text and never requests persisted queries.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  /**
   * Uses ScalarTypeAdapters.DEFAULT, so only the default scalar adapters apply.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  /**
   * Every parse overload ends here. The parser maps the data section through responseFieldMapper
   * and wraps it in a Response.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Copies the bytes into a fresh Buffer, so the ByteString overloads reuse the streaming path.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Data is already the final result type, so it is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Entry point of response mapping. The reader given here is positioned at the top-level data
   * object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

  /**
   * Inner class, so it reads the enclosing query's guid on each call. Both methods expose the same
   * single key.
   */
  private inner class Variables : Operation.Variables() {
    /**
     * Writes the variables JSON, for example {"guid": "abc"} for a guid of "abc".
     */
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("guid", guid)
    }

    /**
     * LinkedHashMap keeps insertion order, so the map iterates in the same order that the
     * marshaller writes.
     */
    override fun valueMap(): Map<String, Any?> {
      val map = LinkedHashMap<String, Any?>()
      map["guid"] = guid
      return map
    }
  }

  /**
   * Root of the response. entity is null when the server returns no entity for the guid.
   */
  data class Data(
    val entity: Entity?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], entity?.marshaller())
    }

    companion object {
      /**
       * The argument map marks guid as a Variable named guid, so Apollo fills it from variables()
       * instead of from a literal. The true flag makes the field nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("entity", "entity", mapOf(
                "guid" to mapOf(
                  "kind" to "Variable",
                  "variableName" to "guid")
              ), true, null)
      )

      /**
       * Reads the entity object and builds an Entity from its nested reader. A null entity yields
       * Data(null) without calling Entity.invoke.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val entity = readObject<Entity>(RESPONSE_FIELDS[0]) { reader_ ->
          Entity.invoke(reader_)
        }
        Data(
          entity = entity
        )
      }
    }
  }

  /**
   * asSeries is null for any entity type other than Series, so __typename is the only field that
   * is always present.
   */
  data class Entity(
    val __typename: String,
    val asSeries: AsSeries?
  ) {
    /**
     * Writes __typename first, then merges the Series fields into this same JSON object instead of
     * nesting them under a key.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeFragment(asSeries?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          // Only read when the entity is a Series
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Series"))))
      )

      operator fun invoke(reader: ResponseReader): Entity = reader.run {
        // The !! throws if __typename is missing, because the field is declared non-null.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // AsSeries reads from the same JSON object as Entity. For a non-Series entity the result
        // is null.
        val asSeries = readFragment<AsSeries>(RESPONSE_FIELDS[1]) { reader_ ->
          AsSeries.invoke(reader_)
        }
        Entity(
          __typename = __typename,
          asSeries = asSeries
        )
      }
    }
  }

  /**
   * Series-only view of the entity. latestEpisode is an alias of the server field episodes.
   */
  data class AsSeries(
    val __typename: String,
    val latestEpisode: LatestEpisode?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], latestEpisode?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("latestEpisode", "episodes", mapOf(
                "order" to "desc",
                "limit" to "1"
              ), true, null)
      )

      operator fun invoke(reader: ResponseReader): AsSeries = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // A null or absent latestEpisode yields null without calling LatestEpisode.invoke.
        val latestEpisode = readObject<LatestEpisode>(RESPONSE_FIELDS[1])  { reader_ ->
          LatestEpisode.invoke(reader_)
        }
        AsSeries(
          __typename = __typename,
          latestEpisode = latestEpisode
        )
      }
    }
  }

  /**
   * nodes can be null as a whole, and each item can also be null, matching the nullable list field
   * and the Node? element type.
   */
  data class LatestEpisode(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // A null nodes list skips the loop. Null items are still passed to writeObject, which keeps
      // one entry for each position.
      writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
        if (value != null) {
          for (item in value) {
            listItemWriter.writeObject(item?.marshaller())
          }
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): LatestEpisode = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Each list element is read as an object through its own reader. For example, a response
        // with one episode gives a nodes list of size 1.
        val nodes = readList<Node>(RESPONSE_FIELDS[1])  { reader_ ->
          reader_.readObject<Node> { reader__ ->
            Node.invoke(reader__)
          }
        }
        LatestEpisode(
          __typename = __typename,
          nodes = nodes
        )
      }
    }
  }

  /**
   * The only direct field of Node is __typename. All episode data lives in
   * fragments.episodeFragment.
   */
  data class Node(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Marshals the fragments into this same writer, so the episode fields sit beside __typename
      // rather than under a nested key.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val episodeFragment: EpisodeFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(episodeFragment.marshaller())
      }

      companion object {
        /**
         * The fragment field has no type condition, so the reader calls EpisodeFragment.invoke on
         * every node object.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // The !! throws if the fragment read returns null, so every node must map to an
          // EpisodeFragment.
          val episodeFragment = readFragment<EpisodeFragment>(RESPONSE_FIELDS[0])  { reader_ ->
            EpisodeFragment.invoke(reader_)
          }!!
          Fragments(
            episodeFragment = episodeFragment
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from the same reader as Node, because the fragment's fields are in the
        // same JSON object.
        val fragments = Fragments.invoke(reader)
        Node(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  companion object {
    /**
     * Returned by operationId and kept as an opaque string.
     */
    val OPERATION_ID: String =
        "0082e03174cd7e41432a809e8716f58cdcefc362d61390633f4cd91d61625bba"

    /**
     * ${'$'} produces a literal dollar sign inside the Kotlin raw string. trimMargin strips the
     * leading pipe margins, and the minifier shrinks the whitespace before the text is sent. The
     * fragments after the query are included because episodeFragment spreads them directly or
     * through each other, and a GraphQL document must define every fragment it spreads.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query play_android_tv_latest_episode(${'$'}guid: String!) {
        |  entity(guid: ${'$'}guid) {
        |    __typename
        |    ... on Series {
        |      latestEpisode: episodes(order: desc, limit: 1) {
        |        __typename
        |        nodes {
        |          __typename
        |          ...episodeFragment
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
        |  ratio
        |  watermarkParam
        |  width
        |}
        |fragment progressFragment on Progress {
        |  __typename
        |  position
        |  duration
        |}
        """.trimMargin())

    /**
     * Returned by name(). It matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "play_android_tv_latest_episode"
    }
  }
}
