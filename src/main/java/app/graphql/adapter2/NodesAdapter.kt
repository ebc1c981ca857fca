/*
 * Converts StructuresPopupQuery.Structures, a required list of nullable nodes, to and from JSON.
 * Each element is handled by TypenameHolderAdapter wrapped as a buffered object.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.StructuresPopupQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object NodesAdapter : Adapter<StructuresPopupQuery.Structures> {
  private val FIELD_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructuresPopupQuery.Structures {
    var _nodes: List<StructuresPopupQuery.Node2?>? = null

    loop@ while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        // The adapter chain works from the inside out: obj(true) reads one object, nullable() lets
        // an element be null, and list() applies that to every array element.
        0 -> _nodes = TypenameHolderAdapter.obj(true).nullable().list().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // !! throws if no nodes key was read, since Structures needs a non-null list.
    return StructuresPopupQuery.Structures(
        nodes = _nodes!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: StructuresPopupQuery.Structures
  ) {
    writer.name("nodes")
    TypenameHolderAdapter.obj(true).nullable().list().toJson(writer, customScalarAdapters, value.nodes)
  }
}
