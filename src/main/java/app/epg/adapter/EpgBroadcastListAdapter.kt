/*
 * Converts PlayAndroidBroadcastEpgQuery.Broadcasts, a single nodes list, between JSON and objects,
 * passing each entry to EpgBroadcastNodeAdapter.
 */
package app.epg.adapter

import app.epg.query.PlayAndroidBroadcastEpgQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName")
object EpgBroadcastListAdapter : Adapter<PlayAndroidBroadcastEpgQuery.Broadcasts> {
  private val RESPONSE_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidBroadcastEpgQuery.Broadcasts {
    var nodes: List<PlayAndroidBroadcastEpgQuery.BroadcastNode?>? = null
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Each entry is its own object that may be null, and the whole list may be null:
        // {"nodes":[null,{…}]} gives two entries, the first null, and {"nodes":null} gives a null
        // list.
        0 -> nodes = EpgBroadcastNodeAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    return PlayAndroidBroadcastEpgQuery.Broadcasts(
      nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PlayAndroidBroadcastEpgQuery.Broadcasts
  ) {
    writer.name("nodes")
    // Writing uses the same adapter chain as reading, so null entries and a null list come out as
    // JSON null.
    EpgBroadcastNodeAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
