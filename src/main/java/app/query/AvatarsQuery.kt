/*
 * Describes one GraphQL query for the Apollo Kotlin runtime: it carries a single segment variable,
 * supplies the query text and a constant identifier, and hands variable writing to SegmentAdapter
 * and response parsing to AvatarsAdapter. Apollo calls serializeVariables when building a request
 * and adapter() to turn the response into the nested Data, Avatars, Node and Avatar holders. Each
 * holder compares and hashes by its fields, so two results with the same content are equal.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.graphql.adapter2.AvatarsAdapter
import app.graphql.adapter2.SegmentAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Equality and hashing use only segment, so two queries built with the same segment string are
 * interchangeable as map keys or set members.
 */
class AvatarsQuery(val segment: String) : Query<AvatarsQuery.Data> {
    override fun id(): String {
        // Returns a constant that does not depend on segment, so every instance reports the same
        // id.
        return "d1bca9281cab96f644a720c145f11d81b0efa47c6f657a1b4156940993c5966e"
    }

    /**
     * Root field named data of type Query, built without any selections attached.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun name(): String {
        return "play_android_mobile_avatars"
    }

    override fun document(): String = Companion.document()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // SegmentAdapter receives the whole query so it can read segment when writing the
        // variables; nothing is written here directly.
        SegmentAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        // obj() wraps AvatarsAdapter as the object adapter that reads the top-level Data from the
        // response.
        return AvatarsAdapter.obj()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvatarsQuery) return false

        if (segment != other.segment) return false

        return true
    }

    override fun hashCode(): Int {
        return segment.hashCode()
    }

    override fun toString(): String {
        return "Play_android_mobile_avatarsQuery(segment=$segment)"
    }

    companion object {
        /**
         * The backslashes stop Kotlin string interpolation, so the sent text keeps the literal
         * $segment placeholder; the selection asks for each node's name plus the altText, id and
         * url of each avatar, matching the Node and Avatar fields.
         */
        fun document() =
            "query play_android_mobile_avatars(\$segment: String!) { avatars(segment: \$segment) { nodes { name avatars { altText id url } } } }"
    }

    class Data(val avatars: Avatars?) : Query.Data {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (avatars != other.avatars) return false

            return true
        }

        override fun hashCode(): Int {
            return avatars?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Data(avatars=$avatars)"
        }
    }

    /**
     * The nodes list may be null and may hold null entries, so callers must check both the list
     * and each element.
     */
    class Avatars(val nodes: List<Node?>?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Avatars) return false

            if (nodes != other.nodes) return false

            return true
        }

        override fun hashCode(): Int {
            return nodes?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Avatars(nodes=$nodes)"
        }
    }

    class Node(val name: String, val avatars: List<Avatar?>?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Node) return false

            if (name != other.name) return false
            if (avatars != other.avatars) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            // A null avatars list contributes 0: a node named "a" (hash 97) with no avatars hashes
            // to 31 * 97 = 3007.
            result = 31 * result + (avatars?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Node(name=$name, avatars=$avatars)"
        }
    }

    class Avatar(val altText: String, val id: String, val url: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Avatar) return false

            if (altText != other.altText) return false
            if (id != other.id) return false
            if (url != other.url) return false

            return true
        }

        override fun hashCode(): Int {
            var result = altText.hashCode()
            result = 31 * result + id.hashCode()
            result = 31 * result + url.hashCode()
            return result
        }

        override fun toString(): String {
            return "Avatar(altText=$altText, id=$id, url=$url)"
        }
    }
}
