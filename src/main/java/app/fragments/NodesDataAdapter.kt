/*
 * Reads and writes MovieFragment.PosterArt, an object that holds a single nodes array whose items
 * are parsed by ItemFragmentAdapter.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object NodesDataAdapter : Adapter<MovieFragment.PosterArt> {
  private val FIELD_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MovieFragment.PosterArt
      {
    // Stays null when the JSON has no nodes field, and PosterArt is then built with null.
    var nodes: List<MovieFragment.Node1?>? = null
    while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        // Items may be null and the whole list may be null, while obj(true) reads each item as a
        // buffered JSON object.
        0 -> nodes =
            ItemFragmentAdapter.obj(true).nullable().list().nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    return MovieFragment.PosterArt(nodes)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: MovieFragment.PosterArt,
  ) {
    writer.name("nodes")
    ItemFragmentAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters,
        value.nodes)
  }
}
