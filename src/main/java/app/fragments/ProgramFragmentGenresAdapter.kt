/*
 * Converts a program's genres object between JSON and ProgramFragment.Genres, which holds an
 * optional list of nullable strings under nodes. fromJson leaves nodes null when the key is
 * absent, and toJson always writes the key, even when the list is null.
 */
package app.fragments

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object ProgramFragmentGenresAdapter : Adapter<ProgramFragment.Genres> {
  /**
   * Adapts the JSON values named [RESPONSE_NAMES] to [ProgramFragment.Genres] instaces.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ProgramFragment.Genres{
    var nodes: List<String?>? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // With "nodes": null the outer nullable() returns null. With an array,
        // NullableStringAdapter reads each element, so nulls inside the list are kept.
        0 -> nodes =
            NullableStringAdapter.list().nullable().fromJson(reader,
                customScalarAdapters)
        else -> break
      }
    }

    return ProgramFragment.Genres(
      nodes = nodes
    )
  }

  /**
   * Maps the values of [value] to JSON properties of [writer] using associated type adapters.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ProgramFragment.Genres
  ) {
    writer.name("nodes")
    NullableStringAdapter.list().nullable().toJson(writer,
        customScalarAdapters, value.nodes)
  }

  /**
   * It is declared after the methods, but as a property of an object it is set when the object
   * initialises, before fromJson can use it.
   */
  private val RESPONSE_NAMES = listOf(
    "nodes"
  )
}
