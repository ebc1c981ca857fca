/*
 * Declares a GraphQL query that fetches one optional info box and turns the JSON reply into
 * immutable Kotlin objects, using the Apollo runtime and Okio. The outer class supplies the
 * minified query text, the operation name and id, and builds request bodies through
 * OperationRequestBodyComposer. Parsing goes through SimpleOperationResponseParser, which calls
 * responseFieldMapper, and that calls Data.fromResponse; from there each nested type's
 * fromResponse reads its own fields and hands sub-objects to the next type (InfoBox,
 * AsInfoBoxModal, then Image, Dimensions, Link and Button). Each nested type keeps a private
 * FIELDS array that both fromResponse and marshaller index by position, so array order,
 * constructor order and query selection must stay in step. Required fields are unwrapped with !!,
 * so a null there throws and fails the parse.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.type.CustomType
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Data is both the parsed result type and the wrapped type, and the query takes no variables, so
 * wrapData and variables below are trivial.
 */
class Play_android_tv_infoBoxQuery : Query<
    Play_android_tv_infoBoxQuery.Data,
    Play_android_tv_infoBoxQuery.Data,
    Operation.Variables> {
    companion object {
        /**
         * Built once when the companion is first used: trimMargin strips the leading "|" margins,
         * and minify then compacts the whitespace before the text is sent. Every field selected
         * here needs a matching ResponseField entry and constructor parameter below. Otherwise the
         * server returns the field but the reader never reads it.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
          |query play_android_tv_infoBox {
          |  infoBox {
          |    __typename
          |    id
          |    ... on InfoBoxModal {
          |      id
          |      image {
          |        __typename
          |        dimensions {
          |          __typename
          |          width
          |          height
          |        }
          |        url
          |      }
          |      title
          |      text
          |      link {
          |        __typename
          |        text
          |        url
          |      }
          |      button {
          |        __typename
          |        text
          |        color
          |        url
          |      }
          |      showFooter
          |    }
          |  }
          |}
        """.trimMargin()
        )

        /**
         * Must stay equal to the operation name inside QUERY_DOCUMENT, since name() reports this
         * value next to the document.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name() = "play_android_tv_infoBox"
        }
    }

    // Minified query document
    override fun queryDocument() = QUERY_DOCUMENT

    // Operation id
    override fun operationId() = "500df6f29309417ee656da8476b0ecded0c4426713ed5e597fb70f10ad5d402a"

    /**
     * Passes both flags straight to the composer, which decides whether the JSON body carries the
     * operation id for persisted queries, the full query text, or both.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Uses fixed flags, with persisted queries off and the document always included, so this form
     * always sends the full query text.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    /**
     * Falls back to the default scalar adapters, which map CustomType.ID to String for the id
     * fields read below.
     */
    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    /**
     * All other parse overloads end up here; the parser reads the JSON envelope and uses
     * responseFieldMapper to build Data.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * Wraps the bytes in an Okio Buffer so that the BufferedSource overload can read them.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    // Maps the response to Data
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        // Entry point for mapping: the reader given here is positioned at the response's data
        // object.
        override fun map(responseReader: ResponseReader): Data = Data.fromResponse(responseReader)
    }

    /**
     * Identity mapping, because Data is both the raw and the wrapped data type of this query.
     */
    override fun wrapData(data: Data?): Data? = data

    // The query has no variables
    override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    /**
     * Returns the shared OPERATION_NAME instance rather than making a new one on each call.
     */
    override fun name() = OPERATION_NAME

    /**
     * Root of the result tree. infoBox is nullable because its field is declared with optional =
     * true.
     */
    class Data(val infoBox: InfoBox?) : Operation.Data {
        companion object {
            /**
             * Holds one entry, so index 0 in fromResponse and marshaller both refer to infoBox.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    responseName = "infoBox",
                    fieldName = "infoBox",
                    arguments = null,
                    optional = true,
                    conditions = null
                )
            )

            /**
             * The lambda builds an InfoBox only when the reply holds an object, so a null infoBox
             * gives Data(null) rather than an error.
             */
            fun fromResponse(responseReader: ResponseReader): Data {
                return Data(responseReader.readObject(FIELDS[0]) { reader -> InfoBox.fromResponse(reader) })
            }
        }

        // Marshaller for the response data
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeObject(FIELDS[0], infoBox?.marshaller())
        }

        /**
         * Value equality based on infoBox alone, which in turn compares the whole nested tree.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true

            if (other is Data) {
                return infoBox == other.infoBox
            }

            return false
        }

        /**
         * A null infoBox adds 0, so Data(null).hashCode() is 0.
         */
        override fun hashCode(): Int {

            var result = 0
            result = (result * 31) + (infoBox?.hashCode() ?: 0)

            return result
        }

        /**
         * Prints the nested objects through their own toString methods.
         */
        override fun toString(): String {
            return "Data(infoBox=$infoBox)"
        }
    }

    /**
     * Holds __typename and id for every info box; asInfoBoxModal is set only when the concrete
     * type matches InfoBoxModal.
     */
    class InfoBox(val __typename: String, val id: String, val asInfoBoxModal: AsInfoBoxModal?) {
        companion object {
            /**
             * The third entry is a fragment keyed on __typename with a type condition, so the
             * reader compares the reply's typename with "InfoBoxModal" to decide whether to read
             * the modal fields.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = null,
                    optional = false,
                    conditions = null
                ),
                ResponseField.forCustomType(
                    responseName = "id",
                    fieldName = "id",
                    arguments = null,
                    optional = false,
                    scalarType = CustomType.ID,
                    conditions = null
                ),
                ResponseField.forFragment(
                    responseName = "__typename",
                    fieldName = "__typename",
                    conditions = listOf(ResponseField.Condition.typeCondition(arrayOf("InfoBoxModal")))
                )
            )

            /**
             * Reads in FIELDS order. A missing __typename or id throws NullPointerException from
             * !!. readFragment returns null when the typename fails the condition, which leaves
             * asInfoBoxModal null.
             */
            fun fromResponse(responseReader: ResponseReader): InfoBox {
                return InfoBox(__typename = responseReader.readString(FIELDS[0])!!,
                    id = responseReader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                    asInfoBoxModal = responseReader.readFragment(FIELDS[2]) { reader ->
                        AsInfoBoxModal.fromResponse(reader) })
            }
        }

        /**
         * Compares all three properties; two boxes with the same id but different modal content
         * are not equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true

            if (other is InfoBox) {
                return __typename == other.__typename &&
                        id == other.id &&
                        asInfoBoxModal == other.asInfoBoxModal

            }

            return false
        }

        /**
         * Folds each property into result with factor 31. For example, __typename "a" (hash 97),
         * id "b" (hash 98) and no modal give 97, then 97*31+98 = 3105, then 3105*31+0 = 96255.
         */
        override fun hashCode(): Int {

            var result = 0
            result = (result * 31) + __typename.hashCode()
            result = (result * 31) + id.hashCode()
            result = (result * 31) + (asInfoBoxModal?.hashCode() ?: 0)

            return result
        }

        override fun toString(): String {
            return "InfoBox(__typename=$__typename, id=$id, asInfoBoxModal=$asInfoBoxModal)"
        }

        /**
         * Writes fields back in the same order they were read, turning the object into response
         * JSON again.
         */
        fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            // The cast is needed because FIELDS has the element type ResponseField, while
            // writeCustom takes a CustomTypeField so it can pick the ID adapter.
            writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
            // The fragment's fields are written at the same level as __typename and id, and a null
            // modal contributes no extra fields.
            writer.writeFragment(asInfoBoxModal?.marshaller())
        }
    }

    /**
     * image, title, text and showFooter are required in the reply, while link and button may be
     * absent.
     */
    class AsInfoBoxModal(
        val __typename: String,
        val id: String,
        val image: Image,
        val title: String,
        val text: String,
        val link: Link?,
        val button: Button?,
        val showFooter: Boolean
    ) {
        companion object {
            /**
             * Indexes 0 to 7 are used directly in fromResponse and marshaller, so a new field must
             * be added here, in the constructor, in fromResponse and in marshaller, keeping
             * positions in step.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = null,
                    optional = false,
                    conditions = null
                ),
                ResponseField.forCustomType(
                    responseName = "id",
                    fieldName = "id",
                    arguments = null,
                    optional = false,
                    scalarType = CustomType.ID,
                    conditions = null
                ),
                ResponseField.forObject(
                    responseName = "image",
                    fieldName = "image",
                    arguments = null,
                    optional = false,
                    conditions = null
                ),
                ResponseField.forString(
                    responseName = "title",
                    fieldName = "title",
                    arguments = null,
                    optional = false,
                    conditions = null
                ),
                ResponseField.forString(
                    responseName = "text",
                    fieldName = "text",
                    arguments = null,
                    optional = false,
                    conditions = null
                ),
                ResponseField.forObject(
                    responseName = "link",
                    fieldName = "link",
                    arguments = null,
                    optional = true,
                    conditions = null
                ),
                ResponseField.forObject(
                    responseName = "button",
                    fieldName = "button",
                    arguments = null,
                    optional = true,
                    conditions = null
                ),
                ResponseField.forBoolean(
                    responseName = "showFooter",
                    fieldName = "showFooter",
                    arguments = null,
                    optional = false,
                    conditions = null
                )
            )

            fun fromResponse(responseReader: ResponseReader):
            AsInfoBoxModal {
                // Every non-null property is unwrapped with !!, including image after readObject,
                // so a reply that lacks any of them throws and fails the whole parse. link and
                // button stay null when they are absent.
                return AsInfoBoxModal(__typename = responseReader.readString(FIELDS[0])!!,
                    id = responseReader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                    image = responseReader.readObject(FIELDS[2]) { reader ->
                        Image.fromResponse(reader) }!!,
                    title = responseReader.readString(FIELDS[3])!!,
                    text = responseReader.readString(FIELDS[4])!!,
                    link = responseReader.readObject(FIELDS[5]) { reader ->
                        Link.fromResponse(reader) },
                    button = responseReader.readObject(FIELDS[6]) { reader ->
                        Button.fromResponse(reader) },
                    showFooter = responseReader.readBoolean(FIELDS[7])!!)
            }
        }

        /**
         * Compares all eight properties, with nested objects compared through their own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true

            if (other is AsInfoBoxModal) {
                return __typename == other.__typename &&
                        id == other.id &&
                        image == other.image &&
                        title == other.title &&
                        text == other.text &&
                        link == other.link &&
                        button == other.button &&
                        showFooter == other.showFooter

            }

            return false
        }

        /**
         * Same 31-based fold as the other types, applied over all eight properties in declaration
         * order.
         */
        override fun hashCode(): Int {

            var result = 0
            result = (result * 31) + __typename.hashCode()
            result = (result * 31) + id.hashCode()
            result = (result * 31) + image.hashCode()
            result = (result * 31) + title.hashCode()
            result = (result * 31) + text.hashCode()
            result = (result * 31) + (link?.hashCode() ?: 0)
            result = (result * 31) + (button?.hashCode() ?: 0)
            // The Boolean adds 1 or 0 itself rather than using Boolean.hashCode; this stays
            // consistent with equals, since equal values still give equal hashes.
            result = (result * 31) + (if (showFooter) 1 else 0)

            return result
        }

        override fun toString(): String {
            return "AsInfoBoxModal(__typename=$__typename, id=$id, image=$image, title=$title, text=$text, " +
                    "link=$link, button=$button, showFooter=$showFooter)"
        }

        /**
         * Writes in FIELDS order; for a null link or button, writeObject receives a null
         * marshaller and writes that field as null.
         */
        fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
            writer.writeObject(FIELDS[2], image.marshaller())
            writer.writeString(FIELDS[3], title)
            writer.writeString(FIELDS[4], text)
            writer.writeObject(FIELDS[5], link?.marshaller())
            writer.writeObject(FIELDS[6], button?.marshaller())
            writer.writeBoolean(FIELDS[7], showFooter)
        }
    }

    /**
     * Only __typename is required, so an image may come with neither size nor url.
     */
    class Image(
        val __typename: String,
        val dimensions: Dimensions?,
        val url: String?
    ) {
        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = null,
                    optional = false,
                    conditions = null
                ),
                ResponseField.forObject(
                    responseName = "dimensions",
                    fieldName = "dimensions",
                    arguments = null,
                    optional = true,
                    conditions = null
                ),
                ResponseField.forString(
                    responseName = "url",
                    fieldName = "url",
                    arguments = null,
                    optional = true,
                    conditions = null
                )
            )

            /**
             * url uses readString without !!, so a missing url stays null rather than throwing.
             */
            fun fromResponse(responseReader: ResponseReader):
            Image {
                return Image(__typename = responseReader.readString(FIELDS[0])!!,
                    dimensions = responseReader.readObject(FIELDS[1]) { reader ->
                        Dimensions.fromResponse(reader) },
                    url = responseReader.readString(FIELDS[2]))
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true

            if (other is Image) {
                return __typename == other.__typename &&
                        dimensions == other.dimensions &&
                        url == other.url

            }

            return false
        }

        /**
         * Null dimensions or url each add 0 at their step of the fold.
         */
        override fun hashCode(): Int {

            var result = 0
            result = (result * 31) + __typename.hashCode()
            result = (result * 31) + (dimensions?.hashCode() ?: 0)
            result = (result * 31) + (url?.hashCode() ?: 0)

            return result
        }

        override fun toString(): String {
            return "Image(__typename=$__typename, dimensions=$dimensions, url=$url)"
        }

        /**
         * Writes dimensions as a nested object through its own marshaller, or as null when absent.
         */
        fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeObject(FIELDS[1], dimensions?.marshaller())
            writer.writeString(FIELDS[2], url)
        }
    }

    /**
     * width and height are nullable Ints, read as whole numbers with no unit applied here.
     */
    class Dimensions(
        val __typename: String,
        val width: Int?,
        val height: Int?
    ) {
        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = null,
                    optional = false,
                    conditions = null
                ),
                ResponseField.forInt(
                    responseName = "width",
                    fieldName = "width",
                    arguments = null,
                    optional = true,
                    conditions = null
                ),
                ResponseField.forInt(
                    responseName = "height",
                    fieldName = "height",
                    arguments = null,
                    optional = true,
                    conditions = null
                )
            )

            /**
             * Only __typename is forced non-null; either size may be missing on its own.
             */
            fun fromResponse(responseReader: ResponseReader):
            Dimensions {
                return Dimensions(__typename = responseReader.readString(FIELDS[0])!!,
                    width = responseReader.readInt(FIELDS[1]),
                    height = responseReader.readInt(FIELDS[2]))
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true

            if (other is Dimensions) {
                return __typename == other.__typename &&
                        width == other.width &&
                        height == other.height

            }

            return false
        }

        /**
         * Int hashCode is the value itself, so width 1920 and height 1080 give
         * (h*31+1920)*31+1080, where h is the typename's hash.
         */
        override fun hashCode(): Int {

            var result = 0
            result = (result * 31) + __typename.hashCode()
            result = (result * 31) + (width?.hashCode() ?: 0)
            result = (result * 31) + (height?.hashCode() ?: 0)

            return result
        }

        override fun toString(): String {
            return "Dimensions(__typename=$__typename, width=$width, height=$height)"
        }

        /**
         * writeInt accepts the nullable sizes directly, so absent sizes are written back as null.
         */
        fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeInt(FIELDS[1], width)
            writer.writeInt(FIELDS[2], height)
        }
    }

    /**
     * Unlike Button, all three Link properties are required.
     */
    class Link(val __typename: String, val text: String, val url: String) {
        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = null,
                    optional = false,
                    conditions = null
                ),
                ResponseField.forString(
                    responseName = "text",
                    fieldName = "text",
                    arguments = null,
                    optional = false,
                    conditions = null
                ),
                ResponseField.forString(
                    responseName = "url",
                    fieldName = "url",
                    arguments = null,
                    optional = false,
                    conditions = null
                )
            )

            /**
             * Each string is unwrapped with !!, so any missing field throws, and the exception
             * fails the parse of the enclosing modal and the whole response.
             */
            fun fromResponse(responseReader: ResponseReader):
            Link {
                return Link(__typename = responseReader.readString(FIELDS[0])!!,
                    text = responseReader.readString(FIELDS[1])!!,
                    url = responseReader.readString(FIELDS[2])!!)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true

            if (other is Link) {
                return __typename == other.__typename &&
                        text == other.text &&
                        url == other.url

            }

            return false
        }

        /**
         * With no nullable properties, every step adds a string hash.
         */
        override fun hashCode(): Int {

            var result = 0
            result = (result * 31) + __typename.hashCode()
            result = (result * 31) + text.hashCode()
            result = (result * 31) + url.hashCode()

            return result
        }

        override fun toString(): String {
            return "Link(__typename=$__typename, text=$text, url=$url)"
        }

        /**
         * Writes the three strings in FIELDS order.
         */
        fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeString(FIELDS[1], text)
            writer.writeString(FIELDS[2], url)
        }
    }

    /**
     * Only text is required; color and url are optional strings, and color is kept as sent, with
     * no parsing or checking.
     */
    class Button(
        val __typename: String,
        val text: String,
        val color: String?,
        val url: String?
    ) {
        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = null,
                    optional = false,
                    conditions = null
                ),
                ResponseField.forString(
                    responseName = "text",
                    fieldName = "text",
                    arguments = null,
                    optional = false,
                    conditions = null
                ),
                ResponseField.forString(
                    responseName = "color",
                    fieldName = "color",
                    arguments = null,
                    optional = true,
                    conditions = null
                ),
                ResponseField.forString(
                    responseName = "url",
                    fieldName = "url",
                    arguments = null,
                    optional = true,
                    conditions = null
                )
            )

            /**
             * Reads color and url without !!, so a button can carry text alone.
             */
            fun fromResponse(responseReader: ResponseReader):
            Button {
                return Button(__typename = responseReader.readString(FIELDS[0])!!,
                    text = responseReader.readString(FIELDS[1])!!,
                    color = responseReader.readString(FIELDS[2]),
                    url = responseReader.readString(FIELDS[3]))
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true

            if (other is Button) {
                return __typename == other.__typename &&
                        text == other.text &&
                        color == other.color &&
                        url == other.url

            }

            return false
        }

        /**
         * Null color or url each add 0, so a button with only text still hashes from __typename
         * and text.
         */
        override fun hashCode(): Int {

            var result = 0
            result = (result * 31) + __typename.hashCode()
            result = (result * 31) + text.hashCode()
            result = (result * 31) + (color?.hashCode() ?: 0)
            result = (result * 31) + (url?.hashCode() ?: 0)

            return result
        }

        override fun toString(): String {
            return "Button(__typename=$__typename, text=$text, color=$color, url=$url)"
        }

        /**
         * writeString accepts null, so an absent color or url is written back as null.
         */
        fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeString(FIELDS[1], text)
            writer.writeString(FIELDS[2], color)
            writer.writeString(FIELDS[3], url)
        }
    }
}
