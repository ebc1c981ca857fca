package app.fragments

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object NodeListAdapter5 : Adapter<NodeList> {
  private val RESPONSE_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NodeList {
    var nodes: List<Node?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // There are two levels of nullability: the whole list may be null, and so may each entry.
        // Each entry is buffered so that its adapter can rewind.
        0 -> nodes =
            TypenameFragmentAdapter6.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If the object has no nodes key, nodes stays null, the same as an explicit null.
    return NodeList(nodes)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: NodeList,
  ) {
    writer.name("nodes")
    TypenameFragmentAdapter6.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
