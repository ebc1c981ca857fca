/*
 * Defines an Apollo GraphQL query that fetches one entity by its guid and maps the JSON reply into
 * nested Kotlin objects. The caller builds the query with a guid, and variables() exposes that
 * value both as an input-field marshaller and as a plain map. Request bodies are built by
 * OperationRequestBodyComposer, and every parse overload ends in SimpleOperationResponseParser.
 * responseFieldMapper() supplies a DataMapper, which starts the descent Data.parse, Entity.parse,
 * Fragments.parse, with each level reading from the same ResponseReader. The marshallers walk that
 * same tree to write Data back out, using the RESPONSE_FIELDS descriptors that parse also uses, so
 * reading and writing share the same keys.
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

import java.util.LinkedHashMap

import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Data serves as both the raw and the wrapped result type, so no conversion step sits between
 * parsing and the value handed back.
 */
class Play_android_entityQuery(
  val guid: String
) : Query<Play_android_entityQuery.Data, Play_android_entityQuery.Data, Operation.Variables> {
  /**
   * Returns the constant OPERATION_ID unchanged; the composer can send it in place of the full
   * document when persisted queries are requested.
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * The document is minified once, when the companion initialises, so each call returns the same
   * string.
   */
  override fun queryDocument(): String = OPERATION_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Passes both flags through unchanged, so the caller decides whether to persist the query and
   * whether to include the document text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * This overload fixes autoPersistQueries to false and withQueryDocument to true, so the body
   * always carries the full query text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  /**
   * Falls back to the default scalar adapters, because the only variable is a plain String.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  /**
   * Every other parse overload delegates here, so any change to parsing only needs to be made in
   * this one place.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Copies the bytes into an okio Buffer so they can be read as a BufferedSource by the overload
   * above.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Returns its input unchanged because the wrapped type is Data itself.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * DataMapper holds no state, so handing out a new instance on every call is harmless.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

  override fun variables(): Operation.Variables = variables

  /**
   * Marked transient so Java serialization skips it. The anonymous objects read guid from the
   * enclosing instance, and because guid is a val they always report the value given at
   * construction.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // The key "guid" must match the $guid variable declared in OPERATION_DOCUMENT, or the
        // server will not bind the argument.
        writer.writeString("guid", guid)
      }
    }

    // Builds a fresh single-entry map on each call; the LinkedHashMap keeps insertion order and
    // uses the same key as the marshaller.
    override fun valueMap(): Map<String, Any?> {
      val map = LinkedHashMap<String, Any?>()
      map["guid"] = guid
      return map
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Play_android_entityQuery) return false

    // Equality rests only on guid, so two queries built with the same guid compare equal and hash
    // alike.
    return this.guid == other.guid
  }

  override fun hashCode(): Int = guid.hashCode()

  override fun toString(): String = "Play_android_entityQuery(guid=$guid)"

  /**
   * Root of the response. entity is null when the server returns null for the entity field or
   * leaves it out.
   */
  class Data(
    val entity: Entity?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // When entity is null, a null marshaller is passed, so the field is written as null rather
        // than skipped.
        writer.writeObject(RESPONSE_FIELDS[0], entity?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      return this.entity == other.entity
    }

    /**
     * A null entity hashes to 0, which matches how equals treats two null entities as equal.
     */
    override fun hashCode(): Int = entity?.hashCode() ?: 0

    override fun toString(): String = "Data(entity=$entity)"

    companion object {
      /**
       * The argument map binds guid to a variable reference named "guid" rather than to a literal,
       * so the value is resolved from the operation's variables. The flag true marks the field as
       * optional, which matches the nullable entity.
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
       * readObject yields a nullable Entity, and let wraps it into Data whether or not it is null.
       */
      fun parse(reader: ResponseReader): Data = reader.readObject<Entity>(RESPONSE_FIELDS[0]) {
        Entity.parse(it)
      }.let { Data(entity = it) }

    }
  }

  /**
   * Holds the concrete GraphQL type name alongside the fragment data read from the same JSON
   * object.
   */
  class Entity(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // __typename is written first, then the fragment's fields go into the same writer, so they
        // land beside __typename instead of inside a nested object.
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Entity) return false

      return this.__typename == other.__typename && this.fragments == other.fragments
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      // Combines the two hashes with the usual multiplier of 31; for example, with part hashes of
      // 2 and 5 the result is 31*2+5 = 67.
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String = "Entity(__typename=$__typename, fragments=$fragments)"

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      fun parse(reader: ResponseReader): Entity {
        // The field is declared non-optional, so a missing or null __typename makes the !! throw a
        // NullPointerException and aborts the parse.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Reads from the same reader as __typename, so the fragment sees the fields of this same
        // entity object and does not step into a child object.
        val fragments = Fragments.parse(reader)
        return Entity(
            __typename = __typename,
            fragments = fragments
        )
      }

    }

    /**
     * Wraps the single EntityReflectedFragment that this selection spreads into the entity.
     */
    class Fragments(
      val entityReflectedFragment: EntityReflectedFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // writeFragment merges the fragment's fields into the current object instead of nesting
          // them under a key.
          writer.writeFragment(entityReflectedFragment.marshaller())
        }
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false

        return this.entityReflectedFragment == other.entityReflectedFragment
      }

      override fun hashCode(): Int = entityReflectedFragment.hashCode()

      override fun toString(): String = "Fragments(entityReflectedFragment=$entityReflectedFragment)"

      companion object {
        /**
         * A null condition list puts no type restriction on the spread at this level; choosing
         * among the concrete types is left to EntityReflectedFragment.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )

        fun parse(reader: ResponseReader): Fragments {
          // The lambda's reader parameter shadows the outer one. A null result from readFragment
          // makes the !! throw, so a parsed Entity always carries a fragment.
          val entityReflectedFragment = reader.readFragment<EntityReflectedFragment>(RESPONSE_FIELDS[0]) { reader ->
            EntityReflectedFragment(reader)
          }!!

          return Fragments(
              entityReflectedFragment = entityReflectedFragment
          )
        }

      }
    }
  }

  companion object {
    /**
     * Opaque identifier returned by operationId(); nothing in this class derives it or checks it
     * against the document.
     */
    const val OPERATION_ID: String = "2ac8b3dca5117f79db1c7bc29d5eb5d8bc4416c74b6f3bb6b4dba6e96bc166a4"

    /**
     * The document declares $guid as a required String, selects __typename on entity, and spreads
     * entityReflectedFragment. That fragment branches on the concrete type (Movie, Station,
     * Series, Episode, SportingEvent), and each branch pulls in shared fragments such as
     * entityFragment, artFragment and channelFragment. Only the top two levels are parsed in this
     * class; the fields inside the fragments are read by EntityReflectedFragment.
     */
    val OPERATION_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query play_android_entity(\$guid: String!) {\n" +
        "  entity(guid: \$guid) {\n" +
        "    __typename\n" +
        "    ... entityReflectedFragment\n" +
        "  }\n" +
        "}\n" +
        "fragment entityReflectedFragment on Entity {\n" +
        "  __typename\n" +
        "  ... on Movie {\n" +
        "    ...movieFragment\n" +
        "  }\n" +
        "  ... on Station {\n" +
        "    ...stationFragment\n" +
        "  }\n" +
        "  ... on Series {\n" +
        "    ...seriesFragment\n" +
        "  }\n" +
        "  ... on Episode {\n" +
        "    ...episodeFragment\n" +
        "  }\n" +
        "  ... on SportingEvent {\n" +
        "    ...sportingEventFragment\n" +
        "  }\n" +
        "}\n" +
        "fragment movieFragment on Movie {\n" +
        "  __typename\n" +
        "  ...entityFragment\n" +
        "  synopsis\n" +
        "  genres {\n" +
        "    __typename\n" +
        "    nodes\n" +
        "  }\n" +
        "  categories {\n" +
        "    __typename\n" +
        "    nodes\n" +
        "  }\n" +
        "  channel {\n" +
        "    __typename\n" +
        "    ... channelFragment\n" +
        "  }\n" +
        "  firstPublicationDate\n" +
        "  parentalGuidance {\n" +
        "    __typename\n" +
        "    ...parentalGuidanceFragment\n" +
        "  }\n" +
        "  progress {\n" +
        "    __typename\n" +
        "    ... progressFragment\n" +
        "  }\n" +
        "  imageArt: art(ratio: r16x9) {\n" +
        "    __typename\n" +
        "    nodes {\n" +
        "      __typename\n" +
        "      ...artFragment\n" +
        "    }\n" +
        "  }\n" +
        "  posterArt: art(ratio: r7x10) {\n" +
        "    __typename\n" +
        "    nodes {\n" +
        "      __typename\n" +
        "      ...artFragment\n" +
        "    }\n" +
        "  }\n" +
        "  free\n" +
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
        "fragment parentalGuidanceFragment on ParentalGuidance {\n" +
        "  __typename\n" +
        "  parentalRating\n" +
        "  parentalRatingImage\n" +
        "  description\n" +
        "  voiceoverDescription\n" +
        "}\n" +
        "fragment progressFragment on Progress {\n" +
        "  __typename\n" +
        "  position\n" +
        "  duration\n" +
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
        "fragment sportingEventFragment on SportingEvent {\n" +
        "  __typename\n" +
        "  ...entityFragment\n" +
        "  teaser {\n" +
        "    __typename\n" +
        "    watermark\n" +
        "  }\n" +
        "}"
    )

    /**
     * The returned name must match the operation name written in OPERATION_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "play_android_entity"
    }
  }
}
