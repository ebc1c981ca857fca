/*
 * Defines one GraphQL query that looks up a single entity by a string key and turns the JSON reply
 * into typed Kotlin objects. The query class holds the key, exposes it as the only operation
 * variable, and sends the minified query text and its name to Apollo's request composer. On the
 * way back, Apollo's parser calls responseFieldMapper, which builds Data. Data reads the nullable
 * "entity" object into Entity, and Entity reads "__typename" and then hands the same reader to
 * Fragments, which builds the shared EntityReflectedFragment. The marshaller methods walk the same
 * chain in reverse to write these objects back out.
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
import dk.tv2.tv2playtv.fragment.EntityReflectedFragment
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Query whose only input is key; it is sent as the non-null String variable $key and also decides
 * equality and hashing.
 */
class Play_android_tv_entity_by_pathQuery(val key: String) : 
        Query<Play_android_tv_entity_by_pathQuery.Data, Play_android_tv_entity_by_pathQuery.Data,
            Operation.Variables> {

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a new map on each call, holding the single entry "key"; for example, key "/film"
    // gives {"key": "/film"}.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["key"] = key
      return result
    }

    // Writes the same value as valueMap under the same name, so the map and the marshalled JSON
    // variables always agree.
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        writer.writeString("key", key)
      }
    }
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Fixed identifier returned to Apollo with the request; it must change whenever QUERY_DOCUMENT
   * changes, or a server that matches on it will resolve a different query.
   */
  override fun operationId(): String = "3b48d9b1132e03a49e32ab1a7c279dc0a9127071e8bb2af68d3b759b5f5a1a04"

  override fun name(): OperationName = OPERATION_NAME

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * With only adapters given, the body is built with autoPersistQueries false and
   * withQueryDocument true, so the full query text is always included.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  /**
   * Falls back to Apollo's default scalar adapters; no custom scalar mapping is registered here.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  /**
   * Every parse overload ends here; the ByteString forms copy the bytes into a fresh okio Buffer
   * first, and the one-argument forms add ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * For each response, Apollo passes a reader that is wrapped by Data's companion invoke, which
   * starts the Data, Entity, Fragments read chain.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

  override fun variables(): Operation.Variables = variables

  /**
   * Data is used both as the raw and the wrapped type, so no conversion is needed.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun toString() = "Play_android_tv_entity_by_pathQuery(key=$key)"

  /**
   * Uses only key, matching equals, so two queries built with the same key are interchangeable as
   * map or cache keys.
   */
  override fun hashCode(): Int = key.hashCode()

  override fun equals(other: Any?): Boolean = this === other ||
      other is Play_android_tv_entity_by_pathQuery && this.key == other.key

  companion object {
    /**
     * trimMargin cuts each line up to and including its leading "|", and the result is then
     * minified; ${'$'} inserts a literal dollar sign because raw strings do not process escapes.
     * The entity is looked up by reference type web using $key, and entityReflectedFragment
     * selects more fields depending on the concrete type: Movie, Station, Series, Episode or
     * SportingEvent.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query play_android_tv_entity_by_path(${'$'}key: String!) {
        |  entity(reference: {type: web, key: ${'$'}key}) {
        |    __typename
        |    ... entityReflectedFragment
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
     * Must match the operation name written after "query" in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "play_android_tv_entity_by_path"
    }
  }

  /**
   * Root of the response; entity is null when the reply has no entity value.
   */
  class Data(val entity: Entity?) : Operation.Data {
    /**
     * Writes entity under fields[0]; a null entity is written as null instead of being skipped.
     */
    override fun marshaller(): ResponseFieldMarshaller =
        ResponseFieldMarshaller { writer ->
      writer.writeObject(fields[0], entity?.marshaller())
    }

    override fun toString() = "Data(entity=$entity)"

    /**
     * A null entity hashes to 0, so two Data objects with no entity are equal and have equal
     * hashes.
     */
    override fun hashCode(): Int = entity?.hashCode() ?: 0

    override fun equals(other: Any?): Boolean = this === other ||
        other is Data && this.entity == other.entity

    companion object {
      /**
       * The argument map mirrors the query text: "type" is the literal web, and the nested
       * "kind"/"variableName" pair tells Apollo to fill "key" from the operation variable of that
       * name. The true flag marks the field as optional, which matches the nullable entity.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forObject("entity", "entity", mapOf<String, Any>(
            "reference" to mapOf<String, Any>(
              "type" to "web",
              "key" to mapOf<String, Any>(
                "kind" to "Variable",
                "variableName" to "key"
              )
            )
          ), true, null)
      )

      /**
       * readObject calls the lambda only when the field holds an object, so entity stays null
       * otherwise.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val entity = readObject(fields[0]) { reader ->
          Play_android_tv_entity_by_pathQuery.Entity(reader)
        }

        Data(entity = entity)
      }
    }
  }

  /**
   * typename is the concrete GraphQL type name, and fragments holds the type-specific data read
   * from the same JSON object.
   */
  class Entity(val typename: String, val fragments: Fragments) {
    /**
     * Writes __typename first and then lets the fragment marshaller write into the same writer, so
     * fragment fields end up inside this object and not in a nested one.
     */
    fun marshaller(): ResponseFieldMarshaller =
        ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], this@Entity.typename)
      fragments.marshaller().marshal(writer)
    }

    override fun toString() = "Entity(__typename=$typename, fragments=$fragments)"

    /**
     * Standard 31-based combination; for example, hashes 2 for typename and 5 for fragments give
     * 31 * 2 + 5 = 67.
     */
    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun equals(other: Any?): Boolean = this === other ||
        other is Entity && this.typename == other.typename &&
        this.fragments == other.fragments

    /**
     * Wraps the one fragment spread on entity, so callers get fields from entityReflectedFragment
     * and its nested fragments.
     */
    class Fragments(val entityReflectedFragment: EntityReflectedFragment) {
      fun marshaller(): ResponseFieldMarshaller =
          ResponseFieldMarshaller { writer ->
        writer.writeFragment(entityReflectedFragment.marshaller())
      }

      override fun toString() = "Fragments(entityReflectedFragment=$entityReflectedFragment)"

      override fun hashCode(): Int = entityReflectedFragment.hashCode()

      override fun equals(other: Any?): Boolean = this === other ||
          other is Fragments && this.entityReflectedFragment == other.entityReflectedFragment

      companion object {
        /**
         * The fragment field has no type conditions (null), so the fragment is read for every
         * entity, whatever its __typename.
         */
        private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The !! throws a NullPointerException if the reader returns no fragment, and this fails
         * the whole entity read instead of producing a partial Entity.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val entityReflectedFragment =
              reader.readFragment(fields[0]) { reader ->
            EntityReflectedFragment(reader)
          }!!

          return Fragments(entityReflectedFragment = entityReflectedFragment)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString(
            "__typename",
            "__typename",
            null,
            false,
            null),
        ResponseField.forString(
            "__typename",
            "__typename",
            null,
            false,
            null)
      )

      /**
       * The __typename value is required: a missing or null value makes !! throw. It is read
       * before the fragments, which are then read from the same reader and the same JSON object.
       */
      operator fun invoke(reader: ResponseReader): Entity {
        val __typename = reader.readString(fields[0])!!
        val fragments = reader.run {
          Fragments(this)
        }

        return Entity(typename = __typename,
            fragments = fragments)
      }
    }
  }
}
