/*
 * Defines a GraphQL query that asks for one season by id and its episodes, with an optional limit,
 * where each episode brings the fields of the episodeFragment spread. When a request is sent, the
 * query's variables are written into a request body by OperationRequestBodyComposer. A response
 * goes through SimpleOperationResponseParser, which uses responseFieldMapper to build Data, then
 * Season, Episodes, Node, Fragments and finally EpisodeFragment, reading each one from the same
 * ResponseReader tree. Each model's marshaller walks that chain in reverse to write it back out.
 * Two query instances count as equal when id and limit match, so equal queries share a hash.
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
import dk.tv2.tv2playtv.fragment.EpisodeFragment
import dk.tv2.tv2playtv.type.CustomType
import okio.ByteString
import java.util.LinkedHashMap
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * The id is always sent, while limit is an Apollo Input, so a caller can leave it absent and the
 * variable is then omitted from the request altogether.
 */
class Play_android_tv_season_episodesQuery(val id: kotlin.String, val limit: Input<Int>) :
    Query<Play_android_tv_season_episodesQuery.Data, Play_android_tv_season_episodesQuery.Data?, Operation.Variables> {

    /**
     * Both flags go straight to the library composer, which decides from them whether the query
     * text and the persisted-query data are put in the body.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Without explicit flags the full query text is sent and automatic persisted queries are not
     * used.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    /**
     * Every other parse overload ends here; the others only supply default adapters or wrap bytes
     * in a buffer first.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data?> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * The ByteString is copied into a fresh okio Buffer so it can be read as a BufferedSource.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data?> = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource): Response<Data?> = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString): Response<Data?> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Returns the fixed identifier kept in the companion, for use when the library relies on an
     * operation id instead of the query text.
     */
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    /**
     * The same Variables object is returned on every call, and it reads id and limit live from
     * this query.
     */
    override fun variables(): Operation.Variables = variables

    /**
     * Hands back the parsed data unchanged, including null.
     */
    override fun wrapData(data: Data?): Data? = data

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // id is written through the custom ID scalar, so the ScalarTypeAdapters given when the
        // body is composed decide how it is encoded.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            writer.writeCustom("id", CustomType.ID, id)
            // "limit" is only sent when the caller defined it
            if (limit.defined) {
                // A defined Input that holds null still writes the limit key with a null value,
                // while an absent Input never reaches this line.
                writer.writeInt("limit", limit.value)
            }
        }

        // Mirrors the marshaller with the same rule for limit, and LinkedHashMap keeps the keys in
        // the order id, then limit.
        override fun valueMap(): Map<kotlin.String, Any?> = LinkedHashMap<kotlin.String, Any?>().apply {
            this["id"] = id
            if (limit.defined) {
                this["limit"] = limit.value
            }
        }
    }

    /**
     * limit is printed with Input's own toString, not as a bare number.
     */
    override fun toString() =
        "Play_android_tv_season_episodesQuery(id=$id, limit=$limit)"

    /**
     * Compares both constructor values with their own equals, so two queries with the same id but
     * one absent and one defined limit are not equal.
     */
    override fun equals(other: Any?): kotlin.Boolean =
        this === other || other is Play_android_tv_season_episodesQuery &&
            id == other.id &&
            limit == other.limit

    override fun hashCode(): kotlin.Int =
        run {
            var result = id.hashCode()
            // Standard 31-multiplier combination, in line with equals: equal id and limit give
            // equal hashes.
            result = 31 * result + limit.hashCode()
            result
        }

    /**
     * This is the entry point the parser calls to turn the response's data object into Data.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

    /**
     * Root of the response model; season is null when the server returns no season for the id.
     */
    class Data(val season: Season?): Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            // A null season is written as a null object under the "season" key.
            return ResponseFieldMarshaller.invoke { writer -> writer.writeObject(fields[0], season?.marshaller()) }
        }

        override fun toString(): kotlin.String = "Data(season=$season)"

        override fun equals(other: kotlin.Any?): kotlin.Boolean = this === other || other is Data && (season == other.season)

        override fun hashCode(): kotlin.Int = season?.hashCode() ?: 0

        companion object {
            /**
             * The argument map marks the "id" argument as a reference to the query variable named
             * id, not a literal value; true marks the field as optional.
             */
            private val fields = arrayOf(
                ResponseField.forObject("season", "season", mapOf<kotlin.String, Any>("id" to mapOf<kotlin.String, Any>("kind" to "Variable", "variableName" to "id")), true, null)
            )

            /**
             * readObject gives null for a null season, and the Season lambda is then not run.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                    season = reader.readObject(fields[0]) { reader -> Season(reader) }
                )
            }
        }
    }

    /**
     * __typename is the concrete GraphQL type name that the server returns for the season object.
     */
    class Season(val __typename: kotlin.String, val episodes: Episodes?) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(fields[0], __typename)
                writer.writeObject(fields[1], episodes?.marshaller())
            }
        }

        override fun toString(): kotlin.String = "Season(__typename=$__typename, episodes=$episodes)"

        override fun equals(other: kotlin.Any?): kotlin.Boolean = this === other || other is Season && (__typename == other.__typename) && (episodes == other.episodes)

        /**
         * A null episodes value adds 0, so the hash is just 31 times the type-name hash.
         */
        override fun hashCode(): kotlin.Int = 31 * __typename.hashCode() + (episodes?.hashCode() ?: 0)

        companion object {
            // The "episodes" argument points to the limit variable, so whatever the variables sent
            // for limit, or its absence, reaches this field.
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("episodes", "episodes", mapOf<kotlin.String, Any>("limit" to mapOf<kotlin.String, Any>("kind" to "Variable", "variableName" to "limit")), true, null)
            )

            operator fun invoke(reader: ResponseReader): Season {

                return Season(
                    __typename = reader.readString(fields[0])!!,
                    episodes = reader.readObject(fields[1]) { Episodes(it) }
                )
            }
        }
    }

    /**
     * Both the list and each of its entries may be null, matching the nullable nodes field in the
     * query.
     */
    class Episodes(val __typename: kotlin.String, val nodes: kotlin.collections.List<Node?>?) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke { writer ->

                writer.writeString(fields[0], __typename)
                // A null list skips the forEach, and a null entry writes a null object so the list
                // positions stay the same.
                writer.writeList(fields[1], nodes) { value, listItemWriter ->
                    value?.forEach { value ->
                        listItemWriter.writeObject(value?.marshaller())
                    }
                }
            }
        }

        override fun toString(): kotlin.String = "Episodes(__typename=$__typename, nodes=$nodes)"

        override fun equals(other: kotlin.Any?): kotlin.Boolean = this === other || other is Episodes && (__typename == other.__typename) && (nodes == other.nodes)

        override fun hashCode(): kotlin.Int = 31 * __typename.hashCode() + (nodes?.hashCode() ?: 0)

        companion object {
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("nodes", "nodes", null, true, null)
            )

            // Each list item is read as an object and turned into a Node, one for each element in
            // the JSON array.
            operator fun invoke(reader: ResponseReader): Episodes {
                return Episodes(
                    __typename = reader.readString(fields[0])!!,
                    nodes = reader.readList(fields[1]) { it.readObject { Node(it) } }
                )
            }
        }
    }

    /**
     * The episode data itself lives in fragments; the node keeps only its own type name.
     */
    class Node(val __typename: kotlin.String, val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke { writer ->

                writer.writeString(fields[0], __typename)
                // The fragment writes onto the same writer, so its fields are merged into this
                // node's object rather than nested under a separate key.
                fragments.marshaller().marshal(writer)
            }
        }

        override fun toString(): kotlin.String = "Node(__typename=$__typename, fragments=$fragments)"

        override fun equals(other: kotlin.Any?): kotlin.Boolean = this === other || other is Node && (__typename == other.__typename) && (fragments == other.fragments)

        override fun hashCode(): kotlin.Int = 31 * __typename.hashCode() + fragments.hashCode()

        /**
         * Holds the one fragment spread on a node; episodeFragment is not nullable, so each node
         * must carry it.
         */
        class Fragments(val episodeFragment: EpisodeFragment) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller.invoke { writer -> writer.writeFragment(
                    this.episodeFragment.marshaller()
                ) }
            }

            override fun toString(): kotlin.String = "Fragments(episodeFragment=$episodeFragment)"

            override fun equals(other: kotlin.Any?): kotlin.Boolean = this === other || other is Fragments && (episodeFragment == other.episodeFragment)

            override fun hashCode(): kotlin.Int = episodeFragment.hashCode()

            companion object {
                // A fragment field with no type conditions, used as the key for reading the spread
                // from the current object.
                private val fields = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // EpisodeFragment is read from the same object as the node, so its fields sit
                    // beside __typename in the JSON.
                    val episodeFragment = reader.readFragment(fields[0]) { EpisodeFragment(it) }
                    // A null result from readFragment throws a NullPointerException on the
                    // non-null assertion, so parsing fails for that node.
                    return Fragments(
                        episodeFragment = episodeFragment!!
                    )
                }
            }
        }

        companion object {
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Fragments gets the same reader, so the fragment fields are parsed from this node's
             * JSON object right after __typename.
             */
            operator fun invoke(reader: ResponseReader): Node {
                return Node(
                    __typename = reader.readString(fields[0])!!,
                    fragments = Fragments(reader)
                )
            }
        }
    }

    companion object {
        /**
         * The operation name matches the name in QUERY_DOCUMENT and goes into the request as
         * operationName.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name() = "play_android_tv_season_episodes"
        }

        /**
         * trimMargin strips everything up to the leading "|" on each line, ${'$'} yields a literal
         * dollar sign inside the Kotlin raw string, and the result is minified once when the
         * companion object loads. Each fragment it spreads is defined in the same text so the
         * server can resolve them.
         */
        private val QUERY_DOCUMENT: kotlin.String =
            QueryDocumentMinifier.minify(
        """
        |query play_android_tv_season_episodes(${'$'}id : ID!, ${'$'}limit : Int) {
        |  season(id: ${'$'}id) {
        |    __typename
        |    episodes(limit: ${'$'}limit) {
        |      __typename
        |      nodes {
        |        __typename
        |        ... episodeFragment
        |      }
        |    }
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
        |fragment parentalGuidanceFragment on ParentalGuidance {
        |  __typename
        |  parentalRating
        |  parentalRatingImage
        |  description
        |  voiceoverDescription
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
        |fragment progressFragment on Progress {
        |  __typename
        |  position
        |  duration
        |}
        """.trimMargin()
        )

        /**
         * Kept as a compile-time constant and returned by operationId without change.
         */
        private const val OPERATION_ID: kotlin.String = "9158977481674bc1534b59d17bcff0788556104ca287a7007c2bf792a44cb2bd"
    }
}
