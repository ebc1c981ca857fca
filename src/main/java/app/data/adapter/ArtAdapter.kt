/*
 * Converts between the JSON "nodes" field and EntityFragment.Art: fromJson collects the field
 * while scanning the object's names, and toJson writes it back, with
 * PlayerEntityFragmentArtNodeAdapter handling each element.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

// Reads and writes the art of an entity as a nullable list of nodes.
object ArtAdapter : Adapter<EntityFragment.Art> {
  private val RESPONSE_NAMES = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.Art {
    var nodes: List<EntityFragment.Node?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The chain reads a nullable array of nullable objects. For example, "nodes": null gives
        // null, and [null, {...}] gives a two-element list whose first entry is null.
        0 -> nodes = PlayerEntityFragmentArtNodeAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return EntityFragment.Art(
      nodes = nodes
    )
  }

  /**
   * Only the name and value are written, not the braces, so the caller must already have opened
   * the enclosing object, for example through obj().
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityFragment.Art) {
    writer.name("nodes")
    PlayerEntityFragmentArtNodeAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
