/*
 * Maps the Profiles object of ProfilesQuery to and from JSON through composed Apollo adapters.
 * fromJson fills messages and nodes, and toJson writes both keys back through the same
 * compositions, so reading and writing use matching shapes.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.ProfilesQuery.Node
import app.query.ProfilesQuery.Profiles
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MessagesNodesAdapter : Adapter<Profiles> {
  private val RESPONSE_NAMES: List<String> = listOf("messages", "nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Profiles {
    var _messages: List<String?>? = null
    var _nodes: List<Node?>? = null
    // Keys may arrive in either order, and each selectName match sets its field. A repeated key
    // replaces the earlier value, and the loop ends at the first result that is neither 0 nor 1.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _messages = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        // Read this from the inside out: each element is an object read by ProfilesNodeAdapter,
        // any element may be null, and the whole list may be null. For example, [null, {...}]
        // gives a list holding null and then a Node.
        1 -> _nodes = ProfilesNodeAdapter.obj().nullable().list().nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // Both fields are nullable, so absent keys give nulls and nothing throws here. Required-field
    // failures come only from ProfilesNodeAdapter for each node.
    return Profiles(
      messages = _messages,
      nodes = _nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Profiles,
  ) {
    writeMessagesNodes(writer, customScalarAdapters, value)
  }

  fun writeMessagesNodes(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Profiles,
  ) {
    // Both keys are always written, even for null values, so a null list comes out as "messages":
    // null rather than a missing key.
    writer.name("messages")
    NullableStringAdapter.list().nullable().toJson(writer,
        customScalarAdapters, value.messages)
    writer.name("nodes")
    // Each node is written with ProfilesNodeAdapter, the same adapter fromJson reads it with.
    ProfilesNodeAdapter.obj().nullable().list().nullable().toJson(writer,
        customScalarAdapters, value.nodes)
  }
}
