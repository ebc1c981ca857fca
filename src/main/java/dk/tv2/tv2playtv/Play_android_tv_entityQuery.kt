/*
 * An Apollo GraphQL query that fetches one entity by its guid. The guid is the only variable, and
 * the Variables object writes it into the request. Request bodies and response parsing are
 * delegated to Apollo helpers. A response is read top-down: Data reads the nullable entity field,
 * Entity reads __typename and then hands the same reader to Fragments, and Fragments builds an
 * EntityReflectedFragment. The marshallers write the same shape back in the same order. The full
 * query text, with every nested fragment it spreads, is built once in the companion object
 * together with the operation id and name.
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
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

import dk.tv2.tv2playtv.fragment.EntityReflectedFragment

import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * As a data class, equality, hashCode and copy depend only on guid, so two queries for the same
 * guid compare equal.
 */
data class Play_android_tv_entityQuery(
    val guid: String
) : Query<Play_android_tv_entityQuery.Data, Play_android_tv_entityQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // This writes guid as the sole variable. valueMap() must list the same keys, and both must match
        // $guid in QUERY_DOCUMENT.
        override fun marshaller() = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                writer.writeString("guid", guid)
            }
        }

        // The insertion-ordered map holds exactly one entry, the same guid value that the
        // marshaller writes.
        override fun valueMap(): Map<String, Any> {
            return linkedMapOf<String, Any>().apply {
                put("guid", guid)
            }
        }
    }

    /**
     * Every composeRequestBody overload ends in this Apollo composer call, which serializes this
     * operation together with its variables.
     */
    override fun composeRequestBody(pretty: Boolean, disableAutoPersistedQueries: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, pretty, disableAutoPersistedQueries, scalarTypeAdapters)
    }

    /**
     * The same as calling the three-argument form with pretty set to false and
     * disableAutoPersistedQueries set to true.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    /**
     * With no adapters given, ScalarTypeAdapters.DEFAULT is used, so no custom scalar mappings
     * apply.
     */
    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    /**
     * All four parse overloads end here. ByteString input is first copied into an okio Buffer, and
     * a missing adapter set defaults to ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Returns the fixed OPERATION_ID constant; it is not computed from QUERY_DOCUMENT at runtime.
     */
    override fun operationId(): String = OPERATION_ID

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        // Each response object is turned into Data by Data.invoke, which then reads the nested
        // entity.
        return ResponseFieldMapper.invoke { Data(it) }
    }

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * The raw and wrapped data types are both Data, so the value passes through unchanged, and a
     * null input stays null.
     */
    override fun wrapData(data: Data?): Data? {
        processData(data)
        return data
    }

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * This is a pass-through, and wrapData() ignores its result.
     */
    fun processData(data: Data?): Data? {
        return data
    }

    /**
     * The root of the response; entity is null when the server returns no entity for the guid.
     */
    data class Data(
        val entity: Entity?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // When entity is null, a null marshaller is passed, so the field is written as
                // null.
                writer.writeObject(FIELDS[0], entity?.marshaller())
            }
        }

        companion object {
            /**
             * The argument map binds the field's guid argument to the operation variable named
             * guid, the name Variables writes. The fourth argument, true, marks the field as
             * optional, which matches the nullable entity property.
             */
            private val FIELDS = arrayOf(
                ResponseField.forObject(
                    "entity",
                    "entity",
                    mapOf(
                        "guid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "guid"
                        )
                    ),
                    true,
                    null
                )
            )

            /**
             * readObject returns null for a null entity; otherwise it runs Entity.invoke on a
             * reader scoped to the nested object.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                    entity = reader.readObject(FIELDS[0]) { reader ->
                        Entity.invoke(reader)
                    }
                )
            }
        }
    }

    /**
     * One entity with its GraphQL type name; all of its typed content sits in
     * fragments.entityReflectedFragment.
     */
    data class Entity(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // Writes __typename first and then the fragment fields, the same order in which
                // invoke reads them.
                writer.writeString(FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(
            val entityReflectedFragment: EntityReflectedFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        // The fragment's own marshaller writes its fields at the entity level,
                        // with no extra nesting object.
                        writer.writeFragment(entityReflectedFragment.marshaller())
                    }
                }
            }

            companion object {
                /**
                 * A fragment field keyed on __typename: the reader uses the entity's type name to
                 * decide how the fragment is read.
                 */
                private val FIELDS = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                /**
                 * The !! throws a NullPointerException if readFragment yields null, so every
                 * entity must produce an EntityReflectedFragment.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        entityReflectedFragment = reader.readFragment(FIELDS[0]) {
                            EntityReflectedFragment.invoke(it)
                        }!!
                    )
                }
            }
        }

        companion object {
            /**
             * The __typename fields are declared non-optional (false), so the server must always
             * send the type name.
             */
            private val FIELDS = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                )
            )

            /**
             * The !! throws if __typename is missing. Fragments is read from the same reader, so
             * the fragment fields come from this same entity object.
             */
            operator fun invoke(reader: ResponseReader): Entity {
                return Entity(
                    __typename = reader.readString(FIELDS[0])!!,
                    fragments = Fragments.invoke(reader)
                )
            }
        }
    }

    companion object {
        /**
         * A fixed identifier string that operationId() returns unchanged.
         */
        private val OPERATION_ID: String =
                "2a87c8e7b59bb81df42a64d79961408f1867aa3ad8e61c5f029fc90ed8dd30a6"

        /**
         * The raw string is built once, when the companion object is initialized. trimMargin
         * strips everything up to and including each leading "|", and ${'$'} produces a literal
         * dollar sign, so ${'$'}guid becomes $guid as the GraphQL variable. QueryDocumentMinifier
         * then collapses the whitespace. The document has to include every fragment it spreads,
         * even indirectly. For example, entityReflectedFragment on a Movie spreads movieFragment,
         * which spreads entityFragment, channelFragment, parentalGuidanceFragment,
         * progressFragment and artFragment, and channelFragment in turn spreads stationFragment.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
      |query play_android_tv_entity(${'$'}guid: String!) {
      |  entity(guid: ${'$'}guid) {
      |    __typename
      |    ... entityReflectedFragment
      |  }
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
      |fragment artFragment on Art {
      |  __typename
      |  url
      |  type
      |  ratio
      |  watermarkParam
      |  width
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
      """.trimMargin())

        /**
         * name() returns this object, and its value matches the operation name declared in
         * QUERY_DOCUMENT.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "play_android_tv_entity"
        }
    }
}
