/*
 * Converts a series' genres object between JSON and SeriesFragment.Genres, which keeps an optional
 * list of nullable strings under nodes. Reading and writing use the same nodes key and the same
 * adapter chain, so a Genres value comes back unchanged after a round trip.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable

internal object SeriesFragmentGenresAdapter : Adapter<SeriesFragment.Genres> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeriesFragment.Genres {
    var nodes: List<String?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> nodes =
            NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return SeriesFragment.Genres(
      nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: SeriesFragment.Genres
  ) {
    writer.name("nodes")
    NullableStringAdapter.list().nullable().toJson(writer,
        customScalarAdapters, value.nodes)
  }

  /**
   * It is declared last, but as an object property it is set when the object initialises, before
   * fromJson first runs.
   */
  private val RESPONSE_NAMES: List<String> = listOf("nodes")
}
