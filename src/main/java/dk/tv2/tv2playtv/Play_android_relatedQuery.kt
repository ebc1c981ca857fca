/*
 * Builds one GraphQL query that fetches an entity by guid and, when that entity is an Episode,
 * Series or Movie, a page of its related entities, and converts the JSON response into Kotlin
 * objects and back. The query class gives the Apollo runtime the minified document, a fixed
 * operation id, the operation name and the variables; the optional offset and limit are written
 * only when set. Parsing starts at responseFieldMapper, which builds Data, which reads Entity.
 * Entity picks one of three type-specific branches by __typename, each holding a relatedEntities
 * list whose nodes carry an EntityReflectedFragment. Every class also has a marshaller that writes
 * the same fields back in the same nested shape.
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
import dk.tv2.tv2playtv.fragment.EntityReflectedFragment
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Equality and hashing of this data class cover only guid, seasonEpisodeOffset and
 * seasonEpisodeLimit, so two queries with the same arguments compare equal. Both paging arguments
 * default to Input.absent(), which keeps them out of the request entirely rather than sending them
 * as null, so the server applies its own handling for missing relatedEntities arguments. guid has
 * no default and is always sent, because the document declares it String!.
 */
data class Play_android_relatedQuery(val guid: String, val seasonEpisodeOffset: Input<Int> = Input.absent(), val seasonEpisodeLimit: Input<Int> = Input.absent()) : Query<Play_android_relatedQuery.Data, Play_android_relatedQuery.Data, Operation.Variables> {
    /**
     * Kept out of Java serialization. The object holds no values of its own: each call reads the
     * three constructor properties, so what it produces always matches the query's current
     * arguments.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional variables are only sent when they are defined
        override fun marshaller(): InputFieldMarshaller {
            // Writes the variables into the request JSON, with guid written unconditionally. For
            // guid "abc", offset Input.fromNullable(20) and limit left absent, the variables
            // object holds guid "abc" and seasonEpisodeOffset 20, and has no seasonEpisodeLimit
            // key at all.
            return InputFieldMarshaller.invoke { writer ->
                writer.writeString("guid", guid)
                // defined is true for anything passed through Input.fromNullable, including null,
                // so an explicitly null offset is still written as a JSON null, while an absent
                // one is skipped.
                if (seasonEpisodeOffset.defined) {
                    writer.writeInt("seasonEpisodeOffset", seasonEpisodeOffset.value)
                }
                if (seasonEpisodeLimit.defined) {
                    writer.writeInt("seasonEpisodeLimit", seasonEpisodeLimit.value)
                }
            }
        }

        // Builds the same variables as the marshaller, but as a plain map keyed by variable name.
        // The two methods must be edited together; a key added to one and not the other makes the
        // variables sent and the variables reported disagree.
        override fun valueMap(): kotlin.collections.Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            // guid is non-null in the document, so it is always placed here, mirroring the
            // marshaller.
            result["guid"] = guid
            // Uses the same defined check as the marshaller: an absent offset leaves no key, while
            // an explicit null leaves a key mapped to null.
            if (seasonEpisodeOffset.defined) {
                result["seasonEpisodeOffset"] = seasonEpisodeOffset.value
            }
            if (seasonEpisodeLimit.defined) {
                result["seasonEpisodeLimit"] = seasonEpisodeLimit.value
            }
            return result
        }

    }

    /**
     * Delegates to the library composer, which serializes this operation's name and variables into
     * the request body. autoPersistQueries adds the persisted-query extension carrying
     * operationId, and withQueryDocument decides whether the full document text is included as
     * well.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    /**
     * Persisted queries are off and the document is included, so the server receives the complete
     * query text on every call.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    /**
     * Falls back to the library's default scalar adapters, which cover the variables here because
     * they are only String and Int.
     */
    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    /**
     * Reads the whole JSON response from source and hands its data object to responseFieldMapper.
     * The result is a Response wrapping the parsed Data together with any errors the library
     * collects.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * Wraps the bytes in a fresh okio Buffer so that byte input goes through the same stream-based
     * parse as a source.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
    /**
     * These two overloads add only the default scalar adapters, as the no-argument
     * composeRequestBody does.
     */
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The raw and wrapped data types are both Data, so the value is returned unchanged; a null
     * stays null.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * Returns the minified text built once in the companion; this is what composeRequestBody puts
     * in the body when withQueryDocument is true.
     */
    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Returns the one variables object created with this instance, not a new one per call.
     */
    override fun variables(): Operation.Variables = variables

    /**
     * The name object is shared by every instance, and its string must equal the operation name
     * declared in QUERY_DOCUMENT.
     */
    override fun name(): OperationName = OPERATION

    /**
     * This fixed identifier stands for this exact query document when the request is sent as a
     * persisted query. It is not computed from QUERY_DOCUMENT at runtime, so an edit to the
     * document text leaves this value paired with the old text unless it is replaced as well.
     */
    override fun operationId(): String {
        return "830578f94fb1b5e991aa1a3434945891e4eb889d6e7b5c1f71cd51b2cc0b519f"
    }

    /**
     * Parsing entry point: the library calls this with a reader positioned on the response's data
     * object, and Data's invoke walks down the tree from there.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { responseReader ->
        Data(responseReader)
    }

    /**
     * Root of the parsed tree. entity is nullable, so a response whose entity field is null still
     * parses into a Data whose entity is null.
     */
    data class Data(
            val entity: Entity?
    ) : Operation.Data {
        /**
         * Writes entity back under its response name. When entity is null, writeObject receives a
         * null marshaller and the field is written as null.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], entity?.marshaller())
        }

        companion object {
            /**
             * Describes the single top-level field. Its response name and field name are both
             * entity, its guid argument is bound by name to the guid variable, and the true flag
             * marks it optional, which is why the value read back may be null.
             */
            private val RESPONSE_FIELDS = arrayOf(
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
             * Reads the entity object through its descriptor and builds Entity from a reader on
             * that nested object. The lambda runs only when the field holds an object.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return reader.run {
                    Data(
                            entity = readObject<Entity>(RESPONSE_FIELDS[0]) { reader ->
                                Entity(reader)
                            }
                    )
                }
            }
        }
    }

    /**
     * An entity whose concrete type is known only from __typename. At most one of the three
     * as-fields is filled, because each is chosen by a different type condition. For example,
     * __typename "Series" gives a non-null asSeries with asEpisode and asMovie null, while a type
     * outside Episode, Series and Movie leaves all three null.
     */
    data class Entity(
            val __typename: String,
            val asEpisode: AsEpisode?,
            val asSeries: AsSeries?,
            val asMovie: AsMovie?
    ) {
        /**
         * Writes __typename first, then each branch. writeFragment with a null marshaller writes
         * nothing, so only the branch that was read adds fields, and those fields sit at the same
         * level as __typename, not under a nested key.
         */
        fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeFragment(asEpisode?.marshaller())
            writer.writeFragment(asSeries?.marshaller())
            writer.writeFragment(asMovie?.marshaller())
        }

        companion object {
            /**
             * Index 0 is the required __typename string. Indexes 1 to 3 are fragment descriptors
             * whose type conditions each name one type, in the order Episode, Series, Movie.
             * invoke reads them by index, so reordering this array would attach a branch to the
             * wrong condition.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString(
                            "__typename",
                            "__typename",
                            null,
                            false,
                            null
                    ),
                    ResponseField.forFragment(
                            "__typename",
                            "__typename",
                            listOf(ResponseField.Condition.typeCondition(arrayOf("Episode")))
                    ),
                    ResponseField.forFragment(
                            "__typename",
                            "__typename",
                            listOf(ResponseField.Condition.typeCondition(arrayOf("Series")))
                    ),
                    ResponseField.forFragment(
                            "__typename",
                            "__typename",
                            listOf(ResponseField.Condition.typeCondition(arrayOf("Movie")))
                    )
            )

            /**
             * readString is followed by !! because __typename is marked non-optional, and a
             * response without it fails here with a NullPointerException instead of producing an
             * Entity. Each readFragment checks its condition against that __typename and runs its
             * lambda only on a match, returning null otherwise.
             */
            operator fun invoke(reader: ResponseReader): Entity {
                return reader.run {
                    Entity(
                            __typename = readString(RESPONSE_FIELDS[0])!!,
                            asEpisode = readFragment<AsEpisode>(RESPONSE_FIELDS[1]) { reader ->
                                AsEpisode(reader)
                            },
                            asSeries = readFragment<AsSeries>(RESPONSE_FIELDS[2]) { reader ->
                                AsSeries(reader)
                            },
                            asMovie = readFragment<AsMovie>(RESPONSE_FIELDS[3]) { reader ->
                                AsMovie(reader)
                            }
                    )
                }
            }
        }
    }

    /**
     * The Episode branch. It reads from the same JSON object as Entity, which is why it repeats
     * __typename. Its relatedEntities is nullable and uses the RelatedEntities and Node types.
     */
    data class AsEpisode(
            val __typename: String,
            val relatedEntities: RelatedEntities?
    ) {
        /**
         * Called from inside Entity's marshaller through writeFragment, so these fields are
         * written into the entity object itself.
         */
        fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeObject(RESPONSE_FIELDS[1], relatedEntities?.marshaller())
        }

        companion object {
            /**
             * relatedEntities takes offset and limit arguments bound to the query's
             * seasonEpisodeOffset and seasonEpisodeLimit variables. The Series and Movie branches
             * share the same two variables, so one query object pages all three branches the same
             * way. The true flag makes the field optional.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString(
                            "__typename",
                            "__typename",
                            null,
                            false,
                            null
                    ),
                    ResponseField.forObject(
                            "relatedEntities",
                            "relatedEntities",
                            mapOf(
                                    "offset" to mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "seasonEpisodeOffset"
                                    ),
                                    "limit" to mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "seasonEpisodeLimit"
                                    )
                            ),
                            true,
                            null
                    )
            )

            /**
             * Same read pattern as Entity: __typename must be present, and relatedEntities comes
             * back null when the response holds null for it.
             */
            operator fun invoke(reader: ResponseReader): AsEpisode {
                return reader.run {
                    AsEpisode(
                            __typename = readString(RESPONSE_FIELDS[0])!!,
                            relatedEntities = readObject<RelatedEntities>(RESPONSE_FIELDS[1]) { reader ->
                                RelatedEntities(reader)
                            }
                    )
                }
            }
        }
    }

    /**
     * A related item inside a Movie's relatedEntities. It declares only __typename itself;
     * everything else comes through Fragments, which reads from the same JSON object.
     */
    data class Node2(
            val __typename: String,
            val fragments: Fragments
    ) {
        /**
         * Writes __typename, then lets the fragment marshaller write into the same writer, so the
         * fragment's fields appear beside __typename in one object.
         */
        fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        /**
         * Groups the named fragments spread into this node. Here that is only
         * entityReflectedFragment, which is non-null in every parsed instance.
         */
        data class Fragments(
                val entityReflectedFragment: EntityReflectedFragment
        ) {
            /**
             * All field writing is delegated to EntityReflectedFragment's own marshaller.
             */
            fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
                writer.writeFragment(entityReflectedFragment.marshaller())
            }

            companion object {
                /**
                 * This fragment descriptor has no conditions, so the fragment is read for every
                 * node whatever its __typename.
                 */
                private val RESPONSE_FIELDS = arrayOf(
                        ResponseField.forFragment(
                                "__typename",
                                "__typename",
                                null
                        )
                )

                /**
                 * The !! turns a null result from readFragment into a NullPointerException, so
                 * parsing fails instead of building a Fragments with no data.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return reader.run {
                        Fragments(
                                entityReflectedFragment = readFragment<EntityReflectedFragment>(RESPONSE_FIELDS[0]) { reader ->
                                    EntityReflectedFragment(reader)
                                }!!
                        )
                    }
                }
            }
        }

        companion object {
            /**
             * invoke reads only index 0 of this array.
             */
            private val RESPONSE_FIELDS = arrayOf(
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
             * Reads __typename, then passes the very same reader to Fragments.invoke. Both read
             * from one JSON object, which is how the fragment's fields are found at the node's own
             * level.
             */
            operator fun invoke(reader: ResponseReader): Node2 {
                return reader.run {
                    Node2(
                            __typename = readString(RESPONSE_FIELDS[0])!!,
                            fragments = Fragments.invoke(reader)
                    )
                }
            }
        }
    }

    /**
     * Page of related items for a Movie. nodes may be null as a whole, and any element may also be
     * null.
     */
    data class RelatedEntities2(
            val __typename: String,
            val nodes: List<Node2?>?
    ) {
        /**
         * writeList hands nodes to the lambda as value. The safe call tolerates a null list, and
         * each null element is written as a null object, so list positions match what was read.
         */
        fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
                value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
            }
        }

        companion object {
            /**
             * nodes is an optional list field with no arguments; the element type is set by the
             * readList call in invoke, not by this descriptor.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString(
                            "__typename",
                            "__typename",
                            null,
                            false,
                            null
                    ),
                    ResponseField.forList(
                            "nodes",
                            "nodes",
                            null,
                            true,
                            null
                    )
            )

            /**
             * readList runs the lambda once per element. readObject returns null for a null
             * element, which is why the result is List<Node2?>; otherwise it builds Node2 from a
             * reader on that element.
             */
            operator fun invoke(reader: ResponseReader): RelatedEntities2 {
                return reader.run {
                    RelatedEntities2(
                            __typename = readString(RESPONSE_FIELDS[0])!!,
                            nodes = readList<Node2>(RESPONSE_FIELDS[1]) { listItemReader ->
                                listItemReader.readObject<Node2> { reader ->
                                    Node2(reader)
                                }
                            }
                    )
                }
            }
        }
    }

    /**
     * The Movie branch, laid out like AsEpisode but typed with RelatedEntities2 and Node2.
     */
    data class AsMovie(
            val __typename: String,
            val relatedEntities: RelatedEntities2?
    ) {
        /**
         * As in the other branches, writeObject writes null when relatedEntities is missing.
         */
        fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeObject(RESPONSE_FIELDS[1], relatedEntities?.marshaller())
        }

        companion object {
            /**
             * Same field and argument binding as the Episode branch. All three must stay in step
             * with the relatedEntities selections in QUERY_DOCUMENT.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString(
                            "__typename",
                            "__typename",
                            null,
                            false,
                            null
                    ),
                    ResponseField.forObject(
                            "relatedEntities",
                            "relatedEntities",
                            mapOf(
                                    "offset" to mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "seasonEpisodeOffset"
                                    ),
                                    "limit" to mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "seasonEpisodeLimit"
                                    )
                            ),
                            true,
                            null
                    )
            )

            /**
             * Builds AsMovie through the RelatedEntities2 reader. Using a different
             * RelatedEntities type here would also mean changing the declared type of
             * relatedEntities.
             */
            operator fun invoke(reader: ResponseReader): AsMovie {
                return reader.run {
                    AsMovie(
                            __typename = readString(RESPONSE_FIELDS[0])!!,
                            relatedEntities = readObject<RelatedEntities2>(RESPONSE_FIELDS[1]) { reader ->
                                RelatedEntities2(reader)
                            }
                    )
                }
            }
        }
    }

    /**
     * A related item inside a Series' relatedEntities. It has the same layout and parsing as
     * Node2; only the declared type differs.
     */
    data class Node1(
            val __typename: String,
            val fragments: Fragments
    ) {
        /**
         * __typename goes first, and then the fragment writes into the same object.
         */
        fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        /**
         * Holds only entityReflectedFragment, which is non-null once parsed.
         */
        data class Fragments(
                val entityReflectedFragment: EntityReflectedFragment
        ) {
            /**
             * Delegates to the fragment's marshaller with no fields of its own.
             */
            fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
                writer.writeFragment(entityReflectedFragment.marshaller())
            }

            companion object {
                /**
                 * With no type condition, the fragment is read for every Series related node.
                 */
                private val RESPONSE_FIELDS = arrayOf(
                        ResponseField.forFragment(
                                "__typename",
                                "__typename",
                                null
                        )
                )

                /**
                 * Parsing fails with a NullPointerException if readFragment yields null.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return reader.run {
                        Fragments(
                                entityReflectedFragment = readFragment<EntityReflectedFragment>(RESPONSE_FIELDS[0]) { reader ->
                                    EntityReflectedFragment(reader)
                                }!!
                        )
                    }
                }
            }
        }

        companion object {
            /**
             * Only index 0 is used by invoke below.
             */
            private val RESPONSE_FIELDS = arrayOf(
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
             * Shares one reader between __typename and Fragments, so both read the same node
             * object.
             */
            operator fun invoke(reader: ResponseReader): Node1 {
                return reader.run {
                    Node1(
                            __typename = readString(RESPONSE_FIELDS[0])!!,
                            fragments = Fragments.invoke(reader)
                    )
                }
            }
        }
    }

    /**
     * Page of related items for a Series, with the same null rules as RelatedEntities2: the list
     * and each element may be null.
     */
    data class RelatedEntities1(
            val __typename: String,
            val nodes: List<Node1?>?
    ) {
        /**
         * Null elements are written as null objects, and a null list is passed through the
         * lambda's safe call.
         */
        fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
                value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
            }
        }

        companion object {
            /**
             * Optional nodes list with no arguments. Its element type comes from readList in
             * invoke.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString(
                            "__typename",
                            "__typename",
                            null,
                            false,
                            null
                    ),
                    ResponseField.forList(
                            "nodes",
                            "nodes",
                            null,
                            true,
                            null
                    )
            )

            /**
             * Builds one Node1 per non-null element; null elements stay null in the list.
             */
            operator fun invoke(reader: ResponseReader): RelatedEntities1 {
                return reader.run {
                    RelatedEntities1(
                            __typename = readString(RESPONSE_FIELDS[0])!!,
                            nodes = readList<Node1>(RESPONSE_FIELDS[1]) { listItemReader ->
                                listItemReader.readObject<Node1> { reader ->
                                    Node1(reader)
                                }
                            }
                    )
                }
            }
        }
    }

    /**
     * The Series branch, reading relatedEntities into RelatedEntities1 and Node1.
     */
    data class AsSeries(
            val __typename: String,
            val relatedEntities: RelatedEntities1?
    ) {
        /**
         * Written into the entity's own object through Entity's writeFragment call.
         */
        fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeObject(RESPONSE_FIELDS[1], relatedEntities?.marshaller())
        }

        companion object {
            /**
             * Binds offset and limit to the same two query variables as the Episode and Movie
             * branches.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString(
                            "__typename",
                            "__typename",
                            null,
                            false,
                            null
                    ),
                    ResponseField.forObject(
                            "relatedEntities",
                            "relatedEntities",
                            mapOf(
                                    "offset" to mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "seasonEpisodeOffset"
                                    ),
                                    "limit" to mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "seasonEpisodeLimit"
                                    )
                            ),
                            true,
                            null
                    )
            )

            /**
             * __typename is required; relatedEntities may be null.
             */
            operator fun invoke(reader: ResponseReader): AsSeries {
                return reader.run {
                    AsSeries(
                            __typename = readString(RESPONSE_FIELDS[0])!!,
                            relatedEntities = readObject<RelatedEntities1>(RESPONSE_FIELDS[1]) { reader ->
                                RelatedEntities1(reader)
                            }
                    )
                }
            }
        }
    }

    /**
     * A related item inside an Episode's relatedEntities, with the same structure as Node1 and
     * Node2.
     */
    data class Node(
            val __typename: String,
            val fragments: Fragments
    ) {
        /**
         * Writes __typename, then the fragment's fields, all into the same object.
         */
        fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        /**
         * Wraps the single entityReflectedFragment read for this node.
         */
        data class Fragments(
                val entityReflectedFragment: EntityReflectedFragment
        ) {
            /**
             * Writing is left entirely to EntityReflectedFragment.
             */
            fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
                writer.writeFragment(entityReflectedFragment.marshaller())
            }

            companion object {
                /**
                 * The unconditional fragment descriptor means every Episode related node gets an
                 * EntityReflectedFragment.
                 */
                private val RESPONSE_FIELDS = arrayOf(
                        ResponseField.forFragment(
                                "__typename",
                                "__typename",
                                null
                        )
                )

                /**
                 * A null fragment result stops parsing through the !!.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return reader.run {
                        Fragments(
                                entityReflectedFragment = readFragment<EntityReflectedFragment>(RESPONSE_FIELDS[0]) { reader ->
                                    EntityReflectedFragment(reader)
                                }!!
                        )
                    }
                }
            }
        }

        companion object {
            /**
             * invoke uses index 0 only.
             */
            private val RESPONSE_FIELDS = arrayOf(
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
             * The same reader serves both __typename and Fragments, so fragment fields are taken
             * from the node object itself.
             */
            operator fun invoke(reader: ResponseReader): Node {
                return reader.run {
                    Node(
                            __typename = readString(RESPONSE_FIELDS[0])!!,
                            fragments = Fragments.invoke(reader)
                    )
                }
            }
        }
    }

    /**
     * Page of related items for an Episode. Both the list and its elements are nullable.
     */
    data class RelatedEntities(
            val __typename: String,
            val nodes: List<Node?>?
    ) {
        /**
         * Mirrors invoke: each element, null or not, keeps its position in the written list.
         */
        fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
                value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
            }
        }

        companion object {
            /**
             * Optional nodes list with no arguments.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString(
                            "__typename",
                            "__typename",
                            null,
                            false,
                            null
                    ),
                    ResponseField.forList(
                            "nodes",
                            "nodes",
                            null,
                            true,
                            null
                    )
            )

            /**
             * Builds a Node for each non-null element and keeps null elements as null.
             */
            operator fun invoke(reader: ResponseReader): RelatedEntities {
                return reader.run {
                    RelatedEntities(
                            __typename = readString(RESPONSE_FIELDS[0])!!,
                            nodes = readList<Node>(RESPONSE_FIELDS[1]) { listItemReader ->
                                listItemReader.readObject<Node> { reader ->
                                    Node(reader)
                                }
                            }
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Full document sent to the server, minified once when the companion initializes. The
         * dollar signs are escaped so Kotlin does not treat $guid and the others as string
         * templates. The Episode, Series and Movie branches under entity correspond to AsEpisode,
         * AsSeries and AsMovie, and their relatedEntities selections match those classes'
         * descriptors. Every fragment that entityReflectedFragment reaches, directly or through
         * other fragments, is defined below it, since GraphQL rejects a document that spreads an
         * undefined fragment.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query play_android_related(\$guid: String!, \$seasonEpisodeOffset: Int, \$seasonEpisodeLimit: Int) {\n" +
                "  entity(guid: \$guid) {\n" +
                "    __typename\n" +
                "    ... on Episode {\n" +
                "      relatedEntities(offset: \$seasonEpisodeOffset, limit: \$seasonEpisodeLimit) {\n" +
                "        __typename\n" +
                "        nodes {\n" +
                "          __typename\n" +
                "          ... entityReflectedFragment\n" +
                "        }\n" +
                "      }\n" +
                "    }\n" +
                "    ... on Series {\n" +
                "      relatedEntities(offset: \$seasonEpisodeOffset, limit: \$seasonEpisodeLimit) {\n" +
                "        __typename\n" +
                "        nodes {\n" +
                "          __typename\n" +
                "          ... entityReflectedFragment\n" +
                "        }\n" +
                "      }\n" +
                "    }\n" +
                "    ... on Movie {\n" +
                "      relatedEntities(offset: \$seasonEpisodeOffset, limit: \$seasonEpisodeLimit) {\n" +
                "        __typename\n" +
                "        nodes {\n" +
                "          __typename\n" +
                "          ... entityReflectedFragment\n" +
                "        }\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}\n" +
                "fragment entityReflectedFragment on Entity {\n" +
                "  __typename\n" +
                "  ... on Movie {\n" +
                "    ...movieFragment\n" +
                "  }\n" +
                "  ... on Station {\n" +
                "    ...stationFragment\n" +
                "  }\n" +
                "  ... on Series {\n" +
                "    ...seriesFragment\n" +
                "  }\n" +
                "  ... on Episode {\n" +
                "    ...episodeFragment\n" +
                "  }\n" +
                "  ... on SportingEvent {\n" +
                "    ...sportingEventFragment\n" +
                "  }\n" +
                "}\n" +
                "fragment movieFragment on Movie {\n" +
                "  __typename\n" +
                "  ...entityFragment\n" +
                "  synopsis\n" +
                "  genres {\n" +
                "    __typename\n" +
                "    nodes\n" +
                "  }\n" +
                "  categories {\n" +
                "    __typename\n" +
                "    nodes\n" +
                "  }\n" +
                "  channel {\n" +
                "    __typename\n" +
                "    ... channelFragment\n" +
                "  }\n" +
                "  firstPublicationDate\n" +
                "  parentalGuidance {\n" +
                "    __typename\n" +
                "    ...parentalGuidanceFragment\n" +
                "  }\n" +
                "  progress {\n" +
                "    __typename\n" +
                "    ... progressFragment\n" +
                "  }\n" +
                "  imageArt: art(ratio: r16x9) {\n" +
                "    __typename\n" +
                "    nodes {\n" +
                "      __typename\n" +
                "      ...artFragment\n" +
                "    }\n" +
                "  }\n" +
                "  posterArt: art(ratio: r7x10) {\n" +
                "    __typename\n" +
                "    nodes {\n" +
                "      __typename\n" +
                "      ...artFragment\n" +
                "    }\n" +
                "  }\n" +
                "  free\n" +
                "  teaser {\n" +
                "    __typename\n" +
                "    watermark\n" +
                "  }\n" +
                "}\n" +
                "fragment entityFragment on Entity {\n" +
                "  __typename\n" +
                "  ...displayAttributesFragment\n" +
                "  id\n" +
                "  description\n" +
                "  type\n" +
                "  guid\n" +
                "  title\n" +
                "  art {\n" +
                "    __typename\n" +
                "    nodes {\n" +
                "      __typename\n" +
                "      ... artFragment\n" +
                "    }\n" +
                "  }\n" +
                "  ... on Station {\n" +
                "    guid\n" +
                "    scalableLogo {\n" +
                "      __typename\n" +
                "      regular\n" +
                "    }\n" +
                "  }\n" +
                "  presentationTitle\n" +
                "  presentationSubtitle\n" +
                "  presentationDescription\n" +
                "  presentationArt {\n" +
                "    __typename\n" +
                "    ... artFragment\n" +
                "  }\n" +
                "  references {\n" +
                "    __typename\n" +
                "    web\n" +
                "  }\n" +
                "  referred {\n" +
                "    __typename\n" +
                "    entity {\n" +
                "      __typename\n" +
                "      guid\n" +
                "      type\n" +
                "    }\n" +
                "    start\n" +
                "    stop\n" +
                "  }\n" +
                "  references {\n" +
                "    __typename\n" +
                "    guid\n" +
                "    web\n" +
                "    whatson\n" +
                "  }\n" +
                "}\n" +
                "fragment channelFragment on channel {\n" +
                "  __typename\n" +
                "  guid\n" +
                "  title\n" +
                "  art {\n" +
                "    __typename\n" +
                "    nodes {\n" +
                "      __typename\n" +
                "      ... artFragment\n" +
                "    }\n" +
                "  }\n" +
                "  station {\n" +
                "    __typename\n" +
                "    ...stationFragment\n" +
                "  }\n" +
                "}\n" +
                "fragment stationFragment on Station {\n" +
                "  __typename\n" +
                "  ...entityFragment\n" +
                "  scalableLogo {\n" +
                "    __typename\n" +
                "    regular\n" +
                "  }\n" +
                "  epgEntries {\n" +
                "    __typename\n" +
                "    nodes {\n" +
                "      __typename\n" +
                "      ... epgFragment\n" +
                "    }\n" +
                "  }\n" +
                "  free\n" +
                "}\n" +
                "fragment epgFragment on Epg {\n" +
                "  __typename\n" +
                "  title\n" +
                "  start\n" +
                "  stop\n" +
                "  entity {\n" +
                "    __typename\n" +
                "    ...entityFragment\n" +
                "  }\n" +
                "}\n" +
                "fragment displayAttributesFragment on Entity {\n" +
                "  __typename\n" +
                "  displayAttributes {\n" +
                "    __typename\n" +
                "    nodes\n" +
                "  }\n" +
                "}\n" +
                "fragment artFragment on Art {\n" +
                "  __typename\n" +
                "  url\n" +
                "  type\n" +
                "  watermarkParam\n" +
                "  width\n" +
                "}\n" +
                "fragment parentalGuidanceFragment on ParentalGuidance {\n" +
                "  __typename\n" +
                "  parentalRating\n" +
                "  parentalRatingImage\n" +
                "  description\n" +
                "  voiceoverDescription\n" +
                "}\n" +
                "fragment progressFragment on Progress {\n" +
                "  __typename\n" +
                "  position\n" +
                "  duration\n" +
                "}\n" +
                "fragment seriesFragment on Series {\n" +
                "  __typename\n" +
                "  ...entityFragment\n" +
                "  synopsis\n" +
                "  firstPublicationDate\n" +
                "  episodeCount\n" +
                "  seasonCount\n" +
                "  categories {\n" +
                "    __typename\n" +
                "    nodes\n" +
                "  }\n" +
                "  genres {\n" +
                "    __typename\n" +
                "    nodes\n" +
                "  }\n" +
                "  parentalGuidance {\n" +
                "    __typename\n" +
                "    ...parentalGuidanceFragment\n" +
                "  }\n" +
                "  channel {\n" +
                "    __typename\n" +
                "    ... channelFragment\n" +
                "  }\n" +
                "  teaser {\n" +
                "    __typename\n" +
                "    watermark\n" +
                "  }\n" +
                "}\n" +
                "fragment episodeFragment on Episode {\n" +
                "  __typename\n" +
                "  ...entityFragment\n" +
                "  series {\n" +
                "    __typename\n" +
                "    ...seriesFragment\n" +
                "  }\n" +
                "  genres {\n" +
                "    __typename\n" +
                "    nodes\n" +
                "  }\n" +
                "  categories {\n" +
                "    __typename\n" +
                "    nodes\n" +
                "  }\n" +
                "  synopsis\n" +
                "  seriesGuid\n" +
                "  seriesTitle\n" +
                "  seasonNumber\n" +
                "  episodeNumber\n" +
                "  parentalGuidance {\n" +
                "    __typename\n" +
                "    ...parentalGuidanceFragment\n" +
                "  }\n" +
                "  channel {\n" +
                "    __typename\n" +
                "    ...channelFragment\n" +
                "  }\n" +
                "  firstPublicationDate\n" +
                "  progress {\n" +
                "    __typename\n" +
                "    ...progressFragment\n" +
                "  }\n" +
                "  free\n" +
                "  watched\n" +
                "  teaser {\n" +
                "    __typename\n" +
                "    watermark\n" +
                "  }\n" +
                "}\n" +
                "fragment sportingEventFragment on SportingEvent {\n" +
                "  __typename\n" +
                "  ...entityFragment\n" +
                "  teaser {\n" +
                "    __typename\n" +
                "    watermark\n" +
                "  }\n" +
                "}")

        /**
         * The name reported to the library and included in the request body. It matches the
         * operation declared at the start of QUERY_DOCUMENT.
         */
        private val OPERATION: OperationName = object : OperationName {
            override fun name(): String = "play_android_related"

        }
    }
}
