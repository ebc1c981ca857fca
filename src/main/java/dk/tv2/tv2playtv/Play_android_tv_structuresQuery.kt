/*
 * Describes one GraphQL query that fetches a page, addressed by platform and path, together with
 * its structures and their entities, and converts between that query and Apollo's request and
 * response formats. The six constructor values become the query's variables through the variables
 * object, which both writes them into the request body and exposes them as a map. A response is
 * read top-down: the field mapper hands the reader to Data, which reads Page, which reads
 * Structures, whose list items become Node objects carrying a StructureExtendedFragment. Each of
 * those classes also has a marshaller that writes the same fields back in the same order from the
 * same responseFields arrays. Two query instances with equal variables are equal and hash alike.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

import dk.tv2.tv2playtv.fragment.StructureExtendedFragment
import dk.tv2.tv2playtv.type.PlatformType
import dk.tv2.tv2playtv.type.SortType

import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Each constructor value feeds the query variable of the same name. Only
 * structureEntityOnlyNonGeoRestricted is wrapped in Input, so it alone can be left out of the
 * request, while the other five are always sent.
 */
class Play_android_tv_structuresQuery(val platform: PlatformType,
                                      val path: String,
                                      val structureLimit: Int,
                                      val structureEntityLimit: Int,
                                      val structureEntitySort: SortType,
                                      val structureEntityOnlyNonGeoRestricted: Input<Boolean>) : Query<Play_android_tv_structuresQuery.Data, Play_android_tv_structuresQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Writes the variables in request form: the two enum values go out as their rawValue strings,
    // the two limits as integers and path as given.
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          writer.writeString("platform", platform.rawValue)
          writer.writeString("path", path)
          writer.writeInt("structureLimit", structureLimit)
          writer.writeInt("structureEntityLimit", structureEntityLimit)
          writer.writeString("structureEntitySort", structureEntitySort.rawValue)
          // the optional flag is only written when a value was given
          if (structureEntityOnlyNonGeoRestricted.defined) {
            writer.writeBoolean("structureEntityOnlyNonGeoRestricted", structureEntityOnlyNonGeoRestricted.value)
          }
        }
      }
    }

    // Unlike the marshaller, this map keeps the PlatformType and SortType objects themselves
    // rather than their rawValue strings, so its entries are enum objects, not the strings sent in
    // the request.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["platform"] = platform
      result["path"] = path
      result["structureLimit"] = structureLimit
      result["structureEntityLimit"] = structureEntityLimit
      result["structureEntitySort"] = structureEntitySort
      // The same defined check as in the marshaller keeps the map and the request body in step. An
      // undefined flag has no key here, while a defined one stores its value, which may be null.
      if (structureEntityOnlyNonGeoRestricted.defined) {
        result["structureEntityOnlyNonGeoRestricted"] = structureEntityOnlyNonGeoRestricted.value
      }
      return result
    }
  }

  /**
   * Every composeRequestBody overload ends in this one. It passes the query itself, with its
   * document, name and variables, to OperationRequestBodyComposer together with the two flags.
   */
  override fun composeRequestBody(firstFlag: Boolean, secondFlag: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, firstFlag, secondFlag, scalarTypeAdapters)

  /**
   * Fixes the two flags to false and true for callers that supply only scalar adapters.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  /**
   * Falls back to ScalarTypeAdapters.DEFAULT, which has no custom scalar adapters registered.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  /**
   * All parse overloads end here. The parser reads the response and builds Data through
   * responseFieldMapper, so a change to the Data tree changes what every overload returns.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Writes the ByteString into a fresh okio Buffer so the overload above can read it as a
   * BufferedSource.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * A new mapper object is returned on each call. It only forwards to Data.invoke, which drives
   * the whole nested read.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
  }

  /**
   * Returns the minified document built once in the companion object, so every instance sends the
   * same query text and only the variables differ.
   */
  override fun queryDocument(): String = queryDocument

  /**
   * wrapData passes through adaptData, which returns its argument unchanged, so parsed Data
   * reaches callers as read.
   */
  override fun wrapData(data: Data?): Data? = adaptData(data)

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = operationName

  /**
   * The identifier is a constant that does not depend on any variable value, so all instances
   * report the same id.
   */
  override fun operationId(): String = "bb9d3fc026481eac6d4596fee374423d4998c953ad5176c6439a4310ca00a05b"

  fun adaptData(data: Data?): Data? = data

  /**
   * Compares all six variables. Reference identity returns true at once, and any other type,
   * including null, gives false.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other is Play_android_tv_structuresQuery) {
      return platform == other.platform &&
          path == other.path &&
          structureLimit == other.structureLimit &&
          structureEntityLimit == other.structureEntityLimit &&
          structureEntitySort == other.structureEntitySort &&
          structureEntityOnlyNonGeoRestricted == other.structureEntityOnlyNonGeoRestricted
    }
    return false
  }

  /**
   * Combines the same six values as equals, in the same order, so equal queries give equal hashes.
   * Each step multiplies by 31 and adds the next hash, with Int wraparound on overflow. For
   * example, hashes 1 and 2 for platform and path give 1 * 31 + 2 = 33 before the limits are
   * folded in.
   */
  override fun hashCode(): Int {
    var code = platform.hashCode()
    code = code * 31 + path.hashCode()
    code = code * 31 + structureLimit.hashCode()
    code = code * 31 + structureEntityLimit.hashCode()
    code = code * 31 + structureEntitySort.hashCode()
    code = code * 31 + structureEntityOnlyNonGeoRestricted.hashCode()
    return code
  }

  /**
   * Lists every variable, and the Input flag appears through its own toString.
   */
  override fun toString(): String =
      "Play_android_tv_structuresQuery(platform=$platform, path=$path, structureLimit=$structureLimit, structureEntityLimit=$structureEntityLimit, structureEntitySort=$structureEntitySort, structureEntityOnlyNonGeoRestricted=$structureEntityOnlyNonGeoRestricted)"

  /**
   * Root of the response tree. page is nullable, so a response without a page yields Data(null)
   * rather than an error.
   */
  data class Data(val page: Page?) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // When page is null, the writer is handed null instead of a page marshaller.
        writer.writeObject(Data.responseFields[0], page?.marshaller())
      }
    }

    companion object {
      /**
       * The page field's arguments refer by name to the platform and path variables, so these
       * names must match the keys written by the variables marshaller.
       */
      val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forObject("page", "page", mapOf(
              "platform" to mapOf(
                  "kind" to "Variable",
                  "variableName" to "platform"
              ),
              "path" to mapOf(
                  "kind" to "Variable",
                  "variableName" to "path"
              )
          ), true, null)
      )

      /**
       * readObject calls Page.invoke only for a non-null page object, and a null page in the
       * response leaves page null.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(reader.readObject(responseFields[0], Page.Companion::invoke))
    }
  }

  /**
   * __typename is required and structures is optional, matching the false and true nullability
   * flags in responseFields.
   */
  data class Page(val __typename: String, val structures: Structures?) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(Page.responseFields[0], __typename)
        writer.writeObject(Page.responseFields[1], structures?.marshaller())
      }
    }

    companion object {
      /**
       * structures takes its limit from the structureLimit variable, so that value caps how many
       * top-level structures the request asks for.
       */
      val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("structures", "structures", mapOf(
              "limit" to mapOf(
                  "kind" to "Variable",
                  "variableName" to "structureLimit"
              )
          ), true, null)
      )

      /**
       * The !! on __typename turns a missing or null type name into a NullPointerException, which
       * fails the whole parse. structures is read with Structures.invoke and may be null.
       */
      operator fun invoke(reader: ResponseReader): Page = Page(reader.readString(responseFields[0])!!, reader.readObject(responseFields[1], Structures.Companion::invoke))
    }
  }

  /**
   * nodes may be null as a whole, and each element may also be null.
   */
  data class Structures(val __typename: String, val nodes: List<Node?>?) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(Structures.responseFields[0], __typename)
        // A null nodes list writes no items. A null element is written by passing null instead of
        // a marshaller, so element positions are kept.
        writer.writeList(Structures.responseFields[1], nodes) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it?.marshaller()) } }
      }
    }

    companion object {
      /**
       * Only this level's fields are listed here, and a node's fragment fields are handled by
       * Node.
       */
      val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, true, null)
      )

      /**
       * Each list item is read as an object with Node.invoke, so the list keeps the order in which
       * the items arrive.
       */
      operator fun invoke(reader: ResponseReader): Structures = Structures(reader.readString(responseFields[0])!!,
          reader.readList(responseFields[1]) { it.readObject(Node.Companion::invoke) })
    }
  }

  /**
   * A node's own __typename and its fragment data come from the same response object. Fragments
   * reads the fragment fields at that level, not from a nested field.
   */
  data class Node(val __typename: String, val fragments: Fragments) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(Node.responseFields[0], __typename)
        // The fragment marshaller writes into the same writer after __typename, so fragment fields
        // end up beside it in one object.
        fragments.responseFieldMarshaller().marshal(writer)
      }
    }

    companion object {
      val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * __typename is read first, and then the same reader is handed to Fragments, so both come
       * from one object. A null type name throws through !!.
       */
      operator fun invoke(reader: ResponseReader): Node = Node(reader.readString(responseFields[0])!!, Fragments.invoke(reader))
    }

    /**
     * Holds the single fragment spread on a node. The field is non-null, so every Node carries it.
     */
    data class Fragments(val structureExtendedFragment: StructureExtendedFragment) {
      fun responseFieldMarshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // Delegates to the fragment's own marshaller through writeFragment.
          writer.writeFragment(structureExtendedFragment.marshaller)
        }
      }

      companion object {
        /**
         * The fragment field is keyed on __typename and has no conditions list.
         */
        val responseFields: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * If readFragment yields null, the !! throws, so a node without fragment data fails the
         * parse. The cast then narrows the lambda's result to StructureExtendedFragment.
         */
        operator fun invoke(reader: ResponseReader): Fragments = Fragments(reader.readFragment(responseFields[0]) { StructureExtendedFragment.invoke(it) }!! as StructureExtendedFragment)
      }
    }
  }

  /**
   * Holds per-class values: the query text and the operation name are built once and reused by
   * every instance.
   */
  companion object {
    /**
     * The document declares structureEntityOnlyNonGeoRestricted as Boolean without "!", so it is
     * the one nullable variable. That matches the optional wrapper in the constructor and the
     * conditional writes. structureLimit applies only to the top-level structures field. The
     * nested AlleRexStructure structures use a fixed offset 0 and limit 10. The entity limit,
     * sort and geo flag reach every structureFragment, both top-level and nested.
     */
    val queryDocument: String = QueryDocumentMinifier.minify("query play_android_tv_structures(\$platform: PlatformType!, \$path: String!, \$structureLimit: Int!, \$structureEntityLimit: Int!, \$structureEntitySort: SortType!, \$structureEntityOnlyNonGeoRestricted: Boolean) {\n" +
        "  page(platform: \$platform, path: \$path) {\n" +
        "    __typename\n" +
        "    structures(limit: \$structureLimit) {\n" +
        "      __typename\n" +
        "      nodes {\n" +
        "        __typename\n" +
        "        ... structureExtendedFragment\n" +
        "      }\n" +
        "    }\n" +
        "  }\n" +
        "}\n" +
        "fragment structureExtendedFragment on Structure {\n" +
        "  __typename\n" +
        "  ... on AlleRexStructure {\n" +
        "    backgroundColor\n" +
        "    overlayImageUrl\n" +
        "    backgroundImages {\n" +
        "      __typename\n" +
        "      nodes {\n" +
        "        __typename\n" +
        "        ... artFragment\n" +
        "      }\n" +
        "    }\n" +
        "    structures(offset: 0, limit: 10) {\n" +
        "      __typename\n" +
        "      nodes {\n" +
        "        __typename\n" +
        "        ... structureFragment\n" +
        "      }\n" +
        "    }\n" +
        "    link {\n" +
        "      __typename\n" +
        "      title\n" +
        "      page {\n" +
        "        __typename\n" +
        "        path\n" +
        "      }\n" +
        "    }\n" +
        "    textColor\n" +
        "  }\n" +
        "  ... on CategoryNavigationDeckStructure {\n" +
        "    title\n" +
        "    teasers {\n" +
        "      __typename\n" +
        "      ... teaserFragment\n" +
        "    }\n" +
        "  }\n" +
        "  ... on ChannelNavigationDeckStructure {\n" +
        "    title\n" +
        "    teasers {\n" +
        "      __typename\n" +
        "      ... teaserFragment\n" +
        "    }\n" +
        "  }\n" +
        "  ... structureFragment\n" +
        "}\n" +
        "fragment structureFragment on Structure {\n" +
        "  __typename\n" +
        "  id\n" +
        "  title\n" +
        "  presentation\n" +
        "  personalized\n" +
        "  entities(limit: \$structureEntityLimit, sort: \$structureEntitySort, onlyNonGeoRestricted: \$structureEntityOnlyNonGeoRestricted) {\n" +
        "    __typename\n" +
        "    nodes {\n" +
        "      __typename\n" +
        "      ...entityReflectedFragment\n" +
        "    }\n" +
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
        "fragment sportingEventFragment on SportingEvent {\n" +
        "  __typename\n" +
        "  ...entityFragment\n" +
        "}\n" +
        "fragment teaserFragment on Teaser {\n" +
        "  __typename\n" +
        "  ... on PageTeaser {\n" +
        "    title\n" +
        "    accessibilityTitle\n" +
        "    page {\n" +
        "      __typename\n" +
        "      path\n" +
        "    }\n" +
        "    teaserImage\n" +
        "  }\n" +
        "}")
    /**
     * The name returned here equals the operation name declared in queryDocument,
     * play_android_tv_structures.
     */
    val operationName: OperationName = object : OperationName {
      override fun name(): String = "play_android_tv_structures"
    }
  }
}
