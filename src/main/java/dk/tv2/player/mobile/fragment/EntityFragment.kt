/*
 * Converts one GraphQL entity selection between Apollo's ResponseReader and
 * ResponseFieldMarshaller and a tree of Kotlin data classes. Each class keeps a private
 * responseFields array in its companion object. Its invoke(reader) reads values by array index,
 * and its marshaller() writes them back by the same indexes, so the array, the reader and the
 * writer must stay in step. Nested selections are handled by passing a child's invoke to
 * readObject or readList and by calling the child's own marshaller when writing. Required fields
 * are forced with !!, so a null required value stops parsing with an exception.
 */
package dk.tv2.player.mobile.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.player.mobile.type.CustomType
import dk.tv2.player.mobile.type.EntityType

/**
 * Top-level result of the selection. The non-null properties (__typename, id, guid, references)
 * match the entries marked non-nullable in the companion's responseFields. All other properties
 * may be null when the response leaves them out.
 */
data class EntityFragment(
        val __typename: String,
        val id: String,
        val description: String?,
        val type: EntityType?,
        val guid: String,
        val title: String?,
        val art: Art?,
        val presentationArt: PresentationArt?,
        val presentationTitle: String?,
        val presentationSubtitle: String?,
        val presentationDescription: String?,
        val references: References,
        val referred: Referred?
) {
    /**
     * Writes each property at the index of its field descriptor, following the order the
     * companion's invoke reads them in. Nullable values are handed to the writer as they are, so a
     * null property becomes a null field instead of being skipped.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        // The cast is needed because writeCustom accepts only a CustomTypeField. Index 1 is built
        // with forCustomType and CustomType.ID, so the cast holds as long as the array order is
        // unchanged.
        writer.writeCustom(responseFields[1] as ResponseField.CustomTypeField, id)
        writer.writeString(responseFields[2], description)
        // The enum is written as its rawValue string. The companion's invoke turns that string
        // back with EntityType.fromRawValue, so the two must use the same raw form.
        writer.writeString(responseFields[3], type?.rawValue)
        writer.writeString(responseFields[4], guid)
        writer.writeString(responseFields[5], title)
        // A null art gives a null marshaller, which writes the art field as null. Otherwise the
        // nested Art writes its own fields.
        writer.writeObject(responseFields[6], art?.marshaller())
        writer.writeObject(responseFields[7], presentationArt?.marshaller())
        writer.writeString(responseFields[8], presentationTitle)
        writer.writeString(responseFields[9], presentationSubtitle)
        writer.writeString(responseFields[10], presentationDescription)
        // References is non-null, so this nested object is always written. On reading, it is
        // likewise forced with !!.
        writer.writeObject(responseFields[11], references.marshaller())
        writer.writeObject(responseFields[12], referred?.marshaller())
    }

    /**
     * One element of Art.nodes. Only __typename is required; url, type and watermarkParam may each
     * be null.
     */
    data class Node(
            val __typename: String,
            val url: String?,
            val type: String?,
            val watermarkParam: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(responseFields[0], __typename)
            writer.writeString(responseFields[1], url)
            writer.writeString(responseFields[2], type)
            writer.writeString(responseFields[3], watermarkParam)
        }

        companion object {
            /**
             * Index order here is the contract for both marshaller() and invoke() below.
             * Reordering entries without updating both would read and write the wrong fields.
             */
            private val responseFields: Array<ResponseField> = arrayOf(
                    com.apollographql.apollo.api.ResponseField.forString("__typename", "__typename", null, false,
                            null),
                    com.apollographql.apollo.api.ResponseField.forString("url", "url", null, true, null),
                    com.apollographql.apollo.api.ResponseField.forString("type", "type", null, true, null),
                    com.apollographql.apollo.api.ResponseField.forString("watermarkParam", "watermarkParam", null, true,
                            null)
            )

            /**
             * Builds a Node from the reader positioned on a node object. A null __typename throws
             * NullPointerException through !!.
             */
            operator fun invoke(reader: ResponseReader): Node {
                return reader.run {
                    Node(
                            __typename = readString(responseFields[0])!!,
                            url = readString(responseFields[1]),
                            type = readString(responseFields[2]),
                            watermarkParam = readString(responseFields[3])
                    )
                }
            }
        }
    }

    /**
     * Holds the art list. Both the list itself and each element may be null, matching
     * List<Node?>?.
     */
    data class Art(
            val __typename: String,
            val nodes: List<Node?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(responseFields[0], __typename)
            // When nodes is null, value is null and forEach does not run. Each null element writes
            // a null object through it?.marshaller(), so positions in the list are kept.
            writer.writeList(responseFields[1], nodes) { value, listItemWriter ->
                value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
            }
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                    com.apollographql.apollo.api.ResponseField.forString("__typename", "__typename", null, false,
                            null),
                    com.apollographql.apollo.api.ResponseField.forList("nodes", "nodes", null, true,
                            null)
            )

            operator fun invoke(reader: ResponseReader): Art {
                return reader.run {
                    Art(
                            __typename = readString(responseFields[0])!!,
                            nodes = readList(responseFields[1]) {
                                // Each list item is read as a nested object by delegating to
                                // Node's companion invoke. The outer readList collects the results
                                // in response order.
                                it.readObject { Node(it) }
                            }
                    )
                }
            }
        }
    }

    /**
     * Entity nested inside Referred. guid is required here, unlike type, which is a nullable enum.
     */
    data class Entity(
            val __typename: String,
            val guid: String,
            val type: EntityType?
    ) {
        /**
         * Writes the enum as its rawValue string, as EntityFragment's marshaller does. A null type
         * writes null.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(responseFields[0], __typename)
            writer.writeString(responseFields[1], guid)
            writer.writeString(responseFields[2], type?.rawValue)
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                    com.apollographql.apollo.api.ResponseField.forString("__typename", "__typename", null, false,
                            null),
                    com.apollographql.apollo.api.ResponseField.forString("guid", "guid", null, false, null),
                    com.apollographql.apollo.api.ResponseField.forEnum("type", "type", null, true, null)
            )

            /**
             * type goes through ?.let, so a null raw string stays null and fromRawValue is called
             * only on a present value. __typename and guid are forced with !!.
             */
            operator fun invoke(reader: ResponseReader): Entity {
                return reader.run {
                    Entity(
                            __typename = readString(responseFields[0])!!,
                            guid = readString(responseFields[1])!!,
                            type = readString(responseFields[2])?.let { EntityType.fromRawValue(it) }
                    )
                }
            }
        }
    }

    /**
     * Display art reduced to a url and a type string. Unlike Art, it carries no node list and no
     * watermarkParam.
     */
    data class PresentationArt(
            val __typename: String,
            val url: String?,
            val type: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(responseFields[0], __typename)
            writer.writeString(responseFields[1], url)
            writer.writeString(responseFields[2], type)
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                    com.apollographql.apollo.api.ResponseField.forString("__typename", "__typename", null, false,
                            null),
                    com.apollographql.apollo.api.ResponseField.forString("url", "url", null, true, null),
                    com.apollographql.apollo.api.ResponseField.forString("type", "type", null, true, null)
            )

            /**
             * Reads the three fields in array order. Only __typename is forced with !!.
             */
            operator fun invoke(reader: ResponseReader): PresentationArt {
                return reader.run {
                    PresentationArt(
                            __typename = readString(responseFields[0])!!,
                            url = readString(responseFields[1]),
                            type = readString(responseFields[2])
                    )
                }
            }
        }
    }

    /**
     * Points to another Entity, together with nullable start and stop numbers read as doubles.
     */
    data class Referred(
            val __typename: String,
            val entity: Entity?,
            val start: Double?,
            val stop: Double?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(responseFields[0], __typename)
            writer.writeObject(responseFields[1], entity?.marshaller())
            // start and stop are nullable Doubles. A null is written as a null field rather than
            // as zero.
            writer.writeDouble(responseFields[2], start)
            writer.writeDouble(responseFields[3], stop)
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                    com.apollographql.apollo.api.ResponseField.forString("__typename", "__typename", null, false,
                            null),
                    com.apollographql.apollo.api.ResponseField.forObject("entity", "entity", null, true,
                            null),
                    com.apollographql.apollo.api.ResponseField.forDouble("start", "start", null, true,
                            null),
                    com.apollographql.apollo.api.ResponseField.forDouble("stop", "stop", null, true, null)
            )

            /**
             * entity is read by delegating to Entity's companion invoke. If the entity field is
             * null, the entity property is null.
             */
            operator fun invoke(reader: ResponseReader): Referred {
                return reader.run {
                    Referred(
                            __typename = readString(responseFields[0])!!,
                            entity = readObject(responseFields[1]) { Entity(it) },
                            start = readDouble(responseFields[2]),
                            stop = readDouble(responseFields[3])
                    )
                }
            }
        }
    }

    /**
     * Holds a single required web string. EntityFragment also requires the References object
     * itself.
     */
    data class References(
            val __typename: String,
            val web: String
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(responseFields[0], __typename)
            writer.writeString(responseFields[1], web)
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                    com.apollographql.apollo.api.ResponseField.forString("__typename", "__typename", null, false,
                            null),
                    com.apollographql.apollo.api.ResponseField.forString("web", "web", null, false, null)
            )

            /**
             * Both fields are non-null in the constructor, so each readString result is forced
             * with !!. A missing web value throws during parsing.
             */
            operator fun invoke(reader: ResponseReader): References {
                return reader.run {
                    References(
                            __typename = readString(responseFields[0])!!,
                            web = readString(responseFields[1])!!
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Thirteen descriptors, indexed 0 to 12. These indexes are shared by marshaller() at class
         * level and invoke() below. For example, index 11 is references, declared with nullable
         * false and forced with !! when read, while index 12 (referred) is nullable and read
         * without !!.
         */
        private val responseFields: Array<ResponseField> = arrayOf(
                com.apollographql.apollo.api.ResponseField.forString("__typename", "__typename", null, false,
                        null),
                com.apollographql.apollo.api.ResponseField.forCustomType("id", "id", null, false, CustomType.ID,
                        null),
                com.apollographql.apollo.api.ResponseField.forString("description", "description", null, true,
                        null),
                com.apollographql.apollo.api.ResponseField.forEnum("type", "type", null, true, null),
                com.apollographql.apollo.api.ResponseField.forString("guid", "guid", null, false, null),
                com.apollographql.apollo.api.ResponseField.forString("title", "title", null, true, null),
                com.apollographql.apollo.api.ResponseField.forObject("art", "art", null, true, null),
                com.apollographql.apollo.api.ResponseField.forObject("presentationArt", "presentationArt",
                        null, true, null),
                com.apollographql.apollo.api.ResponseField.forString("presentationTitle", "presentationTitle",
                        null, true, null),
                com.apollographql.apollo.api.ResponseField.forString("presentationSubtitle",
                        "presentationSubtitle", null, true, null),
                com.apollographql.apollo.api.ResponseField.forString("presentationDescription",
                        "presentationDescription", null, true, null),
                com.apollographql.apollo.api.ResponseField.forObject("references", "references", null, false, null),
                com.apollographql.apollo.api.ResponseField.forObject("referred", "referred", null, true, null)
        )

        /**
         * Reads every top-level field by index and builds the nested objects through their
         * companion invokes. id is read with readCustomType<String> through the CustomTypeField
         * cast. For example, a response with a null guid makes readString(responseFields[4])
         * return null, and !! then throws before any EntityFragment is created.
         */
        operator fun invoke(reader: ResponseReader): EntityFragment {
            return reader.run {
                EntityFragment(
                        __typename = readString(responseFields[0])!!,
                        id = readCustomType<String>(responseFields[1] as ResponseField.CustomTypeField)!!,
                        description = readString(responseFields[2]),
                        type = readString(responseFields[3])?.let { EntityType.fromRawValue(it) },
                        guid = readString(responseFields[4])!!,
                        title = readString(responseFields[5]),
                        art = readObject(responseFields[6]) { Art(it) },
                        presentationArt = readObject(responseFields[7]) { PresentationArt(it) },
                        presentationTitle = readString(responseFields[8]),
                        presentationSubtitle = readString(responseFields[9]),
                        presentationDescription = readString(responseFields[10]),
                        references = readObject(responseFields[11]) { References(it) }!!,
                        referred = readObject(responseFields[12]) { Referred(it) }
                )
            }
        }
    }
}
