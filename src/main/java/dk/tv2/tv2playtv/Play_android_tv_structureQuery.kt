/*
 * Defines a GraphQL query operation for the Apollo Android runtime that fetches one structure by
 * id, together with its entities, nested structures and teasers. The four constructor values
 * become request variables through the private variables object, and composeRequestBody serialises
 * them with or without the minified query document, depending on its flags. Every parse overload
 * ends in SimpleOperationResponseParser, which calls responseFieldMapper to build Data, then
 * Structure, then Fragments, whose StructureExtendedFragment reads its fields from the same JSON
 * object as Structure. The marshaller methods walk that same tree the other way to write the
 * parsed data back out.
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

import dk.tv2.tv2playtv.fragment.StructureExtendedFragment
import dk.tv2.tv2playtv.type.CustomType
import dk.tv2.tv2playtv.type.SortType

import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Play android tv structure Query
 */
data class Play_android_tv_structureQuery(
  val structureId: String,
  val structureEntityLimit: Int,
  val structureEntitySort: SortType,
  val structureEntityOnlyNonGeoRestricted: Input<Boolean>
) : Query<Play_android_tv_structureQuery.Data, Play_android_tv_structureQuery.Data, Operation.Variables> {

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Writes each variable in its typed form. structureId goes through CustomType.ID, so the
    // scalar type adapters passed to composeRequestBody decide how it is encoded. The boolean is
    // written only under the condition below.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("structureId", CustomType.ID, this@Play_android_tv_structureQuery.structureId)
      writer.writeInt("structureEntityLimit", this@Play_android_tv_structureQuery.structureEntityLimit)
      // rawValue sends the GraphQL enum name the server declared, not the Kotlin constant name, so
      // the SortType! variable in the document receives a valid enum literal.
      writer.writeString("structureEntitySort", this@Play_android_tv_structureQuery.structureEntitySort.rawValue)
      // The optional variable is only sent when it has been set
      if (this@Play_android_tv_structureQuery.structureEntityOnlyNonGeoRestricted.defined) {
        // An Input that is defined but holds null still reaches this call, so the server gets an
        // explicit null. An absent Input leaves the key out altogether, and the server can tell
        // the two cases apart.
        writer.writeBoolean("structureEntityOnlyNonGeoRestricted",
            this@Play_android_tv_structureQuery.structureEntityOnlyNonGeoRestricted.value)
      }
    }

    // Mirrors the marshaller's keys in the same insertion order, since LinkedHashMap keeps order.
    // Unlike the marshaller, it stores the SortType constant itself rather than its rawValue, and
    // it stores structureId without any scalar adapter.
    override fun valueMap(): Map<String, Any?> {
      val map = LinkedHashMap<String, Any?>()
      map["structureId"] = this@Play_android_tv_structureQuery.structureId
      map["structureEntityLimit"] = this@Play_android_tv_structureQuery.structureEntityLimit
      map["structureEntitySort"] = this@Play_android_tv_structureQuery.structureEntitySort
      if (this@Play_android_tv_structureQuery.structureEntityOnlyNonGeoRestricted.defined) {
        map["structureEntityOnlyNonGeoRestricted"] =
            this@Play_android_tv_structureQuery.structureEntityOnlyNonGeoRestricted.value
      }
      return map
    }
  }

  /**
   * Returns the fixed OPERATION_ID constant. The value is the same for every variable set, and it
   * does not change when QUERY_DOCUMENT is edited.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Hands out the single variables object created with this instance, so repeated calls return the
   * same object.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * The two flags go straight to OperationRequestBodyComposer. They decide whether the body
   * carries the persisted-query extension, the query text, or both, next to the operation name and
   * the marshalled variables.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Shorthand for a plain request: autoPersistQueries is false and withQueryDocument is true, so
   * the full query text is always included.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  /**
   * Uses ScalarTypeAdapters.DEFAULT, so no custom adapter for CustomType.ID is registered on this
   * path.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * The ByteString is written into a new okio Buffer so it can be read as a BufferedSource. It
   * then funnels into the parser overload above.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Data serves as both the raw and the wrapped type parameter of Query, so the parsed value is
   * returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

    /**
     * The parser invokes this mapper with a reader positioned on the response's data object, and
     * Data.invoke builds the whole tree from there.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { responseReader ->
      Data.invoke(responseReader)
    }

    /**
     * The single field is nullable because the structure field below is declared optional. A
     * request for an id the server resolves to null still parses successfully, with structure =
     * null.
     */
    data class Data(val structure: Structure?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeObject(FIELDS[0], structure?.marshaller())
        }

        companion object {
            /**
             * The argument map tells Apollo to take the id argument from the structureId variable
             * at run time, not from a literal. The true flag marks the field as optional.
             */
            private val FIELDS = arrayOf<ResponseField>(
                ResponseField.forObject("structure", "structure",
              mapOf(
                "id" to mapOf(
                  "kind" to "Variable",
                  "variableName" to "structureId"
                )
              ), true, null)
            )

            /**
             * readObject calls the lambda only when the object is present. For example,
             * {"structure": null} yields Data(null), while {"structure": {"__typename": …}} builds
             * a Structure from a nested reader.
             */
            operator fun invoke(reader: ResponseReader): Data = reader.run {
                val structure = readObject<Structure>(FIELDS[0]) { reader2 ->
                    Structure.invoke(reader2)
                }
                Data(structure)
            }
        }
    }

    /**
     * Holds the concrete type name plus the fragment data read from the same JSON object.
     */
    data class Structure(
      val __typename: String,
      val fragments: Fragments
    ) {
        /**
         * Writes __typename first and then lets the fragment marshaller write onto the same
         * writer. The output is therefore one flat object, matching the response shape rather than
         * a nested fragments object.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        companion object {

            private val FIELDS = arrayOf<ResponseField>(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): Structure = reader.run {
                // The !! turns a missing or null __typename into a NullPointerException, because
                // FIELDS[0] is declared non-optional.
                val __typename = readString(FIELDS[0])!!
                // This passes the same reader, not a nested one. The fragment's fields sit
                // alongside __typename in the structure object, not under a separate key.
                val fragments = Fragments.invoke(reader)
                Structure(__typename, fragments)
            }
        }

        data class Fragments(
            val structureExtendedFragment: StructureExtendedFragment
        ) {
            /**
             * writeFragment merges the fragment's own marshaller output into the enclosing object.
             */
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
                writer.writeFragment(structureExtendedFragment.marshaller)
            }

            companion object {
                /**
                 * A fragment field keyed on __typename with null type conditions, so readFragment
                 * is not limited to any listed type name.
                 */
                private val FIELDS = arrayOf<ResponseField>(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    // If readFragment returns null, the !! throws, so a Structure is never built
                    // without its StructureExtendedFragment.
                    val structureExtendedFragment = readFragment<StructureExtendedFragment>(FIELDS[0]) { reader2 ->
                        StructureExtendedFragment.invoke(reader2)
                    }!!

                    Fragments(
                        structureExtendedFragment
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The fixed identifier returned by operationId(). It is a constant, so it stays the same
         * when QUERY_DOCUMENT changes unless both are edited together.
         */
        const val OPERATION_ID: String =
                "c18c9f02dfb05c15eb694cdde97b04fdaa8256d88fbcbc5d299d4d0059c33120"

        /**
         * ${'$'} yields a literal dollar sign inside the raw string. trimMargin strips the leading
         * "|" margins, then the minifier removes whitespace before sending. structureFragment
         * carries the entity limit, sort and geo filter. It is spread both on the top-level
         * structure and on each nested AlleRexStructure child, and there are at most 10 of those
         * (offset 0, limit 10). So with structureEntityLimit = 20, one request can return up to 20
         * + 10 × 20 = 220 entity nodes.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query play_android_tv_structure(${'$'}structureId:ID!, ${'$'}structureEntityLimit: Int!, ${'$'}structureEntitySort: SortType!, ${'$'}structureEntityOnlyNonGeoRestricted: Boolean) {
        |  structure(id: ${'$'}structureId) {
        |    __typename
        |    ... structureExtendedFragment
        |  }
        |}
        |fragment structureExtendedFragment on Structure {
        |  __typename
        |  ... on AlleRexStructure {
        |    backgroundColor
        |    overlayImageUrl
        |    backgroundImages {
        |      __typename
        |      nodes {
        |        __typename
        |        ... artFragment
        |      }
        |    }
        |    structures(offset: 0, limit: 10) {
        |      __typename
        |      nodes {
        |        __typename
        |        ... structureFragment
        |      }
        |    }
        |    link {
        |      __typename
        |      title
        |      page {
        |        __typename
        |        path
        |      }
        |    }
        |    textColor
        |  }
        |  ... on CategoryNavigationDeckStructure {
        |    title
        |    teasers {
        |      __typename
        |      ... teaserFragment
        |    }
        |  }
        |  ... on ChannelNavigationDeckStructure {
        |    title
        |    teasers {
        |      __typename
        |      ... teaserFragment
        |    }
        |  }
        |  ... structureFragment
        |}
        |fragment structureFragment on Structure {
        |  __typename
        |  id
        |  title
        |  presentation
        |  personalized
        |  entities(limit: ${'$'}structureEntityLimit, sort: ${'$'}structureEntitySort, onlyNonGeoRestricted: ${'$'}structureEntityOnlyNonGeoRestricted) {
        |    __typename
        |    nodes {
        |      __typename
        |      ...entityReflectedFragment
        |    }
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
        |fragment teaserFragment on Teaser {
        |  __typename
        |  ... on PageTeaser {
        |    title
        |    accessibilityTitle
        |    page {
        |      __typename
        |      path
        |    }
        |    teaserImage
        |  }
        |}
        """.trimMargin()
          )

      /**
       * The name returned here matches the operation name declared on the first line of
       * QUERY_DOCUMENT, and OperationRequestBodyComposer sends it as the request's operation name.
       */
      val OPERATION_NAME: OperationName = object : OperationName {
    override fun name(): String = "play_android_tv_structure"
  }
      }
}
