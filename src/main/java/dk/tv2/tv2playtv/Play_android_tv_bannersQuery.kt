/*
 * Defines a GraphQL query that asks for a page by path and platform, returning its decks and, for
 * promotion-banner decks, their text, label, background, video and button. The query instance
 * holds the two variables; composeRequestBody pairs them with the minified QUERY_DOCUMENT to build
 * a request body. On the way back, parse hands the response to SimpleOperationResponseParser,
 * which goes through responseFieldMapper into Data.parse and then down the nested parse functions.
 * Each of those reads its fields in the order of its own FIELDS array. Every nested class also has
 * a marshaller that writes the same fields in the same order, mirroring parse.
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
import dk.tv2.tv2playtv.type.CustomType
import dk.tv2.tv2playtv.type.PlatformType
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * As a data class, equality and hashing come from path and platform only, because the variables
 * property is declared in the body rather than the constructor.
 */
data class Play_android_tv_bannersQuery(
  val path: String,
  val platform: PlatformType
) : Query<Play_android_tv_bannersQuery.Data, Play_android_tv_bannersQuery.Data, Operation.Variables> {
  /**
   * Fixed identifier of this operation, tied to the query text; if QUERY_DOCUMENT is edited, this
   * value no longer names the same document.
   */
  override fun operationId(): String = "e9cb4080f99c10fbc57e5601f58623abef97327aca25a16a239f312e99fe1f3f"

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Raw and wrapped data share the Data type, so no conversion is needed and the value passes
   * through, null included.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Root mapper: Apollo hands it a reader positioned on the response's data object, and Data.parse
   * walks down from there.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data.parse(it) }

  /**
   * Delegates to Apollo's composer, which serialises this operation and its variables into the
   * request body according to the two flags.
   */
  override fun composeRequestBody(
    withDataFields: Boolean,
    withMetaInfo: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, withDataFields, withMetaInfo, scalarTypeAdapters)

  /**
   * Passes false then true for the two flags, in the order the three-argument overload takes them.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  /**
   * Uses default scalar adapters, so custom scalars such as the page id go through Apollo's
   * built-in handling.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  /**
   * All parse overloads end here; the parser builds a Response from the JSON, with data mapped
   * through responseFieldMapper.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Wraps the bytes in an okio Buffer so they can be read as a BufferedSource.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Returns the single variables object built when the query was created, not a fresh one per
   * call.
   */
  override fun variables(): Operation.Variables = variables

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        writer.writeString("path", path)
        // The platform enum is sent as its rawValue string, since that is what the GraphQL
        // PlatformType variable expects.
        writer.writeString("platform", platform.rawValue)
      }
    }

    // Unlike marshal, this map holds the PlatformType enum object itself rather than its rawValue.
    override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
      this["path"] = path
      this["platform"] = platform
    }
  }

  /**
   * Optional label of a promotion banner; only __typename is required, while text and color may be
   * null.
   */
  data class Label(
    val __typename: String,
    val text: String?,
    val color: String?
  ) {
    /**
     * Writes fields by index into FIELDS, so the order here must match the array.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], text)
      writer.writeString(FIELDS[2], color)
    }

    companion object {
      /**
       * The fourth argument of each ResponseField is its optional flag: false for __typename, true
       * for text and color.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("text", "text", null, true, null),
        ResponseField.forString("color", "color", null, true, null)
      )

      fun parse(reader: ResponseReader): Label {
        // The !! makes a missing or null __typename throw and abort parsing of the whole response.
        val __typename = reader.readString(FIELDS[0])!!
        val text = reader.readString(FIELDS[1])
        val color = reader.readString(FIELDS[2])
        return Label(__typename, text, color)
      }
    }
  }

  /**
   * Image inside a background; url may be null.
   */
  data class Image(
    val __typename: String,
    val url: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], url)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("url", "url", null, true, null)
      )

      fun parse(reader: ResponseReader): Image {
        val __typename = reader.readString(FIELDS[0])!!
        val url = reader.readString(FIELDS[1])
        return Image(__typename, url)
      }
    }
  }

  /**
   * Banner background, either an image, a color, or both, each nullable.
   */
  data class Background(
    val __typename: String,
    val image: Image?,
    val color: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeObject(FIELDS[1], image?.marshaller())
      writer.writeString(FIELDS[2], color)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("image", "image", null, true, null),
        ResponseField.forString("color", "color", null, true, null)
      )

      fun parse(reader: ResponseReader): Background {
        val __typename = reader.readString(FIELDS[0])!!
        // readObject yields null when the JSON field is null; otherwise it calls Image.parse with
        // a reader scoped to the nested object.
        val image = reader.readObject(FIELDS[1]) { reader ->
          Image.parse(reader)
        }
        val color = reader.readString(FIELDS[2])
        return Background(__typename, image, color)
      }
    }
  }

  /**
   * Call-to-action button of a banner, with nullable url and text.
   */
  data class Button(
    val __typename: String,
    val url: String?,
    val text: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], url)
      writer.writeString(FIELDS[2], text)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("url", "url", null, true, null),
        ResponseField.forString("text", "text", null, true, null)
      )

      fun parse(reader: ResponseReader): Button {
        val __typename = reader.readString(FIELDS[0])!!
        val url = reader.readString(FIELDS[1])
        val text = reader.readString(FIELDS[2])
        return Button(__typename, url, text)
      }
    }
  }

  /**
   * Fields read only when the content's __typename is PrismicPromotionBannerDeck; header,
   * synopsis, body and background are required, the rest optional.
   */
  data class AsPrismicPromotionBannerDeck(
    val __typename: String,
    val header: String,
    val synopsis: String,
    val body: String,
    val textColor: String?,
    val label: Label?,
    val background: Background,
    val videoUrl: String?,
    val button: Button?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], header)
      writer.writeString(FIELDS[2], synopsis)
      writer.writeString(FIELDS[3], body)
      writer.writeString(FIELDS[4], textColor)
      writer.writeObject(FIELDS[5], label?.marshaller())
      // background is non-null here, so its marshaller is always written, unlike label and button.
      writer.writeObject(FIELDS[6], background.marshaller())
      writer.writeString(FIELDS[7], videoUrl)
      writer.writeObject(FIELDS[8], button?.marshaller())
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("header", "header", null, false, null),
        ResponseField.forString("synopsis", "synopsis", null, false, null),
        ResponseField.forString("body", "body", null, false, null),
        ResponseField.forString("textColor", "textColor", null, true, null),
        ResponseField.forObject("label", "label", null, true, null),
        ResponseField.forObject("background", "background", null, false, null),
        ResponseField.forString("videoUrl", "videoUrl", null, true, null),
        ResponseField.forObject("button", "button", null, true, null)
      )

      fun parse(reader: ResponseReader): AsPrismicPromotionBannerDeck {
        val __typename = reader.readString(FIELDS[0])!!
        // Required strings use !!, so a null header, synopsis or body throws instead of yielding a
        // partial banner.
        val header = reader.readString(FIELDS[1])!!
        val synopsis = reader.readString(FIELDS[2])!!
        val body = reader.readString(FIELDS[3])!!
        val textColor = reader.readString(FIELDS[4])
        val label = reader.readObject(FIELDS[5]) { reader ->
          Label.parse(reader)
        }
        // A null background fails the parse the same way, because the object is marked
        // non-optional and forced with !!.
        val background = reader.readObject(FIELDS[6]) { reader ->
          Background.parse(reader)
        }!!
        val videoUrl = reader.readString(FIELDS[7])
        val button = reader.readObject(FIELDS[8]) { reader ->
          Button.parse(reader)
        }
        return AsPrismicPromotionBannerDeck(__typename, header, synopsis, body, textColor,
            label,background, videoUrl, button)
      }
    }
  }

  /**
   * Deck content; asPrismicPromotionBannerDeck is null when __typename names any other type.
   */
  data class Content(
    val __typename: String,
    val asPrismicPromotionBannerDeck: AsPrismicPromotionBannerDeck?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      // writeFragment writes the banner fields at this same level rather than as a nested object;
      // when the fragment is null, nothing is written.
      writer.writeFragment(asPrismicPromotionBannerDeck?.marshaller())
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        // Inline fragment, only read when the content is a PrismicPromotionBannerDeck
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("PrismicPromotionBannerDeck"))))
      )

      fun parse(reader: ResponseReader): Content {
        val __typename = reader.readString(FIELDS[0])!!
        // readFragment checks the type condition against the __typename just read and only then
        // runs AsPrismicPromotionBannerDeck.parse on the same object.
        val asPrismicPromotionBannerDeck = reader.readFragment(FIELDS[1]) { reader ->
          AsPrismicPromotionBannerDeck.parse(reader)
        }
        return Content(__typename, asPrismicPromotionBannerDeck)
      }
    }
  }

  /**
   * One deck of the page; position, personalized and content are all nullable.
   */
  data class Deck(
    val __typename: String,
    val position: Int?,
    val personalized: Boolean?,
    val content: Content?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeInt(FIELDS[1], position)
      writer.writeBoolean(FIELDS[2], personalized)
      writer.writeObject(FIELDS[3], content?.marshaller())
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("position", "position", null, true, null),
        ResponseField.forBoolean("personalized", "personalized", null, true, null),
        ResponseField.forObject("content", "content", null, true, null)
      )

      fun parse(reader: ResponseReader): Deck {
        val __typename = reader.readString(FIELDS[0])!!
        val position = reader.readInt(FIELDS[1])
        val personalized = reader.readBoolean(FIELDS[2])
        val content = reader.readObject(FIELDS[3]) { reader ->
          Content.parse(reader)
        }
        return Deck(__typename, position, personalized, content)
      }
    }
  }

  /**
   * Page returned for the requested path; id is required, while both the decks list and its
   * entries may be null.
   */
  data class PrismicPage(
    val __typename: String,
    val id: String,
    val decks: List<Deck?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      // The cast is needed because writeCustom takes a CustomTypeField; id is the ID custom scalar
      // carried as a String.
      writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
      // A null list is written as null; inside a list, a null deck is written as a null item, so
      // list positions are kept.
      writer.writeList(FIELDS[2], decks) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forList("decks", "decks", null, true, null)
      )

      fun parse(reader: ResponseReader): PrismicPage {
        val __typename = reader.readString(FIELDS[0])!!
        // readCustomType converts the ID scalar to String via the scalar adapters; !! rejects a
        // null id.
        val id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
        // Each list item is read as an object through Deck.parse; null items stay null in the
        // resulting list.
        val decks = reader.readList(FIELDS[2]) { reader ->
          reader.readObject { reader ->
            Deck.parse(reader)
          }
        }
        return PrismicPage(__typename, id, decks)
      }
    }
  }

  /**
   * Root of the response; prismicPage is null when the server returns no page for the given path
   * and platform.
   */
  data class Data(
    val prismicPage: PrismicPage?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(FIELDS[0], prismicPage?.marshaller())
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("prismicPage", "prismicPage", mapOf<String, Any>(
        "path" to mapOf<String, Any>(
        "kind" to "Variable",
            "variableName" to "path"
        ),
        "platform" to mapOf<String, Any>(
        "kind" to "Variable",
            "variableName" to "platform"
        )
        ), true, null)
      )

      fun parse(reader: ResponseReader): Data {
        val prismicPage = reader.readObject(FIELDS[0]) { reader ->
          PrismicPage.parse(reader)
        }
        return Data(prismicPage)
      }
    }
  }

  companion object {
    /**
     * The dollar signs are written as ${'$'} so the raw string keeps literal GraphQL variable
     * markers; trimMargin strips the leading pipes, and the minifier collapses whitespace. Every
     * field selected here must line up with a FIELDS array above, or parse will look for keys the
     * response lacks.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query play_android_tv_banners(${'$'}path: String!, ${'$'}platform: PlatformType!) {
        |  prismicPage(path: ${'$'}path, platform: ${'$'}platform) {
        |    __typename
        |    id
        |    decks {
        |      __typename
        |      position
        |      personalized
        |      content {
        |        __typename
        |        ... on PrismicPromotionBannerDeck {
        |          header
        |          synopsis
        |          body
        |          textColor
        |          label {
        |            __typename
        |            text
        |            color
        |          }
        |          background {
        |            __typename
        |            image {
        |              __typename
        |              url
        |            }
        |            color
        |          }
        |          videoUrl
        |          button {
        |            __typename
        |            url
        |            text
        |          }
        |        }
        |      }
        |    }
        |  }
        |}
        """.trimMargin()
    )

    /**
     * Name reported by name(); it matches the operation name in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "play_android_tv_banners"
    }
  }
}
