/*
 * Converts the genres object to and from MovieFragment.Genres. Its only field, nodes, is a
 * possibly null array of possibly null strings. MediaItemAdapter uses this adapter for its genres
 * field.
 */
package app.data.adapter

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object GenreListAdapter : Adapter<MovieFragment.Genres> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      MovieFragment.Genres {
    var nodes_: List<String?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The adapter chain reads from the inside out: list() reads the JSON array of nullable
        // strings, and the outer nullable() lets nodes itself be null. So {"nodes": null} gives
        // Genres(null).
        0 -> nodes_ = NullableStringAdapter.list().nullable().fromJson(reader,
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
    writer.name("nodes")
    NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters,
        value.nodes)
  }

  private val RESPONSE_NAMES: List<String> = listOf("nodes")
}
