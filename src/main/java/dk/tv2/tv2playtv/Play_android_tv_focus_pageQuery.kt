/*
 * Builds one GraphQL read of a page's structures for a given platform and path, and turns the JSON
 * reply into nested Kotlin data classes. The query object holds six arguments, and its variables
 * object writes them into the request under the same names that QUERY_DOCUMENT declares as
 * $-variables. On a reply, the parser calls responseFieldMapper, which starts at Data and walks
 * down through Page, Structures and Node2. For AlleRexStructure nodes it goes on into
 * AsAlleRexStructure, with its background images and inner structures. Each class pairs a map
 * function and a marshaller that read and write fields by position in a private fields array, so
 * the array, map and marshaller must change together.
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
import dk.tv2.tv2playtv.fragment.ArtFragment
import dk.tv2.tv2playtv.fragment.StructureFragment
import dk.tv2.tv2playtv.type.PlatformType
import dk.tv2.tv2playtv.type.SortType
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * The constructor values are the operation's variables. structureEntityOnlyNonGeoRestricted is the
 * only Input, matching the only $-variable in QUERY_DOCUMENT without a "!". The type arguments
 * Query<Data, Data, Variables> make the parsed type and the handed-out type the same, which is why
 * wrapData can return its input.
 */
class Play_android_tv_focus_pageQuery(
  val platform: PlatformType,
  val path: String,
  val structureLimit: Int,
  val structureEntityLimit: Int,
  val structureEntitySort: SortType,
  val structureEntityOnlyNonGeoRestricted: Input<Boolean>
) : Query<Play_android_tv_focus_pageQuery.Data, Play_android_tv_focus_pageQuery.Data, Operation.Variables> {
  /**
   * Marked transient, so Java serialization skips this field. The anonymous object reads the
   * query's constructor properties each time it is asked; it does not take its own copy of them
   * when built.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Writes each variable under the name the document declares. Enum arguments go out as their
    // rawValue strings, so a PlatformType whose rawValue is "x" is sent as the JSON string "x",
    // not as the Kotlin constant's name.
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        writer.writeString("platform", platform.rawValue)
        writer.writeString("path", path)
        writer.writeInt("structureLimit", structureLimit)
        writer.writeInt("structureEntityLimit", structureEntityLimit)
        writer.writeString("structureEntitySort", structureEntitySort.rawValue)
        // When the Input is not defined, the key is left out of the request altogether instead of
        // being written. When it is defined, its value is written even if that value is null.
        if (structureEntityOnlyNonGeoRestricted.defined) {
          writer.writeBoolean("structureEntityOnlyNonGeoRestricted", structureEntityOnlyNonGeoRestricted.value)
        }
      }
    }

    // Uses the same keys as marshaller, but the values stay as Kotlin objects, with enums kept as
    // enum constants rather than rawValue strings. A new map is built on every call, so changing
    // the returned map does not change this query.
    override fun valueMap(): Map<String, Any?> {
      val map = mutableMapOf<String, Any?>()
      map["platform"] = platform
      map["path"] = path
      map["structureLimit"] = structureLimit
      map["structureEntityLimit"] = structureEntityLimit
      map["structureEntitySort"] = structureEntitySort
      // Uses the same defined check as marshaller, so both views of the variables agree on whether
      // the optional key exists.
      if (structureEntityOnlyNonGeoRestricted.defined) {
        map["structureEntityOnlyNonGeoRestricted"] = structureEntityOnlyNonGeoRestricted.value
      }
      // With the optional Input undefined, the map has five entries; with it defined, it has six.
      return map
    }
  }

  /**
   * A fixed string returned by every instance whatever its arguments. It identifies the operation
   * text, not a particular set of variables, so queries that differ only in arguments share it.
   */
  override fun operationId(): String = "b38b825133e5805d03fffa5eea92dd0ef7fc6909262e9efff9cedd6c77f13486"

  /**
   * Every request-body form hands this whole query to OperationRequestBodyComposer, which can then
   * read operationId, queryDocument and variables from it. The two flags are passed through
   * unchanged.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * This shorter form fixes autoPersistQueries to false and withQueryDocument to true, so the body
   * it builds always includes the full document text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  /**
   * Equal to calling composeRequestBody(ScalarTypeAdapters.DEFAULT), which in turn uses false and
   * true for the two flags.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  /**
   * All four parse overloads end here. SimpleOperationResponseParser is given this query, so it
   * can reach responseFieldMapper for the data part of the reply.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * The ByteString is written into a new okio Buffer so it can be read as a BufferedSource by the
   * overload above.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  /**
   * The overloads without an adapters argument use ScalarTypeAdapters.DEFAULT, so custom scalar
   * mappings apply only when passed in explicitly.
   */
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * QUERY_DOCUMENT is built once in the companion object, so every instance returns the same
   * compacted string.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns the single variables object made with this instance; no new one is built per call.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * The mapper passes the root reader to Data's invoke operator, which starts the top-down walk
   * through the nested map functions: Data, Page, Structures, Node2, then the fragments.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

  /**
   * Parsed and exposed data are the same type, so no wrapping is done and a null passes straight
   * through.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Returns the shared companion object, whose name must match the word after "query" in
   * QUERY_DOCUMENT.
   */
  override fun name(): OperationName = OPERATION_NAME

  /**
   * Two queries are equal when all six constructor values are equal. The variables object and the
   * document are not compared, since the first is derived from those values and the second is
   * fixed.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Play_android_tv_focus_pageQuery) return false
    return platform == other.platform &&
        path == other.path &&
        structureLimit == other.structureLimit &&
        structureEntityLimit == other.structureEntityLimit &&
        structureEntitySort == other.structureEntitySort &&
        structureEntityOnlyNonGeoRestricted == other.structureEntityOnlyNonGeoRestricted
  }

  /**
   * Folds the same six values that equals compares, so equal queries always hash alike.
   */
  override fun hashCode(): Int {
    var result = platform.hashCode()
    // Each step multiplies by 31 and adds the next hash. For example, if platform hashed to 2 and
    // path to 5, result after this line would be 31 * 2 + 5 = 67.
    result = 31 * result + path.hashCode()
    result = 31 * result + structureLimit.hashCode()
    result = 31 * result + structureEntityLimit.hashCode()
    result = 31 * result + structureEntitySort.hashCode()
    result = 31 * result + structureEntityOnlyNonGeoRestricted.hashCode()
    return result
  }

  /**
   * Prints all six arguments, with the Input shown through its own toString.
   */
  override fun toString(): String {
    return "Play_android_tv_focus_pageQuery(platform=" + platform + ", path=" + path +
        ", structureLimit=" + structureLimit + ", structureEntityLimit=" + structureEntityLimit +
        ", structureEntitySort=" + structureEntitySort +
        ", structureEntityOnlyNonGeoRestricted=" + structureEntityOnlyNonGeoRestricted + ")"
  }

  /**
   * One entry of backgroundImages.nodes. It holds its __typename plus the artFragment data read
   * from the same JSON object.
   */
  data class Node(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes __typename, then lets fragments write into the same writer. This puts the fragment's
     * fields into the node's own object rather than into a nested one.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], __typename)
          fragments.marshaller().marshal(writer)
        }
      }
    }

    /**
     * Wraps the "... artFragment" spread. Its fields are read from the node's reader, not from a
     * child object.
     */
    data class Fragments(
      val artFragment: ArtFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(artFragment.marshaller())
          }
        }
      }

      /**
       * fields[0] is a fragment field with no conditions, so the spread is read for every node
       * whatever its __typename.
       */
      companion object {
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        fun map(reader: ResponseReader): Fragments {
          // ArtFragment is built from the same reader. The !! makes the read fail with a
          // NullPointerException if the reader returns no fragment.
          val artFragment = reader.readFragment<ArtFragment>(fields[0]) { ArtFragment(it) }!!
          return Fragments(artFragment)
        }

      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads __typename first, then passes the same reader on to Fragments.map, which uses its
       * own fields array for the spread.
       */
      fun map(reader: ResponseReader): Node {
        // __typename is declared non-nullable (the false argument), and the !! turns a missing
        // value into a NullPointerException.
        val __typename = reader.readString(fields[0])!!
        val fragments = Fragments.map(reader)
        return Node(__typename, fragments)
      }

    }
  }

  /**
   * The backgroundImages object selected on AlleRexStructure. Both the list and each of its
   * entries may be null.
   */
  data class BackgroundImages(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], __typename)
          // A null list skips the loop through ?.; a null entry passes a null marshaller to
          // writeObject.
          writer.writeList(fields[1], nodes) { value, listItemWriter ->
            value?.forEach { node -> listItemWriter.writeObject(node?.marshaller()) }
          }
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, true, null)
      )

      fun map(reader: ResponseReader): BackgroundImages {
        val __typename = reader.readString(fields[0])!!
        // Each list item is read as a nested object by Node.map, and the resulting list keeps the
        // reply's order.
        val nodes = reader.readList<Node>(fields[1]) { item ->
          item.readObject<Node> { nodeReader -> Node.map(nodeReader) }
        }
        return BackgroundImages(__typename, nodes)
      }

    }
  }

  /**
   * One entry of the inner structures list inside an AlleRexStructure. It carries only
   * structureFragment, with no AlleRexStructure branch of its own, so the typed nesting stops at
   * this level.
   */
  data class Node1(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * As in the other node types, fragment fields are written into this node's own object after
     * __typename.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], __typename)
          fragments.marshaller().marshal(writer)
        }
      }
    }

    /**
     * This class is separate from Node2.Fragments even though it has the same shape, so changing
     * one leaves the other as it is.
     */
    data class Fragments(
      val structureFragment: StructureFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(structureFragment.marshaller())
          }
        }
      }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * StructureFragment is built from the node's own reader. The !! means a node without that
         * data fails with a NullPointerException.
         */
        fun map(reader: ResponseReader): Fragments {
          val structureFragment = reader.readFragment<StructureFragment>(fields[0]) { StructureFragment(it) }!!
          return Fragments(structureFragment)
        }

      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads in the same order as the selection, __typename first and then the fragment spread.
       */
      fun map(reader: ResponseReader): Node1 {
        val __typename = reader.readString(fields[0])!!
        val fragments = Fragments.map(reader)
        return Node1(__typename, fragments)
      }

    }
  }

  /**
   * The inner structures list of an AlleRexStructure node. Its length is capped by the
   * structureEntityLimit argument declared on AsAlleRexStructure's structures field.
   */
  data class Structures1(
    val __typename: String,
    val nodes: List<Node1?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], __typename)
          writer.writeList(fields[1], nodes) { value, listItemWriter ->
            value?.forEach { node -> listItemWriter.writeObject(node?.marshaller()) }
          }
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, true, null)
      )

      fun map(reader: ResponseReader): Structures1 {
        val __typename = reader.readString(fields[0])!!
        // A null nodes field gives a null list; otherwise each item goes to Node1.map in order.
        val nodes = reader.readList<Node1>(fields[1]) { item ->
          item.readObject<Node1> { nodeReader -> Node1.map(nodeReader) }
        }
        return Structures1(__typename, nodes)
      }

    }
  }

  /**
   * These fields are selected only on AlleRexStructure. All are nullable except __typename.
   */
  data class AsAlleRexStructure(
    val __typename: String,
    val description: String?,
    val backgroundColor: String?,
    val overlayImageUrl: String?,
    val backgroundImages: BackgroundImages?,
    val textColor: String?,
    val structures: Structures1?
  ) {
    /**
     * The write order follows the fields array, indexes 0 to 6, so a value always goes out under
     * the name at the same index.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], __typename)
          writer.writeString(fields[1], description)
          writer.writeString(fields[2], backgroundColor)
          writer.writeString(fields[3], overlayImageUrl)
          writer.writeObject(fields[4], backgroundImages?.marshaller())
          writer.writeString(fields[5], textColor)
          writer.writeObject(fields[6], structures?.marshaller())
        }
      }
    }

    /**
     * The indexes in fields are shared by map and marshaller. Reordering the array without
     * changing both would read or write a value under the wrong name.
     */
    companion object {
      /**
       * The structures arguments set a fixed offset and a limit given as a Variable map naming
       * structureEntityLimit. That same variable also caps entities inside structureFragment, so
       * one value controls both limits.
       */
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("description", "description", null, true, null),
          ResponseField.forString("backgroundColor", "backgroundColor", null, true, null),
          ResponseField.forString("overlayImageUrl", "overlayImageUrl", null, true, null),
          ResponseField.forObject("backgroundImages", "backgroundImages", null, true, null),
          ResponseField.forString("textColor", "textColor", null, true, null),
          ResponseField.forObject("structures", "structures", mapOf<String, Any>("offset" to "0", "limit" to mapOf<String, Any>("kind" to "Variable", "variableName" to "structureEntityLimit")), true, null)
      )

      /**
       * Only __typename is forced non-null. Any other missing field just becomes null, and nested
       * objects are built by their own map only when present.
       */
      fun map(reader: ResponseReader): AsAlleRexStructure {
        val __typename = reader.readString(fields[0])!!
        val description = reader.readString(fields[1])
        val backgroundColor = reader.readString(fields[2])
        val overlayImageUrl = reader.readString(fields[3])
        val backgroundImages = reader.readObject<BackgroundImages>(fields[4]) { BackgroundImages.map(it) }
        val textColor = reader.readString(fields[5])
        // Structures1.map reads the inner list, whose nodes in turn carry only structureFragment.
        val structures = reader.readObject<Structures1>(fields[6]) { Structures1.map(it) }
        return AsAlleRexStructure(__typename, description, backgroundColor, overlayImageUrl, backgroundImages, textColor, structures)
      }

    }
  }

  /**
   * One node of the page's structures list. Every node carries structureFragment; focus-deck nodes
   * also carry asAlleRexStructure.
   */
  data class Node2(
    val __typename: String,
    val fragments: Fragments,
    val asAlleRexStructure: AsAlleRexStructure?
  ) {
    /**
     * Writes __typename, the always-present structureFragment, and then the optional
     * AlleRexStructure fields, all into the node's own object.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], __typename)
          fragments.marshaller().marshal(writer)
          // asAlleRexStructure is null for other structure types, and that null is passed
          // straight to writeFragment.
          writer.writeFragment(asAlleRexStructure?.marshaller())
        }
      }
    }

    /**
     * Has the same shape as Node1.Fragments, but is a separate class, so edits to one do not carry
     * over to the other.
     */
    data class Fragments(
      val structureFragment: StructureFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(structureFragment.marshaller())
          }
        }
      }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The !! makes every top-level node require structureFragment data; a node without it
         * fails with a NullPointerException.
         */
        fun map(reader: ResponseReader): Fragments {
          val structureFragment = reader.readFragment<StructureFragment>(fields[0]) { StructureFragment(it) }!!
          return Fragments(structureFragment)
        }

      }
    }

    companion object {
      /**
       * fields[2] carries a type condition on "AlleRexStructure". The name must match the "...
       * on AlleRexStructure" in QUERY_DOCUMENT, or this fragment is never read.
       */
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("AlleRexStructure"))))
      )

      /**
       * Reads in the selection's order: __typename, then the structureFragment spread, then the
       * type-conditioned AlleRexStructure fields.
       */
      fun map(reader: ResponseReader): Node2 {
        val __typename = reader.readString(fields[0])!!
        // Fragments.map takes the same reader, so the fragment's fields come from this node's JSON
        // object.
        val fragments = Fragments.map(reader)
        // Only present when the node is a AlleRexStructure
        val asAlleRexStructure = reader.readFragment<AsAlleRexStructure>(fields[2]) { AsAlleRexStructure.map(it) }
        return Node2(__typename, fragments, asAlleRexStructure)
      }

    }
  }

  /**
   * The page's top-level structures list. Its length is capped by the structureLimit argument
   * declared on Page's structures field.
   */
  data class Structures(
    val __typename: String,
    val nodes: List<Node2?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], __typename)
          writer.writeList(fields[1], nodes) { value, listItemWriter ->
            value?.forEach { node -> listItemWriter.writeObject(node?.marshaller()) }
          }
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, true, null)
      )

      /**
       * Both the list and its items may be null. readList passes each present item to Node2.map,
       * keeping the reply's order.
       */
      fun map(reader: ResponseReader): Structures {
        val __typename = reader.readString(fields[0])!!
        val nodes = reader.readList<Node2>(fields[1]) { item ->
          item.readObject<Node2> { nodeReader -> Node2.map(nodeReader) }
        }
        return Structures(__typename, nodes)
      }

    }
  }

  /**
   * The requested page. Besides __typename, only structures is selected.
   */
  data class Page(
    val __typename: String,
    val structures: Structures?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], __typename)
          writer.writeObject(fields[1], structures?.marshaller())
        }
      }
    }

    companion object {
      /**
       * The limit argument is a Variable map naming structureLimit, mirroring "structures(limit:
       * $structureLimit)" in QUERY_DOCUMENT.
       */
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("structures", "structures", mapOf<String, Any>("limit" to mapOf<String, Any>("kind" to "Variable", "variableName" to "structureLimit")), true, null)
      )

      /**
       * A null structures field gives a Page whose structures is null; __typename is still
       * required through !!.
       */
      fun map(reader: ResponseReader): Page {
        val __typename = reader.readString(fields[0])!!
        val structures = reader.readObject<Structures>(fields[1]) { Structures.map(it) }
        return Page(__typename, structures)
      }

    }
  }

  /**
   * The root of the reply. page is nullable, so a reply with a null page still parses.
   */
  data class Data(val page: Page?) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeObject(fields[0], page?.marshaller())
        }
      }
    }

    companion object {
      /**
       * The page arguments are Variable maps naming platform and path, mirroring page(platform:
       * $platform, path: $path) in the document.
       */
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forObject("page", "page", mapOf<String, Any>("platform" to mapOf<String, Any>("kind" to "Variable", "variableName" to "platform"), "path" to mapOf<String, Any>("kind" to "Variable", "variableName" to "path")), true, null)
      )

      /**
       * Called by responseFieldMapper with the root reader. A null page yields Data(null) instead
       * of an error.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val page = reader.readObject<Page>(fields[0]) { Page.map(it) }
        return Data(page)
      }

    }
  }

  /**
   * Holds the document text and operation name, shared by every instance.
   */
  companion object {
    /**
     * In the Kotlin strings each $ is written as \$, so the variables stay literal and are not
     * read as string templates. minify compacts the text once at class load. Six variables are
     * declared, and only structureEntityOnlyNonGeoRestricted lacks "!". The classes in this file
     * model only the outer selection; everything under the structureFragment and artFragment
     * spreads is read by StructureFragment and ArtFragment. Field names, arguments and type
     * conditions here must match the fields arrays above.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query play_android_tv_focus_page(\$platform: PlatformType!, \$path: String!, \$structureLimit: Int!, \$structureEntityLimit: Int!, \$structureEntitySort: SortType!, \$structureEntityOnlyNonGeoRestricted: Boolean) {\n"
            + "  page(platform: \$platform, path: \$path) {\n"
            + "    __typename\n"
            + "    structures(limit: \$structureLimit) {\n"
            + "      __typename\n"
            + "      nodes {\n"
            + "        __typename\n"
            + "        ... structureFragment\n"
            + "        ... on AlleRexStructure {\n"
            + "          description\n"
            + "          backgroundColor\n"
            + "          overlayImageUrl\n"
            + "          backgroundImages {\n"
            + "            __typename\n"
            + "            nodes {\n"
            + "              __typename\n"
            + "              ... artFragment\n"
            + "            }\n"
            + "          }\n"
            + "          textColor\n"
            + "          structures(offset: 0, limit: \$structureEntityLimit) {\n"
            + "            __typename\n"
            + "            nodes {\n"
            + "              __typename\n"
            + "              ... structureFragment\n"
            + "            }\n"
            + "          }\n"
            + "        }\n"
            + "      }\n"
            + "    }\n"
            + "  }\n"
            + "}\n"
            + "fragment structureFragment on Structure {\n"
            + "  __typename\n"
            + "  id\n"
            + "  title\n"
            + "  presentation\n"
            + "  personalized\n"
            + "  entities(limit: \$structureEntityLimit, sort: \$structureEntitySort, onlyNonGeoRestricted: \$structureEntityOnlyNonGeoRestricted) {\n"
            + "    __typename\n"
            + "    nodes {\n"
            + "      __typename\n"
            + "      ...entityReflectedFragment\n"
            + "    }\n"
            + "  }\n"
            + "}\n"
            + "fragment entityReflectedFragment on Entity {\n"
            + "  __typename\n"
            + "  ... on Movie {\n"
            + "    ...movieFragment\n"
            + "  }\n"
            + "  ... on Station {\n"
            + "    ...stationFragment\n"
            + "  }\n"
            + "  ... on Series {\n"
            + "    ...seriesFragment\n"
            + "  }\n"
            + "  ... on Episode {\n"
            + "    ...episodeFragment\n"
            + "  }\n"
            + "  ... on SportingEvent {\n"
            + "    ...sportingEventFragment\n"
            + "  }\n"
            + "}\n"
            + "fragment movieFragment on Movie {\n"
            + "  __typename\n"
            + "  ...entityFragment\n"
            + "  synopsis\n"
            + "  genres {\n"
            + "    __typename\n"
            + "    nodes\n"
            + "  }\n"
            + "  categories {\n"
            + "    __typename\n"
            + "    nodes\n"
            + "  }\n"
            + "  channel {\n"
            + "    __typename\n"
            + "    ... channelFragment\n"
            + "  }\n"
            + "  firstPublicationDate\n"
            + "  parentalGuidance {\n"
            + "    __typename\n"
            + "    ...parentalGuidanceFragment\n"
            + "  }\n"
            + "  progress {\n"
            + "    __typename\n"
            + "    ... progressFragment\n"
            + "  }\n"
            + "  imageArt: art(ratio: r16x9) {\n"
            + "    __typename\n"
            + "    nodes {\n"
            + "      __typename\n"
            + "      ...artFragment\n"
            + "    }\n"
            + "  }\n"
            + "  posterArt: art(ratio: r7x10) {\n"
            + "    __typename\n"
            + "    nodes {\n"
            + "      __typename\n"
            + "      ...artFragment\n"
            + "    }\n"
            + "  }\n"
            + "  free\n"
            + "}\n"
            + "fragment entityFragment on Entity {\n"
            + "  __typename\n"
            + "  ...displayAttributesFragment\n"
            + "  id\n"
            + "  description\n"
            + "  type\n"
            + "  guid\n"
            + "  title\n"
            + "  art {\n"
            + "    __typename\n"
            + "    nodes {\n"
            + "      __typename\n"
            + "      ... artFragment\n"
            + "    }\n"
            + "  }\n"
            + "  ... on Station {\n"
            + "    guid\n"
            + "    scalableLogo {\n"
            + "      __typename\n"
            + "      regular\n"
            + "    }\n"
            + "  }\n"
            + "  presentationTitle\n"
            + "  presentationSubtitle\n"
            + "  presentationDescription\n"
            + "  presentationArt {\n"
            + "    __typename\n"
            + "    ... artFragment\n"
            + "  }\n"
            + "  references {\n"
            + "    __typename\n"
            + "    web\n"
            + "  }\n"
            + "  referred {\n"
            + "    __typename\n"
            + "    entity {\n"
            + "      __typename\n"
            + "      guid\n"
            + "      type\n"
            + "      teaser {\n"
            + "        __typename\n"
            + "        watermark\n"
            + "      }\n"
            + "    }\n"
            + "    start\n"
            + "    stop\n"
            + "  }\n"
            + "  references {\n"
            + "    __typename\n"
            + "    guid\n"
            + "    web\n"
            + "    whatson\n"
            + "  }\n"
            + "  teaser {\n"
            + "    __typename\n"
            + "    watermark\n"
            + "  }\n"
            + "  detailsView {\n"
            + "    __typename\n"
            + "    title\n"
            + "    details\n"
            + "    subtitle\n"
            + "    playbackLabel\n"
            + "    description\n"
            + "  }\n"
            + "}\n"
            + "fragment channelFragment on channel {\n"
            + "  __typename\n"
            + "  guid\n"
            + "  title\n"
            + "  art {\n"
            + "    __typename\n"
            + "    nodes {\n"
            + "      __typename\n"
            + "      ... artFragment\n"
            + "    }\n"
            + "  }\n"
            + "  station {\n"
            + "    __typename\n"
            + "    ...stationFragment\n"
            + "  }\n"
            + "}\n"
            + "fragment stationFragment on Station {\n"
            + "  __typename\n"
            + "  ...entityFragment\n"
            + "  scalableLogo {\n"
            + "    __typename\n"
            + "    regular\n"
            + "  }\n"
            + "  epgEntries {\n"
            + "    __typename\n"
            + "    nodes {\n"
            + "      __typename\n"
            + "      ... epgFragment\n"
            + "    }\n"
            + "  }\n"
            + "  free\n"
            + "}\n"
            + "fragment epgFragment on Epg {\n"
            + "  __typename\n"
            + "  title\n"
            + "  start\n"
            + "  stop\n"
            + "  entity {\n"
            + "    __typename\n"
            + "    ...entityFragment\n"
            + "  }\n"
            + "}\n"
            + "fragment displayAttributesFragment on Entity {\n"
            + "  __typename\n"
            + "  displayAttributes {\n"
            + "    __typename\n"
            + "    nodes\n"
            + "  }\n"
            + "}\n"
            + "fragment artFragment on Art {\n"
            + "  __typename\n"
            + "  url\n"
            + "  type\n"
            + "  ratio\n"
            + "  watermarkParam\n"
            + "  width\n"
            + "}\n"
            + "fragment parentalGuidanceFragment on ParentalGuidance {\n"
            + "  __typename\n"
            + "  parentalRating\n"
            + "  parentalRatingImage\n"
            + "  description\n"
            + "  voiceoverDescription\n"
            + "}\n"
            + "fragment progressFragment on Progress {\n"
            + "  __typename\n"
            + "  position\n"
            + "  duration\n"
            + "}\n"
            + "fragment seriesFragment on Series {\n"
            + "  __typename\n"
            + "  ...entityFragment\n"
            + "  synopsis\n"
            + "  firstPublicationDate\n"
            + "  episodeCount\n"
            + "  seasonCount\n"
            + "  categories {\n"
            + "    __typename\n"
            + "    nodes\n"
            + "  }\n"
            + "  genres {\n"
            + "    __typename\n"
            + "    nodes\n"
            + "  }\n"
            + "  parentalGuidance {\n"
            + "    __typename\n"
            + "    ...parentalGuidanceFragment\n"
            + "  }\n"
            + "  channel {\n"
            + "    __typename\n"
            + "    ... channelFragment\n"
            + "  }\n"
            + "}\n"
            + "fragment episodeFragment on Episode {\n"
            + "  __typename\n"
            + "  ...entityFragment\n"
            + "  series {\n"
            + "    __typename\n"
            + "    ...seriesFragment\n"
            + "  }\n"
            + "  genres {\n"
            + "    __typename\n"
            + "    nodes\n"
            + "  }\n"
            + "  categories {\n"
            + "    __typename\n"
            + "    nodes\n"
            + "  }\n"
            + "  synopsis\n"
            + "  seriesGuid\n"
            + "  seriesTitle\n"
            + "  seasonNumber\n"
            + "  episodeNumber\n"
            + "  parentalGuidance {\n"
            + "    __typename\n"
            + "    ...parentalGuidanceFragment\n"
            + "  }\n"
            + "  channel {\n"
            + "    __typename\n"
            + "    ...channelFragment\n"
            + "  }\n"
            + "  firstPublicationDate\n"
            + "  progress {\n"
            + "    __typename\n"
            + "    ...progressFragment\n"
            + "  }\n"
            + "  free\n"
            + "  watched\n"
            + "}\n"
            + "fragment sportingEventFragment on SportingEvent {\n"
            + "  __typename\n"
            + "  ...entityFragment\n"
            + "}")

    /**
     * The returned string must equal the name after "query" in QUERY_DOCUMENT, since both identify
     * the same operation.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "play_android_tv_focus_page"
    }
  }
}
