/*
 * Converts a series' categories object between JSON and SeriesFragment.Categories, which holds one
 * optional list of nullable strings under nodes. fromJson leaves nodes null when the key is
 * absent, and toJson always writes the key.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable

object SeriesFragmentCategoriesAdapter : Adapter<SeriesFragment.Categories> {
  private val RESPONSE_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeriesFragment.Categories {
    var nodes: List<String?>? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The outer nullable() turns "nodes": null into a null list. Nulls inside the array are
        // kept as null items by NullableStringAdapter.
        0 -> nodes = NullableStringAdapter.list().nullable().fromJson(reader,
            customScalarAdapters)
        else -> break@loop
      }
    }
    return SeriesFragment.Categories(
      nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SeriesFragment.Categories,
  ) {
    writer.name("nodes")
    NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters,
        value.nodes)
  }
}
