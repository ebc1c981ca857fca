/*
 * Defines the Apollo GraphQL query that fetches one structure by id, with its entities limited,
 * sorted and optionally filtered by geo restriction, and maps the JSON reply into typed objects.
 * The four constructor values feed two paths: the variables map and the input marshaller that
 * writes request variables. composeRequestBody and parse hand off to Apollo helpers, which take
 * the minified document, name and variables from this query. On the way back, responseFieldMapper
 * builds Data, which reads an optional Structure; Structure reads its __typename and passes the
 * rest of the same object to StructureFragment, while the marshallers walk that tree in reverse.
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
import dk.tv2.tv2playtv.fragment.StructureFragment
import dk.tv2.tv2playtv.type.CustomType
import dk.tv2.tv2playtv.type.SortType
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Minified once at load and returned by queryDocument; under GraphQL rules every spread fragment
 * must be defined in the same document, so each fragment reachable from structureFragment is
 * listed here, and edits to these fields must match what StructureFragment reads.
 */
private val QUERY_DOCUMENT: kotlin.String = QueryDocumentMinifier.minify(
    "query play_android_structure(\$structureId:ID!, \$structureEntityLimit: Int!, \$structureEntitySort: SortType!, \$structureEntityOnlyNonGeoRestricted: Boolean) {\n  structure(id: \$structureId) {\n    __typename\n    ... structureFragment\n  }\n}\nfragment structureFragment on Structure {\n  __typename\n  id\n  title\n  presentation\n  personalized\n  entities(limit: \$structureEntityLimit, sort: \$structureEntitySort, onlyNonGeoRestricted: \$structureEntityOnlyNonGeoRestricted) {\n    __typename\n    nodes {\n      __typename\n      ...entityReflectedFragment\n    }\n  }\n}\nfragment entityReflectedFragment on Entity {\n  __typename\n  ... on Movie {\n    ...movieFragment\n  }\n  ... on Station {\n    ...stationFragment\n  }\n  ... on Series {\n    ...seriesFragment\n  }\n  ... on Episode {\n    ...episodeFragment\n  }\n  ... on SportingEvent {\n    ...sportingEventFragment\n  }\n}\nfragment movieFragment on Movie {\n  __typename\n  ...entityFragment\n  synopsis\n  genres {\n    __typename\n    nodes\n  }\n  categories {\n    __typename\n    nodes\n  }\n  channel {\n    __typename\n    ... channelFragment\n  }\n  firstPublicationDate\n  parentalGuidance {\n    __typename\n    ...parentalGuidanceFragment\n  }\n  progress {\n    __typename\n    ... progressFragment\n  }\n  imageArt: art(ratio: r16x9) {\n    __typename\n    nodes {\n      __typename\n      ...artFragment\n    }\n  }\n  posterArt: art(ratio: r7x10) {\n    __typename\n    nodes {\n      __typename\n      ...artFragment\n    }\n  }\n  free\n  teaser {\n    __typename\n    watermark\n  }\n}\nfragment entityFragment on Entity {\n  __typename\n  ...displayAttributesFragment\n  id\n  description\n  type\n  guid\n  title\n  art {\n    __typename\n    nodes {\n      __typename\n      ... artFragment\n    }\n  }\n  ... on Station {\n    guid\n    scalableLogo {\n      __typename\n      regular\n    }\n  }\n  presentationTitle\n  presentationSubtitle\n  presentationDescription\n  presentationArt {\n    __typename\n    ... artFragment\n  }\n  references {\n    __typename\n    web\n  }\n  referred {\n    __typename\n    entity {\n      __typename\n      guid\n      type\n    }\n    start\n    stop\n  }\n  references {\n    __typename\n    guid\n    web\n    whatson\n  }\n}\nfragment channelFragment on channel {\n  __typename\n  guid\n  title\n  art {\n    __typename\n    nodes {\n      __typename\n      ... artFragment\n    }\n  }\n  station {\n    __typename\n    ...stationFragment\n  }\n}\nfragment stationFragment on Station {\n  __typename\n  ...entityFragment\n  scalableLogo {\n    __typename\n    regular\n  }\n  epgEntries {\n    __typename\n    nodes {\n      __typename\n      ... epgFragment\n    }\n  }\n  free\n}\nfragment epgFragment on Epg {\n  __typename\n  title\n  start\n  stop\n  entity {\n    __typename\n    ...entityFragment\n  }\n}\nfragment displayAttributesFragment on Entity {\n  __typename\n  displayAttributes {\n    __typename\n    nodes\n  }\n}\nfragment artFragment on Art {\n  __typename\n  url\n  type\n  watermarkParam\n  width\n}\nfragment parentalGuidanceFragment on ParentalGuidance {\n  __typename\n  parentalRating\n  parentalRatingImage\n  description\n  voiceoverDescription\n}\nfragment progressFragment on Progress {\n  __typename\n  position\n  duration\n}\nfragment seriesFragment on Series {\n  __typename\n  ...entityFragment\n  synopsis\n  firstPublicationDate\n  episodeCount\n  seasonCount\n  categories {\n    __typename\n    nodes\n  }\n  genres {\n    __typename\n    nodes\n  }\n  parentalGuidance {\n    __typename\n    ...parentalGuidanceFragment\n  }\n  channel {\n    __typename\n    ... channelFragment\n  }\n  teaser {\n    __typename\n    watermark\n  }\n}\nfragment episodeFragment on Episode {\n  __typename\n  ...entityFragment\n  series {\n    __typename\n    ...seriesFragment\n  }\n  genres {\n    __typename\n    nodes\n  }\n  categories {\n    __typename\n    nodes\n  }\n  synopsis\n  seriesGuid\n  seriesTitle\n  seasonNumber\n  episodeNumber\n  parentalGuidance {\n    __typename\n    ...parentalGuidanceFragment\n  }\n  channel {\n    __typename\n    ...channelFragment\n  }\n  firstPublicationDate\n  progress {\n    __typename\n    ...progressFragment\n  }\n  free\n  watched\n  teaser {\n    __typename\n    watermark\n  }\n}\nfragment sportingEventFragment on SportingEvent {\n  __typename\n  ...entityFragment\n  teaser {\n    __typename\n    watermark\n  }\n}")

/**
 * One shared name object is returned by name() for every instance, and its string matches the
 * operation name declared in the document.
 */
private val OPERATION_NAME: OperationName = object : OperationName {
  override fun name(): String = "play_android_structure"
}

/**
 * structureEntityOnlyNonGeoRestricted is an Input, so a value that is not sent can be told apart
 * from an explicit null, while the other three arguments are always sent.
 */
class Play_android_structureQuery(
  val structureId: String,
  val structureEntityLimit: Int,
  val structureEntitySort: SortType,
  val structureEntityOnlyNonGeoRestricted: Input<Boolean>
) : Query<Play_android_structureQuery.Data, Play_android_structureQuery.Data, Operation.Variables> {
  /**
   * Kept out of Java serialization of the query object.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a fresh map on each call; with Input.absent() for the geo flag only three keys
    // appear, while a defined null adds the fourth key with a null value.
    override fun valueMap(): Map<String, Any?> {
      val variables = mutableMapOf<String, Any?>()
      variables["structureId"] = structureId
      variables["structureEntityLimit"] = structureEntityLimit
      variables["structureEntitySort"] = structureEntitySort
      if (structureEntityOnlyNonGeoRestricted.defined) {
        variables["structureEntityOnlyNonGeoRestricted"] = structureEntityOnlyNonGeoRestricted.value
      }
      return variables
    }

  // Writes the same variables into the request JSON: the id goes through the ID custom scalar
  // adapter, the sort enum is sent as its rawValue string, and the geo flag is written only when
  // defined, matching valueMap.
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      it.writeCustom("structureId", CustomType.ID, structureId)
      it.writeInt("structureEntityLimit", structureEntityLimit)
      it.writeString("structureEntitySort", structureEntitySort.rawValue)
      if (structureEntityOnlyNonGeoRestricted.defined) {
        it.writeBoolean("structureEntityOnlyNonGeoRestricted", structureEntityOnlyNonGeoRestricted.value)
      }
    }
  }

  /**
   * OperationRequestBodyComposer builds the body from this query's document, variables, name and
   * id, with the flags choosing whether the document text and persisted-query data are included.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * This overload always sends the full document and never marks the request as auto-persisted.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  /**
   * Falls back to the default scalar adapters, so the ID scalar uses its default conversion.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  /**
   * The parser reads the JSON and uses responseFieldMapper to turn the data object into Data.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * The ByteString is wrapped in a Buffer so that it goes through the same BufferedSource path.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The root reader is handed straight to Data's invoke, which starts the nested parse.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The data type and its wrapped type are both Data, so nothing needs converting.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Returns the same fixed id for every instance, whatever the variables.
   */
  override fun operationId(): String = "7ad98ff5de7fb7248dea588551d2a2ff4a2c63b70dc7765b177b26a4ff5d8c88"

  /**
   * Two queries are equal when all four arguments match; the Input comparison relies on Input's
   * own equals, so an absent flag does not equal a defined one.
   */
  override fun equals(other: Any?) : Boolean = this === other ||
  (other is Play_android_structureQuery && this.structureId == other.structureId && this.structureEntityLimit ==
  other.structureEntityLimit && this.structureEntitySort == other.structureEntitySort && this.structureEntityOnlyNonGeoRestricted ==
  other.structureEntityOnlyNonGeoRestricted)

  /**
   * Mixes the same four values that equals compares, so equal queries get equal hashes; with field
   * hashes a, b, c, d the result is ((a*31+b)*31+c)*31+d, wrapping on Int overflow.
   */
  override fun hashCode(): Int
   = ((((structureId.hashCode() * 31 + structureEntityLimit.hashCode()) * 31 + structureEntitySort.hashCode())
        * 31 + structureEntityOnlyNonGeoRestricted.hashCode()))

  /**
   * Prints all four arguments, with the Input shown through its own toString.
   */
  override fun toString(): String = "Play_android_structureQuery(structureId=" + structureId +
  ", structureEntityLimit=" + structureEntityLimit + ", structureEntitySort=" + structureEntitySort +
  ", structureEntityOnlyNonGeoRestricted=" + structureEntityOnlyNonGeoRestricted + ")"

  /**
   * Holds the reply's structure object: its runtime type name and the fragment data read from that
   * same object.
   */
  data class Structure(

    val __typename: String,

    val fragments: Fragments
  ) {
    /**
     * Writes __typename first, then lets the fragment write its fields into the same object rather
     * than into a nested one.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    /**
     * Wraps the StructureFragment that is read from the structure object's own fields.
     */
    data class Fragments(

      val structureFragment: StructureFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(structureFragment.marshaller())
      }

      companion object {
        /**
         * A single fragment entry keyed on __typename with no type conditions, so the fragment is
         * read for any runtime type.
         */
        private val FIELDS = arrayOf(ResponseField
        .forFragment("__typename", "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! makes parsing throw a NullPointerException if the reader yields no fragment.
          val structureFragment = reader.readFragment<StructureFragment>(FIELDS[0], {StructureFragment(it)})!!

          return Fragments(
            structureFragment = structureFragment
          )
        }
      }
    }

    companion object {
      /**
       * Non-null String entries for __typename; invoke reads index 0.
       */
      private val FIELDS = arrayOf(ResponseField
      .forString("__typename", "__typename", null, false,
      null), ResponseField.forString("__typename", "__typename", null, false,
      null))

      /**
       * Reads __typename and the fragment from the same reader, so both see the fields of one JSON
       * object.
       */
      operator fun invoke(reader: ResponseReader): Structure {
        // A missing or null __typename throws here instead of producing a partial Structure.
        val __typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments(reader)

        return Structure(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  /**
   * Root of the response; structure is nullable because the field entry below is declared
   * optional, so an unknown id can give null instead of an error.
   */
  data class Data(
    val structure: Structure?
  ): Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      // A null structure skips its marshaller and writes a JSON null for the field.
      it.writeObject(FIELDS[0], structure?.marshaller())
    }

    companion object {
      operator fun invoke(reader: ResponseReader): Data {
        // When the field is null, the Structure builder is not called and Data holds null.
        val structure = reader.readObject<Structure>(FIELDS[0], {Structure(it)})
        return Data(
          structure = structure
        )
      }

      /**
       * The argument map binds the field's id argument to the structureId variable, mirroring
       * structure(id: $structureId) in the document; the true flag marks the field as optional.
       */
      private val FIELDS = arrayOf(ResponseField
      .forObject("structure", "structure",
      mapOf<String, Any?>("id" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "structureId")), true, null)
        )
    }
  }
}
