/*
 * Converts Structures of PlayAndroidTvStructuresHomeQuery to and from JSON. Unlike the nullable
 * lists in the other adapters here, its 'nodes' list is required. Each element passes through
 * TypedLinkAdapter, and toJson forwards to writeNodes.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PlayAndroidTvStructuresHomeQuery.Structures
import app.query.PlayAndroidTvStructuresHomeQuery.Node
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlayAndroidTvStructuresHomeStructuresAdapter : Adapter<Structures> {
  private val RESPONSE_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Structures {
    var _nodes: List<Node?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // There is no outer nullable(), so a JSON null for 'nodes' fails inside list() instead of
        // becoming null. Individual entries may still be null.
        0 -> _nodes = TypedLinkAdapter.obj(true).nullable().list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // _nodes!! throws NullPointerException when the object has no 'nodes' field.
    return Structures(
      nodes = _nodes!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Structures,
  ) {
    writeNodes(writer, customScalarAdapters, value)
  }

  fun writeNodes(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Structures,
  ) {
    // The list is written without a null wrapper, inside an object the caller has opened.
    writer.name("nodes")
    TypedLinkAdapter.obj(true).nullable().list().toJson(writer, customScalarAdapters, value.nodes)
  }
}
