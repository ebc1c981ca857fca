/*
 * Maps BroadcastFragment.EpgEntries, whose only field is a nullable nodes list of nullable
 * entries. Each entry is handled by ItemRefAdapter inside a buffered object adapter.
 */
package app.fragments

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object BroadcastFragmentEpgEntriesAdapter : Adapter<BroadcastFragment.EpgEntries> {
  private val RESPONSE_NAMES = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BroadcastFragment.EpgEntries {
    var nodes: List<BroadcastFragment.Node?>? = null
    // Repeats until selectName returns -1, meaning no fields remain. A repeated nodes key
    // overwrites the earlier list.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // nodes may be null, and each element is a nullable Node read through ItemRefAdapter.
        0 -> nodes =
            ItemRefAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // An object without "nodes" still gives EpgEntries, with nodes left null.
    return BroadcastFragment.EpgEntries(
      nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: BroadcastFragment.EpgEntries
  ) {
    // The key is written even when nodes is null, giving nodes as JSON null. The adapter chain
    // matches fromJson, so a written value reads back with the same shape.
    writer.name("nodes")
    ItemRefAdapter.obj(true).nullable().list().nullable().toJson(writer,
        customScalarAdapters, value.nodes)
  }
}
