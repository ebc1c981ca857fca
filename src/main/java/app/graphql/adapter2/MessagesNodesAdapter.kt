package app.graphql.adapter2

import app.query.ProfilesQuery.Node
import app.query.ProfilesQuery.Profiles
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import jsonio.ResponseWriter

/**
 * Maps ProfilesQuery's Profiles object: a "messages" list and a "nodes" list of profiles.
 */
object MessagesNodesAdapter : Adapter<Profiles> {
  private val RESPONSE_NAMES: List<String> = listOf("messages", "nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Profiles {
    var _messages: List<String?>? = null
    var _nodes: List<Node?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Index 0 is "messages" and 1 is "nodes", matching the RESPONSE_NAMES order.
        0 -> _messages = Adapters.b(Adapters.a(Adapters.i)).fromJson(reader, customScalarAdapters)
        1 -> _nodes = Adapters.b(Adapters.a(Adapters.b(Adapters.c(ProfileAdapter4)))).fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // Both fields are nullable, so absent keys give nulls and nothing throws here. Required-field
    // failures come only from ProfileAdapter4 for each node.
    return Profiles(
      messages = _messages,
      nodes = _nodes
    )
  }

  override fun toJson(
    writer: ResponseWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Profiles,
  ) {
    writeMessagesNodes(writer, customScalarAdapters, value)
  }

  fun writeMessagesNodes(
    writer: ResponseWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Profiles,
  ) {
    writer.name("messages")
    Adapters.b(Adapters.a(Adapters.i)).toJson(writer,
        customScalarAdapters, value.messages)
    writer.name("nodes")
    // Each node is written with ProfileAdapter4, the same adapter fromJson reads it with.
    Adapters.b(Adapters.a(Adapters.b(Adapters.c(ProfileAdapter4)))).toJson(writer,
        customScalarAdapters, value.nodes)
  }
}
