package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Maps the nodes field; the list itself and each entry may be null, so [null, "x"] keeps its null
 * entry.
 */
object GenreListAdapter : Adapter<MovieFragment.Genres> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      MovieFragment.Genres {
    var nodes_: List<String?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> nodes_ = Adapters.Nullable(Adapters.List(Adapters.NullableStringAdapter)).fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    return MovieFragment.Genres(nodes_)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: MovieFragment.Genres,
  ) {
    // The field name is written even when nodes is null, producing "nodes": null.
    writer.name("nodes")
    Adapters.Nullable(Adapters.List(Adapters.NullableStringAdapter)).toJson(writer, customScalarAdapters,
        value.nodes)
  }

  private val RESPONSE_NAMES: List<String> = listOf("nodes")
}
