/*
 * Reads and writes EpisodeFragment.Categories, whose one key, nodes, holds a list of strings.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable

object NodesAdapter : Adapter<EpisodeFragment.Categories> {
  private val RESPONSE_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpisodeFragment.Categories {
    var nodes: List<String?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // There are two levels of nullability here: nullable() lets the whole value be null and
        // NullableStringAdapter lets each entry be null. So {"nodes":["a",null]} gives ["a",
        // null], while {"nodes":null} or a missing key gives null.
        0 -> nodes = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return EpisodeFragment.Categories(
            nodes = nodes

    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EpisodeFragment.Categories) {
    writer.name("nodes")
    // A null list is written as a JSON null under nodes.
    NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
