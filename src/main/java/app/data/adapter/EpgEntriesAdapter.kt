/*
 * Reads and writes the epgEntries object, whose only field is the nodes list.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object EpgEntriesAdapter : Adapter<BroadcastFragment.EpgEntries> {
  private val RESPONSE_NAMES = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BroadcastFragment.EpgEntries {
    var nodes: List<BroadcastFragment.Node?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The adapter is built from the inside out. Each element goes through
        // EntityAdapter.obj(true) and may be null, and the list holding those elements may itself
        // be null. A missing nodes key also leaves nodes null.
        0 -> nodes = EntityAdapter.obj(
            true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else ->
          break
      }
    }
    return BroadcastFragment.EpgEntries(nodes)
  }

  override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: BroadcastFragment.EpgEntries,
  ) {
    writer.name("nodes")
    // Writing uses the same wrapper chain, so a null list is written as JSON null.
    EntityAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
