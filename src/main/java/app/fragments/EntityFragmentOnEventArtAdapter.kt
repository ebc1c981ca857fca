/*
 * Converts EntityFragment.Art2, whose only field, nodes, is a nullable list of nullable nodes.
 * TypenameListingAdapter reads and writes each node inside a buffered obj(true).
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object EntityFragmentOnEventArtAdapter : Adapter<EntityFragment.Art2> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "nodes"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.Art2 {
    var nodes: List<EntityFragment.Node2?>? = null

    while(true) {
      // nodes is optional: if the key never comes, selectName returns -1 at the end of the object
      // and nodes stays null.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> nodes = TypenameListingAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return EntityFragment.Art2(
      nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EntityFragment.Art2,
  ) {
    // The nodes name is written even when the list is null, producing a JSON null.
    writer.name("nodes")
    TypenameListingAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
