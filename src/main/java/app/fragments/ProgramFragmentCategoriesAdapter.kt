/*
 * Converts a program's categories object between JSON and ProgramFragment.Categories, which holds
 * one optional list of strings under the nodes key. fromJson fills the list from that key, and
 * toJson always writes the key back, even when the list is null.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable

object ProgramFragmentCategoriesAdapter : Adapter<ProgramFragment.Categories> {
  private val RESPONSE_NAMES: List<String> = listOf("nodes")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      `value`: ProgramFragment.Categories) {
    writer.name("nodes")
    NullableStringAdapter.list().nullable().toJson(writer,customScalarAdapters, `value`.nodes)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProgramFragment.Categories {
    var nodes: List<String?>? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Both the list and each string in it may be null, so {"nodes": ["a", null]} gives a
        // two-item list whose second item is null.
        0 -> nodes = (NullableStringAdapter.list().nullable().fromJson(reader,
            customScalarAdapters))
        else -> break
      }
    }

    return ProgramFragment.Categories(
            nodes = nodes
        )
  }
}
