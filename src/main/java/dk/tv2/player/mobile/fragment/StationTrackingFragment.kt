/*
 * Converts a GraphQL response fragment to and from Apollo readers and writers. The fragment holds
 * an optional gallup object, which holds an optional list of nodes, each with optional start and
 * stop doubles and a tracking string. Each class keeps a responseFields array in its companion,
 * and both read and marshaller address fields by index into it, so the array order, constructor
 * order and writer calls must stay aligned. Reading and writing both recurse from the fragment
 * through Gallup into Node.
 */
package dk.tv2.player.mobile.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class StationTrackingFragment (
        val __typename: String,

        val gallup: Gallup?
) {
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(responseFields[0], __typename)
            // A null gallup is written as a null object; otherwise Gallup's own marshaller writes
            // its fields.
            writer.writeObject(responseFields[1], gallup?.marshaller())
        }
    }

    data class Node (
            val __typename: String,

            val start: Double?,

            val stop: Double?,

            val trackingString: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(responseFields[0], __typename)
                writer.writeDouble(responseFields[1], start)
                writer.writeDouble(responseFields[2], stop)
                writer.writeString(responseFields[3], trackingString)
            }
        }

        companion object {
            /**
             * The fourth argument marks a field optional: only __typename is required, matching
             * the nullable constructor types.
             */
            val responseFields: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forDouble("start", "start", null, true, null),
                    ResponseField.forDouble("stop", "stop", null, true, null),
                    ResponseField.forString("trackingString", "trackingString", null, true, null)
            )

            /**
             * The !! on __typename throws a NullPointerException if the response lacks it, while
             * the other fields simply stay null.
             */
            fun read(reader: ResponseReader) = Node(
                    reader.readString(responseFields[0])!!,
                    reader.readDouble(responseFields[1]),
                    reader.readDouble(responseFields[2]),
                    reader.readString(responseFields[3])
            )
        }
    }

    data class Gallup (
            val __typename: String,

            val nodes: List<Node?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(responseFields[0], __typename)
                // When nodes is null the lambda writes nothing; a null entry inside the list is
                // written as a null object.
                writer.writeList(responseFields[1], nodes) { value, listItemWriter -> value?.forEach { node -> listItemWriter.writeObject(node?.marshaller()) } }
            }
        }

        companion object {
            val responseFields: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("nodes", "nodes", null, true, null)
            )

            fun read(reader: ResponseReader) = Gallup(
                    reader.readString(responseFields[0])!!,
                    reader.readList(responseFields[1]) { it.readObject { Node.read(it) } }
            )
        }
    }

    companion object {
        val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("gallup", "gallup", null, true, null)
        )

        fun read(reader: ResponseReader) = StationTrackingFragment(
                reader.readString(responseFields[0])!!,
                reader.readObject(responseFields[1]) { Gallup.read(it) }
        )
    }
}
