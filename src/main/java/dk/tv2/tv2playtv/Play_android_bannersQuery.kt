/*
 * Describes one GraphQL query for the Apollo client and converts between its JSON response and a
 * tree of immutable data classes. The query is built from path and platform: variables() supplies
 * them to the request, and composeRequestBody and parse pass this operation to Apollo helpers.
 * Parsing goes through responseFieldMapper into Data, then PrismicPage, each Deck and its Content,
 * and, only for PrismicPromotionBannerDeck content, into the banner with its label, background,
 * image and button. Each nested class pairs a reader-based invoke with a marshaller that writes
 * the same fields back. Both index one private fields array, so the array, the two methods and the
 * query text must keep the same field order.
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
 * Query that loads the decks of a Prismic page, with the promotion banner content of each deck.
 */
data class Play_android_bannersQuery(
  val path: String,
  val platform: PlatformType
) : Query<Play_android_bannersQuery.Data, Play_android_bannersQuery.Data, Operation.Variables> {
  /**
   * Returns the fixed identifier held in the companion object, which is the same for every path
   * and platform.
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * Delegates to Apollo's composer with this operation, so the variables in the body come from
   * variables() below.
   */
  override fun composeRequestBody(
    omitDefaultValues: Boolean,
    withDataWrapper: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, omitDefaultValues, withDataWrapper, scalarTypeAdapters)

  /**
   * Same as the full overload with omitDefaultValues set to false and withDataWrapper set to true.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  /**
   * Uses ScalarTypeAdapters.DEFAULT, the adapters used when the caller supplies none.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  /**
   * Every parse overload ends here: Apollo's parser reads the JSON and builds Data through
   * responseFieldMapper().
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Copies the bytes into a fresh okio Buffer, so the ByteString form reuses the BufferedSource
   * path.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Creates a new DataFieldMapper on each call, and that mapper only forwards the reader to Data's
   * invoke operator.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return DataFieldMapper()
  }

  /**
   * Data is both the parsed and the wrapped type here, so the value is returned unchanged,
   * including null.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun name(): OperationName = OPERATION_NAME

  override fun variables(): Operation.Variables = variables

  /**
   * Root object of the response; the decks list may be null, and so may each item in it.
   */
  data class PrismicPage(
    val __typename: String,
    val id: String,
    val decks: List<Deck?>?
  ) {
    /**
     * Writes __typename, id and decks in the same order as fields; each deck writes itself through
     * its own marshaller, and a null deck is passed as a null object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(PrismicPage.fields[0], __typename)
      // The cast is needed because fields is typed as ResponseField while writeCustom takes a
      // CustomTypeField; it holds because index 1 is built with forCustomType.
      it.writeCustom(PrismicPage.fields[1] as ResponseField.CustomTypeField, id)
      it.writeList(PrismicPage.fields[2], decks) { value, listItemWriter ->
        value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
      }
    }

    companion object {
      operator fun invoke(reader: ResponseReader): PrismicPage {
        // The !! turns a null __typename into a NullPointerException, because this field is
        // declared non-optional (the fourth argument is false).
        val __typename = reader.readString(PrismicPage.fields[0])!!
        // The ID custom type is read as a String, and the same cast as in marshaller relies on
        // fields[1] being the forCustomType entry.
        val id = reader.readCustomType<String>(PrismicPage.fields[1] as ResponseField.CustomTypeField)!!
        // Each list item is read as an object and built by Deck's invoke operator.
        val decks = reader.readList(PrismicPage.fields[2]) { reader ->
          reader.readObject {
            Deck(it)
          }
        }

        return PrismicPage(
          __typename = __typename,
          id = id,
          decks = decks
        )
      }

      /**
       * Index order must match marshaller and invoke: 0 is __typename, 1 is id and 2 is decks. Of
       * these, only decks is optional.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forList("decks", "decks", null, true, null)
      )
    }
  }

  /**
   * One entry of a page's deck list: position and personalized are optional scalars and content is
   * an optional object.
   */
  data class Deck(
    val __typename: String,
    val position: Int?,
    val personalized: Boolean?,
    val content: Content?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(Deck.fields[0], __typename)
      it.writeInt(Deck.fields[1], position)
      it.writeBoolean(Deck.fields[2], personalized)
      // When content is null, null is passed to writeObject in place of a nested marshaller.
      it.writeObject(Deck.fields[3], content?.marshaller())
    }

    companion object {
      operator fun invoke(reader: ResponseReader): Deck {
        val __typename = reader.readString(Deck.fields[0])!!
        val position = reader.readInt(Deck.fields[1])
        val personalized = reader.readBoolean(Deck.fields[2])
        // The block runs only when the content object is present, so content is null otherwise.
        val content = reader.readObject(Deck.fields[3]) { reader ->
          Content(
            reader
          )
        }

        return Deck(
          __typename = __typename,
          position = position,
          personalized = personalized,
          content = content
        )
      }

      /**
       * Only __typename is required; the other three are declared optional, which matches their
       * nullable properties.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("position", "position", null, true, null),
        ResponseField.forBoolean("personalized", "personalized", null, true, null),
        ResponseField.forObject("content", "content", null, true, null)
      )
    }
  }

  /**
   * Holds the concrete type name of the deck content and, when that type matches, the banner
   * fields read from the same JSON object.
   */
  data class Content(
    val __typename: String,
    val asPrismicPromotionBannerDeck: AsPrismicPromotionBannerDeck?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(Content.fields[0], __typename)
      // writeFragment takes no field because the fragment's fields go into the same object as
      // __typename, not under a key of their own; nothing is added when the banner is null.
      it.writeFragment(asPrismicPromotionBannerDeck?.marshaller())
    }

    companion object {
      operator fun invoke(reader: ResponseReader): Content {
        val __typename = reader.readString(Content.fields[0])!!
        // The reader checks the type condition in fields[1] against the object's __typename. For
        // any other type the lambda is skipped and the banner stays null; a matching object is
        // read by this same reader.
        val asPrismicPromotionBannerDeck = reader.readFragment(Content.fields[1]) { reader ->
          AsPrismicPromotionBannerDeck(
            reader
          )
        }

        return Content(
          __typename = __typename,
          asPrismicPromotionBannerDeck = asPrismicPromotionBannerDeck
        )
      }

      // The second field is the inline fragment, read only for PrismicPromotionBannerDeck content
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("PrismicPromotionBannerDeck")))
        )
      )
    }
  }

  /**
   * Banner content: __typename, header, synopsis, body and background are required and enforced
   * with !! in invoke, while textColor, label, videoUrl and button may be null.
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
    /**
     * Writes all nine fields in fields order; background needs no null check because it is
     * non-null, and the optional objects pass null when absent.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(AsPrismicPromotionBannerDeck.fields[0], __typename)
      it.writeString(AsPrismicPromotionBannerDeck.fields[1], header)
      it.writeString(AsPrismicPromotionBannerDeck.fields[2], synopsis)
      it.writeString(AsPrismicPromotionBannerDeck.fields[3], body)
      it.writeString(AsPrismicPromotionBannerDeck.fields[4], textColor)
      it.writeObject(AsPrismicPromotionBannerDeck.fields[5], label?.marshaller())
      it.writeObject(AsPrismicPromotionBannerDeck.fields[6], background.marshaller())
      it.writeString(AsPrismicPromotionBannerDeck.fields[7], videoUrl)
      it.writeObject(AsPrismicPromotionBannerDeck.fields[8], button?.marshaller())
    }

    companion object {
      operator fun invoke(reader: ResponseReader): AsPrismicPromotionBannerDeck {
        // Each !! in this method fails parsing with a NullPointerException if the response holds
        // null for a field declared non-optional.
        val __typename = reader.readString(AsPrismicPromotionBannerDeck.fields[0])!!
        val header = reader.readString(AsPrismicPromotionBannerDeck.fields[1])!!
        val synopsis = reader.readString(AsPrismicPromotionBannerDeck.fields[2])!!
        val body = reader.readString(AsPrismicPromotionBannerDeck.fields[3])!!
        val textColor = reader.readString(AsPrismicPromotionBannerDeck.fields[4])
        val label = reader.readObject(AsPrismicPromotionBannerDeck.fields[5]) { reader ->
          Label(
            reader
          )
        }

        // Background is a non-optional object, so the !! after readObject rejects a missing
        // background instead of storing null.
        val background = reader.readObject(AsPrismicPromotionBannerDeck.fields[6]) { reader ->
          Background(
            reader
          )
        }!!

        val videoUrl = reader.readString(AsPrismicPromotionBannerDeck.fields[7])
        val button = reader.readObject(AsPrismicPromotionBannerDeck.fields[8]) { reader ->
          Button(
            reader
          )
        }

        return AsPrismicPromotionBannerDeck(
          __typename = __typename,
          header = header,
          synopsis = synopsis,
          body = body,
          textColor = textColor,
          label = label,
          background = background,
          videoUrl = videoUrl,
          button = button
        )
      }

      /**
       * Indexes 0 to 8 are used by both marshaller and invoke; moving an entry here without
       * updating both would read or write the wrong key.
       */
      private val fields: Array<ResponseField> = arrayOf(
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
    }
  }

  /**
   * Optional label of a banner; text and color are each nullable, so either one can be absent
   * without the other.
   */
  data class Label(
    val __typename: String,
    val text: String?,
    val color: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(Label.fields[0], __typename)
      it.writeString(Label.fields[1], text)
      it.writeString(Label.fields[2], color)
    }

    companion object {
      operator fun invoke(reader: ResponseReader): Label {
        val __typename = reader.readString(Label.fields[0])!!
        val text = reader.readString(Label.fields[1])
        val color = reader.readString(Label.fields[2])

        return Label(
          __typename = __typename,
          text = text,
          color = color
        )
      }

      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("text", "text", null, true, null),
        ResponseField.forString("color", "color", null, true, null)
      )
    }
  }

  /**
   * Required background of a banner, with an optional image and an optional color string; both,
   * one or neither may be present.
   */
  data class Background(
    val __typename: String,
    val image: Image?,
    val color: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(Background.fields[0], __typename)
      it.writeObject(Background.fields[1], image?.marshaller())
      it.writeString(Background.fields[2], color)
    }

    companion object {
      operator fun invoke(reader: ResponseReader): Background {
        val __typename = reader.readString(Background.fields[0])!!
        // A null image still leaves color to be read from the same object on the next line.
        val image = reader.readObject(Background.fields[1]) { reader ->
          Image(
            reader
          )
        }

        val color = reader.readString(Background.fields[2])

        return Background(
          __typename = __typename,
          image = image,
          color = color
        )
      }

      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("image", "image", null, true, null),
        ResponseField.forString("color", "color", null, true, null)
      )
    }
  }

  /**
   * Background image that holds only an optional url.
   */
  data class Image(
    val __typename: String,
    val url: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(Image.fields[0], __typename)
      it.writeString(Image.fields[1], url)
    }

    companion object {
      operator fun invoke(reader: ResponseReader): Image {
        val __typename = reader.readString(Image.fields[0])!!
        val url = reader.readString(Image.fields[1])

        return Image(
          __typename = __typename,
          url = url
        )
      }

      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("url", "url", null, true, null)
      )
    }
  }

  /**
   * Optional button of a banner; url and text are both nullable.
   */
  data class Button(
    val __typename: String,
    val url: String?,
    val text: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(Button.fields[0], __typename)
      it.writeString(Button.fields[1], url)
      it.writeString(Button.fields[2], text)
    }

    companion object {
      operator fun invoke(reader: ResponseReader): Button {
        val __typename = reader.readString(Button.fields[0])!!
        val url = reader.readString(Button.fields[1])
        val text = reader.readString(Button.fields[2])

        return Button(
          __typename = __typename,
          url = url,
          text = text
        )
      }

      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("url", "url", null, true, null),
          ResponseField.forString("text", "text", null, true, null)
      )
    }
  }

  /**
   * Top of the result tree that Apollo builds through DataFieldMapper; it may hold a null
   * prismicPage.
   */
  data class Data(
    val prismicPage: PrismicPage?
  ) : Operation.Data {
    /**
     * Writes the single field back; a null page is passed to writeObject as null.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeObject(Data.fields[0], prismicPage?.marshaller())
    }

    companion object {
      operator fun invoke(reader: ResponseReader): Data {
        // A missing page yields Data with prismicPage set to null, not a parse failure.
        val prismicPage = reader.readObject(Data.fields[0]) { reader ->
          PrismicPage(
            reader
          )
        }

        return Data(
          prismicPage = prismicPage
        )
      }

      /**
       * The argument map ties the path and platform arguments of prismicPage to the operation
       * variables of the same names, so their values are looked up in variables() rather than
       * stored here; the field is optional.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forObject("prismicPage", "prismicPage", mapOf<String,
            Any>("path" to mapOf<String, Any>("kind" to "Variable", "variableName" to "path"),
            "platform" to mapOf<String, Any>("kind" to "Variable", "variableName" to
            "platform")), true, null)
      )
    }
  }

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // Both variables are declared non-null in the query text, and platform is sent as its
        // rawValue string.
        writer.writeString("path", path)
        writer.writeString("platform", platform.rawValue)
      }
    }

    // Unlike marshal, the value map holds the PlatformType enum itself, not its rawValue.
    override fun valueMap(): Map<String, Any?> = mapOf<String, Any?>(
        "path" to path,
        "platform" to platform
    )
  }

  companion object {
    private const val OPERATION_ID: String =
        "cf7f15de919320840c739d8721b999eac65a4677e054d130e9c9b441d2da2182"

    /**
     * Built once when the companion is initialised. ${'$'} yields a literal dollar sign inside the
     * raw string, trimMargin strips each line up to its | margin, and minify then collapses the
     * runs of whitespace.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query play_android_banners(${'$'}path: String!, ${'$'}platform: PlatformType!) {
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
        """.trimMargin())

    /**
     * Name sent with the request; it matches the operation name written in the query text.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "play_android_banners"
    }
  }
}
