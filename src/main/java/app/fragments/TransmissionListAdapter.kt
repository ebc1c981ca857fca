/*
 * Reads and writes EntityFragment.Art, a wrapper around one nullable nodes list, with
 * EntityFragmentOnBroadcastArtNodeAdapter handling each element. Both directions must keep the
 * same wrapper chain around the element adapter.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object TransmissionListAdapter : Adapter<EntityFragment.Art> {
  /**
   * nodes is the only name matched; any other selectName result ends the loop.
   */
  private val RESPONSE_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.Art {
    var nodes: List<EntityFragment.Node?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Both the list and each element may be null. obj(true) buffers each node in full before
        // EntityFragmentOnBroadcastArtNodeAdapter reads it.
        0 -> nodes =
            EntityFragmentOnBroadcastArtNodeAdapter.obj(true).nullable().list().nullable()
            .fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // An object without nodes yields Art with nodes set to null.
    return EntityFragment.Art(
        nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EntityFragment.Art,
  ) {
    write(writer, customScalarAdapters, value)
  }

  fun write(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EntityFragment.Art,
  ) {
    writer.name("nodes")
    // Uses the same obj(true).nullable().list().nullable() chain as fromJson, so a written value
    // reads back with the same shape.
    EntityFragmentOnBroadcastArtNodeAdapter.obj(true).nullable().list().nullable()
        .toJson(writer, customScalarAdapters, value.nodes)
  }
}
