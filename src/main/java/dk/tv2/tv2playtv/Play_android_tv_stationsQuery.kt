/*
 * Defines a GraphQL query that fetches stations, each with its logo, free flag, entity fragment
 * fields and EPG entries for an optional date, together with the typed response model and mapping
 * in both directions. A caller builds the query with an optional date, and variables() passes that
 * date on only when it is defined. When a response is read, DataMapper calls Data.map, which calls
 * Stations.map, then Node.map for each list item, which in turn calls ScalableLogo, EpgEntries,
 * Node1 and the fragment mappers. Each model's marshaller() walks the same tree in reverse and
 * writes fields by index into its own RESPONSE_FIELDS array, so map and marshaller must keep the
 * same index order.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.Input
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
import dk.tv2.tv2playtv.fragment.EntityFragment
import dk.tv2.tv2playtv.fragment.EpgFragment
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Instances are compared, hashed and printed by date alone, so two queries with equal date inputs
 * count as equal.
 */
class Play_android_tv_stationsQuery(
  date: Input<String> = Input.absent()
) : Query<Play_android_tv_stationsQuery.Data, Play_android_tv_stationsQuery.Data, Operation.Variables> {
  /**
   * Held as an Input so that "not sent" differs from a given value; the default Input.absent()
   * keeps the date variable out of the request.
   */
  val date: Input<String>

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          // The date is written only when defined; with Input.absent() the writer receives no date
          // entry, and $date in the query document stays unset.
          if (date.defined) {
            writer.writeString("date", date.value)
          }
        }
      }
    }

    // Follows the same rule as marshal() so the written variables and this map agree; for example,
    // a defined date "d" gives {date=d}, and an absent one gives an empty map.
    override fun valueMap(): Map<String, Any?> {
      val valueMap: MutableMap<String, Any?> = mutableMapOf()
      if (date.defined) {
        valueMap["date"] = date.value
      }
      return valueMap
    }
  }

  init {
    this.date = date
  }

  /**
   * Building the body is delegated to OperationRequestBodyComposer with the caller's flags for
   * persisted queries and for including the query text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Fixes autoPersistQueries=false and withQueryDocument=true, so this overload always sends the
   * full query document.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  /**
   * Every parse overload ends up here: ByteString input is first wrapped in a Buffer, and a
   * missing adapter set defaults to ScalarTypeAdapters.DEFAULT before
   * SimpleOperationResponseParser receives this operation.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * A new DataMapper is returned on each call; it holds no state, so sharing or recreating it
   * makes no difference.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The data and wrapped-data types are the same here, so the value is passed through unchanged,
   * null included.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables() = variables

  override fun name() = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  /**
   * Equality depends on Input equality, so an absent date and a defined date never compare equal.
   */
  override fun equals(other: Any?): Boolean = other is Play_android_tv_stationsQuery &&
      date == other.date

  override fun hashCode(): Int = date.hashCode()

  override fun toString(): String {
    return "Play_android_tv_stationsQuery(date=$date)"
  }

  companion object {
    /**
     * The name matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "play_android_tv_stations"
    }

    /**
     * ${'$'} produces a literal dollar sign so that Kotlin does not read $date as a string
     * template; trimMargin strips each line up to '|', and minify compacts the text. The single
     * $date variable feeds epgEntries, and entityFragment is used both on station nodes and inside
     * epgFragment's entity.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                """
                |query play_android_tv_stations(${'$'}date: String) {
                |  stations {
                |    __typename
                |    nodes {
                |      __typename
                |      ...entityFragment
                |      scalableLogo {
                |        __typename
                |        regular
                |      }
                |      epgEntries(date: ${'$'}date) {
                |        __typename
                |        nodes {
                |          __typename
                |          ... epgFragment
                |        }
                |      }
                |      free
                |    }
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
                """.trimMargin()
        )

    /**
     * A compile-time constant returned unchanged by operationId(); nothing at runtime derives it
     * from QUERY_DOCUMENT.
     */
    const val OPERATION_ID: String =
        "776d4fa1f41c366efd54daabcee1eef330d5b6088b9d6ccca436cade34677bd6"
  }

  /**
   * Root of the response; stations is nullable because its ResponseField is flagged optional,
   * which is the true argument of forObject.
   */
  class Data(
    val stations: Stations?
  ) : Operation.Data {
    /**
     * When stations is null, a null marshaller is passed for the field instead of the field being
     * skipped.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
      writer.writeObject(RESPONSE_FIELDS[0], stations?.marshaller())
    }

    override fun equals(other: Any?): Boolean = other is Data && stations == other.stations

    override fun hashCode(): Int = stations?.hashCode() ?: 0

    override fun toString(): String = "Data(stations=$stations)"

    companion object {
      /**
       * Index 0 is the entry both map and marshaller use; reordering the array without updating
       * both would mismatch fields.
       */
      private final val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("stations", "stations", null, true, null)
          )

      /**
       * The lambda builds Stations from the nested object reader, and the result may be null,
       * which matches the nullable constructor parameter.
       */
      fun map(reader: ResponseReader): Data {
        val stations = reader.readObject(RESPONSE_FIELDS[0]) { reader: ResponseReader ->
          Stations.map(reader)
        }

        return Data(stations)
      }
    }
  }

  /**
   * The stations list wrapper; __typename is required, while the node list and each of its
   * elements may be null.
   */
  class Stations(
    val typename: String,
    val nodes: List<Node?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
      writer.writeString(RESPONSE_FIELDS[0], this.typename)
      // Each item is written as an object, and a null element passes a null marshaller, so element
      // positions are kept.
      writer.writeList(RESPONSE_FIELDS[1], this.nodes) { list, listItemWriter: ResponseWriter.ListItemWriter ->
        list?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }
    }

    override fun equals(other: Any?): Boolean = other is Stations
        && this.typename == other.typename
        && this.nodes == other.nodes

    override fun hashCode(): Int {
      var result = typename.hashCode()
      // Standard 31-based combination in which null nodes adds 0; for example, a typename hash of
      // h with null nodes gives 31*h.
      result = 31 * result + (nodes?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "Stations(__typename=$typename, nodes=$nodes)"

    companion object {
      private final val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forList("nodes", "nodes", null, true, null)
          )

      fun map(reader: ResponseReader): Stations {
        // The !! throws NullPointerException when __typename is missing, which backs the
        // non-optional flag (false) on this field and the non-null String property.
        val typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each list element is read as an object and mapped through Node.map, so a JSON null
        // element stays null in the list.
        val nodes = reader.readList(RESPONSE_FIELDS[1]) { reader: ResponseReader.ListItemReader ->
          reader.readObject { reader: ResponseReader ->
            Node.map(reader)
          }
        }

        return Stations(typename, nodes)
      }
    }
  }

  /**
   * One station: the fields selected directly in the query, plus the entity fragment fields held
   * apart in Fragments.
   */
  class Node(
    val typename: String,
    val scalableLogo: ScalableLogo?,
    val epgEntries: EpgEntries?,
    val free: Boolean?,
    val fragments: Fragments
  ) {
    /**
     * Fields are written in RESPONSE_FIELDS order, then the fragment marshaller writes its fields
     * into the same writer, so they land at this object's level and not in a nested object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
      writer.writeString(RESPONSE_FIELDS[0], this.typename)
      writer.writeObject(RESPONSE_FIELDS[1], this.scalableLogo?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[2], this.epgEntries?.marshaller())
      writer.writeBoolean(RESPONSE_FIELDS[3], this.free)
      this.fragments.marshaller().marshal(writer)
    }

    override fun equals(other: Any?): Boolean = other is Node
        && this.typename == other.typename
        && this.scalableLogo == other.scalableLogo
        && this.epgEntries == other.epgEntries
        && this.free == other.free
        && this.fragments == other.fragments

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (scalableLogo?.hashCode() ?: 0)
      result = 31 * result + (epgEntries?.hashCode() ?: 0)
      result = 31 * result + (free?.hashCode() ?: 0)
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String =
        "Node(__typename=$typename, scalableLogo=$scalableLogo, epgEntries=$epgEntries, free=$free, fragments=$fragments)"

    companion object {
      /**
       * The epgEntries entry carries an argument map that binds its date argument to the operation
       * variable named date, not to a literal value; none of the other fields take arguments.
       */
      private final val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("scalableLogo", "scalableLogo", null, true, null),
            ResponseField.forObject("epgEntries", "epgEntries", mapOf<String, Any>(
            "date" to mapOf(
              "kind" to "Variable",
            "variableName" to "date")), true, null),
            ResponseField.forBoolean("free", "free", null, true, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
          )

      /**
       * Fields are read in RESPONSE_FIELDS order, then the same reader goes to Fragments.map, so
       * the entity fragment is read from this same JSON object.
       */
      fun map(reader: ResponseReader): Node {
        val typename = reader.readString(RESPONSE_FIELDS[0])!!
        val scalableLogo = reader.readObject(RESPONSE_FIELDS[1]) { reader: ResponseReader ->
          ScalableLogo.map(reader)
        }

        val epgEntries = reader.readObject(RESPONSE_FIELDS[2]) { reader: ResponseReader ->
          EpgEntries.map(reader)
        }

        // free stays null when the response gives no value, as its field is flagged optional.
        val free = reader.readBoolean(RESPONSE_FIELDS[3])
        val fragments = Fragments.map(reader)
        return Node(typename, scalableLogo, epgEntries, free, fragments)
      }
    }

    /**
     * Holds the entityFragment spread of a station node; it is nullable because the fragment is
     * read only for the typenames in its type condition.
     */
    class Fragments(
      val entityFragment: EntityFragment?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
        writer.writeFragment(this.entityFragment?.marshaller())
      }

      override fun equals(other: Any?): Boolean = other is Fragments
          && this.entityFragment == other.entityFragment

      override fun hashCode(): Int = entityFragment?.hashCode() ?: 0

      override fun toString(): String = "Fragments(entityFragment=$entityFragment)"

      companion object {
        /**
         * The condition lists five typenames; for example, __typename "Station" yields an
         * EntityFragment, while a typename not listed yields null from readFragment.
         */
        private final val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("Movie", "Episode", "Series", "SportingEvent", "Station"))
                ))
            )

        /**
         * EntityFragment is built directly from the reader positioned on the node, so it reads
         * from the node's own fields.
         */
        fun map(reader: ResponseReader): Fragments {
          val entityFragment = reader.readFragment(RESPONSE_FIELDS[0]) { reader: ResponseReader ->
            EntityFragment(reader)
          }

          return Fragments(entityFragment)
        }
      }
    }
  }

  /**
   * The EPG list for one station under the requested date; it is shaped like Stations, with Node1
   * items.
   */
  class EpgEntries(
    val typename: String,
    val nodes: List<Node1?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
      writer.writeString(RESPONSE_FIELDS[0], this.typename)
      // Null elements are written with a null marshaller, so their positions in the list are kept.
      writer.writeList(RESPONSE_FIELDS[1], this.nodes) { list, listItemWriter: ResponseWriter.ListItemWriter ->
        list?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }
    }

    override fun equals(other: Any?): Boolean = other is EpgEntries
        && this.typename == other.typename
        && this.nodes == other.nodes

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (nodes?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "EpgEntries(__typename=$typename, nodes=$nodes)"

    companion object {
      private final val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forList("nodes", "nodes", null, true, null)
          )

      /**
       * __typename is required (the !! throws if it is missing), while both the node list and its
       * elements may be null.
       */
      fun map(reader: ResponseReader): EpgEntries {
        val typename = reader.readString(RESPONSE_FIELDS[0])!!
        val nodes = reader.readList(RESPONSE_FIELDS[1]) { reader: ResponseReader.ListItemReader ->
          reader.readObject { reader: ResponseReader ->
            Node1.map(reader)
          }
        }

        return EpgEntries(typename, nodes)
      }
    }
  }

  /**
   * One EPG entry, which holds only its typename and the epgFragment fields.
   */
  class Node1(
    val typename: String,
    val fragments: Fragments
  ) {
    /**
     * The typename is written first, then the epgFragment fields are merged into the same object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
      writer.writeString(RESPONSE_FIELDS[0], this.typename)
      this.fragments.marshaller().marshal(writer)
    }

    override fun equals(other: Any?): Boolean = other is Node1
        && this.typename == other.typename
        && this.fragments == other.fragments

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String = "Node1(__typename=$typename, fragments=$fragments)"

    companion object {
      private final val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
          )

      /**
       * Only index 0 is read here; the fragment is then read from the same reader through
       * Fragments.map.
       */
      fun map(reader: ResponseReader): Node1 {
        val typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.map(reader)
        return Node1(typename, fragments)
      }
    }

    /**
     * Unlike the station node's Fragments, epgFragment is non-null because its fragment field has
     * no type condition.
     */
    class Fragments(
      val epgFragment: EpgFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
        writer.writeFragment(this.epgFragment.marshaller())
      }

      override fun equals(other: Any?): Boolean = other is Fragments
          && this.epgFragment == other.epgFragment

      override fun hashCode(): Int = epgFragment.hashCode()

      override fun toString(): String = "Fragments(epgFragment=$epgFragment)"

      companion object {
        /**
         * The condition list is null, so the fragment applies to entries of any typename.
         */
        private final val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
            )

        fun map(reader: ResponseReader): Fragments {
          // The !! turns a null fragment result into a NullPointerException, which backs the
          // non-null epgFragment property.
          val epgFragment = reader.readFragment(RESPONSE_FIELDS[0]) { reader: ResponseReader ->
            EpgFragment(reader)
          }!!

          return Fragments(epgFragment)
        }
      }
    }
  }

  /**
   * The logo object selected on station nodes; __typename is required and regular is an optional
   * string.
   */
  class ScalableLogo(
    val typename: String,
    val regular: String?
  ) {
    /**
     * Writes in the same index order that map reads, so the two can be swapped without losing
     * fields.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
      writer.writeString(RESPONSE_FIELDS[0], this.typename)
      writer.writeString(RESPONSE_FIELDS[1], this.regular)
    }

    override fun equals(other: Any?): Boolean = other is ScalableLogo
        && this.typename == other.typename
        && this.regular == other.regular

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (regular?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "ScalableLogo(__typename=$typename, regular=$regular)"
    }

    companion object {
      private final val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("regular", "regular", null, true, null)
          )

      /**
       * A missing __typename throws through !!, while a missing regular is kept as null.
       */
      fun map(reader: ResponseReader): ScalableLogo {
        val typename = reader.readString(RESPONSE_FIELDS[0])!!
        val regular = reader.readString(RESPONSE_FIELDS[1])
        return ScalableLogo(typename, regular)
      }
    }
  }

  /**
   * The entry point that the response parser uses through responseFieldMapper(); it forwards the
   * reader to Data.map and keeps no state.
   */
  class DataMapper : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.map(responseReader)
  }
}
