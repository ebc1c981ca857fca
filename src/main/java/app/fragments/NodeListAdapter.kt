/*
 * Reads and writes an art object whose nodes member is a list of art nodes, handing each element
 * to EntityFragmentOnEpisodeArtNodeAdapter.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Each element is buffered by obj(true) so EntityFragmentOnEpisodeArtNodeAdapter can rewind within it. Both the
 * list and its elements may be null.
 */
object NodeListAdapter : Adapter<EntityFragment.Art1> {
  private val RESPONSE_NAMES: List<String> = listOf(
      "nodes"
  )

  /**
   * Without a "nodes" key the result holds null rather than an empty list, while an empty JSON
   * array yields an empty list.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.Art1 {
    var nodes: List<EntityFragment.Node1?>? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> nodes = EntityFragmentOnEpisodeArtNodeAdapter
            .obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return EntityFragment.Art1(
      nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EntityFragment.Art1,
  ) {
    // A null list is still written as "nodes": null, so the key always appears in the output.
    writer.name("nodes")
    EntityFragmentOnEpisodeArtNodeAdapter
        .obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
