/*
 * Defines a GraphQL query that fetches one entity by guid and, when that entity is an Episode, a
 * Series or a Movie, a page of its related entities limited by optional offset and limit values.
 * The outer class handles the request side: it holds the variables, the minified document, the
 * operation id and name, and the request-body composition. On the response side, each parse
 * overload passes the source to SimpleOperationResponseParser together with this operation, and
 * the data is built by Data.parse through DataMapper. Parsing goes down from Data to Entity, then
 * to one of AsEpisode, AsSeries or AsMovie, then to a RelatedEntities type, then to a Node type
 * and its Fragments, and finally to ShallowEntityReflected. Each level reads with the
 * ResponseField array in its companion, and each marshaller walks the same tree back out, writing
 * fields in the order of those arrays.
 */
package dk.tv2.player.mobile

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

import dk.tv2.player.mobile.fragment.ShallowEntityReflected

import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * guid is required. offset and limit are Input wrappers, so a caller can leave either one out of
 * the request entirely, which is different from sending null. equals, hashCode and toString below
 * use exactly these three values.
 */
class Play_android_relatedQuery(val guid: String, val offset: Input<Int>, val limit: Input<Int>) :
        Query<Play_android_relatedQuery.Data, Play_android_relatedQuery.Data, Operation.Variables> {

    /**
     * Returns the companion constant, which does not depend on guid, offset or limit, so every
     * instance returns the same id.
     */
    override fun operationId(): String {
        return OPERATION_ID
    }

    /**
     * Returns the document text that was minified once when the companion was initialized. It
     * contains the query and the definitions of every fragment spread anywhere inside it.
     */
    override fun queryDocument(): String {
        return OPERATION_DOCUMENT
    }

    /**
     * This is the overload with full control. It passes this operation, both flags and the
     * adapters unchanged to the shared composer. The two shorter overloads below fix the flags.
     */
    override fun composeRequestBody(
            includeCacheHeaders: Boolean,
            includeQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(this, includeCacheHeaders, includeQueryDocument, scalarTypeAdapters)
    }

    /**
     * Default body: cache headers are off and the document text is included, so the full query
     * travels with every request built this way.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    /**
     * Same as the overload above, using ScalarTypeAdapters.DEFAULT for callers that register no
     * custom scalar mappings.
     */
    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    /**
     * Every other parse overload ends here. The shared response parser receives this operation
     * along with the source, so the variables and the mapper of this instance are available while
     * the JSON is read.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * Copies the bytes into a new okio Buffer so that byte input follows the same source-based
     * path as stream input.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
    /**
     * Uses the default scalar adapters and goes through the two-argument source overload.
     */
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
    /**
     * Uses the default adapters and goes through the ByteString overload, which in turn wraps the
     * bytes in a Buffer.
     */
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The returned object always reports play_android_related, which is the same name the query
     * declares at the top of the document.
     */
    override fun name(): OperationName {
        return OPERATION_NAME
    }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                /**
                 * Writes guid first, then offset and limit only when their Input is defined.
                 * Example: if offset is absent and limit is defined with 20, the writer receives
                 * guid and limit=20, and the request carries no offset key at all.
                 */
                override fun marshal(writer: InputFieldWriter) {
                    writer.writeString("guid", guid)
                    // The check is on defined, not on null. A defined Input whose value is null
                    // still reaches writeInt, with a null value, which is different from leaving
                    // the key out.
                    if (offset.defined) {
                        writer.writeInt("offset", offset.value)
                    }
                    if (limit.defined) {
                        writer.writeInt("limit", limit.value)
                    }
                }
            }
        }

        // Follows the same defined checks as the marshaller above, so the map and the written
        // request hold the same keys. When adding a variable, change both places together.
        override fun valueMap(): Map<String, Any?> {
            val valueMap = mutableMapOf<String, Any?>()
            valueMap["guid"] = guid
            if (offset.defined) {
                valueMap["offset"] = offset.value
            }
            if (limit.defined) {
                valueMap["limit"] = limit.value
            }
            return valueMap
        }
    }

    /**
     * Returns the one cached object on every call; no new one is built.
     */
    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * Each call creates a new mapper. The mapper holds no state and only forwards the reader to
     * Data.parse.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return DataMapper()
    }

    /**
     * Data is both the raw type and the wrapped type of this Query, so the value passes through
     * unchanged, including null.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    /**
     * Prints the Input wrappers through their own toString, so defined and absent inputs show
     * however Input formats them.
     */
    override fun toString(): String {
        return "Play_android_relatedQuery(guid=${guid}, offset=${offset}, limit=${limit})"
    }

    /**
     * Equality compares guid and both Input wrappers by value, so two instances asking for the
     * same entity and page compare equal. Whether an absent input matches a null one is decided by
     * Input's equals.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is Play_android_relatedQuery && guid == other.guid && offset == other.offset && limit == other.limit
    }

    override fun hashCode(): Int {
        // Combines the same three values that equals compares, with multiplier 31, so equal
        // queries get equal hashes. With component hashes g, o and l the result is (31·g + o)·31 +
        // l, computed in Int, so overflow wraps around.
        var result = guid.hashCode()
        result = 31 * result + offset.hashCode()
        result = 31 * result + limit.hashCode()
        return result
    }

    /**
     * Root of the response. entity is nullable because its descriptor marks the field optional, so
     * a guid that matches nothing can still produce a Data.
     */
    data class Data(val entity: Entity?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // When entity is null, writeObject receives a null marshaller instead of being
                    // skipped, so the entity field is always visited.
                    writer.writeObject(fields[0], entity?.marshaller())
                }
            }
        }

        override fun toString(): String {
            return "Data(entity=${entity})"
        }

        /**
         * equals and hashCode are written by hand here, comparing only the single entity value, as
         * a data class would.
         */
        override fun equals(other: Any?): Boolean {
            return this === other || other is Data && entity == other.entity
        }

        /**
         * A null entity hashes to 0 through Kotlin's hashCode extension on nullable values.
         */
        override fun hashCode(): Int {
            return entity.hashCode()
        }

        companion object {
            @JvmField
            val fields = arrayOf(
                    ResponseField.forObject(
                            "entity", "entity", mapOf(
                            "guid" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "guid"
                            )
                    ), true, null
                    )
            )

            /**
             * Reads the entity object through fields[0] and hands the nested reader to
             * Entity.parse. An entity that is absent or null yields Data(entity = null) without
             * calling Entity.parse.
             */
            fun parse(reader: ResponseReader): Data {
                return Data(
                        entity = reader.readObject(fields[0]) { entityReader ->
                            Entity.parse(entityReader)
                        }
                )
            }
        }
    }

    /**
     * Each of asEpisode, asSeries and asMovie is filled only when __typename matches its
     * fragment's single type condition. Because the three conditions differ, at most one can
     * match. For any other type the entity keeps only its __typename, and all three are null.
     */
    data class Entity(
            val __typename: String,
            val asEpisode: AsEpisode?,
            val asSeries: AsSeries?,
            val asMovie: AsMovie?
    ) {
        /**
         * Writes __typename first, then each branch in the order Episode, Series, Movie. Branches
         * that are absent hand a null marshaller to writeFragment.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    writer.writeFragment(asEpisode?.marshaller())
                    writer.writeFragment(asSeries?.marshaller())
                    writer.writeFragment(asMovie?.marshaller())
                }
            }
        }

        override fun toString(): String {
            return "Entity(__typename=${__typename}, asEpisode=${asEpisode}, asSeries=${asSeries}, asMovie=${asMovie})"
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is Entity && __typename == other.__typename && asEpisode == other.asEpisode && asSeries == other.asSeries && asMovie == other.asMovie
        }

        /**
         * Null branches contribute 0. Example: a Series entity hashes as ((31·t + 0)·31 + s)·31 +
         * 0, where t is the hash of __typename and s is the hash of asSeries.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + asEpisode.hashCode()
            result = 31 * result + asSeries.hashCode()
            result = 31 * result + asMovie.hashCode()
            return result
        }

        companion object {
            /**
             * Index 0 is the required __typename string. Indexes 1 to 3 are fragment descriptors
             * whose type conditions, Episode, Series and Movie, choose the branch. parse reads
             * them by these indexes, so reordering the array requires changing parse as well.
             */
            @JvmField
            val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forFragment(
                            "__typename", "__typename",
                            listOf(
                                    ResponseField.Condition.typeCondition(arrayOf("Episode"))
                            )
                    ),
                    ResponseField.forFragment(
                            "__typename", "__typename",
                            listOf(
                                    ResponseField.Condition.typeCondition(arrayOf("Series"))
                            )
                    ),
                    ResponseField.forFragment(
                            "__typename", "__typename",
                            listOf(
                                    ResponseField.Condition.typeCondition(arrayOf("Movie"))
                            )
                    )
            )

            /**
             * __typename is read with !!, so a response without it throws NullPointerException
             * instead of producing an Entity. Each readFragment lambda's own reader parameter
             * shadows the outer one, and that fragment-scoped reader is what the branch parser
             * receives.
             */
            fun parse(reader: ResponseReader): Entity {
                return Entity(
                        __typename = reader.readString(fields[0])!!,
                        asEpisode = reader.readFragment(fields[1]) { reader ->
                            AsEpisode.parse(reader)
                        },
                        asSeries = reader.readFragment(fields[2]) { reader ->
                            AsSeries.parse(reader)
                        },
                        asMovie = reader.readFragment(fields[3]) { reader ->
                            AsMovie.parse(reader)
                        }
                )
            }
        }
    }

    /**
     * The Episode branch repeats the entity's __typename and carries relatedEntities, which is the
     * page requested through the offset and limit variables.
     */
    data class AsEpisode(
            val __typename: String,
            val relatedEntities: RelatedEntities?
    ) {
        /**
         * Writes __typename and then relatedEntities. A null relatedEntities passes a null
         * marshaller to writeObject.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    writer.writeObject(fields[1], relatedEntities?.marshaller())
                }
            }
        }

        override fun toString(): String {
            return "AsEpisode(__typename=${__typename}, relatedEntities=${relatedEntities})"
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is AsEpisode && __typename == other.__typename && relatedEntities == other.relatedEntities
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + relatedEntities.hashCode()
            return result
        }

        companion object {
            /**
             * relatedEntities maps its offset and limit arguments to the query variables with the
             * same names, so the page bounds come only from the constructor Inputs. The field is
             * marked optional, so a null object is accepted.
             */
            @JvmField
            val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forObject(
                            "relatedEntities", "relatedEntities", mapOf(
                            "offset" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "offset"
                            ),
                            "limit" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "limit"
                            )
                    ), true, null
                    )
            )

            /**
             * __typename uses !! as in Entity.parse. RelatedEntities.parse runs only when the
             * relatedEntities object is present; otherwise the field becomes null.
             */
            fun parse(reader: ResponseReader): AsEpisode {
                return AsEpisode(
                        __typename = reader.readString(fields[0])!!,
                        relatedEntities = reader.readObject(fields[1]) { reader ->
                            RelatedEntities.parse(reader)
                        }
                )
            }
        }
    }

    /**
     * Same shape as AsEpisode, but for Series. It points at RelatedEntities1 and Node1, so the
     * three branches stay separate Kotlin types even though their selections are identical.
     */
    data class AsSeries(
            val __typename: String,
            val relatedEntities: RelatedEntities1?
    ) {
        /**
         * Same write order as the Episode branch: __typename, then relatedEntities or a null
         * marshaller.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    writer.writeObject(fields[1], relatedEntities?.marshaller())
                }
            }
        }

        override fun toString(): String {
            return "AsSeries(__typename=${__typename}, relatedEntities=${relatedEntities})"
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is AsSeries && __typename == other.__typename && relatedEntities == other.relatedEntities
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + relatedEntities.hashCode()
            return result
        }

        /**
         * Same argument mapping as the Episode branch, so every branch asks for its page with the
         * same offset and limit values.
         */
        companion object {
            @JvmField
            val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forObject(
                            "relatedEntities", "relatedEntities", mapOf(
                            "offset" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "offset"
                            ),
                            "limit" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "limit"
                            )
                    ), true, null
                    )
            )

            /**
             * Missing __typename throws through !!. A null relatedEntities skips
             * RelatedEntities1.parse and is stored as null.
             */
            fun parse(reader: ResponseReader): AsSeries {
                return AsSeries(
                        __typename = reader.readString(fields[0])!!,
                        relatedEntities = reader.readObject(fields[1]) { reader ->
                            RelatedEntities1.parse(reader)
                        }
                )
            }
        }
    }

    /**
     * The Movie branch. It has the same shape as the other two but uses RelatedEntities2 and
     * Node2.
     */
    data class AsMovie(
            val __typename: String,
            val relatedEntities: RelatedEntities2?
    ) {
        /**
         * Writes __typename, then relatedEntities through RelatedEntities2's marshaller when it is
         * present.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    writer.writeObject(fields[1], relatedEntities?.marshaller())
                }
            }
        }

        override fun toString(): String {
            return "AsMovie(__typename=${__typename}, relatedEntities=${relatedEntities})"
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is AsMovie && __typename == other.__typename && relatedEntities == other.relatedEntities
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + relatedEntities.hashCode()
            return result
        }

        /**
         * Same two descriptors as the other branches. offset and limit refer to the shared query
         * variables.
         */
        companion object {
            @JvmField
            val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forObject(
                            "relatedEntities", "relatedEntities", mapOf(
                            "offset" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "offset"
                            ),
                            "limit" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "limit"
                            )
                    ), true, null
                    )
            )

            /**
             * Parses __typename with !! and reads relatedEntities only when present, delegating to
             * RelatedEntities2.parse.
             */
            fun parse(reader: ResponseReader): AsMovie {
                return AsMovie(
                        __typename = reader.readString(fields[0])!!,
                        relatedEntities = reader.readObject(fields[1]) { reader ->
                            RelatedEntities2.parse(reader)
                        }
                )
            }
        }
    }

    /**
     * A list of related entities
     */
    data class RelatedEntities(val __typename: String, val nodes: List<Play_android_relatedQuery.Node?>?) {
        /**
         * Writes __typename, then nodes. The list lambda walks every element and passes a null
         * marshaller for a null node, so each position is still visited. A null list is handed to
         * writeList unchanged.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    writer.writeList(fields[1], nodes) { value, listItemWriter ->
                        value?.forEach { _value ->
                            listItemWriter.writeObject(_value?.marshaller())
                        }
                    }
                }
            }
        }

        override fun toString(): String {
            return "RelatedEntities(__typename=${__typename}, nodes=${nodes})"
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is RelatedEntities && __typename == other.__typename && nodes == other.nodes
        }

        /**
         * A null nodes list contributes 0 to the hash. Otherwise the list's own hashCode combines
         * its elements in order.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + nodes.hashCode()
            return result
        }

        companion object {
            /**
             * nodes is marked optional and its item type is nullable, so both a missing list and
             * null entries inside it can be represented.
             */
            @JvmField
            val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("nodes", "nodes", null, true, null)
            )

            /**
             * readList calls the lambda once per element. Each element is read as an object and
             * parsed into a Node, keeping the order from the response.
             */
            fun parse(reader: ResponseReader): RelatedEntities {
                return RelatedEntities(
                        __typename = reader.readString(fields[0])!!,
                        nodes = reader.readList(fields[1]) { reader ->
                            reader.readObject { reader ->
                                Play_android_relatedQuery.Node.parse(reader)
                            }
                        }
                )
            }
        }
    }

    /**
     * A list of related entities
     */
    data class RelatedEntities1(val __typename: String, val nodes: List<Play_android_relatedQuery.Node1?>?) {
        /**
         * Same list writing as RelatedEntities, but for Node1 elements under the Series branch.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    writer.writeList(fields[1], nodes) { value, listItemWriter ->
                        value?.forEach { _value ->
                            listItemWriter.writeObject(_value?.marshaller())
                        }
                    }
                }
            }
        }

        override fun toString(): String {
            return "RelatedEntities1(__typename=${__typename}, nodes=${nodes})"
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is RelatedEntities1 && __typename == other.__typename && nodes == other.nodes
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + nodes.hashCode()
            return result
        }

        /**
         * Same two descriptors as RelatedEntities: a required __typename and an optional list.
         */
        companion object {
            @JvmField
            val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("nodes", "nodes", null, true, null)
            )

            /**
             * Reads each list element as an object and parses it with Node1.parse, keeping the
             * response order.
             */
            fun parse(reader: ResponseReader): RelatedEntities1 {
                return RelatedEntities1(
                        __typename = reader.readString(fields[0])!!,
                        nodes = reader.readList(fields[1]) { reader ->
                            reader.readObject { reader ->
                                Play_android_relatedQuery.Node1.parse(reader)
                            }
                        }
                )
            }
        }
    }

    /**
     * A list of related entities
     */
    data class RelatedEntities2(val __typename: String, val nodes: List<Play_android_relatedQuery.Node2?>?) {
        /**
         * Same list writing as RelatedEntities, but for Node2 elements under the Movie branch.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    writer.writeList(fields[1], nodes) { value, listItemWriter ->
                        value?.forEach { _value ->
                            listItemWriter.writeObject(_value?.marshaller())
                        }
                    }
                }
            }
        }

        override fun toString(): String {
            return "RelatedEntities2(__typename=${__typename}, nodes=${nodes})"
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is RelatedEntities2 && __typename == other.__typename && nodes == other.nodes
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + nodes.hashCode()
            return result
        }

        companion object {
            @JvmField
            val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("nodes", "nodes", null, true, null)
            )

            /**
             * Reads each element with Node2.parse. A null list stays null.
             */
            fun parse(reader: ResponseReader): RelatedEntities2 {
                return RelatedEntities2(
                        __typename = reader.readString(fields[0])!!,
                        nodes = reader.readList(fields[1]) { reader ->
                            reader.readObject { reader ->
                                Play_android_relatedQuery.Node2.parse(reader)
                            }
                        }
                )
            }
        }
    }

    /**
     * One related item. fragments is not nullable, so every node that gets parsed must carry
     * shallowEntityReflected, or parsing fails in Fragments.parse.
     */
    data class Node(val __typename: String, val fragments: Fragments) {
        /**
         * Writes __typename, then delegates to the fragments marshaller on the same writer, so the
         * fragment's fields land in this node's object rather than in a nested one.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        override fun toString(): String {
            return "Node(__typename=${__typename}, fragments=${fragments})"
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is Node && __typename == other.__typename && fragments == other.fragments
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        /**
         * Holds the fragments spread into this node; here that is only shallowEntityReflected.
         */
        data class Fragments(val shallowEntityReflected: ShallowEntityReflected) {
            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(shallowEntityReflected.marshaller())
                    }
                }
            }

            override fun toString(): String {
                return "Fragments(shallowEntityReflected=${shallowEntityReflected})"
            }

            override fun equals(other: Any?): Boolean {
                return this === other || other is Fragments && shallowEntityReflected == other.shallowEntityReflected
            }

            override fun hashCode(): Int {
                return shallowEntityReflected.hashCode()
            }

            companion object {
                /**
                 * One fragment descriptor with no conditions attached, matching the fragment's
                 * declaration on Entity rather than on one concrete type.
                 */
                @JvmField
                val fields = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * !! turns a null fragment result into a NullPointerException, because Fragments
                 * cannot hold a missing shallowEntityReflected.
                 */
                fun parse(reader: ResponseReader): Fragments {
                    return Fragments(reader.readFragment(fields[0]) { reader ->
                        ShallowEntityReflected.parse(reader)
                    }!!)
                }
            }
        }

        companion object {
            /**
             * Holds two identical __typename descriptors. parse uses only index 0, and the
             * fragment data is read through Fragments.fields.
             */
            @JvmField
            val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename first, then parses Fragments from the same reader, since the
             * fragment's fields sit in the node's own object.
             */
            fun parse(reader: ResponseReader): Node {
                return Node(
                        __typename = reader.readString(fields[0])!!,
                        fragments = Play_android_relatedQuery.Node.Fragments.parse(reader)
                )
            }
        }
    }

    /**
     * The node type for the Series branch. It has the same structure as Node and its own nested
     * Fragments type.
     */
    data class Node1(val __typename: String, val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        override fun toString(): String {
            return "Node1(__typename=${__typename}, fragments=${fragments})"
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is Node1 && __typename == other.__typename && fragments == other.fragments
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        /**
         * Holds shallowEntityReflected for a Series-branch node. The wrapper types are kept
         * distinct per branch, although their content is the same.
         */
        data class Fragments(val shallowEntityReflected: ShallowEntityReflected) {
            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(shallowEntityReflected.marshaller())
                    }
                }
            }

            override fun toString(): String {
                return "Fragments(shallowEntityReflected=${shallowEntityReflected})"
            }

            override fun equals(other: Any?): Boolean {
                return this === other || other is Fragments && shallowEntityReflected == other.shallowEntityReflected
            }

            override fun hashCode(): Int {
                return shallowEntityReflected.hashCode()
            }

            companion object {
                @JvmField
                val fields = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * Throws through !! when the fragment comes back null, as in Node.Fragments.parse.
                 */
                fun parse(reader: ResponseReader): Fragments {
                    return Fragments(reader.readFragment(fields[0]) { reader ->
                        ShallowEntityReflected.parse(reader)
                    }!!)
                }
            }
        }

        companion object {
            @JvmField
            val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename, then the fragment from the same reader, building a Node1.
             */
            fun parse(reader: ResponseReader): Node1 {
                return Node1(
                        __typename = reader.readString(fields[0])!!,
                        fragments = Play_android_relatedQuery.Node1.Fragments.parse(reader)
                )
            }
        }
    }

    /**
     * The node type for the Movie branch, built the same way as Node and Node1.
     */
    data class Node2(val __typename: String, val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        override fun toString(): String {
            return "Node2(__typename=${__typename}, fragments=${fragments})"
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is Node2 && __typename == other.__typename && fragments == other.fragments
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        /**
         * Holds shallowEntityReflected for a Movie-branch node.
         */
        data class Fragments(val shallowEntityReflected: ShallowEntityReflected) {
            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(shallowEntityReflected.marshaller())
                    }
                }
            }

            override fun toString(): String {
                return "Fragments(shallowEntityReflected=${shallowEntityReflected})"
            }

            override fun equals(other: Any?): Boolean {
                return this === other || other is Fragments && shallowEntityReflected == other.shallowEntityReflected
            }

            override fun hashCode(): Int {
                return shallowEntityReflected.hashCode()
            }

            companion object {
                @JvmField
                val fields = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * A null fragment result throws through !!.
                 */
                fun parse(reader: ResponseReader): Fragments {
                    return Fragments(reader.readFragment(fields[0]) { reader ->
                        ShallowEntityReflected.parse(reader)
                    }!!)
                }
            }
        }

        companion object {
            @JvmField
            val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename with !!, then parses Node2.Fragments from the same reader.
             */
            fun parse(reader: ResponseReader): Node2 {
                return Node2(
                        __typename = reader.readString(fields[0])!!,
                        fragments = Play_android_relatedQuery.Node2.Fragments.parse(reader)
                )
            }
        }
    }

    /**
     * Links responseFieldMapper() to Data.parse. It is private, so callers reach it only through
     * responseFieldMapper().
     */
    private class DataMapper : ResponseFieldMapper<Data> {
        override fun map(reader: ResponseReader): Data {
            return Data.parse(reader)
        }
    }

    companion object {
        /**
         * Constant returned by operationId(). Every instance of the query shares it.
         */
        const val OPERATION_ID: String = "f5b23b52d920cace1fda94f2ddf6759fa062c2eef7d2e0ff88f7d25717d3013b"

        /**
         * ${'$'} produces a literal dollar sign, because a bare $ would start a Kotlin string
         * template. minify runs once, when the companion initializes. epgEntries inside
         * stationFragment uses a fixed offset 0 and limit 10, so the query's offset and limit
         * variables affect only relatedEntities.
         */
        val OPERATION_DOCUMENT: String = QueryDocumentMinifier.minify(
                "query play_android_related(${'$'}guid: String!, ${'$'}offset: Int, ${'$'}limit: Int) {\n  entity(guid: ${'$'}guid) {\n    __typename\n    ... on Episode {\n      relatedEntities(offset: ${'$'}offset, limit: ${'$'}limit) {\n        __typename\n        nodes {\n          __typename\n          ... shallowEntityReflected\n        }\n      }\n    }\n    ... on Series {\n      relatedEntities(offset: ${'$'}offset, limit: ${'$'}limit) {\n        __typename\n        nodes {\n          __typename\n          ... shallowEntityReflected\n        }\n      }\n    }\n    ... on Movie {\n      relatedEntities(offset: ${'$'}offset, limit: ${'$'}limit) {\n        __typename\n        nodes {\n          __typename\n          ... shallowEntityReflected\n        }\n      }\n    }\n  }\n}\nfragment shallowEntityReflected on Entity {\n  __typename\n  ... on Movie {\n    ...movieFragment\n  }\n  ... on Station {\n    ...stationFragment\n  }\n  ... on Series {\n    ...shallowSeriesFragment\n  }\n  ... on Episode {\n    ...episodeFragment\n  }\n  ... on SportingEvent {\n    ...sportingEventFragment\n  }\n}\nfragment movieFragment on Movie {\n  __typename\n  ...entityFragment\n  synopsis\n  genres {\n    __typename\n    nodes\n  }\n  ...displayAttributesFragment\n  channel {\n    __typename\n    ...channelFragment\n  }\n  parentalGuidance {\n    __typename\n    ...parentalGuidanceFragment\n  }\n  firstPublicationDate\n  progress {\n    __typename\n    position\n    duration\n  }\n}\nfragment entityFragment on Entity {\n  __typename\n  id\n  description\n  type\n  guid\n  title\n  art {\n    __typename\n    nodes {\n      __typename\n      url\n      type\n      watermarkParam\n    }\n  }\n  presentationArt {\n    __typename\n    url\n    type\n  }\n  presentationTitle\n  presentationSubtitle\n  presentationDescription\n  references {\n    __typename\n    web\n  }\n  referred {\n    __typename\n    entity {\n      __typename\n      guid\n      type\n    }\n    start\n    stop\n  }\n}\nfragment displayAttributesFragment on Entity {\n  __typename\n  displayAttributes {\n    __typename\n    nodes\n  }\n}\nfragment channelFragment on channel {\n  __typename\n  guid\n  title\n  station {\n    __typename\n    ...stationFragment\n  }\n}\nfragment stationFragment on Station {\n  __typename\n  ...entityFragment\n  epgEntries(offset: 0, limit: 10) {\n    __typename\n    nodes {\n      __typename\n      ... epgFragment\n    }\n  }\n  ...displayAttributesFragment\n  tracking {\n    __typename\n    ...stationTrackingFragment\n  }\n}\nfragment stationTrackingFragment on DetailedTracking {\n  __typename\n  gallup {\n    __typename\n    nodes {\n      __typename\n      start\n      stop\n      trackingString\n    }\n  }\n}\nfragment epgFragment on Epg {\n  __typename\n  entity {\n    __typename\n    ...entityFragment\n  }\n  title\n  start\n  stop\n  tracking {\n    __typename\n    ...trackingFragment\n  }\n}\nfragment trackingFragment on Tracking {\n  __typename\n  adobe {\n    __typename\n    id\n    programTitle\n    title\n    seriesTitle\n    type\n    labels\n    category\n  }\n  conviva {\n    __typename\n    guid\n    type\n    title\n    trackingString\n  }\n  gallup {\n    __typename\n    type\n    channelId\n    title\n    season\n    episode\n    programStartTime\n    programStartDate\n    programId\n    trackingString\n  }\n}\nfragment parentalGuidanceFragment on ParentalGuidance {\n  __typename\n  parentalRating\n  parentalRatingImage\n  description\n  voiceoverDescription\n}\nfragment shallowSeriesFragment on Series {\n  __typename\n  ...entityFragment\n  ...displayAttributesFragment\n  channel {\n    __typename\n    ...channelFragment\n  }\n  parentalGuidance {\n    __typename\n    ...parentalGuidanceFragment\n  }\n  categories {\n    __typename\n    nodes\n  }\n  genres {\n    __typename\n    nodes\n  }\n}\nfragment episodeFragment on Episode {\n  __typename\n  ...entityFragment\n  synopsis\n  seriesGuid\n  seriesTitle\n  seasonNumber\n  episodeNumber\n  ...displayAttributesFragment\n  channel {\n    __typename\n    ...channelFragment\n  }\n  parentalGuidance {\n    __typename\n    ...parentalGuidanceFragment\n  }\n  firstPublicationDate\n  progress {\n    __typename\n    position\n    duration\n  }\n}\nfragment sportingEventFragment on SportingEvent {\n  __typename\n  ...entityFragment\n  ...displayAttributesFragment\n}"
        )

        @JvmField
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "play_android_related"
            }
        }
    }
}
