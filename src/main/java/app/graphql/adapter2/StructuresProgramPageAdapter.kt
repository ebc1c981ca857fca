/*
 * Maps a program page object to Page2, reading its optional structures object through
 * StructuresProgramStructuresAdapter. Writing goes through writeValue, to which toJson simply
 * forwards.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.StructuresProgramQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object StructuresProgramPageAdapter : Adapter<StructuresProgramQuery.Page2> {
  private val RESPONSE_NAMES: List<String> = listOf("structures")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructuresProgramQuery.Page2 {
    var structures: StructuresProgramQuery.Structures? = null
    // Loops until selectName returns -1 at the end of the page object. A repeated structures key
    // keeps the last value.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // There is no `!!` here, so a missing or null structures leaves Page2.structures null.
        // Inside it, StructuresProgramStructuresAdapter still requires its nodes list.
        0 -> structures = StructuresProgramStructuresAdapter.obj().nullable().fromJson(reader, customScalarAdapters) as StructuresProgramQuery.Structures?
        else -> break
      }
    }
    return StructuresProgramQuery.Page2(
      structures = structures
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: StructuresProgramQuery.Page2,
  ) {
    writeValue(writer, customScalarAdapters, value)
  }

  /**
   * Writes only the structures pair into an object the caller already has open. obj() wraps the
   * nested structures value in its own object, and a null value becomes JSON null.
   */
  fun writeValue(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: StructuresProgramQuery.Page2,
  ) {
    writer.name("structures")
    StructuresProgramStructuresAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.structures)
  }
}
