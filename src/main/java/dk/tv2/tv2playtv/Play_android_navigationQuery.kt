/*
 * Defines a GraphQL query, built on the Apollo runtime API, that fetches a navigation tree two
 * levels deep for one platform. The caller's PlatformType is the only variable: the variables
 * marshaller writes it into the request, and it is bound to the navigation field's argument.
 * Responses go through SimpleOperationResponseParser, which calls responseFieldMapper; Data.read
 * then descends through Navigation, Node, Subpages and Node1. Each of these model classes reads
 * its fields through a private FIELDS array and has a marshaller that writes the same fields back
 * in the same order, along with value-based equals and hashCode.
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

import dk.tv2.tv2playtv.type.CustomType
import dk.tv2.tv2playtv.type.PlatformType

import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Both parsed data and wrapped data are Data, because wrapData passes the result through
 * processData unchanged.
 */
class Play_android_navigationQuery(val platform: PlatformType) : Query<Play_android_navigationQuery.Data, Play_android_navigationQuery.Data, Operation.Variables> {

  override fun operationId(): String = OPERATION_ID

  /**
   * A new mapper object is built on each call. It only delegates to Data.read, so the whole
   * response tree is built from the root navigation field downward.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data {
      return Data.read(responseReader)
    }
  }

  /**
   * Returns the minified document built once in the companion object, not the indented source
   * text.
   */
  override fun queryDocument():String = QUERY_DOCUMENT

  // The platform is sent as its raw enum value
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Runs when the request body is composed, and writes a single input field whose key matches
    // the variableName in the navigation field's argument map.
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          writer.writeString("platform", platform.rawValue)
        }
      }
    }

    // Unlike the marshaller, this map holds the PlatformType object itself, not its rawValue
    // string.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["platform"] = platform
      return result
    }
  }

  override fun variables(): Operation.Variables = variables

  /**
   * Apollo calls this with the parsed Data, or with null when there is no data, and the value is
   * returned as given.
   */
  override fun wrapData(data: Data?): Data? = processData(data)

  /**
   * Root of the response; navigation is null when the server returns no navigation object, since
   * its field is declared nullable.
   */
  class Data(
    val navigation: Play_android_navigationQuery.Navigation?
  ) : Operation.Data {

    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeObject(Data.FIELDS[0], navigation?.marshaller())
        }
      }
    }


    companion object {
      /**
       * The argument map marks platform as a Variable reference, so the value comes from the
       * operation's variables rather than from a literal. If the variable key in the marshaller
       * were renamed, this binding would no longer match it.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("navigation", "navigation", mapOf(
          Pair("platform", mapOf(
              Pair("kind", "Variable"),
              Pair("variableName", "platform")
          ))
      ), true, null))

      /**
       * Reads the single root field and hands its nested reader to Navigation.read.
       */
      fun read(reader: ResponseReader): Play_android_navigationQuery.Data {
        return Data(
          reader.readObject<Play_android_navigationQuery.Navigation>(FIELDS.get(0)) { reader -> Navigation.read(reader) }
        )
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other)
        return true
      if (other is Play_android_navigationQuery.Data) {
        return this.navigation == other.navigation
      }
      return false
    }

    // With only one property, the hash is navigation's hash, or 0 when navigation is null (0 * 31
    // + 0 = 0).
    override fun hashCode(): Int {
      var result = 0
      result = result * 31 + (navigation?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "Data(navigation=$navigation)"
  }

  /**
   * Delegates to OperationRequestBodyComposer with the caller's flags; the overloads below fall
   * back to fixed flags and default adapters.
   */
  override fun composeRequestBody(excludeNonNull: Boolean, excludeJsonAdaptedTypes: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, excludeNonNull, excludeJsonAdaptedTypes, scalarTypeAdapters)

  /**
   * Fixes excludeNonNull to false and excludeJsonAdaptedTypes to true.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  /**
   * Every parse overload ends here. ByteString inputs are first copied into a new okio Buffer, and
   * calls without adapters use ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The top-level navigation object; nodes may be null, and so may any single entry in it.
   */
  class Navigation(
    val __typename: String,
    val nodes: List<Play_android_navigationQuery.Node?>?
  ) {

    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(Navigation.FIELDS[0], __typename)
          // The lambda gets the whole list and writes each entry as an object, so a null entry is
          // written as a null object rather than being dropped.
          writer.writeList(Navigation.FIELDS[1], nodes) { value, writer ->
            value?.forEach { value ->
              writer.writeObject(value?.marshaller())
            }
          }
        }
      }
    }


    companion object {
      /**
       * The order matters: the marshaller and read both address these fields by index.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, true, null))

      /**
       * __typename is declared non-null, so the !! throws NullPointerException if the reader
       * yields null. Each list element is read as an object and built by Node.read.
       */
      fun read(reader: ResponseReader): Play_android_navigationQuery.Navigation {
        return Navigation(
            reader.readString(FIELDS.get(0))!!,
          reader.readList<Play_android_navigationQuery.Node>(FIELDS.get(1)) { reader ->
            reader.readObject<Play_android_navigationQuery.Node> { reader ->
              Node.read(reader)
            }
          }
        )
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other)
        return true
      if (other is Play_android_navigationQuery.Navigation) {
        return this.__typename == other.__typename && this.nodes == other.nodes
      }
      return false
    }

    override fun hashCode(): Int {
      var result = 0
      result = result * 31 + __typename.hashCode()
      result = result * 31 + (nodes?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "Navigation(__typename=$__typename, nodes=$nodes)"
  }

  /**
   * A first-level menu entry, which may carry its own Subpages list one level down.
   */
  class Node(
    val __typename: String,
    val id: String,
    val title: String?,
    val path: String?,
    val subpages: Play_android_navigationQuery.Subpages?
  ) {

    /**
     * Writes the fields in the same order as FIELDS: __typename, id, title, path, then subpages.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(Node.FIELDS[0], __typename)
          // The cast is needed because writeCustom takes a CustomTypeField. FIELDS[1] is built
          // with forCustomType, so the cast holds.
          writer.writeCustom(Node.FIELDS[1] as ResponseField.CustomTypeField, id)
          writer.writeString(Node.FIELDS[2], title)
          writer.writeString(Node.FIELDS[3], path)
          // A null subpages passes a null marshaller, and the object is written as absent.
          writer.writeObject(Node.FIELDS[4], subpages?.marshaller())
        }
      }
    }


    companion object {
      /**
       * id uses the ID custom scalar rather than a plain string, which is why the read and write
       * paths cast this entry.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("path", "path", null, true, null),
          ResponseField.forObject("subpages", "subpages", null, true, null))

      /**
       * __typename and id go through !!, so a response missing either one fails here with
       * NullPointerException. title, path and subpages may be null.
       */
      fun read(reader: ResponseReader): Play_android_navigationQuery.Node {
        return Node(
            reader.readString(FIELDS.get(0))!!,
            reader.readCustomType<String>(FIELDS.get(1) as ResponseField.CustomTypeField)!!,
            reader.readString(FIELDS.get(2)),
            reader.readString(FIELDS.get(3)),
          reader.readObject<Play_android_navigationQuery.Subpages>(FIELDS.get(4)) { reader -> Subpages.read(reader) }
        )
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other)
        return true
      if (other is Play_android_navigationQuery.Node) {
        return this.__typename == other.__typename && this.id == other.id && this.title == other.title && this.path == other.path && this.subpages == other.subpages
      }
      return false
    }

    /**
     * Each step multiplies by 31 before adding the next field, with nulls counting as 0. With
     * title, path and subpages all null, the result is h(__typename) * 31^4 + h(id) * 31^3.
     */
    override fun hashCode(): Int {
      var result = 0
      result = result * 31 + __typename.hashCode()
      result = result * 31 + id.hashCode()
      result = result * 31 + (title?.hashCode() ?: 0)
      result = result * 31 + (path?.hashCode() ?: 0)
      result = result * 31 + (subpages?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "Node(__typename=$__typename, id=$id, title=$title, path=$path, subpages=$subpages)"
  }

  /**
   * Second level of the tree, with the same shape as Navigation except that its entries are Node1.
   */
  class Subpages(
    val __typename: String,
    val nodes: List<Play_android_navigationQuery.Node1?>?
  ) {

    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(Subpages.FIELDS[0], __typename)
          // Handles null entries the same way as Navigation's nodes list.
          writer.writeList(Subpages.FIELDS[1], nodes) { value, writer ->
            value?.forEach { value ->
              writer.writeObject(value?.marshaller())
            }
          }
        }
      }
    }


    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, true, null))

      /**
       * Builds each list element with Node1.read, so the tree stops here and goes no deeper.
       */
      fun read(reader: ResponseReader): Play_android_navigationQuery.Subpages {
        return Subpages(
            reader.readString(FIELDS.get(0))!!,
          reader.readList<Play_android_navigationQuery.Node1>(FIELDS.get(1)) { reader ->
            reader.readObject<Play_android_navigationQuery.Node1> { reader ->
              Node1.read(reader)
            }
          }
        )
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other)
        return true
      if (other is Play_android_navigationQuery.Subpages) {
        return this.__typename == other.__typename && this.nodes == other.nodes
      }
      return false
    }

    override fun hashCode(): Int {
      var result = 0
      result = result * 31 + __typename.hashCode()
      result = result * 31 + (nodes?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "Subpages(__typename=$__typename, nodes=$nodes)"
  }

  /**
   * A leaf entry: it has the same scalar fields as Node but no subpages field, matching the
   * innermost selection in the query document.
   */
  class Node1(
    val __typename: String,
    val id: String,
    val title: String?,
    val path: String?
  ) {

    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(Node1.FIELDS[0], __typename)
          writer.writeCustom(Node1.FIELDS[1] as ResponseField.CustomTypeField, id)
          writer.writeString(Node1.FIELDS[2], title)
          writer.writeString(Node1.FIELDS[3], path)
        }
      }
    }


    companion object {
      /**
       * Has the same layout as Node's FIELDS without the subpages entry, so indices 0 to 3 line up
       * with Node's.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("path", "path", null, true, null))

      /**
       * Reads the four fields in FIELDS order. A null __typename or id throws through !!.
       */
      fun read(reader: ResponseReader): Play_android_navigationQuery.Node1 {
        return Node1(
            reader.readString(FIELDS.get(0))!!,
            reader.readCustomType<String>(FIELDS.get(1) as ResponseField.CustomTypeField)!!,
            reader.readString(FIELDS.get(2)),
            reader.readString(FIELDS.get(3))
        )
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other)
        return true
      if (other is Play_android_navigationQuery.Node1) {
        return this.__typename == other.__typename && this.id == other.id && this.title == other.title && this.path == other.path
      }
      return false
    }

    /**
     * Example: with title and path both null, the hash is h(__typename) * 31^3 + h(id) * 31^2.
     */
    override fun hashCode(): Int {
      var result = 0
      result = result * 31 + __typename.hashCode()
      result = result * 31 + id.hashCode()
      result = result * 31 + (title?.hashCode() ?: 0)
      result = result * 31 + (path?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "Node1(__typename=$__typename, id=$id, title=$title, path=$path)"
  }

  // Response data is handed back unchanged
  fun processData(data: Data?) = data

  /**
   * Only platform is compared, so two queries built with the same PlatformType are equal and share
   * a hash.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other)
      return true
    if (other is Play_android_navigationQuery) {
      return this.platform == other.platform
    }
    return false
  }

  override fun hashCode(): Int = platform.hashCode()

  override fun toString(): String = "Play_android_navigationQuery(platform=$platform)"

  companion object {
    /**
     * trimMargin strips everything up to each "|" margin, and ${'$'} produces a literal dollar
     * sign where Kotlin would otherwise start a string template. The result is then minified
     * before queryDocument returns it.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query play_android_navigation(${'$'}platform: PlatformType!) {
        |  navigation(platform: ${'$'}platform) {
        |    __typename
        |    nodes {
        |      __typename
        |      id
        |      title
        |      path
        |      subpages {
        |        __typename
        |        nodes {
        |          __typename
        |          id
        |          title
        |          path
        |        }
        |      }
        |    }
        |  }
        |}
        """.trimMargin()
    )

    /**
     * Returned by operationId() as the fixed identifier for this operation.
     */
    const val OPERATION_ID: String = "7341aca48e8b12fc44fb6c8fcc1c5d29c9e3a909ad76656e31717effdf2f5f47"

    /**
     * The name returned here matches the operation name declared in the query document.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "play_android_navigation"
      }
    }

  }
}
