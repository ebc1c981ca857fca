/*
 * Converts the posterArt object of MovieFragment, a nodes array whose elements ArtworkAdapter
 * converts to MovieFragment.Node1.
 */
package app.data.adapter

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PosterArtAdapter : Adapter<MovieFragment.PosterArt> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      MovieFragment.PosterArt {
    var nodes_: List<MovieFragment.Node1?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // This is the same chain as in ImageArtAdapter, with ArtworkAdapter per element. An absent
        // nodes key or "nodes": null gives PosterArt(null), while an empty array gives an empty
        // list, not null.
        0 -> nodes_ = ArtworkAdapter.obj().nullable().list().nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    return MovieFragment.PosterArt(nodes_)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: MovieFragment.PosterArt,
  ) {
    writer.name("nodes")
        // The list is written through the same chain, so a null nodes value is written as JSON
        // null.
        ArtworkAdapter.obj().nullable().list().nullable().toJson(writer,
        customScalarAdapters, value.nodes)
  }

  private val RESPONSE_NAMES: List<String> = listOf("nodes")
}
