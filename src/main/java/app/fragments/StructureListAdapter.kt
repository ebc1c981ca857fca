/*
 * Converts StructureFragment.Entities to and from JSON. Its only field, nodes, is a nullable list
 * of nullable elements. StructureFragmentEntitiesNodeAdapter handles each element, and in both
 * directions it is wrapped in obj(true).
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

internal object StructureListAdapter : Adapter<StructureFragment.Entities> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructureFragment.Entities {
    // Stays null if the object has no nodes key.
    var nodes: List<StructureFragment.Node?>? = null
    while (true) {
      // 0 means nodes. Any other result ends the loop.
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers each element, which StructureFragmentEntitiesNodeAdapter needs because it rewinds to re-read
        // the object after taking __typename.
        0 -> nodes = StructureFragmentEntitiesNodeAdapter.obj(
            true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return StructureFragment.Entities(
      nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: StructureFragment.Entities
  ) {
    writer.name("nodes")
    // Writing uses the same obj(true) chain as reading, so both sides treat a null list and a null
    // element alike.
    StructureFragmentEntitiesNodeAdapter.obj(
        true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }

  private val RESPONSE_NAMES: List<String> = listOf("nodes")
}
