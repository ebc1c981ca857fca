package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Wraps poster nodes using ArtworkAdapter; the list and each entry may be null, and an empty list
 * stays empty rather than becoming null.
 */
object PosterArtAdapter : Adapter<MovieFragment.PosterArt> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      MovieFragment.PosterArt {
    var nodes_: List<MovieFragment.SecondaryNode?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> nodes_ = Adapters.Nullable(Adapters.List(Adapters.Nullable(Adapters.Obj(ArtworkAdapter)))).fromJson(reader,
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
        // Emits "nodes": null when nodes is null; the Obj wrapper supplies the braces.
        Adapters.Nullable(Adapters.List(Adapters.Nullable(Adapters.Obj(ArtworkAdapter)))).toJson(writer,
        customScalarAdapters, value.nodes)
  }

  private val RESPONSE_NAMES: List<String> = listOf("nodes")
}
