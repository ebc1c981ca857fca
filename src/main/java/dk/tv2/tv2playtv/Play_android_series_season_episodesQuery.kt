/*
 * Fetches one entity by guid and, when that entity is a Series, its seasons up to an optional
 * limit, with each season parsed through SeasonExtendedFragment. The query class turns its two
 * optional inputs into request variables, builds the request body and sends raw responses into the
 * parser. Parsing starts at Data and goes down the nested classes Entity, AsSeries, Seasons, Node
 * and Fragments. Each class's companion invoke reads its fields from a ResponseReader in the order
 * of its RESPONSE_FIELDS. Each class's marshaller writes those fields back in the same order.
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

import dk.tv2.tv2playtv.fragment.SeasonExtendedFragment

import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Both inputs default to Input.absent(), and an absent input is left out of the variables entirely
 * rather than sent as null.
 */
class Play_android_series_season_episodesQuery(
        val guid: Input<String> = Input.absent(),
        val limit: Input<Int> = Input.absent()
) : Query<Play_android_series_season_episodesQuery.Data, Play_android_series_season_episodesQuery.Data, Operation.Variables> {

    /**
     * Marked transient so that Java serialization of the query skips this anonymous variables
     * object.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Writes only inputs whose defined flag is set. For example, guid =
        // Input.fromNullable("x") with limit left absent produces only a "guid" entry. A defined
        // input holding null still writes its key, with a null value.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            if (guid.defined) {
                writer.writeString("guid", guid.value)
            }
            if (limit.defined) {
                writer.writeInt("limit", limit.value)
            }
        }

        // Must list the same keys as the marshaller above so that both views of the variables
        // agree. Entries are added under the same defined checks.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            if (guid.defined) {
                this["guid"] = guid.value
            }
            if (limit.defined) {
                this["limit"] = limit.value
            }
        }
    }

    /**
     * The two flags are passed straight to the library composer, which uses them to decide whether
     * the body carries the operation id for persisted queries, the full query text, or both.
     */
    override fun composeRequestBody(
            autoPersistQueries: Boolean,
            withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Without flags, the body is composed with persisted queries off and the full query document
     * included.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    /**
     * All the parse overloads end here. ByteString input is first wrapped in an okio Buffer, and
     * when no adapters are given, ScalarTypeAdapters.DEFAULT is used.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = document

    override fun name(): OperationName = operation

    override fun variables(): Operation.Variables = variables

    /**
     * Data and the wrapped result are the same type, so the data passes through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * Entry point for response mapping: Data's companion invoke starts the nested read chain that
     * goes down to Node.Fragments.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

    /**
     * Two queries are equal when their guid and limit inputs are equal, so instances built with
     * the same inputs compare as the same operation.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Play_android_series_season_episodesQuery) {
            return false
        }
        val that = other as Play_android_series_season_episodesQuery?
        return (guid == that!!.guid
                && limit == that.limit)
    }

    override fun hashCode(): Int {
        // Matches equals by combining the same two inputs. For example, input hashes 5 and 7 give
        // 5 * 31 + 7 = 162.
        return guid.hashCode() * 31 + limit.hashCode()
    }

    override fun toString(): String {
        return "Play_android_series_season_episodesQuery(guid=$guid, limit=$limit)"
    }

    data class Data(
            val entity: Entity?
    ) : Operation.Data {

        /**
         * Writes the entity object, or null when the response held no entity.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer -> writer.writeObject(RESPONSE_FIELDS[0], entity?.marshaller()) }

        companion object {
            /**
             * The entity field's guid argument is bound to the query's guid variable rather than
             * to a literal value, and the field is marked optional.
             */
            private val RESPONSE_FIELDS = arrayOf(ResponseField.forObject("entity", "entity", mapOf("guid" to mapOf("kind" to "Variable", "variableName" to "guid")), true, null))

            operator fun invoke(reader: ResponseReader): Data {
                // readObject yields null when the response's entity is null, and Entity's invoke
                // is not called in that case.
                val entity: Entity? = reader.readObject<Entity>(RESPONSE_FIELDS[0]) { reader -> Entity(reader) }
                return Data(entity = entity)
            }
        }
    }


    data class Entity constructor(
            val `__typename`: String,
            val asSeries: AsSeries?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], `__typename`)
            // A null asSeries passes a null marshaller, so only __typename is written for entities
            // that are not Series.
            writer.writeFragment(asSeries?.marshaller())
        }


        companion object {
            /**
             * The second entry is a fragment field whose type condition is Series, so the Series
             * fields are read only when __typename names that type.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forFragment("__typename", "__typename", listOf(
                            ResponseField.Condition.typeCondition(arrayOf("Series"))
                    ))
            )

            operator fun invoke(reader: ResponseReader): Entity =
                    reader.let {
                        // The !! makes the parse fail with a NullPointerException if __typename is
                        // absent, matching the field's non-optional declaration.
                        val `__typename` = it.readString(RESPONSE_FIELDS[0])!!
                        // For an entity whose __typename is, say, Episode, the type condition is
                        // not met and asSeries ends up null.
                        val asSeries = it.readFragment<AsSeries>(RESPONSE_FIELDS[1]) { reader -> AsSeries(reader) }
                        Entity(`__typename` = `__typename`, asSeries = asSeries)
                    }
        }
    }


    data class AsSeries constructor(
            val `__typename`: String,
            val seasons: Seasons?
    ) {
        companion object {
            /**
             * The seasons field's limit argument is bound to the query's limit variable; seasons
             * itself is nullable.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forObject("seasons", "seasons", mapOf("limit" to mapOf("kind" to "Variable", "variableName" to "limit")), true, null)
            )

            operator fun invoke(reader: ResponseReader): AsSeries =
                    reader.let {
                        val `__typename` = it.readString(RESPONSE_FIELDS[0])!!
                        val seasons = it.readObject<Seasons>(RESPONSE_FIELDS[1]) { reader -> Seasons(reader) }
                        AsSeries(`__typename` = `__typename`, seasons = seasons)
                    }
        }

        /**
         * Writes in the same order that invoke reads, first __typename and then seasons, or null
         * when seasons is absent.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], `__typename`)
            writer.writeObject(RESPONSE_FIELDS[1], seasons?.marshaller())
        }

    }


    data class Seasons constructor(
            val `__typename`: String,
            val nodes: List<Node?>?
    ) {

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], `__typename`)
            // A null nodes list is written as null. A null entry inside the list is written
            // through a null marshaller, so list positions are kept.
            writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it?.marshaller()) } }
        }


        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("nodes", "nodes", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Seasons =
                    reader.let {
                        val `__typename` = it.readString(RESPONSE_FIELDS[0])!!
                        // Each list item is read as an object and turned into a Node. The whole
                        // list is null when the field is null in the response.
                        val nodes = it.readList<Node>(RESPONSE_FIELDS[1]) { item -> item.readObject<Node> { reader -> Node(reader) } }
                        Seasons(`__typename`, nodes)
                    }
        }
    }

    data class Node constructor(
            val `__typename`: String,
            val fragments: Fragments
    ) {

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], `__typename`)
            // The fragments' marshaller writes into the same writer, so the fragment's fields sit
            // beside __typename in the node instead of being nested under a key.
            fragments.marshaller().marshal(writer)
        }


        data class Fragments(
                val seasonExtendedFragment: SeasonExtendedFragment
        ) {

            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer -> writer.writeFragment(seasonExtendedFragment.marshaller()) }


            companion object {
                /**
                 * This fragment field has no type condition, so the season fragment is read
                 * without checking the node's __typename.
                 */
                private val RESPONSE_FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

                operator fun invoke(reader: ResponseReader): Fragments =
                        reader.let {
                            // The !! makes a missing fragment fail the parse instead of giving a
                            // Node without season data.
                            val seasonExtendedFragment = it.readFragment<SeasonExtendedFragment>(RESPONSE_FIELDS[0]) { reader -> SeasonExtendedFragment(reader) }!!
                            Fragments(seasonExtendedFragment = seasonExtendedFragment)
                        }
            }
        }


        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null))

            operator fun invoke(reader: ResponseReader): Node =
                    reader.let {
                        val `__typename` = it.readString(RESPONSE_FIELDS[0])!!
                        // Fragments is built from the same reader, so the fragment's fields are
                        // read from the same response object as the node's __typename.
                        val fragments = Fragments(it)
                        Node(`__typename`, fragments)
                    }
        }

    }

    companion object {
        /**
         * Returned by operationId() and handed to the request-body composer along with the query.
         */
        private const val OPERATION_ID = "5656f5a3beab734c118b73fdcace7fd57e3dd3fb6e26fc3f2a812e4a730f87e9"
        /**
         * Minified once, when the companion is initialised. The document carries every fragment
         * the operation reaches, starting from seasonExtendedFragment, so that the server can
         * resolve each spread.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query play_android_series_season_episodes(\$guid : String, \$limit : Int) {\n  entity(guid: \$guid) {\n    __typename\n    ... on Series {\n      seasons(limit: \$limit) {\n        __typename\n        nodes {\n          __typename\n          ... seasonExtendedFragment\n        }\n      }\n    }\n  }\n}\nfragment seasonExtendedFragment on Season {\n  __typename\n  id\n  title\n  seasonNumber\n  episodes {\n    __typename\n    nodes {\n      __typename\n      ... episodeFragment\n    }\n  }\n}\nfragment episodeFragment on Episode {\n  __typename\n  ...entityFragment\n  series {\n    __typename\n    ...seriesFragment\n  }\n  genres {\n    __typename\n    nodes\n  }\n  categories {\n    __typename\n    nodes\n  }\n  synopsis\n  seriesGuid\n  seriesTitle\n  seasonNumber\n  episodeNumber\n  parentalGuidance {\n    __typename\n    ...parentalGuidanceFragment\n  }\n  channel {\n    __typename\n    ...channelFragment\n  }\n  firstPublicationDate\n  progress {\n    __typename\n    ...progressFragment\n  }\n  free\n  watched\n  teaser {\n    __typename\n    watermark\n  }\n}\nfragment entityFragment on Entity {\n  __typename\n  ...displayAttributesFragment\n  id\n  description\n  type\n  guid\n  title\n  art {\n    __typename\n    nodes {\n      __typename\n      ... artFragment\n    }\n  }\n  ... on Station {\n    guid\n    scalableLogo {\n      __typename\n      regular\n    }\n  }\n  presentationTitle\n  presentationSubtitle\n  presentationDescription\n  presentationArt {\n    __typename\n    ... artFragment\n  }\n  references {\n    __typename\n    web\n  }\n  referred {\n    __typename\n    entity {\n      __typename\n      guid\n      type\n    }\n    start\n    stop\n  }\n  references {\n    __typename\n    guid\n    web\n    whatson\n  }\n}\nfragment seriesFragment on Series {\n  __typename\n  ...entityFragment\n  synopsis\n  firstPublicationDate\n  episodeCount\n  seasonCount\n  categories {\n    __typename\n    nodes\n  }\n  genres {\n    __typename\n    nodes\n  }\n  parentalGuidance {\n    __typename\n    ...parentalGuidanceFragment\n  }\n  channel {\n    __typename\n    ... channelFragment\n  }\n  teaser {\n    __typename\n    watermark\n  }\n}\nfragment parentalGuidanceFragment on ParentalGuidance {\n  __typename\n  parentalRating\n  parentalRatingImage\n  description\n  voiceoverDescription\n}\nfragment channelFragment on channel {\n  __typename\n  guid\n  title\n  art {\n    __typename\n    nodes {\n      __typename\n      ... artFragment\n    }\n  }\n  station {\n    __typename\n    ...stationFragment\n  }\n}\nfragment stationFragment on Station {\n  __typename\n  ...entityFragment\n  scalableLogo {\n    __typename\n    regular\n  }\n  epgEntries {\n    __typename\n    nodes {\n      __typename\n      ... epgFragment\n    }\n  }\n  free\n}\nfragment epgFragment on Epg {\n  __typename\n  title\n  start\n  stop\n  entity {\n    __typename\n    ...entityFragment\n  }\n}\nfragment displayAttributesFragment on Entity {\n  __typename\n  displayAttributes {\n    __typename\n    nodes\n  }\n}\nfragment artFragment on Art {\n  __typename\n  url\n  type\n  watermarkParam\n  width\n}\nfragment progressFragment on Progress {\n  __typename\n  position\n  duration\n}")

        /**
         * The returned name matches the operation name written in the query document.
         */
        private val operation: OperationName = object : OperationName {
            override fun name(): String = "play_android_series_season_episodes"
        }

        /**
         * Returned by queryDocument(); it is the same minified text built above.
         */
        private val document: String = QUERY_DOCUMENT
    }
}
