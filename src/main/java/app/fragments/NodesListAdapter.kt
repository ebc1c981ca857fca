/*
 * Converts Categories to and from JSON holding a single nodes key, whose value is a nullable list
 * of nullable strings. Nothing is required here: a missing nodes key leaves nodes null instead of
 * throwing.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object NodesListAdapter : Adapter<MovieFragment.Categories> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "nodes"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MovieFragment.Categories {
    var nodes: List<String?>? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Example: "nodes":["a",null] gives listOf("a", null), and "nodes":null gives null.
        0 -> nodes = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    return MovieFragment.Categories(
      nodes = nodes
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MovieFragment.Categories) {
    writer.name("nodes")
    // The nodes key is always written, with JSON null when nodes is null.
    NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
