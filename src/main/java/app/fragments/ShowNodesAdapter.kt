/*
 * Converts a JSON object with a "nodes" array to and from EntityFragment.Art4, and
 * ChannelNodeAdapter handles each element.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ShowNodesAdapter : Adapter<EntityFragment.Art4> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "nodes"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.Art4 {
    var nodes: List<EntityFragment.Node4?>? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The array and its entries are both nullable, and obj(true) buffers each element so
        // ChannelNodeAdapter can rewind over it. A JSON null entry becomes a null item.
        0 -> nodes = ChannelNodeAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Without a "nodes" key the result has nodes = null.
    return EntityFragment.Art4(
      nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EntityFragment.Art4,
  ) {
    writer.name("nodes")
    ChannelNodeAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
