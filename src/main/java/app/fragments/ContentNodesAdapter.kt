/*
 * Maps a JSON object whose only read field is "nodes" to and from EntityFragment.Art3, and
 * ArtNodeAdapter handles each array element.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ContentNodesAdapter : Adapter<EntityFragment.Art3> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "nodes"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.Art3 {
    var nodes: List<EntityFragment.Node3?>? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The array and each entry may be null, and obj(true) buffers every element so its adapter
        // can rewind over it; for example, [{...}, null] becomes a two-item list ending in null.
        0 -> nodes = ArtNodeAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // If "nodes" never appeared, Art3 is built with nodes = null.
    return EntityFragment.Art3(
      nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EntityFragment.Art3,
  ) {
    writer.name("nodes")
    ArtNodeAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
