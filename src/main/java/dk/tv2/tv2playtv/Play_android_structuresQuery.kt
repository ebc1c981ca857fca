/*
 * Defines a GraphQL query for the Apollo runtime that fetches one page, chosen by platform and
 * path, together with its structures and each structure's entities, and maps the JSON answer into
 * a tree of immutable data classes. A request goes out through variables() and composeRequestBody.
 * The reply comes back through parse, which hands a ResponseReader to Data.invoke. From there each
 * nested class's companion invoke reads its own RESPONSE_FIELDS entries by index and calls the
 * invoke of the next class down, while each marshaller writes the same fields back by the same
 * indexes. Nothing is mutable: the arrays, the document and the name are companion constants.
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
 * The six constructor values are the operation's variables. Because variables is declared in the
 * class body, the data class equals and hashCode cover only these six, so two queries built with
 * the same arguments compare equal.
 */
data class Play_android_structuresQuery(
		val platform: PlatformType,
		val path: String,
		val structureLimit: Int,
		val structureEntityLimit: Int,
		val structureEntitySort: SortType,
		val structureEntityOnlyNonGeoRestricted: Input<Boolean>
) : Query<Play_android_structuresQuery.Data, Play_android_structuresQuery.Data, Operation.Variables> {
  /**
   * Returns one fixed identifier string on every call, shared by all instances whatever their
   * variables; OperationRequestBodyComposer reads it from here when it builds a body.
   */
  override fun operationId(): String {
    return "a0ac5abdb2e578652e60189b2274e9038ad5af92eca41fac48c6b5b75e77cd75"
  }

  /**
   * Returns the text that was minified once when the companion was initialised, so repeated calls
   * do not minify the long document again.
   */
  override fun queryDocument(): String {
    return QUERY_DOCUMENT
  }

  /**
   * Hands back the same variables object on every call; that object reads the query's properties
   * only when its marshaller or valueMap is invoked.
   */
  override fun variables(): Operation.Variables {
    return variables
  }

  /**
   * The two flags are passed straight to OperationRequestBodyComposer, which uses them to decide
   * what goes into the body besides the marshalled variables.
   */
  override fun composeRequestBody(
      autoPersistQueries: Boolean,
      withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  /**
   * Shorthand overload that fixes autoPersistQueries to false and withQueryDocument to true, so
   * bodies built this way always include the whole minified document.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  /**
   * Uses the library's default scalar adapters; custom scalar mappings apply only through the
   * overloads that take a ScalarTypeAdapters.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  /**
   * Every parse overload ends here: SimpleOperationResponseParser reads the source and drives this
   * query's responseFieldMapper to build Data, returning it inside a Response.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * The ByteString is written into a fresh okio Buffer so that the BufferedSource overload above
   * can read it.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  /**
   * Both overloads without adapters fall back to ScalarTypeAdapters.DEFAULT and then follow the
   * same chain down to SimpleOperationResponseParser.
   */
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The query's data type and its wrapped type are both Data, so no conversion is needed and the
   * argument, null included, is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? {
    return data
  }

  /**
   * Builds the root mapper: Data.invoke reads the top-level page field and descends through Page,
   * Structures and Node2 down to the teaser and fragment leaves.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return ResponseFieldMapper.invoke { reader -> Data.invoke(reader) }
  }

  /**
   * Returns the shared companion constant rather than creating a new object per call.
   */
  override fun name(): OperationName {
    return OPERATION_NAME
  }

  @Transient private val variables: Operation.Variables = object
      : Operation.Variables() {
    // Writes the variables as JSON input. Enum variables go out as their rawValue strings and the
    // rest as plain strings and ints, in the order the document declares them.
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller.invoke { writer ->
        writer.writeString("platform", this@Play_android_structuresQuery.platform.rawValue)
        writer.writeString("path", this@Play_android_structuresQuery.path)
        writer.writeInt("structureLimit", this@Play_android_structuresQuery.structureLimit)
        writer.writeInt("structureEntityLimit", this@Play_android_structuresQuery.structureEntityLimit)
        writer.writeString("structureEntitySort", this@Play_android_structuresQuery.structureEntitySort.rawValue)
        // Only a defined Input is written. For example, Input.absent() leaves the key out
        // entirely, so the server sees no value, while Input.fromNullable(true) writes true; a
        // defined Input that holds null is still passed to writeBoolean.
        if (this@Play_android_structuresQuery.structureEntityOnlyNonGeoRestricted.defined) {
          writer.writeBoolean("structureEntityOnlyNonGeoRestricted",
              this@Play_android_structuresQuery.structureEntityOnlyNonGeoRestricted.value)
        }
      }
    }

    // Builds a fresh map on each call with the same keys as the marshaller, but the enum variables
    // are stored as the PlatformType and SortType objects themselves, not as their rawValue
    // strings.
    override fun valueMap(): Map<String, Any?> {
      val valueMap = mutableMapOf<String, Any?>()
      valueMap["platform"] = this@Play_android_structuresQuery.platform
      valueMap["path"] = this@Play_android_structuresQuery.path
      valueMap["structureLimit"] = this@Play_android_structuresQuery.structureLimit
      valueMap["structureEntityLimit"] = this@Play_android_structuresQuery.structureEntityLimit
      valueMap["structureEntitySort"] = this@Play_android_structuresQuery.structureEntitySort
      // Same rule as in the marshaller: with an absent Input the map has five entries, and with a
      // defined one it has six.
      if (this@Play_android_structuresQuery.structureEntityOnlyNonGeoRestricted.defined) {
        valueMap["structureEntityOnlyNonGeoRestricted"] =
            this@Play_android_structuresQuery.structureEntityOnlyNonGeoRestricted.value
      }
      return valueMap
    }
  }

  /**
   * One background image of an AlleRexStructure; besides __typename it holds only the art fields
   * read through ArtFragment.
   */
  data class Node(
      val __typename: String,
      val fragments: Fragments
  ) {
    /**
     * The fragment's fields are written into the same writer right after __typename, so they land
     * flat in this node's object rather than under a nested key.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      this@Node.fragments.marshaller().marshal(writer)
    }

    /**
     * Groups the fragments spread on a background image node, which here is artFragment alone.
     */
    data class Fragments(
        val artFragment: ArtFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.artFragment.marshaller())
      }

      companion object {
        /**
         * A fragment field with no conditions, so readFragment runs for every node regardless of
         * its __typename.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null))

        /**
         * The !! turns a null fragment result into a NullPointerException, so a Fragments that has
         * been built always holds an ArtFragment.
         */
        operator fun invoke(responseReader: ResponseReader): Fragments {
          val artFragment = responseReader.readFragment<ArtFragment>(RESPONSE_FIELDS[0]) { reader ->
            ArtFragment(reader)
          }!!
          return Fragments(
              artFragment = artFragment
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * Reads __typename first and then lets Fragments read from the same reader, so the
       * fragment's fields come from the same JSON object as __typename. A null __typename fails at
       * the !!.
       */
      operator fun invoke(responseReader: ResponseReader): Node {
        val __typename = responseReader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(responseReader)
        return Node(
            __typename = __typename,
            fragments = fragments
        )
      }
    }
  }

  /**
   * Wrapper around the background image nodes. The list itself and each entry may be null, and a
   * null entry keeps its place in the list.
   */
  data class BackgroundImages(
      val __typename: String,
      val nodes: List<Node?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@BackgroundImages.__typename)
      // A null list makes the lambda do nothing because of value?, and a null entry is written as
      // a null object, so positions survive a write-back.
      writer.writeList(RESPONSE_FIELDS[1], this@BackgroundImages.nodes) { value, listItemWriter ->
        value?.forEach { item -> listItemWriter.writeObject(item?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, true, null))

      operator fun invoke(responseReader: ResponseReader): BackgroundImages {
        val __typename = responseReader.readString(RESPONSE_FIELDS[0])!!
        // Each list element is read as an object by Node.invoke; the result stays nullable,
        // matching the nullable flag (true) on the nodes entry in RESPONSE_FIELDS.
        val nodes = responseReader.readList<Node>(RESPONSE_FIELDS[1]) { itemReader ->
          itemReader.readObject<Node> { reader -> Node.invoke(reader) }
        }
        return BackgroundImages(
            __typename = __typename,
            nodes = nodes
        )
      }
    }
  }

  /**
   * A structure nested inside an AlleRexStructure. It carries only __typename and
   * StructureFragment, with none of the type-specific parts that a top-level Node2 can have.
   */
  data class Node1(
      val __typename: String,
      val fragments: Fragments
  ) {
    /**
     * Same flat write as in Node: __typename followed by the structure fragment's fields, all in
     * one object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node1.__typename)
      this@Node1.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
        val structureFragment: StructureFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.structureFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null))

        operator fun invoke(responseReader: ResponseReader): Fragments {
          // Unconditional fragment read; the !! makes a missing StructureFragment throw instead of
          // yielding a Node1 without one.
          val structureFragment = responseReader.readFragment<StructureFragment>(RESPONSE_FIELDS[0]) { reader ->
            StructureFragment(reader)
          }!!
          return Fragments(
              structureFragment = structureFragment
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * Same read order as Node.invoke, with StructureFragment in place of ArtFragment.
       */
      operator fun invoke(responseReader: ResponseReader): Node1 {
        val __typename = responseReader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(responseReader)
        return Node1(
            __typename = __typename,
            fragments = fragments
        )
      }
    }
  }

  /**
   * The inner structures connection of an AlleRexStructure. The document asks for it with offset 0
   * and limit 10, so nodes holds at most 10 entries when the server honours the limit.
   */
  data class Structures1(
      val __typename: String,
      val nodes: List<Node1?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Structures1.__typename)
      writer.writeList(RESPONSE_FIELDS[1], this@Structures1.nodes) { value, listItemWriter ->
        value?.forEach { item -> listItemWriter.writeObject(item?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, true, null))

      operator fun invoke(responseReader: ResponseReader): Structures1 {
        val __typename = responseReader.readString(RESPONSE_FIELDS[0])!!
        // Null entries are kept in place, so an index in nodes matches the position in the
        // response list.
        val nodes = responseReader.readList<Node1>(RESPONSE_FIELDS[1]) { itemReader ->
          itemReader.readObject<Node1> { reader -> Node1.invoke(reader) }
        }
        return Structures1(
            __typename = __typename,
            nodes = nodes
        )
      }
    }
  }

  /**
   * Extra fields of a AlleRexStructure: background styling, background art, and a nested list of
   * structures. The nested structures are read through the same structureFragment as the top
   * level, so they use the same entity variables.
   */
  data class AsAlleRexStructure(
      val __typename: String,
      val backgroundColor: String?,
      val overlayImageUrl: String?,
      val backgroundImages: BackgroundImages?,
      val structures: Structures1?
  ) {
    /**
     * Writes the five fields by the same indexes that invoke reads. The two nested objects go
     * through their own marshallers, and a null one is handed to writeObject as null.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsAlleRexStructure.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsAlleRexStructure.backgroundColor)
      writer.writeString(RESPONSE_FIELDS[2], this@AsAlleRexStructure.overlayImageUrl)
      writer.writeObject(RESPONSE_FIELDS[3], this@AsAlleRexStructure.backgroundImages?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[4], this@AsAlleRexStructure.structures?.marshaller())
    }

    companion object {
      /**
       * The structures argument map holds the literal strings "0" and "10" rather than Variable
       * references, matching the fixed offset and limit written in the document.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("backgroundColor", "backgroundColor", null, true, null),
          ResponseField.forString("overlayImageUrl", "overlayImageUrl", null, true, null),
          ResponseField.forObject("backgroundImages", "backgroundImages", null, true, null),
          ResponseField.forObject("structures", "structures", mapOf<String, Any>(
              "offset" to "0",
              "limit" to "10"), true, null))

      /**
       * Reads the fields in index order. Only __typename is asserted non-null, so an
       * AlleRexStructure without background data still builds, with nulls in the other four
       * fields.
       */
      operator fun invoke(responseReader: ResponseReader): AsAlleRexStructure {
        val __typename = responseReader.readString(RESPONSE_FIELDS[0])!!
        val backgroundColor = responseReader.readString(RESPONSE_FIELDS[1])
        val overlayImageUrl = responseReader.readString(RESPONSE_FIELDS[2])
        val backgroundImages = responseReader.readObject<BackgroundImages>(RESPONSE_FIELDS[3]) { reader ->
          BackgroundImages.invoke(reader)
        }
        val structures = responseReader.readObject<Structures1>(RESPONSE_FIELDS[4]) { reader ->
          Structures1.invoke(reader)
        }
        return AsAlleRexStructure(
            __typename = __typename,
            backgroundColor = backgroundColor,
            overlayImageUrl = overlayImageUrl,
            backgroundImages = backgroundImages,
            structures = structures
        )
      }
    }
  }

  /**
   * Target page of a category deck teaser; path is nullable and is the only field besides
   * __typename.
   */
  data class Page1(
      val __typename: String,
      val path: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Page1.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Page1.path)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("path", "path", null, true, null))

      operator fun invoke(responseReader: ResponseReader): Page1 {
        val __typename = responseReader.readString(RESPONSE_FIELDS[0])!!
        val path = responseReader.readString(RESPONSE_FIELDS[1])
        return Page1(
            __typename = __typename,
            path = path
        )
      }
    }
  }

  /**
   * Fields of a category deck teaser whose __typename is PageTeaser. Unlike AsPageTeaser1 it
   * includes title, because the category deck selection in the document asks for it.
   */
  data class AsPageTeaser(
      val __typename: String,
      val title: String?,
      val accessibilityTitle: String?,
      val page: Page1?,
      val teaserImage: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsPageTeaser.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsPageTeaser.title)
      writer.writeString(RESPONSE_FIELDS[2], this@AsPageTeaser.accessibilityTitle)
      writer.writeObject(RESPONSE_FIELDS[3], this@AsPageTeaser.page?.marshaller())
      writer.writeString(RESPONSE_FIELDS[4], this@AsPageTeaser.teaserImage)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("accessibilityTitle", "accessibilityTitle", null, true, null),
          ResponseField.forObject("page", "page", null, true, null),
          ResponseField.forString("teaserImage", "teaserImage", null, true, null))

      /**
       * The five reads follow the RESPONSE_FIELDS order. page is read as a nested object through
       * Page1.invoke, and every other field as a nullable string.
       */
      operator fun invoke(responseReader: ResponseReader): AsPageTeaser {
        val __typename = responseReader.readString(RESPONSE_FIELDS[0])!!
        val title = responseReader.readString(RESPONSE_FIELDS[1])
        val accessibilityTitle = responseReader.readString(RESPONSE_FIELDS[2])
        val page = responseReader.readObject<Page1>(RESPONSE_FIELDS[3]) { reader ->
          Page1.invoke(reader)
        }
        val teaserImage = responseReader.readString(RESPONSE_FIELDS[4])
        return AsPageTeaser(
            __typename = __typename,
            title = title,
            accessibilityTitle = accessibilityTitle,
            page = page,
            teaserImage = teaserImage
        )
      }
    }
  }

  /**
   * One entry in a category deck's teasers list; asPageTeaser is filled only for PageTeaser items.
   */
  data class Teaser(
      val __typename: String,
      val asPageTeaser: AsPageTeaser?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Teaser.__typename)
      writer.writeFragment(this@Teaser.asPageTeaser?.marshaller())
    }

    companion object {
      /**
       * The second entry carries a type condition. For a teaser with __typename "PageTeaser",
       * readFragment runs AsPageTeaser.invoke; for any other typename it returns null without
       * reading.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("PageTeaser")))))

      operator fun invoke(responseReader: ResponseReader): Teaser {
        val __typename = responseReader.readString(RESPONSE_FIELDS[0])!!
        val asPageTeaser = responseReader.readFragment<AsPageTeaser>(RESPONSE_FIELDS[1]) { reader ->
          AsPageTeaser.invoke(reader)
        }
        return Teaser(
            __typename = __typename,
            asPageTeaser = asPageTeaser
        )
      }
    }
  }

  /**
   * Type-specific part of a top-level node whose __typename is CategoryNavigationDeckStructure: a
   * title and a nullable list of teasers.
   */
  data class AsCategoryNavigationDeckStructure(
      val __typename: String,
      val title: String?,
      val teasers: List<Teaser?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCategoryNavigationDeckStructure.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsCategoryNavigationDeckStructure.title)
      // Each teaser is written through its own marshaller, and null entries become null objects.
      writer.writeList(RESPONSE_FIELDS[2], this@AsCategoryNavigationDeckStructure.teasers) { value, listItemWriter ->
        value?.forEach { item -> listItemWriter.writeObject(item?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forList("teasers", "teasers", null, true, null))

      /**
       * Reads __typename, then title, then the teasers list, building each item with
       * Teaser.invoke.
       */
      operator fun invoke(responseReader: ResponseReader): AsCategoryNavigationDeckStructure {
        val __typename = responseReader.readString(RESPONSE_FIELDS[0])!!
        val title = responseReader.readString(RESPONSE_FIELDS[1])
        val teasers = responseReader.readList<Teaser>(RESPONSE_FIELDS[2]) { itemReader ->
          itemReader.readObject<Teaser> { reader -> Teaser.invoke(reader) }
        }
        return AsCategoryNavigationDeckStructure(
            __typename = __typename,
            title = title,
            teasers = teasers
        )
      }
    }
  }

  /**
   * Same shape as Page1 but a separate class, used only beneath channel deck teasers.
   */
  data class Page2(
      val __typename: String,
      val path: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Page2.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Page2.path)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("path", "path", null, true, null)
      )

      operator fun invoke(responseReader: ResponseReader): Page2 {
        val __typename = responseReader.readString(RESPONSE_FIELDS[0])!!
        val path = responseReader.readString(RESPONSE_FIELDS[1])
        return Page2(
            __typename = __typename,
            path = path
        )
      }
    }
  }

  /**
   * Fields of a channel deck teaser whose __typename is PageTeaser. It has no title, because the
   * channel deck selection in the document leaves it out.
   */
  data class AsPageTeaser1(
      val __typename: String,
      val accessibilityTitle: String?,
      val page: Page2?,
      val teaserImage: String?
  ) {
    /**
     * Indexes 1 to 3 here line up with accessibilityTitle, page and teaserImage, one lower than
     * the same fields in AsPageTeaser, because title is absent.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsPageTeaser1.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsPageTeaser1.accessibilityTitle)
      writer.writeObject(RESPONSE_FIELDS[2], this@AsPageTeaser1.page?.marshaller())
      writer.writeString(RESPONSE_FIELDS[3], this@AsPageTeaser1.teaserImage)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("accessibilityTitle", "accessibilityTitle", null, true, null),
          ResponseField.forObject("page", "page", null, true, null),
          ResponseField.forString("teaserImage", "teaserImage", null, true, null)
      )

      operator fun invoke(responseReader: ResponseReader): AsPageTeaser1 {
        val __typename = responseReader.readString(RESPONSE_FIELDS[0])!!
        val accessibilityTitle =
            responseReader.readString(RESPONSE_FIELDS[1])
        val page =
            responseReader.readObject<Page2>(RESPONSE_FIELDS[2]) { reader ->
              Page2.invoke(reader)
            }

        val teaserImage = responseReader.readString(RESPONSE_FIELDS[3])
        return AsPageTeaser1(
            __typename = __typename,
            accessibilityTitle = accessibilityTitle,
            page = page,
            teaserImage = teaserImage
        )
      }
    }
  }

  /**
   * One entry in a channel deck's teasers list; asPageTeaser1 is non-null only when the teaser's
   * __typename is PageTeaser.
   */
  data class Teaser1(
      val __typename: String,
      val asPageTeaser1: AsPageTeaser1?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Teaser1.__typename)
      writer.writeFragment(this@Teaser1.asPageTeaser1?.marshaller())
    }

    companion object {
      /**
       * Same PageTeaser condition as in Teaser, so a teaser of any other type yields a Teaser1
       * with only __typename set.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("PageTeaser"))))
      )

      operator fun invoke(responseReader: ResponseReader): Teaser1 {
        val __typename = responseReader.readString(RESPONSE_FIELDS[0])!!
        val asPageTeaser1 = responseReader.readFragment<AsPageTeaser1>(RESPONSE_FIELDS[1]) { reader ->
          AsPageTeaser1.invoke(reader)
        }

        return Teaser1(
            __typename = __typename,
            asPageTeaser1 = asPageTeaser1
        )
      }
    }
  }

  /**
   * Type-specific part for ChannelNavigationDeckStructure nodes: a title plus teasers, built from
   * Teaser1 rather than Teaser.
   */
  data class AsChannelNavigationDeckStructure(
      val __typename: String,
      val title: String?,
      val teasers: List<Teaser1?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsChannelNavigationDeckStructure.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsChannelNavigationDeckStructure.title)
      writer.writeList(RESPONSE_FIELDS[2], this@AsChannelNavigationDeckStructure.teasers) { value, listItemWriter ->
        value?.forEach { item -> listItemWriter.writeObject(item?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forList("teasers", "teasers", null, true, null)
      )

      /**
       * Read order matches the array: __typename, title, then the list of Teaser1 objects.
       */
      operator fun invoke(responseReader: ResponseReader): AsChannelNavigationDeckStructure {
        val __typename =
            responseReader.readString(RESPONSE_FIELDS[0])!!
        val title = responseReader.readString(RESPONSE_FIELDS[1])
        val teasers =
            responseReader.readList<Teaser1>(RESPONSE_FIELDS[2]) { itemReader ->
              itemReader.readObject<Teaser1> { reader -> Teaser1.invoke(reader) }
            }

        return AsChannelNavigationDeckStructure(
            __typename = __typename,
            title = title,
            teasers = teasers
        )
      }
    }
  }

  /**
   * One top-level structure. fragments is always present, while the three as* fields depend on
   * __typename; each condition names a different type, so at most one of them is non-null for a
   * given node.
   */
  data class Node2(
      val __typename: String,
      val fragments: Fragments,
      val asAlleRexStructure: AsAlleRexStructure?,
      val asCategoryNavigationDeckStructure: AsCategoryNavigationDeckStructure?,
      val asChannelNavigationDeckStructure: AsChannelNavigationDeckStructure?
  ) {
    /**
     * Writes __typename, then the structure fragment, then each type-specific part, all into this
     * node's single object in that order.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node2.__typename)
      this@Node2.fragments.marshaller().marshal(writer)
      writer.writeFragment(this@Node2.asAlleRexStructure?.marshaller())
      writer.writeFragment(this@Node2.asCategoryNavigationDeckStructure?.marshaller())
      writer.writeFragment(this@Node2.asChannelNavigationDeckStructure?.marshaller())
    }

    /**
     * Holds the structureFragment spread that the document applies to every top-level node,
     * whatever its type.
     */
    data class Fragments(
        val structureFragment: StructureFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.structureFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null))

        /**
         * Unconditional read asserted with !!, so every Node2 holds a StructureFragment even when
         * none of the typed parts match.
         */
        operator fun invoke(responseReader: ResponseReader): Fragments {
          val structureFragment = responseReader.readFragment<StructureFragment>(RESPONSE_FIELDS[0]) { reader ->
            StructureFragment(reader)
          }!!
          return Fragments(
              structureFragment = structureFragment
          )
        }
      }
    }

    companion object {
      // Type-specific parts are read as fragments, each guarded by a condition on __typename.
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename",
              listOf(ResponseField.Condition.typeCondition(arrayOf("AlleRexStructure")))),
          ResponseField.forFragment("__typename", "__typename",
              listOf(ResponseField.Condition.typeCondition(arrayOf("CategoryNavigationDeckStructure")))),
          ResponseField.forFragment("__typename", "__typename",
              listOf(ResponseField.Condition.typeCondition(arrayOf("ChannelNavigationDeckStructure"))))
      )

      /**
       * Example: a node with __typename "CategoryNavigationDeckStructure" gets its
       * StructureFragment and an AsCategoryNavigationDeckStructure, while asAlleRexStructure and
       * asChannelNavigationDeckStructure stay null. A structure of any other type gets only the
       * fragment.
       */
      operator fun invoke(responseReader: ResponseReader): Node2 {
        val __typename = responseReader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(responseReader)

        val asAlleRexStructure = responseReader.readFragment<AsAlleRexStructure>(RESPONSE_FIELDS[2]) { reader ->
          AsAlleRexStructure.invoke(reader)
        }

        val asCategoryNavigationDeckStructure =
            responseReader.readFragment<AsCategoryNavigationDeckStructure>(RESPONSE_FIELDS[3]) { reader ->
              AsCategoryNavigationDeckStructure.invoke(reader)
            }

        val asChannelNavigationDeckStructure =
            responseReader.readFragment<AsChannelNavigationDeckStructure>(RESPONSE_FIELDS[4]) { reader ->
              AsChannelNavigationDeckStructure.invoke(reader)
            }

        return Node2(
            __typename = __typename,
            fragments = fragments,
            asAlleRexStructure = asAlleRexStructure,
            asCategoryNavigationDeckStructure = asCategoryNavigationDeckStructure,
            asChannelNavigationDeckStructure = asChannelNavigationDeckStructure
        )
      }
    }
  }

  /**
   * The top-level structures connection of a page; the document asks for at most structureLimit
   * nodes.
   */
  data class Structures(
      val __typename: String,
      val nodes: List<Node2?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Structures.__typename)
      // Same list handling as the other connections: a null list writes nothing through value?,
      // and a null node is written as a null object.
      writer.writeList(RESPONSE_FIELDS[1], this@Structures.nodes) { value, listItemWriter ->
        value?.forEach { item -> listItemWriter.writeObject(item?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, true, null))

      operator fun invoke(responseReader: ResponseReader): Structures {
        val __typename = responseReader.readString(RESPONSE_FIELDS[0])!!
        val nodes = responseReader.readList<Node2>(RESPONSE_FIELDS[1]) { itemReader ->
          itemReader.readObject<Node2> { reader -> Node2.invoke(reader) }
        }
        return Structures(
            __typename = __typename,
            nodes = nodes
        )
      }
    }
  }

  /**
   * The page selected by platform and path. structures is nullable, so a page whose structures
   * field is null still parses.
   */
  data class Page(
      val __typename: String,
      val structures: Structures?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Page.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Page.structures?.marshaller())
    }

    companion object {
      /**
       * The limit argument is a Variable reference to structureLimit, so its value comes from this
       * query's variables rather than being fixed here, unlike the inner limit of
       * AsAlleRexStructure.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("structures", "structures", mapOf<String, Any>(
              "limit" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "structureLimit")), true, null))

      /**
       * Reads __typename and then the nested structures object, which may be null and is then
       * passed on as null.
       */
      operator fun invoke(responseReader: ResponseReader): Page {
        val __typename = responseReader.readString(RESPONSE_FIELDS[0])!!
        val structures = responseReader.readObject<Structures>(RESPONSE_FIELDS[1]) { reader ->
          Structures.invoke(reader)
        }
        return Page(
            __typename = __typename,
            structures = structures
        )
      }
    }
  }

  /**
   * Root of the response tree and the type that parse places inside Response; page is null when
   * the response carries no page.
   */
  data class Data(
      val page: Page?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.page?.marshaller())
    }

    companion object {
      /**
       * Both arguments are Variable references, so the platform and path arguments of page are
       * taken from the platform and path values of this query instance.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("page", "page", mapOf<String, Any>(
              "platform" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "platform"),
              "path" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "path")), true, null))

      /**
       * Entry point of reading, called through responseFieldMapper and DataMapper: it reads page
       * and lets Page.invoke build the rest of the tree.
       */
      operator fun invoke(responseReader: ResponseReader): Data {
        val page = responseReader.readObject<Page>(RESPONSE_FIELDS[0]) { reader ->
          Page.invoke(reader)
        }
        return Data(
            page = page
        )
      }
    }
  }

  /**
   * Constants shared by every instance: the minified document and the operation name.
   */
  companion object {
    /**
     * The variables structureEntityLimit, structureEntitySort and
     * structureEntityOnlyNonGeoRestricted are used only inside structureFragment. That fragment is
     * spread both on every top-level node and on the nodes nested in a AlleRexStructure. With
     * structureLimit 5 and structureEntityLimit 20, the top level asks for at most 5 × 20 = 100
     * entities. Each focus deck adds at most 10 × 20 = 200 more through its fixed inner limit.
     * Field names, aliases and argument maps in the RESPONSE_FIELDS arrays must match this text,
     * or reads will look for keys the response never contains.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query play_android_structures(\$platform: PlatformType!, \$path: String!, \$structureLimit: Int!, \$structureEntityLimit: Int!, \$structureEntitySort: SortType!, \$structureEntityOnlyNonGeoRestricted: Boolean) {\n  page(platform: \$platform, path: \$path) {\n    __typename\n    structures(limit: \$structureLimit) {\n      __typename\n      nodes {\n        __typename\n        ... on AlleRexStructure {\n          backgroundColor\n          overlayImageUrl\n          backgroundImages {\n            __typename\n            nodes {\n              __typename\n              ... artFragment\n            }\n          }\n          structures(offset: 0, limit: 10) {\n            __typename\n            nodes {\n              __typename\n              ... structureFragment\n            }\n          }\n        }\n        ... structureFragment\n        ... on CategoryNavigationDeckStructure {\n          title\n          teasers {\n            __typename\n            ... on PageTeaser {\n              title\n              accessibilityTitle\n              page {\n                __typename\n                path\n              }\n              teaserImage\n            }\n          }\n        }\n        ... on ChannelNavigationDeckStructure {\n          title\n          teasers {\n            __typename\n            ... on PageTeaser {\n              accessibilityTitle\n              page {\n                __typename\n                path\n              }\n              teaserImage\n            }\n          }\n        }\n      }\n    }\n  }\n}\nfragment structureFragment on Structure {\n  __typename\n  id\n  title\n  presentation\n  personalized\n  entities(limit: \$structureEntityLimit, sort: \$structureEntitySort, onlyNonGeoRestricted: \$structureEntityOnlyNonGeoRestricted) {\n    __typename\n    nodes {\n      __typename\n      ...entityReflectedFragment\n    }\n  }\n}\nfragment entityReflectedFragment on Entity {\n  __typename\n  ... on Movie {\n    ...movieFragment\n  }\n  ... on Station {\n    ...stationFragment\n  }\n  ... on Series {\n    ...seriesFragment\n  }\n  ... on Episode {\n    ...episodeFragment\n  }\n  ... on SportingEvent {\n    ...sportingEventFragment\n  }\n}\nfragment movieFragment on Movie {\n  __typename\n  ...entityFragment\n  synopsis\n  genres {\n    __typename\n    nodes\n  }\n  categories {\n    __typename\n    nodes\n  }\n  channel {\n    __typename\n    ... channelFragment\n  }\n  firstPublicationDate\n  parentalGuidance {\n    __typename\n    ...parentalGuidanceFragment\n  }\n  progress {\n    __typename\n    ... progressFragment\n  }\n  imageArt: art(ratio: r16x9) {\n    __typename\n    nodes {\n      __typename\n      ...artFragment\n    }\n  }\n  posterArt: art(ratio: r7x10) {\n    __typename\n    nodes {\n      __typename\n      ...artFragment\n    }\n  }\n  free\n  teaser {\n    __typename\n    watermark\n  }\n}\nfragment entityFragment on Entity {\n  __typename\n  ...displayAttributesFragment\n  id\n  description\n  type\n  guid\n  title\n  art {\n    __typename\n    nodes {\n      __typename\n      ... artFragment\n    }\n  }\n  ... on Station {\n    guid\n    scalableLogo {\n      __typename\n      regular\n    }\n  }\n  presentationTitle\n  presentationSubtitle\n  presentationDescription\n  presentationArt {\n    __typename\n    ... artFragment\n  }\n  references {\n    __typename\n    web\n  }\n  referred {\n    __typename\n    entity {\n      __typename\n      guid\n      type\n    }\n    start\n    stop\n  }\n  references {\n    __typename\n    guid\n    web\n    whatson\n  }\n}\nfragment channelFragment on channel {\n  __typename\n  guid\n  title\n  art {\n    __typename\n    nodes {\n      __typename\n      ... artFragment\n    }\n  }\n  station {\n    __typename\n    ...stationFragment\n  }\n}\nfragment stationFragment on Station {\n  __typename\n  ...entityFragment\n  scalableLogo {\n    __typename\n    regular\n  }\n  epgEntries {\n    __typename\n    nodes {\n      __typename\n      ... epgFragment\n    }\n  }\n  free\n}\nfragment epgFragment on Epg {\n  __typename\n  title\n  start\n  stop\n  entity {\n    __typename\n    ...entityFragment\n  }\n}\nfragment displayAttributesFragment on Entity {\n  __typename\n  displayAttributes {\n    __typename\n    nodes\n  }\n}\nfragment artFragment on Art {\n  __typename\n  url\n  type\n  watermarkParam\n  width\n}\nfragment parentalGuidanceFragment on ParentalGuidance {\n  __typename\n  parentalRating\n  parentalRatingImage\n  description\n  voiceoverDescription\n}\nfragment progressFragment on Progress {\n  __typename\n  position\n  duration\n}\nfragment seriesFragment on Series {\n  __typename\n  ...entityFragment\n  synopsis\n  firstPublicationDate\n  episodeCount\n  seasonCount\n  categories {\n    __typename\n    nodes\n  }\n  genres {\n    __typename\n    nodes\n  }\n  parentalGuidance {\n    __typename\n    ...parentalGuidanceFragment\n  }\n  channel {\n    __typename\n    ... channelFragment\n  }\n  teaser {\n    __typename\n    watermark\n  }\n}\nfragment episodeFragment on Episode {\n  __typename\n  ...entityFragment\n  series {\n    __typename\n    ...seriesFragment\n  }\n  genres {\n    __typename\n    nodes\n  }\n  categories {\n    __typename\n    nodes\n  }\n  synopsis\n  seriesGuid\n  seriesTitle\n  seasonNumber\n  episodeNumber\n  parentalGuidance {\n    __typename\n    ...parentalGuidanceFragment\n  }\n  channel {\n    __typename\n    ...channelFragment\n  }\n  firstPublicationDate\n  progress {\n    __typename\n    ...progressFragment\n  }\n  free\n  watched\n  teaser {\n    __typename\n    watermark\n  }\n}\nfragment sportingEventFragment on SportingEvent {\n  __typename\n  ...entityFragment\n  teaser {\n    __typename\n    watermark\n  }\n}")

    /**
     * The returned name matches the operation name declared at the start of QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "play_android_structures"
    }
  }

  /**
   * A named mapper that builds Data the same way as responseFieldMapper does, through the
   * companion invoke of Data.
   */
  class DataMapper : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data(responseReader)
  }
}
