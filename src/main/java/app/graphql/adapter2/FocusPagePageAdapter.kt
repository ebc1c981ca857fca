/*
 * Reads and writes FocusPageQuery.Page2, whose only field, structures, is an optional Structures
 * object handled by NodesWrapperAdapter. fromJson stores it when selectName returns 0 and stops
 * otherwise. toJson forwards to writeStructures, which writes the structures key and then either
 * the nested object or JSON null.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.FocusPageQuery.Page2
import app.query.FocusPageQuery.Structures
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object FocusPagePageAdapter : Adapter<Page2> {
  private val RESPONSE_NAMES: List<String> = listOf("structures")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Page2 {
    var _structures: Structures? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj parses the nested object with NodesWrapperAdapter, and nullable turns a JSON null
        // into a null Structures.
        0 -> _structures = NodesWrapperAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return Page2(
      structures = _structures
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Page2,
  ) {
    writeStructures(writer, customScalarAdapters, value)
  }

  /**
   * Writes a single key/value pair into an object that is already open. It never begins or ends an
   * object itself.
   */
  fun writeStructures(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Page2,
  ) {
    writer.name("structures")
    NodesWrapperAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.structures)
  }
}
