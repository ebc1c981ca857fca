/*
 * Converts one structure object from a GraphQL response into immutable Kotlin values and back
 * again, using Apollo's ResponseReader and ResponseFieldMarshaller. Reading starts at the
 * companion invoke, which reads the scalar fields and then goes into Entities, each Node, and the
 * Fragments wrapper that passes the reader on to EntityReflectedFragment. Each marshaller() writes
 * the same fields in the same order. In each class the reader and the writer share one private
 * fields array by index, so that array's order must match both sides. equals and hashCode compare
 * every property, which gives these classes value semantics.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.type.CustomType
import dk.tv2.tv2playtv.type.StructureType

/**
 * Only __typename and id are non-null, matching the fields declared as non-nullable below; the
 * other four properties come back as null when the response omits them or sends null.
 */
class StructureFragment(
    val __typename: String,
    val id: String,
    val title: String?,
    val presentation: StructureType?,
    val personalized: Boolean?,
    val entities: Entities?
) {
    class Entities(
        val __typename: String,
        val nodes: List<Node?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(fields[0], __typename)
                // A null nodes list is written as null, and the lambda does nothing; a null
                // element inside the list is written through writeObject(null).
                writer.writeList(fields[1], nodes) { value, listItemWriter ->
                    value?.let { list -> list.forEach { listItemWriter.writeObject(it?.marshaller()) } }
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Entities) return false

            // List equality compares elements in order using Node.equals, so two lists holding the
            // same nodes in a different order are not equal.
            return __typename == other.__typename &&
                    nodes == other.nodes
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            // A null nodes list adds 0, so with h as the typename hash the result is 31*h.
            result = 31 * result + (nodes?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String = "Entities(__typename=$__typename, nodes=$nodes)"

        companion object {
            private val fields =
                arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("nodes", "nodes", null, true, null)
                )

            /**
             * readString(...)!! throws a NullPointerException if __typename is missing; each list
             * item is read as an object through NodeParser.invoke.
             */
            operator fun invoke(reader: ResponseReader): Entities = reader.run {
                Entities(
                    __typename = readString(fields[0])!!,
                    nodes = readList(fields[1]) { listItem ->
                        listItem.readObject { Node(it) }
                    }
                )
            }
        }
    }

    class Node(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(fields[0], __typename)
                // Fragment fields are written straight into this node's writer, not into a nested
                // object, which mirrors how they are read from the same reader.
                fragments.marshaller().marshal(writer)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Node) return false

            return __typename == other.__typename &&
                    fragments == other.fragments
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + (fragments.hashCode())
            return result
        }

        override fun toString(): String = "Node(__typename=$__typename, fragments=$fragments)"

        companion object NodeParser {
            private val fields =
                arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
                )

            /**
             * Fragments receives this same reader, so the fragment's fields are read from the
             * node's own object rather than from a child object.
             */
            operator fun invoke(reader: ResponseReader): Node = reader.run {
                Node(
                    __typename = readString(fields[0])!!,
                    fragments = Fragments(this)
                )
            }
        }

        class Fragments(
            val entityReflectedFragment: EntityReflectedFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(entityReflectedFragment.marshaller())
                }
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Fragments) return false

                return entityReflectedFragment == other.entityReflectedFragment
            }

            /**
             * Delegates to the single wrapped fragment, so two Fragments with equal fragments hash
             * the same.
             */
            override fun hashCode(): Int = entityReflectedFragment.hashCode()

            override fun toString(): String = "Fragments(entityReflectedFragment=$entityReflectedFragment)"

            companion object {
                private val fields =
                    arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                    )

                /**
                 * The !! turns a null readFragment result into a NullPointerException, so parsing
                 * fails unless every node yields an EntityReflectedFragment.
                 */
                operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    Fragments(
                        entityReflectedFragment = readFragment(fields[0]) { reader -> EntityReflectedFragment(reader) }!!
                    )
                }
            }
        }
    }

    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], __typename)
            // The cast is needed because fields is typed as ResponseField; the custom field
            // carries CustomType.ID, which chooses the adapter for id.
            writer.writeCustom(fields[1] as ResponseField.CustomTypeField, id)
            writer.writeString(fields[2], title)
            // The enum goes out as its raw string and comes back through
            // StructureType.fromRawValue, so the two must stay in step.
            writer.writeString(fields[3], presentation?.rawValue)
            writer.writeBoolean(fields[4], personalized)
            // A null entities is written as a null object; otherwise its own marshaller writes
            // __typename and nodes into the nested object.
            writer.writeObject(fields[5], entities?.marshaller())
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StructureFragment) return false

        return __typename == other.__typename &&
                id == other.id &&
                title == other.title &&
                presentation == other.presentation &&
                personalized == other.personalized &&
                entities == other.entities
    }

    /**
     * Same 31-multiplier pattern as Entities; each null nullable property adds 0 at its step.
     */
    override fun hashCode(): Int {
        var result = __typename.hashCode()
        result = 31 * result + (id.hashCode())
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (presentation?.hashCode() ?: 0)
        result = 31 * result + (personalized?.hashCode() ?: 0)
        result = 31 * result + (entities?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "StructureFragment(__typename=$__typename, id=$id, title=$title, presentation=$presentation, personalized=$personalized, entities=$entities)"

    companion object {
        // The entities arguments are bound to the query's variables.
        private val fields =
            arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                ResponseField.forString("title", "title", null, true, null),
                ResponseField.forEnum("presentation", "presentation", null, true, null),
                ResponseField.forBoolean("personalized", "personalized", null, true, null),
                ResponseField.forObject("entities", "entities", mapOf<String, Any?>("limit" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "structureEntityLimit"), "sort" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "structureEntitySort"), "onlyNonGeoRestricted" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "structureEntityOnlyNonGeoRestricted")), true, null)
            )

        /**
         * Reads in the array's index order; __typename and id are forced with !! and throw if
         * absent, while presentation is read as a raw string and mapped through
         * StructureType.fromRawValue only when it is non-null.
         */
        operator fun invoke(reader: ResponseReader): StructureFragment = reader.run {
            StructureFragment(
                __typename = readString(fields[0])!!,
                id = readCustomType<String>(fields[1] as ResponseField.CustomTypeField)!!,
                title = readString(fields[2]),
                presentation = readString(fields[3])?.let { StructureType.fromRawValue(it) },
                personalized = readBoolean(fields[4]),
                entities = readObject(fields[5]) { reader -> Entities(reader) }
            )
        }
    }
}
