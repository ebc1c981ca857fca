/*
 * Converts ShallowSeriesFragment.Categories to and from JSON, where nodes is a nullable array of
 * strings that may themselves be null; the caller begins and ends the enclosing object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable

object ShallowSeriesFragmentCategoriesAdapter : Adapter<ShallowSeriesFragment.Categories> {
  private val RESPONSE_NAMES: List<String> = listOf(
      "nodes"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowSeriesFragment.Categories {
    var nodes: List<String?>? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // list() reads a JSON array element by element with NullableStringAdapter, so an array
        // like ["a", null] becomes a two-item list holding "a" and null.
        0 -> nodes = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ShallowSeriesFragment.Categories(
      nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ShallowSeriesFragment.Categories,
  ) {
    writer.name("nodes")
    NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
