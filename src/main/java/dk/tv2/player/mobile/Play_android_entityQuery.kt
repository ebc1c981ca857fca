/*
 * Builds and decodes one GraphQL entity lookup for an Apollo client. The query object holds a
 * required guid and two optional paging inputs, turns them into variables, and composes a request
 * body around a fixed query document. A reply goes through parse, which hands the reader to
 * responseFieldMapper. Data then reads the nullable entity, Entity reads its __typename, and
 * Fragments leaves the remaining fields to EntityReflected. Each nested type also has a marshaller
 * that writes the fields back in the order they were read.
 */
package dk.tv2.player.mobile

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

import dk.tv2.player.mobile.fragment.EntityReflected

import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * As a data class it is equal by its three inputs. With the absent defaults, a caller that passes
 * only a guid gets a variables map holding guid alone. Both paging values feed only the episodes
 * field of the Series branch in the document.
 */
data class Play_android_entityQuery(
  val guid: String,
  val seasonEpisodeOffset: Input<Int> = Input.absent(),
  val seasonEpisodeLimit: Input<Int> = Input.absent()
) : Query<Play_android_entityQuery.Data, Play_android_entityQuery.Data, Operation.Variables> {
  // Optional inputs are only sent when they were explicitly defined.
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Example: guid "abc", seasonEpisodeOffset defined as 20 and seasonEpisodeLimit left absent
    // gives {guid=abc, seasonEpisodeOffset=20}. An input that is defined but holds a null value is
    // still put, as a null entry.
    override fun valueMap(): Map<String, Any?> {
      return mutableMapOf<String, Any?>().apply {
        put("guid", guid)
        if (seasonEpisodeOffset.defined) {
          put("seasonEpisodeOffset", seasonEpisodeOffset.value)
        }
        if (seasonEpisodeLimit.defined) {
          put("seasonEpisodeLimit", seasonEpisodeLimit.value)
        }
      }
    }

    // Mirrors valueMap key for key, so adding a variable means changing both blocks. The names
    // must match the $-variables declared in QUERY_DOCUMENT.
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller({ writer ->
        writer.writeString("guid", guid)
        if (seasonEpisodeOffset.defined) {
          writer.writeInt("seasonEpisodeOffset", seasonEpisodeOffset.value)
        }
        if (seasonEpisodeLimit.defined) {
          writer.writeInt("seasonEpisodeLimit", seasonEpisodeLimit.value)
        }
      })
    }
  }

  /**
   * Returns the same object on every call. It is built once per query and reads the val properties
   * when asked.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * The parser calls this to turn the top-level reader into Data.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
    Data.invoke(reader)
  }

  /**
   * Identity, because Data is used as both the raw and the wrapped type parameter of Query.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * This overload and the no-argument one fix autoPersistQueries to false and withQueryDocument to
   * true. The no-argument form also uses the default scalar adapters.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Copies the bytes into a fresh okio Buffer, so every parse overload ends in the BufferedSource
   * path and SimpleOperationResponseParser.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  data class Data(
    val entity: Entity?
  ) : Operation.Data {
    /**
     * When entity is null, the safe call passes null, so the entity field is written as null
     * rather than skipped.
     */
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller({ writer ->
        writer.writeObject(responseFields[0], entity?.marshaller())
      })
    }

    companion object {
      /**
       * The guid argument is bound by name to the operation variable guid, not to a literal value.
       * The true flag lets the entity field be null.
       */
      private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forObject("entity", "entity", mapOf("guid" to mapOf(
              "kind" to "Variable",
              "variableName" to "guid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        // The nested reader is handed to Entity.invoke. A null result becomes Data(null).
        val entity = reader.readObject<Entity>(responseFields[0]) { reader -> Entity.invoke(reader) }
        return Data(entity)
      }
    }
  }

  data class Entity(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller({ writer ->
        writer.writeString(responseFields[0], __typename)
        // The fragment fields are written into the same writer right after __typename, so they sit
        // at the entity's level, not under a nested object.
        fragments.marshaller().marshal(writer)
      })
    }

    data class Fragments(
      val entityReflected: EntityReflected
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller({ writer ->
          writer.writeFragment(entityReflected.marshaller())
        })
      }

      companion object {
        private val responseFields: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Parsing depends on the fragment reader for the single __typename fragment field.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! throws if readFragment gives null, so an entity whose fragment cannot be read
          // fails the whole parse instead of building Fragments with a missing value.
          val entityReflected = reader.readFragment<EntityReflected>(responseFields[0]) { reader ->
            EntityReflected.invoke(reader)
          }!!
          return Fragments(entityReflected)
        }
      }
    }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Entity {
        // __typename is required; if the reply leaves it out or it is null, the !! throws.
        val __typename = reader.readString(responseFields[0])!!
        // Reads from the same reader as __typename, which is why the fragment fields are looked up
        // beside it.
        val fragments = Fragments.invoke(reader)
        return Entity(__typename, fragments)
      }
    }
  }

  companion object {
    /**
     * trimMargin removes the leading "|" margin, and ${'$'} produces a literal dollar sign inside
     * the raw string. The result is minified before it is stored. Only the Series episodes list is
     * paged by the caller. epgEntries is fixed at offset 0, limit 10, and seasons at offset 0,
     * limit 100.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |query play_android_entity(${'$'}guid: String!, ${'$'}seasonEpisodeOffset: Int, ${'$'}seasonEpisodeLimit: Int) {
      |  entity(guid: ${'$'}guid) {
      |    __typename
      |    ...entityReflected
      |  }
      |}
      |fragment entityReflected on Entity {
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
      |  ...displayAttributesFragment
      |  channel {
      |    __typename
      |    ...channelFragment
      |  }
      |  parentalGuidance {
      |    __typename
      |    ...parentalGuidanceFragment
      |  }
      |  firstPublicationDate
      |  progress {
      |    __typename
      |    position
      |    duration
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
      |fragment displayAttributesFragment on Entity {
      |  __typename
      |  displayAttributes {
      |    __typename
      |    nodes
      |  }
      |}
      |fragment channelFragment on channel {
      |  __typename
      |  guid
      |  title
      |  station {
      |    __typename
      |    ...stationFragment
      |  }
      |}
      |fragment stationFragment on Station {
      |  __typename
      |  ...entityFragment
      |  epgEntries(offset: 0, limit: 10) {
      |    __typename
      |    nodes {
      |      __typename
      |      ... epgFragment
      |    }
      |  }
      |  ...displayAttributesFragment
      |  tracking {
      |    __typename
      |    ...stationTrackingFragment
      |  }
      |}
      |fragment stationTrackingFragment on DetailedTracking {
      |  __typename
      |  gallup {
      |    __typename
      |    nodes {
      |      __typename
      |      start
      |      stop
      |      trackingString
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
      |fragment parentalGuidanceFragment on ParentalGuidance {
      |  __typename
      |  parentalRating
      |  parentalRatingImage
      |  description
      |  voiceoverDescription
      |}
      |fragment seriesFragment on Series {
      |  __typename
      |  ...entityFragment
      |  synopsis
      |  firstPublicationDate
      |  seasons(offset: 0, limit: 100) {
      |    __typename
      |    nodes {
      |      __typename
      |      ...seasonWithoutEpisodesFragment
      |    }
      |  }
      |  episodes(offset: ${'$'}seasonEpisodeOffset, limit: ${'$'}seasonEpisodeLimit) {
      |    __typename
      |    nodes {
      |      __typename
      |      ...episodeFragment
      |    }
      |  }
      |  categories {
      |    __typename
      |    nodes
      |  }
      |  genres {
      |    __typename
      |    nodes
      |  }
      |  ...displayAttributesFragment
      |  channel {
      |    __typename
      |    ...channelFragment
      |  }
      |  parentalGuidance {
      |    __typename
      |    ...parentalGuidanceFragment
      |  }
      |}
      |fragment seasonWithoutEpisodesFragment on Season {
      |  __typename
      |  id
      |  title
      |  seasonNumber
      |}
      |fragment episodeFragment on Episode {
      |  __typename
      |  ...entityFragment
      |  synopsis
      |  seriesGuid
      |  seriesTitle
      |  seasonNumber
      |  episodeNumber
      |  ...displayAttributesFragment
      |  channel {
      |    __typename
      |    ...channelFragment
      |  }
      |  parentalGuidance {
      |    __typename
      |    ...parentalGuidanceFragment
      |  }
      |  firstPublicationDate
      |  progress {
      |    __typename
      |    position
      |    duration
      |  }
      |}
      |fragment sportingEventFragment on SportingEvent {
      |  __typename
      |  ...entityFragment
      |  ...displayAttributesFragment
      |}
      """.trimMargin()
    )

    /**
     * Returned by operationId(). It travels with this query into OperationRequestBodyComposer,
     * alongside the document.
     */
    private const val OPERATION_ID: String =
        "c7b5f906f2407340f68f07d9445cbe325e6f2462f3b814490dbaebd79e89c755"

    /**
     * The name matches the operation name declared in QUERY_DOCUMENT, so keep the two the same if
     * either changes.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "play_android_entity"
    }
  }
}
