/*
 * Maps a GraphQL object with an optional displayAttributes child to and from Apollo's reader and
 * writer. The companion invoke reads the typename and then passes the nested reader to
 * DisplayAttributes.parse. That parse reads the child's own typename and a nullable list of
 * nullable strings. Each marshaller writes the same fields back through the same FIELDS positions
 * used for reading. equals and hashCode cover every property, and a null child or a null list
 * counts as 0 in the hash.
 */
package dk.tv2.player.mobile.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

class DisplayAttributesFragment(
    val typename: String,
    val displayAttributes: DisplayAttributes?
) {
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer: ResponseWriter ->
            writer.writeString(FIELDS[0], typename)
            // A null displayAttributes is written as a null object, and no child marshaller is
            // created.
            writer.writeObject(FIELDS[1], displayAttributes?.marshaller())
        }
    }

    override fun toString(): String {
        return "DisplayAttributesFragment(__typename=$typename, displayAttributes=$displayAttributes)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DisplayAttributesFragment) return false
        if (typename != other.typename) return false
        if (displayAttributes != other.displayAttributes) return false
        return true
    }

    override fun hashCode(): Int {
        var result = typename.hashCode()
        // With a typename hash of 3 and no displayAttributes, the result is 3 * 31 + 0 = 93.
        result = 31 * result + (displayAttributes?.hashCode() ?: 0)
        return result
    }


    class DisplayAttributes(
        val typename: String,
        val nodes: List<String?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer: ResponseWriter ->
                writer.writeString(FIELDS[0], typename)
                // The item lambda writes each string in list order. A null list skips the loop,
                // and null entries are passed to writeString unchanged.
                writer.writeList(FIELDS[1], nodes) { value, listItemWriter ->
                    value?.forEach { listItemWriter.writeString(it) }
                }
            }
        }

        override fun toString(): String {
            return "DisplayAttributes(__typename=$typename, nodes=$nodes)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DisplayAttributes) return false
            if (typename != other.typename) return false
            // List equality compares elements in order, so the same strings in a different order
            // make two objects unequal.
            if (nodes != other.nodes) return false
            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + (nodes?.hashCode() ?: 0)
            return result
        }

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("nodes", "nodes", null, true, null)
            )

            fun parse(reader: ResponseReader): DisplayAttributes {
                val typename = reader.readString(FIELDS[0])!!
                // Each list item is read as a string, and nullable entries are kept as they are.
                val nodes = reader.readList<String>(FIELDS[1]) { it.readString() }
                return DisplayAttributes(typename, nodes)
            }
        }
    }

    companion object {
        private val FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("displayAttributes", "displayAttributes", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): DisplayAttributesFragment {
            val typename = reader.readString(FIELDS[0])!!
            // The lambda's reader parameter shadows the outer one, so parse reads from the nested
            // object's reader.
            val displayAttributes = reader.readObject<DisplayAttributes>(FIELDS[1]) { reader -> DisplayAttributes.parse(reader) }
            return DisplayAttributesFragment(typename, displayAttributes)
        }

    }
}
