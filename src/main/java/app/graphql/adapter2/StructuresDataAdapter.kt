/*
 * Reads and writes StructuresPopupQuery.Page2, whose one optional structures object is passed to
 * NodesAdapter. It sits one level above NodesAdapter in the response tree.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.StructuresPopupQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object StructuresDataAdapter : Adapter<StructuresPopupQuery.Page2> {
  private val FIELD_NAMES: List<String> = listOf("structures")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructuresPopupQuery.Page2 {
    var _structures: StructuresPopupQuery.Structures? = null

    loop@ while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        // obj() without buffering streams the structures object straight into NodesAdapter, and
        // nullable() turns a JSON null into a null Structures.
        0 -> _structures = NodesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // Unlike the nodes list in NodesAdapter, structures may be missing, in which case Page2 holds
    // null.
    return StructuresPopupQuery.Page2(
        structures = _structures
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: StructuresPopupQuery.Page2
  ) {
    writer.name("structures")
    NodesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.structures)
  }
}
